/*
 * Supplies the InterceptorRegistry bean, which the loader later passes to each WebMvcConfigurer's
 * addInterceptors.
 */
package cn.belvenex.boot.web.core;

import cn.belvenex.boot.core.stereotype.Bean;
import cn.belvenex.boot.core.stereotype.Configuration;
import cn.belvenex.boot.web.interceptor.InterceptorRegistry;

@Configuration
public class WebAutoConfiguration {

    @Bean
    public InterceptorRegistry interceptorRegistry(){
        return new InterceptorRegistry();
    }

}

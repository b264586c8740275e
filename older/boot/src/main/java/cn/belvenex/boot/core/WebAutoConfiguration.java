/*
 * Configuration whose @Bean method supplies the InterceptorRegistry that LoadClassHand stores and
 * later passes to WebMvcConfigurer.addInterceptors.
 */
package cn.belvenex.boot.core;

import cn.belvenex.boot.annotation.Bean;
import cn.belvenex.boot.annotation.Configuration;
import cn.belvenex.boot.interceptor.InterceptorRegistry;

@Configuration
public class WebAutoConfiguration {

    @Bean
    public InterceptorRegistry interceptorRegistry() {
        return new InterceptorRegistry();
    }
}

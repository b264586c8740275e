/*
 * Adds the framework's MyInterceptor to the demo's interceptor chain through the WebMvcConfigurer
 * hook of a Configuration class, so requests without name=1 never reach a handler.
 */
package demo;

import cn.belvenex.boot.core.stereotype.Configuration;
import cn.belvenex.boot.web.interceptor.InterceptorRegistry;
import cn.belvenex.boot.web.interceptor.MyInterceptor;
import cn.belvenex.boot.web.interceptor.WebMvcConfigurer;

@Configuration
public class DemoConfiguration implements WebMvcConfigurer {

    /**
     * The framework's MyInterceptor lets a request through only with name=1.
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new MyInterceptor());
    }
}

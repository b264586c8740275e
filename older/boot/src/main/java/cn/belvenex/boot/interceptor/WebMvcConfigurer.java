/*
 * Callback for configuration classes: LoadClassHand calls addInterceptors on each one that
 * implements it, passing the InterceptorRegistry from the container.
 */
package cn.belvenex.boot.interceptor;

public interface WebMvcConfigurer {
    void addInterceptors(InterceptorRegistry registry);
}

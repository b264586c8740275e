/*
 * Configurations implementing this get addInterceptors called with container beans at startup.
 */
package cn.belvenex.boot.web.interceptor;

public interface WebMvcConfigurer {

    void addInterceptors(InterceptorRegistry registry);

}

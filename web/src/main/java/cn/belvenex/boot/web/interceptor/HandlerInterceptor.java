/*
 * Defines the three callbacks an interceptor supplies around a request: a check that may stop it,
 * a hook after the handler, and one after completion that receives any exception.
 */
package cn.belvenex.boot.web.interceptor;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface HandlerInterceptor {

    boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws IOException;

    void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler);

    void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex);
}

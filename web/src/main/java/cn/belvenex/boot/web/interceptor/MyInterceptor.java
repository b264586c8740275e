/*
 * Service-annotated interceptor that lets a request through only when its name parameter equals
 * "1". Any other request, including one without the parameter, gets a fixed JSON body and a false
 * return. The other two hooks only print a short line to standard output.
 */
package cn.belvenex.boot.web.interceptor;

import cn.belvenex.boot.core.stereotype.Service;
import cn.belvenex.boot.web.util.ServletUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Service
public class MyInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws IOException {
        if ("1".equals(request.getParameter("name"))) {
            return true;
        }
        ServletUtils.renderStr(response, "{\"test\":11}");
        return false;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        System.out.println("调用");
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        System.out.println("调用2");
    }

}

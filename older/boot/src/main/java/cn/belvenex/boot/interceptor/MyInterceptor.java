/*
 * Sample interceptor registered as a @Service bean. preHandle lets a request through only when its
 * name parameter is "1"; otherwise it writes a fixed JSON body and returns false. The other two
 * callbacks only print to standard output.
 */
package cn.belvenex.boot.interceptor;

import cn.belvenex.boot.annotation.Service;
import cn.belvenex.boot.util.ServletUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Service
public class MyInterceptor implements HandlerInterceptor {
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws IOException {

        String name = request.getParameter("name");
        // Comparing from the literal also covers a missing parameter, for which getParameter
        // returns null.
        if ("1".equals(name)) {
            return true;
        } else {
            ServletUtils.renderStr(response, "{\"test\":11}");
            return false;
        }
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

/*
 * Implements HandlerMapping by returning null for every request, so it produces no handler chain.
 */
package cn.belvenex.boot.interceptor;

import javax.servlet.http.HttpServletRequest;

public class RequestHandlerMapping implements HandlerMapping {

    @Override
    public HandlerExecutionChain getHandler(HttpServletRequest request) {
        return null;
    }
}

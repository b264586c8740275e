/*
 * Resolves an incoming request to the execution chain that should handle it.
 */
package cn.belvenex.boot.interceptor;

import javax.servlet.http.HttpServletRequest;

public interface HandlerMapping {
    HandlerExecutionChain getHandler(HttpServletRequest request);
}

package cn.belvenex.boot.web.interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The interceptors the web server runs around every handler, in the order they were added.
 */
public class InterceptorRegistry {

    private final List<HandlerInterceptor> interceptors = new ArrayList<>();

    public void addInterceptor(HandlerInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public List<HandlerInterceptor> getInterceptors() {
        // Returns the live list, so interceptors added later are also seen.
        return interceptors;
    }
}

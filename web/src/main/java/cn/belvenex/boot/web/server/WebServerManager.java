package cn.belvenex.boot.web.server;

import cn.belvenex.boot.core.bean.HandContainer;
import cn.belvenex.boot.core.enums.HttpMethod;
import cn.belvenex.boot.core.stereotype.GetMapping;
import cn.belvenex.boot.core.stereotype.PostMapping;
import cn.belvenex.boot.core.stereotype.RequestParam;
import cn.belvenex.boot.web.interceptor.HandlerInterceptor;
import cn.belvenex.boot.web.interceptor.InterceptorRegistry;
import cn.belvenex.boot.web.util.HttpConstant;
import cn.belvenex.boot.web.util.ServletUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson2.util.TypeUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Tomcat;

/**
 * Embeds one Tomcat with a single root context whose dispatcher servlet takes every path.
 */
public class WebServerManager implements WebServer {

    private final int port;

    private final Tomcat tomcat = new Tomcat();

    public WebServerManager(int port) {
        this.port = port;
    }

    /**
     * Returns once Tomcat listens; its threads keep the program running.
     */
    @Override
    public void start() {
        tomcat.setPort(port);
        tomcat.getConnector(); // creates the HTTP connector on the port
        // An empty context path makes this the root context, so request URIs reach HandContainer
        // without a prefix.
        Context context = tomcat.addContext("", null);
        Tomcat.addServlet(context, "dispatcher", new DispatcherServlet());
        // "/" is the default mapping, so every path, including the bare root, lands in this
        // servlet.
        context.addServletMappingDecoded("/", "dispatcher");
        try {
            tomcat.start();
        } catch (LifecycleException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void stop() {
        try {
            tomcat.stop();
            // Destroy after stop also releases the connector and its port.
            tomcat.destroy();
        } catch (LifecycleException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getPort() {
        return port;
    }

    /**
     * Takes every request to the controller method mapped to its path, through the interceptors of
     * the InterceptorRegistry bean.
     */
    private static class DispatcherServlet extends HttpServlet {

        @Override
        protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
            // The URI excludes the query string, so /t/get?name=1 looks up /t/get.
            String path = request.getRequestURI();
            Method method = HandContainer.getMethod(path);
            if (null == method) {
                response.setContentType(HttpConstant.CONTENT_TEXT_HTML);
                // Only the exact root gets the index page with status 200; any other unmapped path
                // gets 404.
                if ("/".equals(path)) {
                    response.getWriter().write(HttpConstant.RESPONSE_INDEX_HTML);
                } else {
                    response.setStatus(HttpServletResponse.SC_NOT_FOUND);
                    // Compares the language only, so zh-CN and zh-TW both get the Chinese page.
                    boolean chinese = Locale.CHINESE.getLanguage().equals(request.getLocale().getLanguage());
                    response.getWriter().write(chinese ? HttpConstant.RESPONSE_404_HTML_ZN : HttpConstant.RESPONSE_404_HTML_EN);
                }
                return;
            }
            // A method carrying neither mapping annotation accepts every HTTP method.
            if ((method.isAnnotationPresent(GetMapping.class) && !HttpMethod.GET.name().equals(request.getMethod()))
                    || (method.isAnnotationPresent(PostMapping.class) && !HttpMethod.POST.name().equals(request.getMethod()))) {
                response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
                return;
            }
            Object handler = HandContainer.getBeanMap(method.getDeclaringClass().getTypeName());
            // Cast without a null check: an InterceptorRegistry bean must exist before any mapped
            // request arrives.
            List<HandlerInterceptor> interceptors = ((InterceptorRegistry) HandContainer.getBeanMap(InterceptorRegistry.class.getTypeName())).getInterceptors();
            for (HandlerInterceptor interceptor : interceptors) {
                // A false preHandle ends the request with whatever that interceptor wrote; later
                // interceptors, the handler, postHandle and afterCompletion are all skipped.
                if (!interceptor.preHandle(request, response, handler)) {
                    return;
                }
            }
            Exception error = null;
            try {
                Object result = method.invoke(handler, arguments(method, request, response));
                // Runs in registration order before the body is written, and only when the handler
                // returned normally.
                for (HandlerInterceptor interceptor : interceptors) {
                    interceptor.postHandle(request, response, handler);
                }
                // A null result, including a void method, leaves an empty body with status 200.
                if (null != result) {
                    // Strings go out as-is under the JSON type; anything else is serialized, e.g.
                    // a map {test=11} becomes {"test":11}.
                    ServletUtils.renderStr(response, result instanceof String ? (String) result : JSON.toJSONString(result));
                }
            } catch (Exception e) {
                // Unwraps the handler's own exception so afterCompletion sees it; an Error cause
                // keeps the reflection wrapper.
                error = e instanceof InvocationTargetException && e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            } finally {
                // Runs on success and failure alike; error is null on success.
                for (HandlerInterceptor interceptor : interceptors) {
                    interceptor.afterCompletion(request, response, handler, error);
                }
            }
        }

        /**
         * The request and response by type; a RequestParam parameter gets the request parameter
         * its value names (the parameter's own name when empty) in the parameter's type; any other
         * parameter null.
         */
        private static Object[] arguments(Method method, HttpServletRequest request, HttpServletResponse response) {
            Parameter[] parameters = method.getParameters();
            Object[] arguments = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                Class<?> type = parameters[i].getType();
                RequestParam param = parameters[i].getAnnotation(RequestParam.class);
                // Exact type match: a parameter declared as ServletRequest or another supertype
                // gets null.
                if (HttpServletRequest.class == type) {
                    arguments[i] = request;
                } else if (HttpServletResponse.class == type) {
                    arguments[i] = response;
                } else if (null != param) {
                    // Without the -parameters compiler flag, reflection names are arg0, arg1 and
                    // so on, so an empty value then reads those.
                    String name = param.value().isEmpty() ? parameters[i].getName() : param.value();
                    arguments[i] = TypeUtils.cast(request.getParameter(name), type);
                }
            }
            return arguments;
        }
    }
}

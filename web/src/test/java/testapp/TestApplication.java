/*
 * Defines the application the web tests boot and a helper that calls it over HTTP. TestService is
 * scanned as a service, TestConfiguration's @Bean method builds a Greeter from it, and
 * TestController has both autowired. TestConfiguration also registers MyInterceptor ahead of
 * RecordingInterceptor, which writes to the shared CALLS list alongside the handlers so tests can
 * check the order of calls.
 */
package testapp;

import cn.belvenex.boot.core.properties.PropertiesConfig;
import cn.belvenex.boot.core.stereotype.Autowired;
import cn.belvenex.boot.core.stereotype.Bean;
import cn.belvenex.boot.core.stereotype.Configuration;
import cn.belvenex.boot.core.stereotype.Controller;
import cn.belvenex.boot.core.stereotype.GetMapping;
import cn.belvenex.boot.core.stereotype.PostMapping;
import cn.belvenex.boot.core.stereotype.RequestMapping;
import cn.belvenex.boot.core.stereotype.RequestParam;
import cn.belvenex.boot.core.stereotype.Service;
import cn.belvenex.boot.web.interceptor.HandlerInterceptor;
import cn.belvenex.boot.web.interceptor.InterceptorRegistry;
import cn.belvenex.boot.web.interceptor.MyInterceptor;
import cn.belvenex.boot.web.interceptor.WebMvcConfigurer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The application the web tests boot, on the server.port of the tests' application.properties.
 */
public class TestApplication {

    /** What ran, in order: handlers and the recording interceptor. */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    /** Sends a request to the running application; answers "status body". */
    public static String request(String method, String path) throws IOException {
        // Uses server.port from PropertiesConfig, or 8080 when unset; the path, query string
        // included, is appended as given.
        URL url = new URL("http://localhost:" + PropertiesConfig.getProperty("server.port", "8080") + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        // Sending happens here; getInputStream throws for statuses of 400 and above, hence the
        // error stream below.
        int status = connection.getResponseCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The error stream may be null when the server sent no body; the loop's null check then
        // leaves the body empty.
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            byte[] buffer = new byte[1024];
            for (int n; null != in && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        // E.g. status 200 with body got gives "200 got"; bodies are decoded as UTF-8.
        return status + " " + new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    @Service
    public static class TestService {
        public String twice(String text) {
            // twice("a") gives "aa".
            return text + text;
        }
    }

    /**
     * Carries no stereotype, so it becomes a bean only through TestConfiguration.greeter.
     */
    public static class Greeter {
        private final TestService service;

        public Greeter(TestService service) {
            this.service = service;
        }

        public String greet(String name) {
            // greet("b") gives "hi bb".
            return "hi " + service.twice(name);
        }
    }

    /**
     * Records each interceptor stage into CALLS.
     */
    public static class RecordingInterceptor implements HandlerInterceptor {
        @Override
        public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
            CALLS.add("pre");
            // Returning true lets the chain continue to the handler.
            return true;
        }

        @Override
        public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
            CALLS.add("post");
        }

        @Override
        public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
            // ex is null after a normal handler; after IllegalStateException("broken") this
            // records "after broken".
            CALLS.add(null == ex ? "after" : "after " + ex.getMessage());
        }
    }

    @Configuration
    public static class TestConfiguration implements WebMvcConfigurer {
        @Bean
        public Greeter greeter(TestService service) {
            return new Greeter(service);
        }

        @Override
        public void addInterceptors(InterceptorRegistry registry) {
            // Order matters: a request MyInterceptor refuses never reaches RecordingInterceptor,
            // leaving CALLS empty.
            registry.addInterceptor(new MyInterceptor());
            registry.addInterceptor(new RecordingInterceptor());
        }
    }

    @Controller("/t")
    public static class TestController {
        @Autowired
        private TestService service;

        @Autowired
        private Greeter greeter;

        @RequestMapping("/boot")
        public String boot() {
            // Answers "aa|hi bb", proving both autowired fields were filled.
            return service.twice("a") + "|" + greeter.greet("b");
        }

        @RequestMapping("/param")
        public String param(@RequestParam("text") String text, @RequestParam int count) {
            return text + (count + 1);
        }

        @RequestMapping("/json")
        public Map<String, Integer> json() {
            return Collections.singletonMap("size", 3);
        }

        @RequestMapping("/request")
        public String request(HttpServletRequest request) {
            return request.getMethod() + " " + request.getParameter("name");
        }

        @RequestMapping("/fail")
        public String fail() {
            // Surfaces as a 500 response, and its message reaches afterCompletion.
            throw new IllegalStateException("broken");
        }

        @GetMapping("/get")
        public String get() {
            // Lets tests see whether this handler was reached.
            CALLS.add("get");
            return "got";
        }

        @PostMapping("/post")
        public String post() {
            return "posted";
        }
    }
}

package cn.belvenex.boot.web.util;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class ServletUtils {

    /**
     * Writes the string as the response body, as JSON in UTF-8.
     */
    public static void renderStr(HttpServletResponse response, String string) throws IOException {
        // Must precede getWriter; a writer already taken keeps its charset, and the body would not
        // be UTF-8.
        response.setContentType(HttpConstant.CONTENT_APPLICATION_JSON);
        response.getWriter().write(string);
    }
}

/*
 * Holds fixed HTTP content-type strings, a not-found reason phrase, and prebuilt HTML bodies for a
 * not-found page in English and Chinese and for an index page.
 */
package cn.belvenex.boot.web.util;

import com.alibaba.fastjson2.util.DateUtils;

import java.util.Date;

public final class HttpConstant {

    public static final String CONTENT_APPLICATION_JSON="application/json; charset=utf-8";

    public static final String CONTENT_TEXT_HTML="text/html; charset=utf-8";

    /**
     * The date is inserted once, when the class is initialized, so every use shows that load time,
     * formatted here by Date.toString.
     */
    public static final String RESPONSE_404_HTML_EN = "<html><body><h1>Whitelabel Error Page</h1>" +
            "<p>This application has no explicit mapping for /error, so you are seeing this as a fallback.</p>" +
            "<div id='created'>" + new Date() + "</div>" +
            "<div>There was an unexpected error (type=Not Found, status=404).</div>" +
            "<div>No message available</div></body></html>";
    /**
     * Its load-time date is formatted by fastjson2 DateUtils.format instead.
     */
    public static final String RESPONSE_404_HTML_ZN = "<html><body><h1>地址错误！！</h1>" +
            "<p>此应用程序没有/error的显式映射，因此您将其视为回退。</p>" +
            "<div id='created'>" + DateUtils.format(new Date()) + "</div>" +
            "<div>出现意外错误（类型=未找到，状态=404）。</div>" +
            "<div>没有可用的消息</div></body></html>";

    public static final String HTTP_REASON="Not Found";
    /**
     * This date is also fixed at class initialization.
     */
    public static final String RESPONSE_INDEX_HTML = "<html><body><h1>欢迎使用cat-boot框架  V1.0.2</h1>" +
            "<p>它非常方便单个微服务的开发、有利于web服务容器、API接口零配置的开发。</p>" +
            "<div>" + DateUtils.format(new Date()) + "</div>" +
            "<div></div></body></html>";
}

/*
 * Boots TestApplication and checks its interceptor chain: MyInterceptor stops requests without
 * name=1, and RecordingInterceptor's entries in CALLS show the order of pre, handler, post and
 * after.
 */
package testapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.belvenex.boot.web.CatBootApplication;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InterceptorTest {

    @BeforeAll
    static void boot() {
        CatBootApplication.run(TestApplication.class, new String[0]);
    }

    @BeforeEach
    void forgetCalls() {
        // CALLS is static and shared by every test class, so it is cleared before each test.
        TestApplication.CALLS.clear();
    }

    @Test
    void onlyNameOnePassesMyInterceptorAndTheChainRunsAroundTheHandler() throws Exception {
        // A refused request still answers 200, with MyInterceptor's body instead of the handler's.
        assertEquals("200 {\"test\":11}", TestApplication.request("GET", "/t/get"));
        assertEquals("200 {\"test\":11}", TestApplication.request("GET", "/t/get?name=2"));
        // Empty because MyInterceptor is registered first and stops the chain before
        // RecordingInterceptor or the handler run.
        assertEquals(Collections.emptyList(), TestApplication.CALLS);

        assertEquals("200 got", TestApplication.request("GET", "/t/get?name=1"));
        assertEquals(Arrays.asList("pre", "get", "post", "after"), TestApplication.CALLS);
    }

    @Test
    void aHandlerExceptionAnswers500AndReachesAfterCompletion() throws Exception {
        assertTrue(TestApplication.request("GET", "/t/fail?name=1").startsWith("500 "));
        // When the handler throws, postHandle is skipped and afterCompletion gets the exception,
        // whose message is "broken".
        assertEquals(Arrays.asList("pre", "after broken"), TestApplication.CALLS);
    }
}

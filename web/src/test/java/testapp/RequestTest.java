/*
 * Boots TestApplication and checks request handling: parameters bound by name, a Map answered as
 * JSON, the servlet request passed in, the 404 and index pages for unmapped paths, and
 * verb-specific mappings refusing other verbs.
 */
package testapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.belvenex.boot.web.CatBootApplication;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RequestTest {

    @BeforeAll
    static void boot() {
        CatBootApplication.run(TestApplication.class, new String[0]);
    }

    @Test
    void mappedRoutesGetTheirArgumentsAndWriteTheirResult() throws Exception {
        // text=x and count=4 give "x" + (4 + 1) = "x5"; name=1 is there only to pass
        // MyInterceptor.
        assertEquals("200 x5", TestApplication.request("GET", "/t/param?name=1&text=x&count=4"));
        assertEquals("200 {\"size\":3}", TestApplication.request("GET", "/t/json?name=1"));
        // The handler echoes method and name, so a PUT reaches a plain RequestMapping.
        assertEquals("200 PUT 1", TestApplication.request("PUT", "/t/request?name=1"));
    }

    @Test
    void unmappedPathsGetTheErrorOrIndexPage() throws Exception {
        String missing = TestApplication.request("GET", "/no/such/path");
        assertTrue(missing.startsWith("404 ") && missing.contains("Whitelabel Error Page"), missing);
        String index = TestApplication.request("GET", "/");
        // The root path answers 200 with an HTML page rather than the 404 page.
        assertTrue(index.startsWith("200 <html><body><h1>欢迎使用"), index);
    }

    @Test
    void verbMappingsAnswerOnlyTheirVerb() throws Exception {
        // A GetMapping refuses POST with 405 and the get handler is never reached, so it records
        // nothing.
        assertTrue(TestApplication.request("POST", "/t/get?name=1").startsWith("405 "));
        assertFalse(TestApplication.CALLS.contains("get"));
        assertEquals("200 posted", TestApplication.request("POST", "/t/post?name=1"));
    }
}

package testapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.belvenex.boot.core.bean.HandContainer;
import cn.belvenex.boot.web.CatBootApplication;
import cn.belvenex.boot.web.util.FileClassUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Answers from the request helper read as status, a space, then the body.
 */
class BootTest {

    @BeforeAll
    static void boot() {
        CatBootApplication.run(TestApplication.class, new String[0]);
    }

    @Test
    void beansAreWiredAndServerAnswersOnConfiguredPort() throws Exception {
        // the service is autowired; the Greeter came from a @Bean method given the service
        assertEquals("200 aa|hi bb", TestApplication.request("GET", "/t/boot?name=1"));
    }

    @Test
    void scanFindsClassesInFoldersAndJars() throws Exception {
        // testapp is compiled into a folder, so this covers the directory branch of the scan.
        assertTrue(FileClassUtil.getClasses("testapp").contains(TestApplication.TestController.class));
        // core is a jar on this class path when the reactor builds with mvn verify
        assertTrue(FileClassUtil.getClasses("cn.belvenex.boot").contains(HandContainer.class));
    }
}

package cycle;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.belvenex.boot.core.stereotype.Autowired;
import cn.belvenex.boot.core.stereotype.Service;
import cn.belvenex.boot.web.CatBootApplication;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * Boots an application of its own package, whose two beans need each other.
 */
class CycleTest {

    @Service
    public static class First {
        @Autowired
        private Second second;
    }

    @Service
    public static class Second {
        @Autowired
        private First first;
    }

    @Test
    void circularAutowiringIsReportedWithBothClasses() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true, "UTF-8"));
        try {
            CatBootApplication.run(CycleTest.class, new String[0]);
        } finally {
            System.setErr(err);
        }
        String report = captured.toString("UTF-8");
        assertTrue(report.contains("循环依赖") && report.contains(First.class.getTypeName())
                && report.contains(Second.class.getTypeName()), report);
    }
}

/*
 * Boots an application on this package, where First and Second each autowire the other, and
 * expects startup to fail with a RuntimeException whose message carries the cycle marker and names
 * both classes.
 */
package cycle;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.belvenex.boot.core.stereotype.Autowired;
import cn.belvenex.boot.core.stereotype.Service;
import cn.belvenex.boot.web.CatBootApplication;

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
    void circularAutowiringStopsStartupNamingBothClasses() {
        RuntimeException stop = assertThrows(RuntimeException.class,
                () -> CatBootApplication.run(CycleTest.class, new String[0]));
        String report = stop.getMessage();
        // getTypeName gives forms like cycle.CycleTest$First, the same form BeanUtil uses for bean
        // names; the report is the failure text.
        assertTrue(report.contains("循环依赖") && report.contains(First.class.getTypeName())
                && report.contains(Second.class.getTypeName()), report);
    }
}

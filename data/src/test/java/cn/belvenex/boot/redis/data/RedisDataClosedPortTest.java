/*
 * Checks that asking RedisData for a connection, when the Redis in this test's properties cannot
 * be reached, throws a RuntimeException whose message starts with the expected prefix.
 */
package cn.belvenex.boot.redis.data;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.belvenex.boot.core.properties.PropertiesConfig;
import cn.belvenex.boot.web.load.LoadClassHand;

import org.junit.jupiter.api.Test;

/**
 * With application.properties from src/test/config/closed-port.
 */
class RedisDataClosedPortTest {

    @Test
    void failureToConnectIsReported() {
        // Loaded before the loader runs, so the JedisPool bean method, which reads the redis
        // settings when it is called, sees this test's values.
        PropertiesConfig.loadConfig(RedisDataClosedPortTest.class);
        LoadClassHand.init(RedisDataClosedPortTest.class);
        RuntimeException e = assertThrows(RuntimeException.class, () -> new RedisData().getJedisData());
        // The actual message is passed as the failure text.
        assertTrue(e.getMessage().startsWith("redis连接失败"), e.getMessage());
    }
}

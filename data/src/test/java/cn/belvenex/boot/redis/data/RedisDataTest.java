/*
 * Checks against a live Redis that connections from RedisData use the database set in the test
 * properties and share data with each other.
 */
package cn.belvenex.boot.redis.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.belvenex.boot.core.properties.PropertiesConfig;
import cn.belvenex.boot.web.load.LoadClassHand;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

/**
 * Against the Redis on this machine, with application.properties from src/test/config/database-2.
 */
class RedisDataTest {

    @BeforeAll
    static void load() {
        PropertiesConfig.loadConfig(RedisDataTest.class);
        LoadClassHand.init(RedisDataTest.class);
    }

    @Test
    void connectionIsOnTheConfiguredDatabase() {
        // Two separate RedisData objects each hand out a connection, so reading through the second
        // shows both reach one server and database.
        try (Jedis writer = new RedisData().getJedisData(); Jedis reader = new RedisData().getJedisData()) {
            // 2 is the database the database-2 properties select.
            assertEquals(2, writer.getDB());
            writer.set("redis-data-test", "written");
            assertEquals("written", reader.get("redis-data-test"));
            // Removes the key so later runs start without it; it is skipped if an assertion above
            // fails.
            writer.del("redis-data-test");
        }
    }
}

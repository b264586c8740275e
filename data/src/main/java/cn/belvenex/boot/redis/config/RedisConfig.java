package cn.belvenex.boot.redis.config;

import cn.belvenex.boot.core.properties.PropertiesConfig;
import cn.belvenex.boot.core.stereotype.Bean;
import cn.belvenex.boot.core.stereotype.Configuration;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Protocol;

/**
 * Found by the class scan only when its package lies under cn.belvenex.boot or under the boot
 * class's package.
 */
@Configuration
public class RedisConfig {

    /**
     * Registered under JedisPool's type name, where RedisData looks it up. No password is sent
     * when redis.password is unset.
     */
    @Bean
    public JedisPool jedisPool() {
        // A non-numeric redis.port throws NumberFormatException while the bean is built, which
        // stops startup.
        return new JedisPool(new JedisPoolConfig(),
                PropertiesConfig.getProperty("redis.host", "localhost"),
                Integer.parseInt(PropertiesConfig.getProperty("redis.port", "6379")),
                Protocol.DEFAULT_TIMEOUT,
                PropertiesConfig.getProperty("redis.password", null));
    }
}

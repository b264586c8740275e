package cn.belvenex.boot.redis.data;

import cn.belvenex.boot.core.bean.HandContainer;
import cn.belvenex.boot.core.properties.PropertiesConfig;
import cn.belvenex.boot.redis.config.RedisConfig;

import redis.clients.jedis.Jedis;

public class RedisData {

    public Jedis getJedisData() {
        Jedis jedis = null;
        try {
            RedisConfig redisConfig = (RedisConfig) HandContainer.getBeanMap(RedisConfig.class.getTypeName());
            jedis = redisConfig.jedisPool().getResource();
            // Jedis connections from a pool keep their selected database, so select runs on every
            // checkout; the database index defaults to 0 when "redis.database" is unset.
            jedis.select(Integer.parseInt(PropertiesConfig.getProperty("redis.database", "0")));
            return jedis;
        } catch (Exception e) {
            // Any failure, including a non-numeric database value, gives a borrowed connection
            // back and becomes this unchecked error; the original exception is not attached.
            if (null != jedis) {
                jedis.close();
            }
            throw new RuntimeException("redis连接失败，请检查连接配置是否有误....");
        }
    }

}

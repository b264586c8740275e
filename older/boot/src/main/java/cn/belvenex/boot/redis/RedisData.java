/*
 * Borrows a Jedis connection from the RedisConfig bean's pool in HandContainer and selects the
 * database from property redis.database, default 0; callers own the returned connection.
 */
package cn.belvenex.boot.redis;

import cn.belvenex.boot.core.PropertiesConfig;
import cn.belvenex.boot.load.HandContainer;

import redis.clients.jedis.Jedis;

public class RedisData {

    public Jedis getJedisData() {
        Jedis jedis = null;
        try {

            RedisConfig redisConfig = (RedisConfig) HandContainer.getBeanMap(RedisConfig.class.getTypeName());
            jedis = redisConfig.jedisPool().getResource();
            jedis.select(Integer.parseInt(PropertiesConfig.getProperty("redis.database", "0")));
            return jedis;
        }catch (Exception e){
            // Closes an already borrowed connection when select fails, so it is not leaked.
            if (null != jedis) {
                jedis.close();
            }
            throw new RuntimeException("redis连接失败，请检查连接配置是否有误....");
        }

    }
}

package cn.belvenex.boot.redis.data;

import cn.belvenex.boot.core.bean.HandContainer;
import cn.belvenex.boot.core.properties.PropertiesConfig;
import cn.belvenex.boot.core.util.BeanUtil;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class RedisData {

    /**
     * Borrows a Jedis connection from the pool; the caller owns it and must close it so it returns
     * to the pool.
     */
    public  Jedis getJedisData(){
        Jedis jedis = null;
        try{
            JedisPool jedisPool = (JedisPool) HandContainer.getBeanMap(BeanUtil.getClassBeanName(JedisPool.class));
            jedis = jedisPool.getResource();
            // A missing "redis.database" selects database 0; a non-numeric value throws and is
            // rethrown below.
            jedis.select(Integer.parseInt(PropertiesConfig.getProperty("redis.database","0")));
            return jedis;
        }catch (Exception e){
            // Any failure, including a missing pool bean, gives a borrowed connection back and
            // becomes an unchecked exception carrying only the cause's message.
            if(null!=jedis){
                jedis.close();
            }
            throw  new RuntimeException("redis连接失败，请检查连接配置是否有误...."+e.getMessage());
        }
    }
}

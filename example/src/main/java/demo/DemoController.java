/*
 * Serves two routes under /demo: /hello greets the name parameter through the autowired
 * GreetingService, and /count bumps a Redis counter.
 */
package demo;

import cn.belvenex.boot.core.stereotype.Autowired;
import cn.belvenex.boot.core.stereotype.Controller;
import cn.belvenex.boot.core.stereotype.GetMapping;
import cn.belvenex.boot.core.stereotype.RequestMapping;
import cn.belvenex.boot.core.stereotype.RequestParam;
import cn.belvenex.boot.redis.data.RedisData;

import redis.clients.jedis.Jedis;

@Controller("/demo")
public class DemoController {

    @Autowired
    private GreetingService greetingService;

    @RequestMapping("/hello")
    public String hello(@RequestParam("name") String name) {
        return greetingService.greet(name);
    }

    @GetMapping("/count")
    public String count() {
        try (Jedis jedis = new RedisData().getJedisData()) {
            // INCR creates demo:count at 1 when absent, so the first call answers "calls: 1".
            return "calls: " + jedis.incr("demo:count");
        }
    }
}

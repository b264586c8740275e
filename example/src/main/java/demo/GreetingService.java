/*
 * Builds the demo greeting: greet("x") gives "Hello, x!".
 */
package demo;

import cn.belvenex.boot.core.stereotype.Service;

@Service
public class GreetingService {

    public String greet(String name) {
        return "Hello, " + name + "!";
    }
}

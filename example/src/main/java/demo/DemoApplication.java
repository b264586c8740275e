/*
 * Starts the demo by passing its class and arguments to CatBootApplication.
 */
package demo;

import cn.belvenex.boot.web.CatBootApplication;

public class DemoApplication {

    public static void main(String[] args) {
        CatBootApplication.run(DemoApplication.class, args);
    }
}

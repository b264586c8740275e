/*
 * Boots the application: run stores the boot class in the static BootClass before constructing,
 * because the constructor hands it to PropertiesConfig, PrintBanner and LoadClassHand, the last of
 * which fills the bean container. start then launches the web server and logs its local address.
 */
package cn.belvenex.boot.web;

import cn.belvenex.boot.core.properties.PropertiesConfig;
import cn.belvenex.boot.web.core.PrintBanner;
import cn.belvenex.boot.web.load.LoadClassHand;
import cn.belvenex.boot.web.server.WebServerManager;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.juli.AsyncFileHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CatBootApplication {

    public static final Logger logger = LoggerFactory.getLogger(CatBootApplication.class);

    protected static Class BootClass;

    public CatBootApplication(){
        new AsyncFileHandler().close();
        PropertiesConfig.loadConfig(BootClass);
        PrintBanner.loadBanner(BootClass);
        LoadClassHand.init(BootClass);
    }

    public void start(){
        try {
            // server.port defaults to 8080; a non-numeric value makes parseInt throw
            // NumberFormatException, which the IOException catch does not handle.
            String port = PropertiesConfig.getProperty("server.port","8080");
            WebServerManager server = new WebServerManager(Integer.parseInt(port));
            server.start();
            logger.info("start server sucess! \taddress：http://"+InetAddress.getLocalHost().getHostAddress()+":"+port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void run(Class<?> bootClass, String[] args) {
        System.setProperty("java.util.logging.config.file", "");
        BootClass = bootClass;
        CatBootApplication application= new CatBootApplication();
        application.start();
    }
}

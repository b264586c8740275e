/*
 * Starts the framework. run stores the application class in a static field, and the constructor
 * then reads that class to load properties, print the banner and build the object container. start
 * then launches the web server on the configured port.
 */
package cn.belvenex.boot;

import cn.belvenex.boot.core.PrintBanner;
import cn.belvenex.boot.core.PropertiesConfig;
import cn.belvenex.boot.load.LoadClassHand;
import cn.belvenex.boot.server.WebServerManager;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * 启动类
 *
 */
public class CatBootApplication {
    public final static Log logger = LogFactory.getLog(CatBootApplication.class);
    protected static Class BootClass;

    public CatBootApplication() {
        PropertiesConfig.loadConfig(BootClass);
        PrintBanner.loadBanner(BootClass);
        LoadClassHand.init(BootClass);
    }

    public void start() {
        try {
            // A non-numeric server.port makes parseInt throw NumberFormatException, which this
            // catch does not handle.
            String port = PropertiesConfig.getProperty("server.port", "8080");
            new WebServerManager(Integer.parseInt(port)).start();
            logger.error("start server sucess! \taddress：http://" + InetAddress.getLocalHost().getHostAddress() + ":" + port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void run(Class cls, String[] args) {
        // This must be set before construction, because the constructor reads it.
        BootClass = cls;
        CatBootApplication application = new CatBootApplication();
        application.start();
    }
}

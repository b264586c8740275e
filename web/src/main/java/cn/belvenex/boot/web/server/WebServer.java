/*
 * Lets callers start and stop a server and read its port.
 */
package cn.belvenex.boot.web.server;

public interface WebServer {

    void start();

    void stop();

    int getPort();
}

package cn.belvenex.boot.server;

/**
 * Contract for a startable, stoppable server that reports its listening port.
 */
public interface WebServer {

    void start();

    void stop();

    int getPort();
}

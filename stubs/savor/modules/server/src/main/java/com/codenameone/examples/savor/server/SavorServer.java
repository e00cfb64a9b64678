// Stand-in for the downloaded SAVOR template, which is not to be had here: the server, which serves the menu over HTTP with the JDK alone.
package com.codenameone.examples.savor.server;

import com.codenameone.examples.savor.common.MenuItem;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class SavorServer {
    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = SavorServer.class.getResourceAsStream("/savor-settings.properties")) {
            settings.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(settings.getProperty("server.port"))), 0);
        server.createContext("/menu", exchange -> {
            byte[] body = (new MenuItem("Soup", 650) + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}

// Stand-in for the delivery back end, which can't be had here: serves the app's three order
// calls, checks the app's key and keeps each order's courier state in memory.
// Run: java stubs/server/Server.java [port]   (8080 when none is given)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Server {
    static final String KEY = "d3l1v3ry-c0ur13r";
    /** Order id to courier state; an order not seen yet is at 1. */
    static final Map<String, Integer> states = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/order/place", exchange -> step(exchange, 1));
        server.createContext("/order/takeoff", exchange -> step(exchange, 2));
        server.createContext("/order/delivered", exchange -> step(exchange, 3));
        server.start();
        System.out.println("Listening on " + port);
    }

    /** Moves the order from state `from` to the next one. */
    static void step(HttpExchange exchange, int from) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        int code;
        String message;
        int state;
        synchronized (states) {
            state = states.getOrDefault(form.get("order_id"), 1);
            if (!KEY.equals(form.get("key"))) {
                code = 403;
                message = "Неверный ключ";
            } else if (state != from) {
                code = 409;
                message = "Заказ в статусе " + state;
            } else {
                code = 200;
                message = "OK";
                state = from + 1;
                states.put(form.get("order_id"), state);
            }
        }
        byte[] body = String.format("{\"code\":%d,\"message\":\"%s\",\"order_state\":%d}", code, message, state)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}

// Stand-in for the maker's SDK server, which can't be had here: a plain loopback server that answers
// /api/check/user and /api/pay/order as BaiduSdk expects them, with tokens and orders of its own.
package com.meltavio.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer {

    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    private SdkServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at port, or at a free port when port is 0. */
    public static SdkServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SdkServer sdkServer = new SdkServer(http);
        http.createContext("/api/check/user", sdkServer::checkUser);
        http.createContext("/api/pay/order", sdkServer::payOrder);
        http.start();
        return sdkServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Signs in the uid: a new token, remembered; state 0 without a uid. */
    private void checkUser(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String uid = form.get("uid");
        JSONObject answer = new JSONObject();
        try {
            if (uid == null || uid.isEmpty()) {
                answer.put("state", 0);
            } else {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                answer.put("state", 1).put("data", new JSONObject()
                        .put("token", token).put("userid", uid).put("appid", form.get("appid")));
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, answer);
    }

    /** A new order for a token it issued, paid through the request's ptype; else state 0. */
    private void payOrder(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JSONObject answer = new JSONObject();
        try {
            if (!tokens.contains(form.get("token"))) {
                answer.put("state", 0);
            } else {
                answer.put("state", 1).put("data", new JSONObject()
                        .put("payType", form.get("ptype")).put("changeId", UUID.randomUUID().toString()));
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, answer);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

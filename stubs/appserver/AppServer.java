package appserver;

import cn.com.pritarel.myprinter.bean.QueryPrinterVersionBean;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's web server (api.ApiService at Constant.BASE_URL, firmware downloads):
 * a plain HTTP server on 127.0.0.1. It answers the certificate query with the certificate it is
 * given, the firmware version query with the newest firmware it holds for the printer model (the
 * app compares it with the printer's own version), and serves the firmware files. Answers use the
 * app's envelope (retCode, result) and result types.
 */
public class AppServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, QueryPrinterVersionBean> newest = new ConcurrentHashMap<>();
    private Map<String, String> certificate;

    /**
     * Port 0 takes a free port; url() tells which.
     */
    public AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/app/certificate", this::certificate);
        server.createContext("/api/printer/version", this::version);
        server.createContext("/firmware/", this::firmware);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void setCertificate(String text, String validTime) {
        certificate = new HashMap<>();
        certificate.put("text", text);
        certificate.put("validTime", validTime);
    }

    /**
     * Holds a firmware file for a printer model; the newest version per model is the one offered.
     */
    public void addFirmware(String model, int versionCode, String describe, byte[] data) {
        String name = "WP" + model + "_V" + Integer.toHexString(versionCode) + ".bin";
        files.put(name, data);
        QueryPrinterVersionBean held = newest.get(model);
        if (held == null || held.getVersionCode() < versionCode) {
            QueryPrinterVersionBean bean = new QueryPrinterVersionBean();
            bean.setVersionCode(versionCode);
            bean.setDescribe(describe);
            bean.setUrl(url() + "firmware/" + name);
            newest.put(model, bean);
        }
    }

    private void certificate(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new HashMap<>();
        answer.put("retCode", certificate == null ? 1 : 0);
        answer.put("result", certificate == null ? "no certificate" : certificate);
        send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void version(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("retCode", 0);
        QueryPrinterVersionBean held = newest.get(query.get("model"));
        if (held != null) {
            answer.put("result", held);
        }
        send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void firmware(HttpExchange exchange) throws IOException {
        byte[] data = files.get(exchange.getRequestURI().getPath().substring("/firmware/".length()));
        if (data == null) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, data);
        }
    }

    private void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

// Stand-in for the ad-config server (not reachable from here): a small JDK HttpServer that answers
// POST api/queryConfigByKey (form field key) with {code, obj, closeAd, vacation} for that key from a
// JSON data file, and with code 404 for an unknown key.
// Start: mvn -q exec:java -Dexec.mainClass=configserver.ConfigServer [-Dexec.args="PORT DATAFILE"]
package configserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/queryConfigByKey", exchange -> {
            String key = "";
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (exchange.getRequestURI().getRawQuery() != null) body += "&" + exchange.getRequestURI().getRawQuery();
                for (String field : body.split("&")) {
                    if (field.startsWith("key=")) key = URLDecoder.decode(field.substring(4), StandardCharsets.UTF_8);
                }
            }
            JsonObject all = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
            String answer = all.has(key) ? all.get(key).toString()
                    : "{\"code\":404,\"obj\":null,\"closeAd\":-1,\"vacation\":0}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/configserver/config.json");
        start(port, data);
        System.out.println("config server on http://127.0.0.1:" + port + "/ with " + data);
    }
}

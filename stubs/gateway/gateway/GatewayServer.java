/*
 * Stand-in for the bank's gateway, used by tests and local runs: an HTTP server on the loopback
 * interface serving the app's endpoints under /rest/ and the update download.
 */
package gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class GatewayServer {
    private static final String REST = "/rest/";
    private static final String DOWNLOAD = "/download/postbank.apk";

    private final HttpServer http;
    private final Path apk;
    private final Bank bank;
    private volatile boolean down;

    private GatewayServer(HttpServer http, Data data) {
        this.http = http;
        this.apk = Paths.get(data.version.apk);
        this.bank = new Bank(data, base() + DOWNLOAD);
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1; port 0 picks any free port. */
    public static GatewayServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            GatewayServer server = new GatewayServer(http, Data.load());
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL of the app's Retrofit endpoints. */
    public String url() {
        return base() + REST;
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** While down, every endpoint answers 503 Service Unavailable, as in an outage. */
    public void setDown(boolean down) {
        this.down = down;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last activation code "sent by SMS" to the phone, or null. */
    public String smsCode(String phone) {
        return bank.smsCode(phone);
    }

    public static void main(String[] args) {
        GatewayServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("gateway listening on " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.startsWith(REST) ? path.substring(REST.length()) : "";
        String outcome;
        try {
            if (path.equals(DOWNLOAD) && Files.isRegularFile(apk)) {
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(200, Files.size(apk));
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(apk, out);
                }
                outcome = "200";
            } else if (down) {
                outcome = empty(exchange, 503);
            } else if (!bank.serves(endpoint)) {
                outcome = empty(exchange, 404);
            } else if (!method.equals("POST")) {
                outcome = empty(exchange, 405);
            } else {
                outcome = answer(exchange, bank.call(endpoint, request(exchange)));
            }
        } catch (JsonParseException | IllegalArgumentException e) {
            outcome = empty(exchange, 400);
        } finally {
            exchange.close();
        }
        System.out.println(method + " " + path + " -> " + outcome);
    }

    private static String empty(HttpExchange exchange, int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
        return String.valueOf(status);
    }

    /** HTTP 200 with the JSON; the outcome names the business error code, if any. */
    private static String answer(HttpExchange exchange, JsonElement json) throws IOException {
        byte[] body = Bank.GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        JsonElement code = json.isJsonObject() ? json.getAsJsonObject().get("code") : null;
        return code == null ? "200" : "200 code " + code;
    }

    /** A JSON body, or form fields (application/x-www-form-urlencoded, UTF-8). */
    private static Bank.Req request(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            return new Bank.Req(Bank.GSON.fromJson(body, JsonObject.class));
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return new Bank.Req(fields);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}

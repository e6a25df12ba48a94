/*
 * Stand-in for the maker's version server, which can't be had here. JDK only; start it with
 *
 *     java stubs/VersionServer.java PORT LATEST_VERSION APK_FILE
 *
 * POST /version takes {"version": "..."} and answers {"latestVersion", "isUpdate", "url"}: isUpdate
 * is true when the request's version is older than LATEST_VERSION, and url is where this server
 * serves APK_FILE's bytes (GET /apk). PORT 0 takes a free port; the first line printed names it.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionServer {
    private static final Pattern VERSION = Pattern.compile("\"version\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        String latest = args[1];
        Path apk = Path.of(args[2]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/version", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher version = VERSION.matcher(body);
            if (!"POST".equals(exchange.getRequestMethod()) || !version.find()) {
                send(exchange, 400, "text/plain", "expected POST {\"version\": \"...\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/apk";
            String answer = "{\"latestVersion\": \"" + latest + "\", \"isUpdate\": " + (compare(version.group(1), latest) < 0)
                    + ", \"url\": \"" + url + "\"}";
            send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/apk", exchange ->
                send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk)));
        server.start();
        System.out.println("VersionServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
        System.out.flush();
    }

    /** Compares dotted versions part by part as numbers; a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

// Stand-in for the game's register server, which can't be had here. It keeps the install ids
// that the game POSTs to /register (form field android_id), answers each with "new" or "known"
// and how many ids it holds, and prints each. Run: java stubs/RegisterServer.java [port]

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RegisterServer {

    private static final int DEFAULT_PORT = 8642;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Set<String> ids = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/register", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            String id = null;
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : body.split("&")) {
                if (field.startsWith("android_id=")) {
                    id = URLDecoder.decode(field.substring("android_id=".length()), StandardCharsets.UTF_8);
                }
            }
            if (id == null) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
            boolean isNew = ids.add(id);
            String answer = (isNew ? "new" : "known") + " " + ids.size();
            System.out.println("register " + id + ": " + answer);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("RegisterServer listening on http://localhost:" + port + "/register");
    }
}

/* Stand-in for the sales API, on loopback only, serving the sign-up (/signup) and guest-login (/guestlogin) paths
 * alike: an email that it doesn't hold registers a user and answers status 1 with the user; one that it holds
 * answers status 0. It keeps its users while it runs. Start: java stubs/ApiServer.java [port], 8089 by default. */
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    /* email -> the user: user_id and what it was sent (fullname, email, mobile, password, ...) */
    private static final Map<String, Map<String, String>> users = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiServer::register);
        server.start();
        System.out.println("API stand-in listening on http://127.0.0.1:" + port + "/");
    }

    /* runs on the server's one thread, so the users are read and written in turn */
    private static void register(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        String email = query.getOrDefault("email", "");
        String answer = "[{\"status\":0}]";
        if (!users.containsKey(email)) {
            query.put("user_id", String.valueOf(users.size() + 1));
            users.put(email, query);
            answer = String.format("[{\"status\":1,\"user_id\":%s,\"fullname\":%s,\"email\":%s,\"mobile\":%s}]",
                    query.get("user_id"), quote(query.get("fullname")), quote(email), quote(query.get("mobile")));
        }
        byte[] body = (answer + "\n").getBytes(UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String quote(String value) {
        return value == null ? "\"\"" : '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}

// Stand-in for the share service, which can't be had here: a small HTTP server on 127.0.0.1 that answers
// GET /apps/DailyEarn01/share.php with the JSON {"message", "shareLink"} made from its arguments.
// Start: java stubs/share/ShareServer.java <port> <message> <shareLink>
package share;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ShareServer {

    public static void main(String[] args) throws IOException {
        byte[] body = ("{\"message\":" + quote(args[1]) + ",\"shareLink\":" + quote(args[2]) + "}")
                .getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/apps/DailyEarn01/share.php", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}

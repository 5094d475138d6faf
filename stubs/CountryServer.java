// Stand-in for the country lookup server that the app asks for the user's country code: a small
// HTTP server that answers each request with the country code of the requester's address, taken
// from a table file of address prefixes and codes. An address the table lacks gets 404.
//
// Run: java stubs/CountryServer.java PORT TABLE
// Each table line is "PREFIX CODE"; the first line whose prefix starts the address wins. Blank
// lines and lines starting with # are skipped.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CountryServer {
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        List<String[]> table = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                table.add(line.split("\\s+"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> answer(exchange, table));
        server.start();
        System.out.println("CountryServer on port " + port + ", " + table.size() + " table rows");
    }

    private static void answer(HttpExchange exchange, List<String[]> table) throws IOException {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        String code = null;
        for (String[] row : table) {
            if (address.startsWith(row[0])) {
                code = row[1];
                break;
            }
        }
        byte[] body = (code != null ? code + "\n" : "unknown address " + address + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(code != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        System.out.println(address + " -> " + (code != null ? code : "404"));
    }
}

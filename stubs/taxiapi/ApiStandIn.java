/*
 * A stand-in for the app's HTTP API, written for the tests and the start, not the real server.
 * It serves every host and path on 127.0.0.1: q=<Base64 SQL> is decoded and run on an in-memory
 * H2 database (MySQL mode) made from src/main/sql/tbl_driver.sql; the answer is "1" when a write
 * changed a row, "2" when a query found a row and "0" otherwise, a failing statement included.
 * start() points http.proxyHost/http.proxyPort at it, so the app's own URLs reach it.
 */
package taxiapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;

public class ApiStandIn {
    private final Connection db;
    private final HttpServer server;

    private ApiStandIn() throws Exception {
        db = DriverManager.getConnection("jdbc:h2:mem:;MODE=MySQL");
        try (Statement st = db.createStatement()) {
            st.execute(new String(Files.readAllBytes(Paths.get("src/main/sql/tbl_driver.sql")), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiStandIn start() throws Exception {
        ApiStandIn api = new ApiStandIn();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.server.getAddress().getPort()));
        return api;
    }

    public void stop() throws Exception {
        server.stop(0);
        db.close();
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer = run(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized String run(String query) {
        try (Statement st = db.createStatement()) {
            String sql = null;
            for (String pair : query.split("&")) {
                if (pair.startsWith("q=")) {
                    sql = new String(Base64.getMimeDecoder().decode(pair.substring(2)), StandardCharsets.UTF_8);
                }
            }
            if (st.execute(sql)) {
                return st.getResultSet().next() ? "2" : "0";
            }
            return st.getUpdateCount() > 0 ? "1" : "0";
        } catch (Exception e) {
            return "0";
        }
    }
}

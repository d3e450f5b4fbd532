/*
 * A stand-in for the app's HTTP API, written for the tests and the start, not the real server.
 * It serves every host and path on 127.0.0.1: q=<Base64 SQL> is decoded and run on an in-memory
 * H2 database (MySQL mode) made from src/main/sql/tbl_driver.sql; the answer is "1" when a write
 * changed a row, "2" when a query found a row and "0" otherwise, a failing statement included.
 * A JUnit rule: before each test it starts and points http.proxyHost/http.proxyPort at itself,
 * so the app's own URLs reach it; after each test it stops.
 */
package taxiapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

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

public class ApiStandIn extends ExternalResource {
    private Connection db;
    private HttpServer server;

    @Override
    protected void before() throws Exception {
        db = DriverManager.getConnection("jdbc:h2:mem:;MODE=MySQL");
        try (Statement st = db.createStatement()) {
            st.execute(new String(Files.readAllBytes(Paths.get("src/main/sql/tbl_driver.sql")), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        server.stop(0);
        try {
            db.close();
        } catch (Exception ignored) {
        }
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

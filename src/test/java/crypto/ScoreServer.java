package crypto;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Highscore server for the tests, on this machine: the JVM's HTTP proxy setting points the
 * code's requests at it, so the URLs the code builds stay as written. It answers the list and
 * rank requests with the texts the test sets and records every request.
 */
public final class ScoreServer implements AutoCloseable {
    public volatile String ranks = "";
    public volatile String list = "";
    public volatile int status = 200;
    /** When set, list requests wait for it, so a test sees the screen while it loads. */
    public volatile java.util.concurrent.CountDownLatch hold;
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ScoreServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String uri = ex.getRequestURI().toString();
            requests.add(uri);
            java.util.concurrent.CountDownLatch h = hold;
            if (h != null && uri.contains("getHighscores.php")) {
                try {
                    h.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] body = (uri.contains("getRanks.php") ? ranks : list).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Waits until a request whose URL contains part has arrived. */
    public boolean await(String part) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (String r : requests) {
                if (r.contains(part)) return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    @Override
    public void close() {
        java.util.concurrent.CountDownLatch h = hold;
        if (h != null) h.countDown();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}

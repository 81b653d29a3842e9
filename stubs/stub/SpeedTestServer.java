/*
 * Stand-in for the speed test's download host (a fixed https address that can't be reached here): a
 * file server on 127.0.0.1 at the port of the setting melrizo.download.url. It serves that path, a
 * file of the given size, spread over the given time so that the speed timer takes samples; else 404.
 */
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Random;

public class SpeedTestServer {
    private static final int CHUNKS = 50;
    private final HttpServer server;

    public SpeedTestServer(final int size, final long millis) throws IOException {
        URI url = URI.create(System.getProperty("melrizo.download.url"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().equals(url.getPath())) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] chunk = new byte[size / CHUNKS];
            new Random().nextBytes(chunk);
            exchange.sendResponseHeaders(200, (long) chunk.length * CHUNKS);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < CHUNKS; i++) {
                    out.write(chunk);
                    out.flush();
                    Thread.sleep(millis / CHUNKS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}

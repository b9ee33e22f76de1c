/*
 * Test helper: a loopback HTTPS server run as its own process (java TlsServer.java <keystore.p12>),
 * outside Robolectric's sandbox, whose security providers break the JDK's server-side TLS.
 * Prints its port, then serves /text, /bytes and /echo until its input closes.
 */
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TlsServer {
    /**
     * args[0] is the keystore path; without it the program fails at once.
     */
    public static void main(String[] args) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // One password opens both the store and its key entry; a wrong one makes load or init
        // throw.
        ks.load(new FileInputStream(args[0]), "changeit".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and random source select the provider defaults; only the server's
        // own key is configured.
        ssl.init(kmf.getKeyManagers(), null, null);
        // Port 0 picks a free port, printed at 441 so the launching process can learn it.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        byte[] bytes = new byte[3000];
        // A fixed 3000-byte pattern, each byte the low 8 bits of i × 7, e.g. i = 37 gives 259,
        // stored as 3.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
        server.createContext("/text", ex -> {
            ex.getResponseHeaders().add("X-Test", "a");
            // Two values for the same header let a client's handling of repeated headers be
            // checked.
            ex.getResponseHeaders().add("X-Test", "b");
            // Echoes the X-Client request header; without it the body reads "hello null".
            byte[] body = ("hello " + ex.getRequestHeaders().getFirst("X-Client")).getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.createContext("/bytes", ex -> {
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.createContext("/echo", ex -> {
            byte[] body = (ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(ex.getRequestBody().readAllBytes())).getBytes();
            // Answers 201 with the method, the Content-Type and the raw body, so a client can
            // check all three.
            ex.sendResponseHeaders(201, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.out.println(server.getAddress().getPort());
        // Flushed so the parent sees the port at once rather than when a buffer fills.
        System.out.flush();
        // Blocks until standard input reaches end of stream; System.exit then ends the process
        // while the server's threads are still running.
        while (System.in.read() >= 0) {
        }
        System.exit(0);
    }
}

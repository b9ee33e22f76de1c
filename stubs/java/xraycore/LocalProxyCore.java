/*
 * Stand-in for the proxy core that GoManager drives, which cannot be had here. It listens as an
 * HTTP proxy (absolute-URI requests and CONNECT) on the inbound address it is given and forwards
 * each request directly to its target: the real core would tunnel it to the remote server that the
 * outbound settings describe, which this stand-in only records. stop closes the port.
 */
package xraycore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

public class LocalProxyCore {
    private final ServerSocket server;
    public final Map<String, String> outbound;

    private LocalProxyCore(ServerSocket server, Map<String, String> outbound) {
        this.server = server;
        this.outbound = Collections.unmodifiableMap(outbound);
    }

    public static LocalProxyCore start(String host, int port, Map<String, String> outbound) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        LocalProxyCore core = new LocalProxyCore(server, outbound);
        Thread accept = new Thread(core::acceptLoop, "proxy-core-" + port);
        accept.setDaemon(true);
        accept.start();
        return core;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                Thread t = new Thread(() -> serve(client), "proxy-core-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The request head, up to and including the blank line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b, state = 0;
        while (state < 4 && (b = in.read()) >= 0) {
            head.write(b);
            state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
        }
        return head.toString(StandardCharsets.ISO_8859_1.name());
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            String head = readHead(in);
            String[] lines = head.split("\r\n");
            String[] parts = lines[0].split(" ");
            if (parts.length < 3) return;
            if ("CONNECT".equalsIgnoreCase(parts[0])) {
                String[] hp = parts[1].split(":");
                try (Socket upstream = new Socket(hp[0], Integer.parseInt(hp[1]))) {
                    out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    pipe(c, upstream);
                }
                return;
            }
            URI target = URI.create(parts[1]);
            int port = target.getPort() > 0 ? target.getPort() : 80;
            String path = target.getRawPath() == null || target.getRawPath().isEmpty() ? "/" : target.getRawPath();
            if (target.getRawQuery() != null) path += "?" + target.getRawQuery();
            StringBuilder forward = new StringBuilder(parts[0] + " " + path + " " + parts[2] + "\r\n");
            for (int i = 1; i < lines.length; i++) {
                String lower = lines[i].toLowerCase();
                if (lines[i].isEmpty() || lower.startsWith("proxy-connection:") || lower.startsWith("connection:")) continue;
                forward.append(lines[i]).append("\r\n");
            }
            forward.append("Connection: close\r\n\r\n");
            try (Socket upstream = new Socket(target.getHost(), port)) {
                upstream.getOutputStream().write(forward.toString().getBytes(StandardCharsets.ISO_8859_1));
                pipe(c, upstream);
            }
        } catch (Exception ignored) {
        }
    }

    /** Copies both ways until the upstream closes. */
    private static void pipe(Socket client, Socket upstream) throws Exception {
        Thread up = new Thread(() -> {
            try {
                client.getInputStream().transferTo(upstream.getOutputStream());
            } catch (IOException ignored) {
            }
        });
        up.setDaemon(true);
        up.start();
        upstream.getInputStream().transferTo(client.getOutputStream());
        client.getOutputStream().flush();
    }
}

package cn.lantelio.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

/**
 * Back-end replacement (stubs/server): the listening ports in front of the HttpServer. The JDK's HttpServer answers
 * 400 to a request line that java.net.URI refuses, and the app's HTTP client (okhttp 3.8) leaves {, }, [, ], |, ^
 * and the like unescaped in query values, as in the JSON "data" parameters. So each port (443 ends TLS here) reads a
 * request's head, escapes those characters in its target and pipes the exchange to the HttpServer on its internal
 * port, one exchange per connection (Connection: close both ways, so the client never reuses a connection closed here).
 */
final class Front {
    private static final String URI_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.!~*'();/?:@&=+$,%";

    /** Accepts connections on the server socket until it is closed, each piped to the internal port. */
    static void serve(ServerSocket listening, int internalPort, ExecutorService pool) {
        pool.execute(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket client = listening.accept();
                    pool.execute(() -> pipe(client, internalPort, pool));
                } catch (IOException e) {
                    if (!listening.isClosed()) e.printStackTrace();
                }
            }
        });
    }

    private static void pipe(Socket client, int internalPort, ExecutorService pool) {
        try (Socket c = client; Socket up = new Socket(InetAddress.getLoopbackAddress(), internalPort)) {
            InputStream in = c.getInputStream(), fromUp = up.getInputStream();
            String head = readHead(in);
            if (head == null) return;
            String[] line = head.substring(0, head.indexOf("\r\n")).split(" ", 3);
            if (line.length == 3) line[1] = escape(line[1]);
            OutputStream toUp = up.getOutputStream(), toClient = c.getOutputStream();
            toUp.write(closing(String.join(" ", line), head));
            toUp.flush();
            pool.execute(() -> copy(in, toUp));
            String reply = readHead(fromUp);
            if (reply == null) return;
            toClient.write(closing(reply.substring(0, reply.indexOf("\r\n")), reply));
            copy(fromUp, toClient);
        } catch (IOException e) {
            // the client went away
        }
    }

    /** The head with the given first line and "Connection: close" (one exchange per connection, both ways). */
    private static byte[] closing(String first, String head) {
        StringBuilder out = new StringBuilder(first);
        for (String h : head.substring(head.indexOf("\r\n") + 2).split("\r\n")) {
            if (!h.isEmpty() && !h.toLowerCase().startsWith("connection:")) out.append("\r\n").append(h);
        }
        return out.append("\r\nConnection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The request line and headers up to the empty line (without it), or null at the end of the stream. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int n = 0;
        for (int ch; (ch = in.read()) >= 0; ) {
            b.write(ch);
            n = (ch == '\r' || ch == '\n') ? n + 1 : 0;
            if (n == 4) {
                String s = new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
                return s.substring(0, s.length() - 2);
            }
        }
        return null;
    }

    static String escape(String target) {
        StringBuilder b = new StringBuilder();
        for (byte x : target.getBytes(StandardCharsets.ISO_8859_1)) {
            char ch = (char) (x & 0xff);
            if (URI_CHARS.indexOf(ch) >= 0) b.append(ch);
            else b.append('%').append(String.format("%02X", x & 0xff));
        }
        return b.toString();
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // closed
        }
    }

    private Front() { }
}

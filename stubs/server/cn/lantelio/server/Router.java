/*
 * Handles each request while holding a lock on the shared State. Routes are tried in the order
 * they were added, and each path regex must match the whole path. Auth.checkHeaderSign runs before
 * the first route that matches both path and method. A Halt from the handler or from the sign
 * check becomes the reply; any other throwable becomes a 500. If a path matches but no method
 * does, the reply is 405; if no path matches, it is 404. An empty reply body is sent with a length
 * of -1.
 */
package cn.lantelio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Back-end replacement (stubs/server): routes a request by method + path, whatever host alias it came in on
 * (http :80 and https :443 share one router). Each domain class adds its routes in a static routes(Router).
 */
final class Router implements HttpHandler {

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    /** A finished HTTP reply. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Thrown by a handler (or a helper it calls) to answer at once, e.g. Auth.user(...) without a valid ticket. */
    static final class Halt extends RuntimeException {
        final Reply reply;

        Halt(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    /** One request: query and url-encoded form parameters merged (form wins), headers, path groups, the state. */
    static final class Req {
        final String method;
        final String host;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final State s;
        private final HttpExchange ex;
        private Matcher m;

        Req(HttpExchange ex, State s) throws IOException {
            this.ex = ex;
            this.s = s;
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "");
            path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            }
        }

        private void parse(String encoded) throws UnsupportedEncodingException {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** The raw request body (e.g. multipart), when it is not a form. */
        byte[] body() throws IOException {
            return readAll(ex.getRequestBody());
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** Group n of the matched path pattern. */
        String path(int n) {
            return m.group(n);
        }

        String param(String k) {
            return params.get(k);
        }

        String param(String k, String dflt) {
            String v = params.get(k);
            return v == null || v.isEmpty() ? dflt : v;
        }

        /** A required parameter. */
        String need(String k) {
            String v = params.get(k);
            if (v == null || v.isEmpty()) throw new Halt(Envelope.fail("030", "缺少参数 " + k));
            return v;
        }

        int intParam(String k, int dflt) {
            String v = params.get(k);
            if (v == null || v.isEmpty()) return dflt;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Halt(Envelope.fail("030", "参数错误 " + k));
            }
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    void post(String pathRegex, Handler h) {
        add("POST", pathRegex, h);
    }

    void get(String pathRegex, Handler h) {
        add("GET", pathRegex, h);
    }

    void add(String method, String pathRegex, Handler h) {
        routes.add(new Route(method, Pattern.compile(pathRegex), h));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            State s = BackEnd.state();
            synchronized (s) {
                reply = dispatch(new Req(ex, s));
            }
        } catch (Halt h) {
            reply = h.reply;
        } catch (Throwable e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", "server error: " + e);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                OutputStream os = ex.getResponseBody();
                os.write(reply.body);
            }
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            r.m = m;
            Auth.checkHeaderSign(r);
            try {
                return route.handler.handle(r);
            } catch (Halt h) {
                return h.reply;
            }
        }
        if (!pathKnown) System.err.println("[back-end] no route: " + r.method + " " + r.host + r.path);
        return new Reply(pathKnown ? 405 : 404, "text/plain; charset=utf-8", pathKnown ? "method not allowed" : "not found");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

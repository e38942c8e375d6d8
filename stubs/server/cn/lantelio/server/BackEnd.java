package cn.lantelio.server;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The replacement of the app's back end (stubs/server): HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, one
 * router for every host alias (the run settings map the app's hosts to 127.0.0.1), state in memory (State).
 * The ports are Front's, which hands each request on to the HttpServer on an internal port.
 * TLS uses a Conscrypt provider of its own (Robolectric installs Conscrypt first, after which the JDK's TLS
 * cannot start a handshake); the key store comes from the system property test.tls.keystore (password changeit).
 * Each domain adds its routes in its own class; add the class to start() below.
 */
public final class BackEnd {
    private static HttpServer http;
    private static ServerSocket front, secure;
    private static ExecutorService pool;
    private static State state;

    public static synchronized State state() {
        if (state == null) state = State.seed();
        return state;
    }

    /** Back to the seeded catalogue, no sessions (between tests). */
    public static synchronized void reset() {
        state = State.seed();
    }

    /** Starts both servers once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (http != null) return;
        Router router = new Router();
        Auth.routes(router);
        AppInfo.routes(router);
        Home.routes(router);
        Accounts.routes(router);
        OpenPlatform.routes(router);
        Store.routes(router);
        Phone.routes(router);
        Web.routes(router);
        Mine.routes(router);
        Cart.routes(router);
        Orders.routes(router);
        AfterSale.routes(router);
        Pay.routes(router);
        Addresses.routes(router);
        AddressBook.routes(router);
        MyCoupons.routes(router);
        Recharges.routes(router);
        Messages.routes(router);
        Points.routes(router);
        RealName.routes(router);
        Classify.routes(router);
        Goods.routes(router);
        Stockpile.routes(router);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        String keystore = System.getProperty("test.tls.keystore");
        if (keystore == null) throw new IllegalStateException("system property test.tls.keystore (server.p12) is not set");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS", new org.conscrypt.OpenSSLProvider());
        tls.init(kmf.getKeyManagers(), null, null);

        pool = Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "back-end");
            t.setDaemon(true);
            return t;
        });
        InetAddress lo = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        ServerSocket plain = new ServerSocket(80, 50, lo);
        try {
            secure = tls.getServerSocketFactory().createServerSocket(443, 50, lo);
        } catch (java.io.IOException e) {
            plain.close();
            throw e;
        }
        front = plain;
        http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        http.createContext("/", router);
        http.setExecutor(pool);
        http.start();
        Front.serve(front, http.getAddress().getPort(), pool);
        Front.serve(secure, http.getAddress().getPort(), pool);
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        try {
            front.close();
            secure.close();
        } catch (java.io.IOException e) {
            // already closed
        }
        pool.shutdownNow();
        http = null;
    }

    /** Runs the back end alone (needs root for ports 80/443 and -Dtest.tls.keystore); stop it with Ctrl-C. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("back end listening on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    private BackEnd() { }
}

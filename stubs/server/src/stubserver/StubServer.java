package stubserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

/**
 * Stands in for the association's backend: the app server (form POSTs at /api/), the images and
 * pages its data points at (/files/), and, mounted by other parts, the push and bug-report servers.
 * Serves on 127.0.0.1; state lives in memory per started instance, seeded from stubs/server/seed.json
 * (system property "stubserver.seed" overrides the path, resolved against the working directory).
 */
public class StubServer {
    public static final int DEFAULT_PORT = 18080;

    private final HttpServer mServer;
    private final Store mStore;

    private StubServer(HttpServer server, Store store) {
        mServer = server;
        mStore = store;
    }

    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Path seed = Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json"));
        String base = "http://127.0.0.1:" + port;
        Store store = Store.load(seed, base);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        StubServer stub = new StubServer(server, store);
        stub.mount("/api/", new AppApi(store));
        stub.mount("/files/", new FilesHandler(store));
        // ---- other servers mount here, one line each ----
        stub.mount("/push/", new PushApi());
        stub.mount("/legacy-push/", new LegacyPushApi());
        stub.mount("/bugreport/", new BugReportApi());
        // ---- end of mounts ----
        server.start();
        return stub;
    }

    public void mount(String contextPath, HttpHandler handler) {
        mServer.createContext(contextPath, handler);
    }

    public void stop() {
        mServer.stop(0);
    }

    public Store getStore() {
        return mStore;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stub server up on http://127.0.0.1:" + port + "/ (api at /api/)");
    }
}

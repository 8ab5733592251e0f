/*
 * Stand-in for the app's servers (api.center.example, 3d.api.example, api.user.example,
 * meeting.example, cache1.example), which can't be had. It serves only the endpoints the app
 * calls, from the small data files in stubs/server/data, and does the real work on them:
 * look-ups, searches, paging, users and sessions. The hosts file next to this folder points the
 * app's host names at 127.0.0.1 (-Djdk.net.hosts.file), where this serves HTTP on port 80 and
 * HTTPS on port 443 with a self-signed certificate it makes at its first start.
 */
package cn.dorvoria.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** A part of the server: registers the endpoints of one area of the app. */
    public interface Api {
        void register(Backend backend);
    }

    private static final String DATA_DIR = "stubs/server/data";
    /** Files served as they are, under FILES_DIR/HOST/PATH: images, documents, packages. */
    private static final String FILES_DIR = "stubs/server/files";
    private static final String PASSWORD = "changeit";
    private static Backend instance;

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, JsonObject> data = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final Set<String> failNext = new HashSet<>();
    public final Accounts accounts = new Accounts(this);

    /** Starts the server once for this JVM and returns it with its data as the files give it. */
    public static synchronized Backend start() throws Exception {
        if (instance == null) {
            Backend backend = new Backend();
            for (Api api : new Api[]{new MedicineApi(), new IndicationApi(), new ImagingApi(), new AuthApi(), new DiseaseApi(), new ExamApi(), new NewsApi(), new JournalApi(), new CommentApi(), new CourseApi(), new MeetingApi(), new HomeApi(), new AccountApi(), new LiteratureApi(), new ClinicApi(), new GuideApi()}) {
                api.register(backend);
            }
            backend.listen();
            instance = backend;
        }
        instance.reset();
        return instance;
    }

    /** Runs the stand-in on its own, e.g. to try its endpoints by hand; it serves until killed. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend listening on " + InetAddress.getByName("api.center.example").getHostAddress());
    }

    /** Forgets every change made since the data files were read. */
    public synchronized void reset() {
        data.clear();
        failNext.clear();
    }

    /** Test control: the next request for PATH fails with a server error, as a server's outage does. */
    public synchronized void failNext(String path) {
        failNext.add(path);
    }

    /** The data file stubs/server/data/NAME.json, read once until the next reset. */
    public synchronized JsonObject data(String name) {
        JsonObject tree = data.get(name);
        if (tree == null) {
            try (InputStreamReader in = new InputStreamReader(
                    new FileInputStream(new File(DATA_DIR, name + ".json")), StandardCharsets.UTF_8)) {
                tree = new JsonParser().parse(in).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("data file " + name, e);
            }
            data.put(name, tree);
        }
        return tree;
    }

    /**
     * Registers an endpoint. The host is one of the app's host names, the path may hold
     * {name} parts, which the request gives back as parameters.
     */
    public void route(String method, String host, String path, Handler handler) {
        routes.add(new Route(method, host, path, handler));
    }

    private void listen() throws Exception {
        // the address the hosts file gives the app's host names
        InetAddress address = InetAddress.getByName("api.center.example");
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::serve);
            server.start();
            servers.add(server);
        }
    }

    /** The certificate is made by keytool, in the trust store the app's JVM is given. */
    private static SSLContext sslContext() throws Exception {
        File store = new File(System.getProperty("javax.net.ssl.trustStore", "target/backend.p12"));
        if (!store.exists()) {
            store.getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=api.center.example", "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD, "-ext",
                    "SAN=dns:api.center.example,dns:3d.api.example,dns:api.user.example,dns:meeting.example,dns:cache1.example")
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange) {
        Reply reply;
        try {
            Request request = new Request(this, exchange);
            synchronized (this) {
                if (failNext.remove(request.path)) {
                    throw Reply.error(500, "服务器错误");
                }
            }
            reply = file(request);
            for (Route route : routes) {
                Matcher m = route.match(request);
                if (m != null) {
                    for (int i = 0; i < route.names.size(); i++) {
                        request.params.put(route.names.get(i), Request.decode(m.group(i + 1)));
                    }
                    synchronized (this) {
                        reply = route.handler.handle(request);
                    }
                    break;
                }
            }
        } catch (Reply thrown) {
            reply = thrown;
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "服务器错误");
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            if (reply.status == 424) {
                sendFailedDependency(exchange, reply);
            } else {
                exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /**
     * The JDK's server sends 424 with no reason phrase, and the JVM's HttpURLConnection then gives
     * xUtils a null message, which it can't decode: write this status line, as servers send it,
     * on the exchange's raw stream (the JVM runs with --add-opens jdk.httpserver/sun.net.httpserver).
     */
    private static void sendFailedDependency(HttpExchange exchange, Reply reply) throws Exception {
        Field impl = exchange.getClass().getDeclaredField("impl");
        impl.setAccessible(true);
        Object exchangeImpl = impl.get(exchange);
        Field raw = exchangeImpl.getClass().getDeclaredField("ros");
        raw.setAccessible(true);
        OutputStream out = (OutputStream) raw.get(exchangeImpl);
        out.write(("HTTP/1.1 424 Failed Dependency\r\nContent-Type: " + reply.contentType + "\r\nContent-Length: "
                + reply.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(reply.body);
        out.flush();
    }

    private static Reply file(Request request) throws Exception {
        // A path's "+" is itself, not a space as in a form.
        File file = new File(FILES_DIR + "/" + request.host + Request.decode(request.path.replace("+", "%2B")));
        if (!"GET".equals(request.method) || !file.isFile() || request.path.contains("..")) {
            return Reply.error(404, "接口不存在");
        }
        String type = Files.probeContentType(file.toPath());
        return new Reply(200, Files.readAllBytes(file.toPath()), type == null ? "application/octet-stream" : type);
    }

    private static class Route {
        final String method, host;
        final Pattern path;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String host, String path, Handler handler) {
            this.method = method;
            this.host = host;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]*)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(path.substring(last)));
            this.path = Pattern.compile(regex.toString());
        }

        Matcher match(Request request) {
            if (!method.equals(request.method) || !host.equals(request.host)) {
                return null;
            }
            Matcher m = path.matcher(request.path);
            return m.matches() ? m : null;
        }
    }
}

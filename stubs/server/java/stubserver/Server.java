/*
 * Backend stand-in (stubs/server): a small HTTP server on 127.0.0.1 in place of the app's backend.
 * It reads requests (query, form, JSON, multipart), checks the session token, hands each route to
 * Backend, serves uploaded and seeded files under /files/, and publishes MQTT messages to the
 * broker named by system property mqtt.broker.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Server {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;

    private Server(HttpServer http, ExecutorService pool, Backend backend) {
        this.http = http;
        this.pool = pool;
        this.backend = backend;
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with the state of seedFile. */
    public static Server start(int port, Path seedFile) throws IOException {
        Backend backend = new Backend(seedFile, Server::publish);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        Server server = new Server(http, pool, backend);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        System.out.println("[stubserver] listening on http://127.0.0.1:" + server.port());
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last SMS code sent to phone, or null. */
    public String lastCode(String phone) {
        synchronized (backend) {
            return backend.lastCodes.get(phone);
        }
    }

    /** Sets the server's clock (times, lesson states, getTime); the term dates stay as seeded. */
    public void setClock(Clock clock) {
        backend.clock = clock;
    }

    /** The stored evaluations, as the request bodies of teacherEvaluate plus id and createTime. */
    public List<JsonObject> evaluations() {
        synchronized (backend) {
            return new ArrayList<>(backend.evaluations);
        }
    }

    /** A school sign-in request for a class: publishes {"type":"signIn","classId":id} to its teachers. */
    public void requestSignIn(int classId) {
        Backend.Clazz c;
        synchronized (backend) {
            c = backend.clazz(classId);
        }
        if (c != null) for (String tid : c.teacherIds) publish(tid, "{\"type\":\"signIn\",\"classId\":" + classId + "}");
    }

    static void publish(String topic, String payload) {
        String broker = System.getProperty("mqtt.broker", "tcp://127.0.0.1:1883");
        try {
            MqttClient client = new MqttClient(broker, "stubserver-" + Backend.token().substring(0, 8), new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setConnectionTimeout(3);
            options.setCleanSession(true);
            client.connect(options);
            client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
            client.disconnect();
            client.close();
            System.out.println("[stubserver] MQTT " + topic + " <- " + payload);
        } catch (Exception e) {
            System.out.println("[stubserver] MQTT publish to " + broker + " failed: " + e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            if (path.startsWith("/files/")) {
                Backend.Upload f;
                synchronized (backend) {
                    f = backend.files.get(URLDecoder.decode(path.substring(7), StandardCharsets.UTF_8));
                }
                if (f == null) {
                    send(ex, status = 404, Backend.fail("文件不存在"));
                } else {
                    ex.getResponseHeaders().set("Content-Type", f.type);
                    ex.sendResponseHeaders(200, f.bytes.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(f.bytes);
                    }
                }
                return;
            }
            Backend.Req q = new Backend.Req();
            q.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            parse(ex.getRequestURI().getRawQuery(), q);
            readBody(ex, q);
            Function<Backend.Req, JsonObject> route = backend.routes.get(path);
            JsonObject reply;
            synchronized (backend) {
                q.me = caller(ex);
                if (route == null) {
                    reply = Backend.fail("接口不存在");
                    status = 404;
                } else if (q.me == null && !path.contains("forAllUser") && !path.equals("/upload")) {
                    reply = Backend.o("code", 401, "msg", "未登录或登录已过期", "message", "未登录或登录已过期");
                    status = 401;
                } else {
                    reply = route.apply(q);
                }
            }
            if (q.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", q.setCookie);
            send(ex, status, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, status = 500, Backend.fail("服务器错误"));
        } finally {
            System.out.println("[stubserver] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
    }

    /** The session of the token sent as cookie "token". */
    private Backend.Teacher caller(HttpExchange ex) {
        List<String> values = ex.getRequestHeaders().get("Cookie");
        if (values == null) return null;
        for (String v : values) {
            for (String part : v.split("[;,\\s=]+")) {
                Backend.Teacher t = backend.bySession(part);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void parse(String raw, Backend.Req q) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8).trim();
            q.p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void readBody(HttpExchange ex, Backend.Req q) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.length == 0) return;
        if (type.contains("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) multipart(body, m.group(1), q);
        } else if (type.contains("x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), q);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) q.body = JsonParser.parseString(text).getAsJsonObject();
        }
    }

    private static void multipart(byte[] body, String boundary, Backend.Req q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start), headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher n = name.matcher(headers), f = file.matcher(headers);
            if (f.find()) {
                q.file = content;
                q.fileName = f.group(1);
            } else if (n.find()) {
                q.p.put(n.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, JsonObject reply) throws IOException {
        byte[] bytes = Backend.G.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json"));
    }
}

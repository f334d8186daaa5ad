package registerserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zx.microserver.register.plugin.domain.ApiInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

/**
 * STAND-IN for the register server (Eureka's REST conventions plus the API push endpoint) and the
 * authentication server, which cannot be had here. A plain JDK HTTP server that keeps in memory what
 * it receives:
 * <ul>
 * <li>POST .../apps/{APP} registers the {"instance":...} body with its appDevType and zxappid headers: 204</li>
 * <li>PUT .../apps/{APP}/{id} is a heartbeat: 200 for a known instance, 404 otherwise; DELETE removes it</li>
 * <li>POST .../zx/api/{APP} reads the Java-serialized ApiInfo list and keeps it per app and appDevType: 200</li>
 * <li>POST /api/consumer/validateTokenAndPath answers valid only for a token given at start and a path
 * that the app has pushed</li>
 * <li>GET .../zx/registry shows all of it as JSON</li>
 * </ul>
 * Start: mvn -q test-compile exec:java -Dexec.args="PORT [TOKEN ...]"; it serves https when the JVM is
 * given a key store (-Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...).
 */
public class RegisterServerStub {

    private final Map<String, Map<String, JSONObject>> instances = new ConcurrentHashMap<>();
    private final Map<String, Map<String, List<ApiInfo>>> apis = new ConcurrentHashMap<>();
    private final Set<String> tokens;
    private final HttpServer server;

    public static void main(String[] args) throws Exception {
        RegisterServerStub stub = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("register server stand-in on port " + stub.getPort() + ", view: /eureka/zx/registry");
        Thread.currentThread().join();
    }

    public static RegisterServerStub start(int port, String... tokens) throws Exception {
        return new RegisterServerStub(port, tokens);
    }

    private RegisterServerStub(int port, String... tokens) throws Exception {
        this.tokens = new HashSet<>(Arrays.asList(tokens));
        InetSocketAddress address = new InetSocketAddress("localhost", port);
        if (System.getProperty("javax.net.ssl.keyStore") != null) {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            server = https;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Every instance with its headers and heartbeats, and every pushed API list.
     */
    public JSONObject view() {
        JSONObject view = new JSONObject();
        view.put("instances", instances);
        view.put("apis", apis);
        return JSON.parseObject(JSON.toJSONString(view, SerializerFeature.DisableCircularReferenceDetect));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String appDevType = exchange.getRequestHeaders().getFirst("appDevType");
        int status = 404;
        String answer = null;
        try {
            int apps = path.indexOf("/apps/");
            int push = path.indexOf("/zx/api/");
            if (path.endsWith("/zx/registry") && "GET".equals(method)) {
                status = 200;
                answer = JSON.toJSONString(view(), SerializerFeature.PrettyFormat);
            } else if (path.endsWith("/api/consumer/validateTokenAndPath") && "POST".equals(method)) {
                status = 200;
                answer = validate(JSON.<JSONObject>parseObject(exchange.getRequestBody(), JSONObject.class)).toJSONString();
            } else if (push >= 0 && "POST".equals(method)) {
                String app = path.substring(push + "/zx/api/".length()).toUpperCase();
                @SuppressWarnings("unchecked")
                List<ApiInfo> list = (List<ApiInfo>) new ObjectInputStream(exchange.getRequestBody()).readObject();
                apis.computeIfAbsent(app, k -> new ConcurrentHashMap<>()).put(String.valueOf(appDevType), list);
                status = 200;
            } else if (apps >= 0) {
                String[] parts = path.substring(apps + "/apps/".length()).split("/");
                String app = parts[0].toUpperCase();
                Map<String, JSONObject> known = instances.computeIfAbsent(app, k -> new ConcurrentHashMap<>());
                if (parts.length == 1 && "POST".equals(method)) {
                    JSONObject instance = JSON.<JSONObject>parseObject(exchange.getRequestBody(), JSONObject.class).getJSONObject("instance");
                    String id = instance.getString("instanceId") != null ? instance.getString("instanceId") : instance.getString("hostName");
                    JSONObject entry = new JSONObject(true);
                    entry.put("instance", instance);
                    entry.put("appDevType", appDevType);
                    entry.put("zxappid", exchange.getRequestHeaders().getFirst("zxappid"));
                    entry.put("registeredAt", System.currentTimeMillis());
                    entry.put("heartbeats", 0);
                    // An instance stays until DELETE or stop, however long its heartbeats have
                    // stopped; Eureka instead can evict an instance whose lease has lapsed.
                    known.put(id, entry);
                    status = 204;
                } else if (parts.length == 2 && "PUT".equals(method) && known.containsKey(parts[1])) {
                    JSONObject entry = known.get(parts[1]);
                    entry.put("heartbeats", entry.getIntValue("heartbeats") + 1);
                    entry.put("lastHeartbeat", System.currentTimeMillis());
                    entry.put("lastHeartbeatAppDevType", appDevType);
                    status = 200;
                } else if (parts.length == 2 && "DELETE".equals(method) && known.remove(parts[1]) != null) {
                    status = 200;
                }
            }
        } catch (Exception e) {
            status = 400;
            answer = String.valueOf(e);
        }
        System.out.println(method + " " + path + " appDevType=" + appDevType + " -> " + status);
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject validate(JSONObject request) {
        JSONObject answer = new JSONObject(true);
        String app = String.valueOf(request.getString("appname")).toUpperCase();
        String path = request.getString("path");
        boolean pushed = apis.getOrDefault(app, new ConcurrentHashMap<>()).values().stream()
                .flatMap(List::stream)
                .anyMatch(api -> api.getPath() != null && Arrays.asList(api.getPath().split(",")).contains(path));
        if (!tokens.contains(request.getString("access_token"))) {
            answer.put("valid", false);
            answer.put("reason", "unknown access_token");
        } else if (!pushed) {
            answer.put("valid", false);
            answer.put("reason", "path " + path + " is not among the APIs pushed by " + app);
        } else {
            answer.put("valid", true);
        }
        return answer;
    }
}

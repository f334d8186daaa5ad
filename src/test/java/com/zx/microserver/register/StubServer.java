package com.zx.microserver.register;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

import registerserver.RegisterServerStub;

/**
 * Test helper: what the register-server stand-in received, and the ./application.properties the
 * non-Boot hosts read.
 */
public final class StubServer {

    private StubServer() {
    }

    /** the one instance registered under the app, or null */
    public static JSONObject instance(RegisterServerStub stub, String app) {
        JSONObject instances = stub.view().getJSONObject("instances").getJSONObject(app.toUpperCase());
        return instances == null || instances.isEmpty() ? null : instances.getJSONObject(instances.keySet().iterator().next());
    }

    /** the API list pushed for the app with that appDevType, or null */
    public static JSONArray apis(RegisterServerStub stub, String app, String appDevType) {
        JSONObject byType = stub.view().getJSONObject("apis").getJSONObject(app.toUpperCase());
        return byType == null ? null : byType.getJSONArray(appDevType);
    }

    /** the entry with that path */
    public static JSONObject api(JSONArray apis, String path) {
        // The path is compared whole, so an entry whose path holds several comma-separated paths
        // does not match one of them; the result is null when no entry matches.
        return apis.stream().map(JSONObject.class::cast).filter(a -> path.equals(a.getString("path"))).findFirst().orElse(null);
    }

    /** a server on a free local port that answers every request with the status and no body */
    public static HttpServer answering(int status) throws IOException {
        // Port 0 lets the system pick a free port, and callers read it back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the headers with no body, so the client gets the status and an
            // empty response.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Created on the first call and reused after it, so later calls rewrite the same
     * application.properties.
     */
    private static File dir;

    /** a working folder (one per JVM, as ReadPropertiesUtil fixes its path once) whose application.properties holds the lines */
    public static synchronized void workingDirectory(String... lines) throws IOException {
        if (dir == null) {
            dir = Files.createTempDirectory("zx-host").toFile();
        }
        // FileOutputStream without append truncates, so the file holds only this call's lines,
        // joined by newlines with no trailing one.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "application.properties"))) {
            out.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("user.dir", dir.getAbsolutePath());
    }
}

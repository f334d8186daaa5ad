/*
 * Sends the registry requests of ZxClient over plain HttpURLConnection. Each public method builds
 * its URL from the configured serviceUrl and the upper-cased appname. It then hands the URL to
 * send, which opens the connection, sets timeouts and headers and writes any body. Afterwards only
 * the status code is read, except in post, which reads the whole response body. Both fields are
 * fixed at construction and read on every request.
 */
package com.zx.microserver.register.plugin.push.client.impl;

import com.alibaba.fastjson.JSONObject;
import com.zx.microserver.register.autoconfigure.RegisterProperties;
import com.zx.microserver.register.plugin.domain.ApiInfo;
import com.zx.microserver.register.plugin.push.client.ZxClient;
import com.zx.microserver.register.plugin.push.register.pojo.ZxInstanceInfo;
import com.zx.microserver.register.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 基于 HttpURLConnection 的客户端，按 Eureka 的 REST 约定注册和发送心跳：
 * 注册 POST {serviceUrl}/apps/{APPNAME}，心跳 PUT {serviceUrl}/apps/{APPNAME}/{instanceId}，
 * 推送 api POST {serviceUrl}/zx/api/{APPNAME}（StringUtils.getData 序列化的列表）。
 * 每个请求都带 appDevType 请求头，配置了 zxappid 时也带上。返回值为 HTTP 状态码，连接失败时抛出 UncheckedIOException。
 */
public class ZxHttpClient implements ZxClient {

    /**
     * Null with the no-argument constructor; send then skips the zxappid header, and only post,
     * whose URL is passed in, never reads it.
     */
    private final RegisterProperties properties;
    /**
     * Sent as the appDevType header on every request when not null.
     */
    private final String appDevType;

    public ZxHttpClient() {
        this(null, null);
    }

    public ZxHttpClient(RegisterProperties properties, String appDevType) {
        this.properties = properties;
        this.appDevType = appDevType;
    }

    @Override
    public int register(JSONObject jsonObject) {
        return status(send("POST", getAppUrl(), "application/json", toBytes(jsonObject)));
    }

    @Override
    public int heartbeat(ZxInstanceInfo instanceInfo) {
        // No body is sent, so send leaves doOutput off and sets no Content-Type; appname shop and
        // instance id host1 give {registerUrl}/apps/SHOP/host1.
        return status(send("PUT", getAppUrl() + "/" + instanceInfo.getInstanceId(), null, null));
    }

    @Override
    public int pushApi(List<ApiInfo> list) {
        // Same base as getAppUrl but under /zx/api/ instead of /apps/; the body is the raw byte
        // array StringUtils.getData returns, hence the octet-stream type.
        String url = StringUtils.getRegisterUrl(properties.getServiceUrl()) + "/zx/api/" + properties.getAppname().toUpperCase();
        return status(send("POST", url, "application/octet-stream", StringUtils.getData(list)));
    }

    /**
     * 返回响应内容
     */
    @Override
    public String post(String url, JSONObject json) {
        // Unlike the status-only calls, a response of 400 or more makes getInputStream throw an
        // IOException, which surfaces here as UncheckedIOException.
        HttpURLConnection connection = send("POST", url, "application/json", toBytes(json));
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4 KB chunks until read returns -1 at end of stream; the body is decoded as
            // UTF-8 whatever charset the response declares.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String getAppUrl() {
        // The appname is upper-cased, so shop becomes /apps/SHOP, matching the app field
        // EurekaConfigProvider sets.
        return StringUtils.getRegisterUrl(properties.getServiceUrl()) + "/apps/" + properties.getAppname().toUpperCase();
    }

    private static byte[] toBytes(JSONObject json) {
        // Encodes the fastjson string as UTF-8 bytes for the request body.
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private static int status(HttpURLConnection connection) {
        try {
            // Reading the response code completes the exchange; it returns -1 when the reply is
            // not valid HTTP, and a read timeout surfaces here as an IOException.
            return connection.getResponseCode();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            // Runs on success and failure alike, so the caller never keeps the connection after
            // getting the status.
            connection.disconnect();
        }
    }

    /**
     * Only prepares and sends the request and never checks the status; the caller decides whether
     * to read the code or the body.
     */
    private HttpURLConnection send(String method, String url, String contentType, byte[] body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // 10 seconds to connect and 30 to read; exceeding either raises an IOException that is
            // rethrown unchecked.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (appDevType != null) {
                connection.setRequestProperty("appDevType", appDevType);
            }
            // zxappid goes out only when it is configured and non-empty, so an empty setting does
            // not produce an empty header.
            if (properties != null && properties.getZxappid() != null && !properties.getZxappid().isEmpty()) {
                connection.setRequestProperty("zxappid", properties.getZxappid());
            }
            if (body != null) {
                // doOutput must be set and every header added before getOutputStream, because
                // opening the stream connects and later header changes are rejected.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                // try-with-resources closes the stream and so ends the body, even if write fails.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            return connection;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

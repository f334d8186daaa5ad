/*
 * Overrides nothing: every request runs through ZxHttpClient, and only the https scheme of
 * serviceUrl makes openConnection return a secure connection.
 */
package com.zx.microserver.register.plugin.push.client.impl;

import com.zx.microserver.register.autoconfigure.RegisterProperties;

/**
 * https 地址使用的客户端：请求与 ZxHttpClient 相同，由 HttpsURLConnection 按 JVM 信任的证书建立连接
 */
public class ZxHttpsClient extends ZxHttpClient {

    public ZxHttpsClient() {
        super();
    }

    public ZxHttpsClient(RegisterProperties properties, String appDevType) {
        super(properties, appDevType);
    }
}

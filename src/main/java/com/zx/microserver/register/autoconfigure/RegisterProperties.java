/*
 * Holds the settings used to register this instance: registry address, application name, the
 * instance fields (host, IP, ports, VIP addresses, page and health URLs, metadata) and the lease
 * timings. Equality and hashing also cover the inherited ConfigProperties fields.
 */
package com.zx.microserver.register.autoconfigure;

import com.zx.microserver.register.plugin.domain.ConfigProperties;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 注册配置，前缀 com.zx.register（非 Spring Boot 项目由 ReadPropertiesUtil 从 ./application.properties 读取）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ConfigurationProperties(prefix = "com.zx.register")
public class RegisterProperties extends ConfigProperties {

    /**
     * 服务名
     */
    private String appname;

    /**
     * 注册中心地址，如 http://localhost:8761/eureka/
     */
    private String serviceUrl;

    /**
     * 应用 id，作为请求头 zxappid 发送
     */
    private String zxappid;

    private String hostName;

    private String ipAddr;

    /**
     * A primitive, so it is 0 when not configured.
     */
    private int port;

    private int securePort;

    private String vipAddress;

    private String sercureVipAddress;

    private String intanceId;

    /**
     * Bound from keys such as com.zx.register.metadata.zone=east, as the tests pass them.
     */
    private Map<String, String> metadata;

    private String statusPageUrl;

    private String homePageUrl;

    private String healthCheckUrl;

    private String secureHealthCheckUrl;

    /**
     * 心跳间隔（秒）
     */
    private int renewalIntervalInSecs = 30;

    /**
     * 最后一次心跳后注册中心保留实例的时间（秒）
     */
    private int durationInSecs = 90;
}

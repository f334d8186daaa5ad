/*
 * Plain holder for one registry instance, filled field by field by EurekaConfigProvider. Its names
 * match the instance JSON keys the tests read back, such as app, ipAddr, port, metadata and
 * leaseInfo.
 */
package com.zx.microserver.register.plugin.push.register.pojo;

import com.zx.microserver.register.plugin.push.register.config.DataCenterInfo;

import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 注册到注册中心的实例信息，按 Eureka 的 instance 格式转换成 JSON
 */
@NoArgsConstructor
@Data
public class ZxInstanceInfo {

    private String instanceId;
    private String app;
    private String appGroupName;
    private String hostName;
    private String ipAddr;
    private String status;
    private int port;
    private int securePort;
    private String homePageUrl;
    private String statusPageUrl;
    private String healthCheckUrl;
    private String secureHealthCheckUrl;
    private String vipAddress;
    private String secureVipAddress;
    private Map<String, String> metadata;
    private DataCenterInfo dataCenterInfo;
    private ZxLeaseInfo leaseInfo;
}

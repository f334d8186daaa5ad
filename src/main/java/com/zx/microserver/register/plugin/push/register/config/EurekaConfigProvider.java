/*
 * Turns the registration settings into the ZxInstanceInfo sent to the registry. It wraps them in
 * ZxInstanceConfig and copies each answer of that config into the instance and its lease. A new
 * object is built on every call and nothing is kept between calls.
 */
package com.zx.microserver.register.plugin.push.register.config;

import com.zx.microserver.register.autoconfigure.RegisterProperties;
import com.zx.microserver.register.plugin.push.register.pojo.ZxInstanceInfo;
import com.zx.microserver.register.plugin.push.register.pojo.ZxLeaseInfo;

/**
 * 根据配置生成注册用的实例信息
 */
public class EurekaConfigProvider {

    private final EurekaInstanceConfig config;

    public EurekaConfigProvider(RegisterProperties properties) {
        this.config = new ZxInstanceConfig(properties);
    }

    /**
     * 未配置实例 id 时使用主机名
     */
    public ZxInstanceInfo initEurekaClientConfig() {
        ZxInstanceInfo info = new ZxInstanceInfo();
        // Read once so that the instance id fallback and the hostName field agree, even if
        // separate lookups could return different names.
        String hostName = config.getHostName(false);
        String instanceId = config.getInstanceId();
        // A null or empty id falls back to the host name: host web01 with no id gives instanceId
        // web01, which then ends the heartbeat URL.
        info.setInstanceId(instanceId == null || instanceId.isEmpty() ? hostName : instanceId);
        // Upper-cased like the /apps/ path, so shop registers as SHOP; appname must therefore be
        // set.
        info.setApp(config.getAppname().toUpperCase());
        info.setAppGroupName(config.getAppGroupName());
        info.setHostName(hostName);
        info.setIpAddr(config.getIpAddress());
        // Always registered as UP; no other status is set here.
        info.setStatus("UP");
        info.setPort(config.getNonSecurePort());
        info.setSecurePort(config.getSecurePort());
        info.setHomePageUrl(config.getHomePageUrl());
        info.setStatusPageUrl(config.getStatusPageUrl());
        info.setHealthCheckUrl(config.getHealthCheckUrl());
        info.setSecureHealthCheckUrl(config.getSecureHealthCheckUrl());
        info.setVipAddress(config.getVirtualHostName());
        info.setSecureVipAddress(config.getSecureVirtualHostName());
        info.setMetadata(config.getMetadataMap());
        info.setDataCenterInfo(config.getDataCenterInfo());
        ZxLeaseInfo leaseInfo = new ZxLeaseInfo();
        leaseInfo.setRenewalIntervalInSecs(config.getLeaseRenewalIntervalInSeconds());
        leaseInfo.setDurationInSecs(config.getLeaseExpirationDurationInSeconds());
        info.setLeaseInfo(leaseInfo);
        return info;
    }
}

/*
 * Base for EurekaInstanceConfig implementations that gives fixed answers, so subclasses supply
 * only the application-specific values. The virtual host names are built from getHostName and the
 * ports. A subclass that overrides the host name or a port therefore changes those names too.
 */
package com.zx.microserver.register.plugin.push.register.config;

import java.net.InetAddress;

/**
 * Eureka 的实例默认配置：端口 80/443，心跳 30 秒，过期 90 秒，主机名和 IP 取本机
 */
public abstract class AbstractInstanceConfig implements EurekaInstanceConfig {

    private static final int LEASE_RENEWAL_INTERVAL_SECONDS = 30;
    private static final int LEASE_EXPIRATION_DURATION_SECONDS = 90;

    @Override
    public boolean isInstanceEnabledOnit() {
        return false;
    }

    @Override
    public int getNonSecurePort() {
        return 80;
    }

    @Override
    public int getSecurePort() {
        return 443;
    }

    @Override
    public boolean isNonSecurePortEnabled() {
        return true;
    }

    @Override
    public boolean getSecurePortEnabled() {
        return false;
    }

    @Override
    public int getLeaseRenewalIntervalInSeconds() {
        return LEASE_RENEWAL_INTERVAL_SECONDS;
    }

    @Override
    public int getLeaseExpirationDurationInSeconds() {
        return LEASE_EXPIRATION_DURATION_SECONDS;
    }

    @Override
    public String getVirtualHostName() {
        // For host web01 this gives web01:80, and the secure variant gives web01:443; the two
        // differ only in port.
        return getHostName(false) + ":" + getNonSecurePort();
    }

    @Override
    public String getSecureVirtualHostName() {
        return getHostName(false) + ":" + getSecurePort();
    }

    @Override
    public String getASGName() {
        return null;
    }

    /**
     * 本机主机名，取不到时为 localhost
     */
    public String getHostName() {
        try {
            // getLocalHost resolves the local name and can throw UnknownHostException; any
            // exception falls back to localhost rather than failing registration.
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }

    @Override
    public String getHostName(boolean refresh) {
        // The refresh flag is ignored; every call looks the name up again and nothing is cached.
        return getHostName();
    }

    @Override
    public DataCenterInfo getDataCenterInfo() {
        return new DataCenterInfo();
    }

    /**
     * 本机 IP，取不到时为 127.0.0.1
     */
    @Override
    public String getIpAddress() {
        try {
            // Uses the same lookup as getHostName, so on a host whose name does not resolve both
            // fall back together, to localhost and 127.0.0.1.
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            return "127.0.0.1";
        }
    }
}

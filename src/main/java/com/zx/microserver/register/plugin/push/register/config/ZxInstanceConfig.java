/*
 * Builds the Eureka instance settings from RegisterProperties. Most getters return the configured
 * value when it is non-null and non-empty, or positive for ports, and otherwise fall back to the
 * inherited default. The virtual host names fall back to the lowercased app name instead, so the
 * parent's port-enabled check does not apply to them. When no port is configured, the HTTP port is
 * read at call time from a platform MBean of type Connector.
 */
package com.zx.microserver.register.plugin.push.register.config;

import com.zx.microserver.register.autoconfigure.RegisterProperties;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.Query;

public class ZxInstanceConfig extends PropertiesInstanceConfig {

    RegisterProperties properties;

    public ZxInstanceConfig(RegisterProperties properties) {
        this.properties = properties;
    }

    @Override
    public String getHostName() {
        if (this.properties.getHostName() != null && !"".equals(this.properties.getHostName())) {
            return this.properties.getHostName();
        }
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            return super.getHostName();
        }
    }

    @Override
    public String getAppname() {
        return this.properties.getAppname();
    }

    @Override
    public boolean getSecurePortEnabled() {
        return super.getSecurePortEnabled();
    }

    @Override
    public int getLeaseRenewalIntervalInSeconds() {
        // Both lease values come straight from properties, with no range check or default.
        return this.properties.getRenewalIntervalInSecs();
    }

    @Override
    public int getLeaseExpirationDurationInSeconds() {
        return this.properties.getDurationInSecs();
    }

    @Override
    public String getVirtualHostName() {
        if (this.properties.getVipAddress() != null && !"".equals(this.properties.getVipAddress())) {
            return this.properties.getVipAddress();
        }
        // With no VIP address, an app name of "OrderService" gives "orderservice"; the app name
        // must be non-null for this fallback.
        return this.properties.getAppname().toLowerCase();
    }

    @Override
    public String getSecureVirtualHostName() {
        if (this.properties.getSercureVipAddress() != null && !"".equals(this.properties.getSercureVipAddress())) {
            return this.properties.getSercureVipAddress();
        }
        return this.properties.getAppname().toLowerCase();
    }

    @Override
    public String getASGName() {
        return super.getASGName();
    }

    @Override
    public Map<String, String> getMetadataMap() {
        // An empty configured map counts as unset and yields the parent's new empty map.
        if (this.properties.getMetadata() != null && !this.properties.getMetadata().isEmpty()) {
            return properties.getMetadata();
        }
        return super.getMetadataMap();
    }

    @Override
    public String getInstanceId() {
        if (this.properties.getIntanceId() != null && !"".equals(this.properties.getIntanceId())) {
            return properties.getIntanceId();
        }
        // The inherited instance id is null, so an unset id leaves the instance without one.
        return super.getInstanceId();
    }

    @Override
    public String getAppGroupName() {
        return super.getAppGroupName();
    }


    @Override
    public String getIpAddress() {
        if (this.properties.getIpAddr() != null && !"".equals(this.properties.getIpAddr())) {
            return properties.getIpAddr();
        }
        return super.getIpAddress();
    }

    @Override
    public String getStatusPageUrl() {
        if (this.properties.getStatusPageUrl() != null && !"".equals(this.properties.getStatusPageUrl())) {
            return properties.getStatusPageUrl();
        }
        return super.getStatusPageUrl();
    }

    @Override
    public String getHomePageUrlPath() {
        return super.getHomePageUrlPath();
    }

    @Override
    public String getHomePageUrl() {
        if (this.properties.getHomePageUrl() != null && !"".equals(this.properties.getHomePageUrl())) {
            return properties.getHomePageUrl();
        }
        return super.getHomePageUrl();
    }

    @Override
    public String getHealthCheckUrlPath() {
        return super.getHealthCheckUrlPath();
    }

    @Override
    public String getHealthCheckUrl() {
        if (this.properties.getHealthCheckUrl() != null && !"".equals(this.properties.getHealthCheckUrl())) {
            return properties.getHealthCheckUrl();
        }
        return super.getHealthCheckUrl();
    }

    @Override
    public String getSecureHealthCheckUrl() {
        if (this.properties.getSecureHealthCheckUrl() != null && !"".equals(this.properties.getSecureHealthCheckUrl())) {
            return properties.getSecureHealthCheckUrl();
        }
        return super.getSecureHealthCheckUrl();
    }

    @Override
    public int getNonSecurePort() {
        // Zero or a negative port counts as unset and triggers the MBean lookup below.
        if (this.properties.getPort() > 0) {
            return this.properties.getPort();
        }
        // no configured port: read it from the HTTP/1.1 connector MBean of the servlet container
        try {
            MBeanServer beanServer = ManagementFactory.getPlatformMBeanServer();
            // Matches every MBean of type Connector in any domain whose protocol attribute equals
            // "HTTP/1.1".
            Set<ObjectName> objectNames = beanServer.queryNames(new ObjectName("*:type=Connector,*"), Query
                    .match(Query.attr("protocol"), Query.value("HTTP/1.1")) );

                // Takes the port key of whichever match iterates first, e.g.
                // type=Connector,port=8080 gives 8080. No match, a missing port key or a
                // non-numeric one throws, and the inherited port is used.
                return Integer.valueOf( objectNames.iterator().next().getKeyProperty("port"));
        }catch (Exception e){
             return  super.getNonSecurePort();
        }
    }

    @Override
    public int getSecurePort() {
        // Same rule as the non-secure port, but without the MBean lookup.
        if (this.properties.getSecurePort() > 0) {
            return this.properties.getSecurePort();
        }
        return super.getSecurePort();
    }
}

/*
 * Supplies fixed fallback values for the Eureka instance settings: app name "unknown", the status,
 * home and health check paths, null absolute URLs, instance id and group name, an empty metadata
 * map and an empty address order. Port, lease and enablement values pass straight to the
 * superclass. The virtual host names are returned only when the matching port is enabled.
 * Subclasses override single getters to put configured values in front of these defaults.
 */
package com.zx.microserver.register.plugin.push.register.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Eureka instance configuration with default values; subclasses override the
 * properties they provide.
 */
public abstract class PropertiesInstanceConfig extends AbstractInstanceConfig {
    

    private static final String UNKNOWN_APPLICATION = "unknown";

    private static final String DEFAULT_STATUSPAGE_URLPATH = "/Status";
    private static final String DEFAULT_HOMEPAGE_URLPATH = "/";
    private static final String DEFAULT_HEALTHCHECK_URLPATH = "/healthcheck";

    @Override
    public boolean isInstanceEnabledOnit() {
        return super.isInstanceEnabledOnit();
    }

    @Override
    public int getNonSecurePort() {
        return super.getNonSecurePort();
    }

    @Override
    public int getSecurePort() {
        return super.getSecurePort();
    }

    @Override
    public boolean isNonSecurePortEnabled() {
        return super.isNonSecurePortEnabled();
    }

    @Override
    public boolean getSecurePortEnabled() {
        return super.getSecurePortEnabled();
    }

    @Override
    public int getLeaseRenewalIntervalInSeconds() {
        return super.getLeaseRenewalIntervalInSeconds();
    }

    @Override
    public int getLeaseExpirationDurationInSeconds() {
        return super.getLeaseExpirationDurationInSeconds();
    }

    /**
     * Goes through the overridable enablement getter, so a subclass that changes
     * isNonSecurePortEnabled also changes whether a name is returned here.
     */
    @Override
    public String getVirtualHostName() {
        return (isNonSecurePortEnabled()) ? super
                .getVirtualHostName() : null;
    }

    @Override
    public String getSecureVirtualHostName() {
        return (getSecurePortEnabled()) ? super
                .getSecureVirtualHostName() : null;
    }

    @Override
    public String getASGName() {
        return super.getASGName();
    }

    @Override
    public Map<String, String> getMetadataMap() {
        // A new map on every call, so changes a caller makes to it do not carry over to the next
        // call.
        Map<String, String> metadataMap = new LinkedHashMap<String, String>();
        
        return metadataMap;
    }

    @Override
    public String getInstanceId() {
        return null;
    }

    @Override
    public String getAppname() {
        return UNKNOWN_APPLICATION;
    }

    @Override
    public String getAppGroupName() {
        return null;
    }
 

    @Override
    public String getIpAddress() {
        return super.getIpAddress();
    }

    public String getStatusPageUrlPath() {
        return DEFAULT_STATUSPAGE_URLPATH;
    }

    @Override
    public String getStatusPageUrl() {
        return null;
    }

    public String getHomePageUrlPath() {
        return DEFAULT_HOMEPAGE_URLPATH;
    }

    public String getHomePageUrl() {
        return null;
    }

    public String getHealthCheckUrlPath() {
        return DEFAULT_HEALTHCHECK_URLPATH;
    }

    @Override
    public String getHealthCheckUrl() {
        return null;
    }

    @Override
    public String getSecureHealthCheckUrl() {
        return null;
    }

    @Override
    public String[] getDefaultAddressResolutionOrder() {
        // An empty array rather than null means no address resolution order is given.
        return new String[0];
    }


    /**
     * Protected and mutable, so a subclass can set another namespace before getNamespace reads it.
     */
    protected String namespace = "eureka.";


    @Override
    public String getNamespace() {
        return namespace;
    }
}

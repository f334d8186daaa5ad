package com.zx.microserver.register.plugin.push.register.config;

import java.util.Map;

/**
 * Configuration information of an instance that is registered with a Eureka server.
 * Note: For a given configuration property, it is not mandatory to advertise
 * both the secure and non secure versions of address, port or health check urls. Leaving
 * out one of them or both is acceptable.
 */
public interface EurekaInstanceConfig {


    /**
     * Gets the unique Id (within an AppName) of this instance to be registered with
     * Eureka.
     */
    String getInstanceId();

    /**
     * Gets the application name this instance registers under. PropertiesInstanceConfig defaults
     * it to "unknown". ZxInstanceConfig takes it from RegisterProperties, and its virtual host
     * names fall back to its lower-case form, so it must be non-null there when no VIP address is
     * set.
     */
    String getAppname();

    /**
     * Gets the application group name associated with this instance.
     */
    String getAppGroupName();

    /** Indicates whether the instance should be enabled for taking traffic as soon as it
     * is registered with eureka.
     */
    boolean isInstanceEnabledOnit();

    /**
     * Gets the non-secure port on which the instance should receive traffic.
     */
    int getNonSecurePort();

    /**
     * Gets the Secure port on which the instance should receive traffic.
     */
    int getSecurePort();

    /**
     * Indicates whether the non-secure port should be enabled for traffic or not.
     */
    boolean isNonSecurePortEnabled();

    /**
     * Indicates whether the secure port should be enabled for traffic or not.
     */
    boolean getSecurePortEnabled();

    /**
     * Indicates how often(in seconds) the client needs to send heartbeats to the
     * eureka server to indicate that it is still alive.
     */
    int getLeaseRenewalIntervalInSeconds();

    /**
     * Indicates the time in seconds that the eureka server waits since it received the
     * last heartbeat before it can remove this instance from its view.
     */
    int getLeaseExpirationDurationInSeconds();

    /**
     * Gets the virtual host name defined for this instance.
     */
    String getVirtualHostName();

    /**
     * Gets the secure virtual host name defined for this instance.
     */
    String getSecureVirtualHostName();

    /**
     * Gets the AWS autoscaling group name associated with this instance.
     */
    String getASGName();

    /**
     * Get the hostname that applications can use to directly communicate with this
     * instance.
     *
     * @param refresh
     *            true or false - check with the operating system for the latest ip
     *            address.
     */
    String getHostName(boolean refresh);

    /**
     * Gets the metadata name/value pairs associated with this instance. This information
     * is sent to eureka server and can be used by other instances.
     */
    Map<String, String> getMetadataMap();

    /**
     * Returns the data center this instance is deployed.
     */
    DataCenterInfo getDataCenterInfo();

    /**
     * Gets the IPAdress of the instance.
     */
    String getIpAddress();

    /**
     * Gets the relative status page URL path for this instance.
     */
    String getStatusPageUrlPath();

    /**
     * Gets the absolute status page URL for this instance.
     */
    String getStatusPageUrl();

    /**
     * Returns the relative health check URL path for this instance.
     */
    String getHealthCheckUrlPath();

    /**
     * Gets the absolute health check page URL for this instance.
     */
    String getHealthCheckUrl();

    /**
     * Gets the absolute secure health check page URL for this instance.
     */
    String getSecureHealthCheckUrl();

    /**
     * Gets the absolute home page URL for this instance.
     */
    String getHomePageUrl();

    /**
     * Gets the relative home page URL Path for this instance.
     */
    String getHomePageUrlPath();



    /**
     * Gets the default order in which the address should be resolved for communication.
     */
    String[] getDefaultAddressResolutionOrder();


    /**
     * Get the namespace associated with this instance.
     */
    String getNamespace();
}

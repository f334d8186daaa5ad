/*
 * Turns on discovery-client registration and binds RegisterProperties. It applies only when the
 * discovery-client annotation class is on the classpath and no
 * AutoServiceRegistrationConfiguration bean exists, and EurekaClientMappingConfiguration is
 * ordered after it.
 */
package com.zx.microserver.register.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.client.serviceregistry.AutoServiceRegistrationConfiguration;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(EnableDiscoveryClient.class)
@ConditionalOnMissingBean(AutoServiceRegistrationConfiguration.class)
@EnableDiscoveryClient
@EnableConfigurationProperties(RegisterProperties.class)
public class EurekaClientAutoConfiguration {
}

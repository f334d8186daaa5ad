/*
 * Used when the discovery-client annotation class is absent. It exposes a
 * SpringBootMappingListener whose push service is built from the bound RegisterProperties and the
 * injected application context. It is ordered after EurekaClientAutoConfiguration and passes the
 * literal "3" where the Eureka variant passes "2".
 */
package com.zx.microserver.register.autoconfigure;

import com.zx.microserver.register.context.SpringBootMappingListener;
import com.zx.microserver.register.plugin.push.PushMappingService;
import com.zx.microserver.register.plugin.push.impl.PushMappingServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@AutoConfigureAfter(EurekaClientAutoConfiguration.class)
@ConditionalOnMissingClass("org.springframework.cloud.client.discovery.EnableDiscoveryClient")
@EnableConfigurationProperties(RegisterProperties.class)
public class MsRegisterUrlAutoConfiguration {
    private final RegisterProperties registerProperties;
    @Autowired
    private ApplicationContext applicationContext;
    MsRegisterUrlAutoConfiguration(RegisterProperties registerProperties){
        this.registerProperties = registerProperties;
    }
    @Bean
    public SpringBootMappingListener springMvcMappingListener(){
        // Spring injects the configuration's fields before calling its @Bean methods, so
        // applicationContext is already set here.
        PushMappingService  service = new PushMappingServiceImpl(registerProperties,applicationContext,"3");
        return new SpringBootMappingListener(service);
    }
}

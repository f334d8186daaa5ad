/*
 * Builds the startup listener that pushes this service's API mappings when an
 * AutoServiceRegistrationConfiguration bean is present. Before creating the listener, it copies
 * the Eureka application name and one registry URL into the shared RegisterProperties. It then
 * hands those properties and the application context to a PushMappingServiceImpl, which the
 * EurekaClientMappingListener calls after startup.
 */
package com.zx.microserver.register.autoconfigure;

import com.netflix.appinfo.ApplicationInfoManager;
import com.zx.microserver.register.context.EurekaClientMappingListener;
import com.zx.microserver.register.plugin.push.PushMappingService;
import com.zx.microserver.register.plugin.push.impl.PushMappingServiceImpl;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.client.serviceregistry.AutoServiceRegistrationConfiguration;
import org.springframework.cloud.netflix.eureka.EurekaClientConfigBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnBean(AutoServiceRegistrationConfiguration.class)
@AutoConfigureAfter(EurekaClientAutoConfiguration.class)
@EnableConfigurationProperties(RegisterProperties.class)
public class EurekaClientMappingConfiguration {
    private final ApplicationContext applicationContext;
    private final RegisterProperties registerProperties;
    @Autowired
    ApplicationInfoManager manager;
    @Autowired
    EurekaClientConfigBean clientConfigBean;
    EurekaClientMappingConfiguration(ApplicationContext applicationContext, RegisterProperties registerProperties){
        this.applicationContext = applicationContext;
        this.registerProperties = registerProperties;
    }
    @Bean
    public EurekaClientMappingListener springMvcMappingListener(){
        // This runs when the bean is created, so the values set below are already in
        // RegisterProperties when the push service is built from them.
        registerProperties.setAppname(manager.getInfo().getAppName());
        List<String> urls = clientConfigBean.getEurekaServerServiceUrls("defaultZone");
        // Prefers the first URL of the defaultZone zone; any other entries in that list are
        // ignored.
        if(urls.size()>0){
            registerProperties.setServiceUrl(urls.get(0));
        }else{
            // With no defaultZone URL, every entry of the serviceUrl map is written in turn, so
            // the one visited last is kept; an empty map leaves serviceUrl unchanged.
            Set<String> keySet=clientConfigBean.getServiceUrl().keySet();
            for(String key:keySet){
                registerProperties.setServiceUrl(clientConfigBean.getServiceUrl().get(key));
            }
        }
        PushMappingService  service = new PushMappingServiceImpl(registerProperties,applicationContext,"2");
        return new EurekaClientMappingListener(service);
    }
}

/*
 * Spring Boot startup runner that runs once the application has started. It pushes the service
 * status first, and pushes the API mappings only when that call returns a non-zero value.
 */
package com.zx.microserver.register.context;

import com.zx.microserver.register.plugin.push.PushMappingService;

import org.springframework.boot.CommandLineRunner;
import org.springframework.context.event.ContextRefreshedEvent;

public class SpringBootMappingListener implements CommandLineRunner {
    private final PushMappingService service;
    public SpringBootMappingListener(PushMappingService service){
        this.service = service;
    }
    public void onApplicationEvent(ContextRefreshedEvent event) {
    }

    @Override
    public void run(String... args) throws Exception {
        int status = service.pushStatusToService();
        if (status != 0) {
            service.pushApiToService();
        }
    }
}

/*
 * Spring Boot startup runner for the Eureka setup that, once the application has started, pushes
 * the API mappings without first pushing the status.
 */
package com.zx.microserver.register.context;

import com.zx.microserver.register.plugin.push.PushMappingService;

import org.springframework.boot.CommandLineRunner;

public class EurekaClientMappingListener implements CommandLineRunner {
    private final PushMappingService service;

    public EurekaClientMappingListener(PushMappingService service) {
        this.service = service;
    }

    @Override
    public void run(String... strings) throws Exception {
        service.pushApiToService();
    }
}

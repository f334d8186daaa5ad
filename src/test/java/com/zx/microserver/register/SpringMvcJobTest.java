/*
 * Builds a plain Spring MVC web context by hand, with a mock servlet context, WebConfig and no
 * Spring Boot, and supplies the registry settings through StubServer.workingDirectory. Refreshing
 * the context leads to registration, which is checked at once, and to the API push, which is
 * awaited. The configured API with a POST method is expected next to the scanned /user/get.
 */
package com.zx.microserver.register;

import static com.zx.microserver.register.StubServer.api;
import static com.zx.microserver.register.StubServer.apis;
import static com.zx.microserver.register.StubServer.instance;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zx.microserver.register.context.SpringMvcMappingListener;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

import registerserver.RegisterServerStub;

/**
 * A plain Spring MVC app with the listener bean, settings from ./application.properties.
 */
class SpringMvcJobTest {

    /**
     * Enables MVC so handler mappings exist, imports the test UserController and declares the
     * listener as a bean, the same setup as the MVC demo.
     */
    @Configuration
    @EnableWebMvc
    @Import(UserController.class)
    static class WebConfig {
        @Bean
        SpringMvcMappingListener springMvcMappingListener() {
            return new SpringMvcMappingListener();
        }
    }

    @Test
    void registersAndPushesOnContextRefresh() throws Exception {
        RegisterServerStub stub = RegisterServerStub.start(0);
        // serviceUrl here ends without the trailing slash the other tests use, so both forms are
        // exercised.
        StubServer.workingDirectory("com.zx.register.serviceUrl=http://localhost:" + stub.getPort() + "/eureka",
                "com.zx.register.appname=mvc", "com.zx.register.port=8086", "com.zx.register.zxappid=z4",
                "com.zx.register.metadata.zone=west",
                "com.zx.register.apiInfos[0].path=/legacy/export", "com.zx.register.apiInfos[0].methods[0]=POST");
        AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
        // A web application context needs a servlet context before refresh; MockServletContext
        // provides one without a container.
        context.setServletContext(new MockServletContext());
        context.register(WebConfig.class);
        // Registration is expected to finish within refresh, so the lines below read it without
        // waiting.
        context.refresh();

        JSONObject entry = instance(stub, "mvc");
        assertThat(entry.getString("appDevType")).isEqualTo("4");
        assertThat(entry.getString("zxappid")).isEqualTo("z4");
        assertThat(entry.getJSONObject("instance").getJSONObject("metadata").getString("zone")).isEqualTo("west");

        await().atMost(90, SECONDS).until(() -> apis(stub, "mvc", "4") != null);
        JSONArray apis = apis(stub, "mvc", "4");
        assertThat(api(apis, "/user/get").getString("apiname")).isEqualTo("get user");
        // methods[0]=POST from the settings is expected to come through as the only method.
        assertThat(api(apis, "/legacy/export").getJSONArray("methods")).containsExactly("POST");
        context.close();
        stub.stop();
    }
}

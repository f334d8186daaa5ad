/*
 * Runs BootHost with Spring Cloud Eureka client settings instead of the registration ones. The
 * name comes from spring.application.name and the registry from
 * eureka.client.serviceUrl.defaultZone, both aimed at the stub. The tests check that the requests
 * the Eureka client sends still carry the zxappid and appDevType headers, and that the API list is
 * pushed to the same stub.
 */
package com.zx.microserver.register;

import static com.zx.microserver.register.StubServer.api;
import static com.zx.microserver.register.StubServer.apis;
import static com.zx.microserver.register.StubServer.instance;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

import registerserver.RegisterServerStub;

/**
 * A Spring Cloud Eureka client app registers through the Eureka client and pushes its APIs.
 */
class EurekaJobTest {

    static RegisterServerStub stub;
    static ConfigurableApplicationContext app;

    @BeforeAll
    static void start() throws Exception {
        stub = RegisterServerStub.start(0);
        // fetch-registry=false stops the client from polling the stub for the registry, and a 1
        // second renewal interval makes a heartbeat arrive quickly; zxappid is still taken from
        // com.zx.register.
        app = new SpringApplicationBuilder(BootHost.class).run("--server.port=0", "--spring.application.name=cloudy",
                "--eureka.client.serviceUrl.defaultZone=http://localhost:" + stub.getPort() + "/eureka/",
                "--eureka.client.fetch-registry=false", "--eureka.instance.lease-renewal-interval-in-seconds=1",
                "--com.zx.register.zxappid=z2");
    }

    @AfterAll
    static void stop() {
        app.close();
        stub.stop();
    }

    @Test
    void eurekaRequestsCarryTheZxHeaders() {
        // Waits for both the registration and a heartbeat, seen as lastHeartbeat on the entry,
        // because the heartbeat header is checked below.
        await().atMost(30, SECONDS).until(() -> instance(stub, "cloudy") != null && instance(stub, "cloudy").containsKey("lastHeartbeat"));
        JSONObject entry = instance(stub, "cloudy");
        assertThat(entry.getString("appDevType")).isEqualTo("2");
        assertThat(entry.getString("zxappid")).isEqualTo("z2");
        assertThat(entry.getString("lastHeartbeatAppDevType")).isEqualTo("2");
    }

    @Test
    void pushesApisToTheEurekaServer() {
        await().atMost(90, SECONDS).until(() -> apis(stub, "cloudy", "2") != null);
        assertThat(api(apis(stub, "cloudy", "2"), "/user/get").getString("apiname")).isEqualTo("get user");
    }
}

package com.zx.microserver.register.plugin.push.register;

import static com.zx.microserver.register.StubServer.instance;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.awaitility.Awaitility.await;

import com.zx.microserver.register.autoconfigure.RegisterProperties;

import org.junit.jupiter.api.Test;

import registerserver.RegisterServerStub;

/**
 * Job 2: heartbeats every renewalIntervalInSecs, and a 404 after a server restart registers again.
 */
class HeartbeatJobTest {

    @Test
    void heartbeatsAndRegistersAgainAfterServerRestart() throws Exception {
        RegisterServerStub stub = RegisterServerStub.start(0);
        int port = stub.getPort();
        RegisterProperties properties = new RegisterProperties();
        properties.setServiceUrl("http://localhost:" + port + "/eureka/");
        properties.setAppname("beat");
        properties.setRenewalIntervalInSecs(1);
        new PushRegisterService(properties, "3").reigster();
        await().atMost(10, SECONDS).until(() -> instance(stub, "beat").getIntValue("heartbeats") >= 2);

        stub.stop();
        RegisterServerStub restarted = RegisterServerStub.start(port);
        await().atMost(10, SECONDS).until(() -> instance(restarted, "beat") != null);
        restarted.stop();
    }
}

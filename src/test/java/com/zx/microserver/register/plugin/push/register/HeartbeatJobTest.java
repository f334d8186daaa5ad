package com.zx.microserver.register.plugin.push.register;

import static com.zx.microserver.register.StubServer.instance;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.zx.microserver.register.autoconfigure.RegisterProperties;
import com.zx.microserver.register.plugin.push.impl.PushMappingServiceImpl;

import java.io.File;

import org.junit.jupiter.api.Test;

import registerserver.RegisterServerStub;

/**
 * Heartbeats every renewalIntervalInSecs, and a 404 after a server restart registers again.
 */
class HeartbeatJobTest {

    static RegisterProperties properties(int port, String appname) {
        RegisterProperties properties = new RegisterProperties();
        properties.setServiceUrl("http://localhost:" + port + "/eureka/");
        properties.setAppname(appname);
        properties.setRenewalIntervalInSecs(1);
        return properties;
    }

    /** A host whose only thread ends once it has registered. */
    public static void main(String[] args) {
        new PushMappingServiceImpl(properties(Integer.parseInt(args[0]), "brief"), null, "3").pushStatusToService();
    }

    @Test
    void heartbeatsAndRegistersAgainAfterServerRestart() throws Exception {
        RegisterServerStub stub = RegisterServerStub.start(0);
        int port = stub.getPort();
        new PushRegisterService(properties(port, "beat"), "3").register();
        await().atMost(10, SECONDS).until(() -> instance(stub, "beat").getIntValue("heartbeats") >= 2);

        stub.stop();
        RegisterServerStub restarted = RegisterServerStub.start(port);
        await().atMost(10, SECONDS).until(() -> instance(restarted, "beat") != null);
        restarted.stop();
    }

    @Test
    void registeringAgainKeepsOneHeartbeatAndTheHostCanExit() throws Exception {
        RegisterServerStub stub = RegisterServerStub.start(0);
        PushMappingServiceImpl service = new PushMappingServiceImpl(properties(stub.getPort(), "twice"), null, "3");
        service.pushStatusToService();
        service.pushStatusToService();
        await().atMost(10, SECONDS).until(() -> instance(stub, "twice").getIntValue("heartbeats") >= 1);
        int before = instance(stub, "twice").getIntValue("heartbeats");
        Thread.sleep(4000);
        // At one per second, one heartbeat job gives about 4 in these 4 seconds, while two jobs
        // left by the second registration would give about 8, above the bound of 5.
        assertThat(instance(stub, "twice").getIntValue("heartbeats") - before).isLessThanOrEqualTo(5);

        // Runs this class's main in a fresh JVM with the same class path; inheritIO shows the
        // child's output in the test log.
        Process host = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), HeartbeatJobTest.class.getName(), String.valueOf(stub.getPort()))
                .inheritIO().start();
        boolean exited = host.waitFor(20, SECONDS);
        // exited records whether the child ended by itself within 20 seconds; destroyForcibly then
        // ends one that hangs, so it is not left running.
        host.destroyForcibly();
        // Checked before exited, so a failed registration is reported apart from a failed exit.
        assertThat(instance(stub, "brief")).isNotNull();
        assertThat(exited).isTrue();
        stub.stop();
    }
}

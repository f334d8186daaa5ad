/*
 * Drives the client classes directly, with no application context, against the stub served over
 * TLS. A self-signed localhost key pair is generated with the JDK keytool. That file is installed
 * as both key store and trust store through system properties, so the stub can serve the
 * certificate and the JVM trusts it. The test then registers, waits for a heartbeat, pushes one
 * API and validates a path through ZxSecurityServerUtil.
 */
package com.zx.microserver.register;

import static com.zx.microserver.register.StubServer.apis;
import static com.zx.microserver.register.StubServer.instance;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.zx.microserver.register.autoconfigure.RegisterProperties;
import com.zx.microserver.register.plugin.domain.ApiInfo;
import com.zx.microserver.register.plugin.push.client.impl.ZxHttpsClient;
import com.zx.microserver.register.plugin.push.impl.PushMappingServiceImpl;
import com.zx.microserver.register.util.ZxSecurityServerUtil;

import java.io.File;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import registerserver.RegisterServerStub;

/**
 * Register, heartbeat, push and validate against an https server whose certificate the JVM trusts.
 */
class HttpsJobTest {

    @Test
    void registersPushesAndValidatesOverHttps() throws Exception {
        File keyStore = new File("target/https-test.p12");
        // Removes the key store of an earlier run, because keytool refuses to add an alias that
        // already exists.
        keyStore.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", "changeit")
                .inheritIO().start();
        assertThat(keytool.waitFor()).isZero();
        // Set before the first TLS use, because the default SSL context reads these properties
        // when it is created.
        System.setProperty("javax.net.ssl.keyStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

        // t1 is handed to the stub here and passed again as the second argument of validate below.
        RegisterServerStub stub = RegisterServerStub.start(0, "t1");
        String url = "https://localhost:" + stub.getPort();
        RegisterProperties properties = new RegisterProperties();
        properties.setServiceUrl(url + "/eureka/");
        properties.setAppname("secure");
        properties.setRenewalIntervalInSecs(1);
        PushMappingServiceImpl service = new PushMappingServiceImpl(properties, null, "5");
        // Registration is expected to return 204, and with a 1 second renewal interval a heartbeat
        // should follow within the 10 second wait.
        assertThat(service.pushStatusToService()).isEqualTo(204);
        await().atMost(10, SECONDS).until(() -> instance(stub, "secure").getIntValue("heartbeats") > 0);

        ApiInfo api = new ApiInfo();
        api.setPath("/secret");
        // pushApi returns the HTTP status, expected as 200, and the stub should then hold exactly
        // the one API.
        assertThat(new ZxHttpsClient(properties, "5").pushApi(Collections.singletonList(api))).isEqualTo(200);
        assertThat(apis(stub, "secure", "5")).hasSize(1);

        // Points com.zx.authenUrl at the stub before validating, using the same
        // StubServer.workingDirectory helper as the other tests.
        StubServer.workingDirectory("com.zx.authenUrl=" + url);
        assertThat(ZxSecurityServerUtil.validate("/secret", "t1", "secure")).containsEntry("valid", true);
        stub.stop();
    }
}

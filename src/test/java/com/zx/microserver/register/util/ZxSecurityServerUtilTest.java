package com.zx.microserver.register.util;

import static org.assertj.core.api.Assertions.assertThat;

import com.sun.net.httpserver.HttpServer;
import com.zx.microserver.register.StubServer;
import com.zx.microserver.register.autoconfigure.RegisterProperties;
import com.zx.microserver.register.plugin.domain.ApiInfo;
import com.zx.microserver.register.plugin.push.client.impl.ZxHttpClient;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

import registerserver.RegisterServerStub;

/**
 * The token and path are validated by the authentication server named by com.zx.authenUrl.
 */
class ZxSecurityServerUtilTest {

    @Test
    void validatesTokenAndPathAgainstTheServer() throws Exception {
        RegisterServerStub stub = RegisterServerStub.start(0, "t1");
        RegisterProperties properties = new RegisterProperties();
        properties.setServiceUrl("http://localhost:" + stub.getPort() + "/eureka/");
        properties.setAppname("shop");
        ApiInfo api = new ApiInfo();
        api.setPath("/order/get");
        new ZxHttpClient(properties, "3").pushApi(Collections.singletonList(api));
        // This URL ends with a slash and the one in the next test does not, so both forms are
        // exercised.
        StubServer.workingDirectory("com.zx.authenUrl=http://localhost:" + stub.getPort() + "/");

        assertThat(ZxSecurityServerUtil.validate("/order/get", "t1", "shop")).containsEntry("valid", true);
        assertThat(ZxSecurityServerUtil.validate("/order/get", "t2", "shop")).containsEntry("valid", false);
        stub.stop();
    }

    @Test
    void emptyAnswerGivesAnEmptyMap() throws Exception {
        HttpServer server = StubServer.answering(200);
        StubServer.workingDirectory("com.zx.authenUrl=http://localhost:" + server.getAddress().getPort());

        Map<String, Object> answer = ZxSecurityServerUtil.validate("/a", "t1", "shop");
        assertThat(answer).isEmpty();
        server.stop(0);
    }
}

package com.zx.microserver.register.plugin.push.impl;

import static org.assertj.core.api.Assertions.assertThatCode;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.sun.net.httpserver.HttpServer;
import com.zx.microserver.register.StubServer;
import com.zx.microserver.register.autoconfigure.RegisterProperties;
import com.zx.microserver.register.plugin.domain.ApiInfo;

import java.util.ArrayList;
import java.util.TimerTask;

import org.junit.jupiter.api.Test;

import registerserver.RegisterServerStub;

/**
 * The API push is retried until the server answers 200, then stops.
 */
class PushApiTaskTest {

    static TimerTask noop() {
        return new TimerTask() {
            @Override
            public void run() {
            }
        };
    }

    static PushMappingServiceImpl service(String serviceUrl) {
        RegisterProperties properties = new RegisterProperties();
        properties.setServiceUrl(serviceUrl);
        properties.setAppname("retry");
        return new PushMappingServiceImpl(properties, null, "5");
    }

    @Test
    void failedPushKeepsRetryingAndAcceptedPushStops() throws Exception {
        HttpServer busy = StubServer.answering(503);
        PushMappingServiceImpl refused = service("http://localhost:" + busy.getAddress().getPort());
        refused.new PushApiTask(new ArrayList<ApiInfo>()).run();
        assertThatCode(() -> refused.pushApitTimer.schedule(noop(), 60000)).doesNotThrowAnyException();

        busy.stop(0);
        PushMappingServiceImpl down = service("http://localhost:" + busy.getAddress().getPort());
        down.new PushApiTask(new ArrayList<ApiInfo>()).run();
        assertThatCode(() -> down.pushApitTimer.schedule(noop(), 60000)).doesNotThrowAnyException();

        RegisterServerStub up = RegisterServerStub.start(0);
        PushMappingServiceImpl accepted = service("http://localhost:" + up.getPort());
        accepted.new PushApiTask(new ArrayList<ApiInfo>()).run();
        assertThatThrownBy(() -> accepted.pushApitTimer.schedule(noop(), 60000)).hasMessage("Timer already cancelled.");
        up.stop();
    }
}

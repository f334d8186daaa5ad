package com.zx.microserver.register.plugin.push.impl;

import static org.assertj.core.api.Assertions.assertThat;

import com.sun.net.httpserver.HttpServer;
import com.zx.microserver.register.StubServer;
import com.zx.microserver.register.autoconfigure.RegisterProperties;
import com.zx.microserver.register.plugin.domain.ApiInfo;

import java.util.ArrayList;
import java.util.TimerTask;

import org.junit.jupiter.api.Test;

import registerserver.RegisterServerStub;

/**
 * The API push is retried until the server answers 200, then stops; the service's timer stays usable.
 */
class PushApiTaskTest {

    /**
     * Schedules a push task on the service's timer, runs it once, and tells whether it is still scheduled.
     */
    static boolean retriesAfterOnePush(String serviceUrl) {
        RegisterProperties properties = new RegisterProperties();
        properties.setServiceUrl(serviceUrl);
        properties.setAppname("retry");
        PushMappingServiceImpl service = new PushMappingServiceImpl(properties, null, "5");
        TimerTask task = service.new PushApiTask(new ArrayList<ApiInfo>());
        // The 60-second delay keeps the timer from running the task during the test, so only the
        // manual run counts.
        service.pushApiTimer.schedule(task, 60000, 60000);
        task.run();
        // Timer.schedule throws IllegalStateException on a cancelled timer, so scheduling a second
        // task proves the push did not cancel the service's timer.
        TimerTask other = service.new PushApiTask(new ArrayList<ApiInfo>());
        service.pushApiTimer.schedule(other, 60000);
        other.cancel();
        return task.cancel();
    }

    @Test
    void failedPushKeepsRetryingAndAcceptedPushStops() throws Exception {
        HttpServer busy = StubServer.answering(503);
        assertThat(retriesAfterOnePush("http://localhost:" + busy.getAddress().getPort())).isTrue();

        // Once stopped, the port refuses connections, so this push fails without any status at
        // all.
        busy.stop(0);
        assertThat(retriesAfterOnePush("http://localhost:" + busy.getAddress().getPort())).isTrue();

        RegisterServerStub up = RegisterServerStub.start(0);
        assertThat(retriesAfterOnePush("http://localhost:" + up.getPort())).isFalse();
        up.stop();
    }
}

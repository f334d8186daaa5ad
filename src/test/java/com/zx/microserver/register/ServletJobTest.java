/*
 * Starts embedded Tomcat with a bare servlet mapped to /hello and /hi, and with
 * ServletAnnoMappingListener registered by class name. The settings come from
 * StubServer.workingDirectory rather than from Spring. The test expects registration by start-up
 * with appDevType 5. It then polls for the pushed list, which must contain both servlet mappings
 * under the servlet's name and the configured /legacy/ping entry.
 */
package com.zx.microserver.register;

import static com.zx.microserver.register.StubServer.api;
import static com.zx.microserver.register.StubServer.apis;
import static com.zx.microserver.register.StubServer.instance;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.alibaba.fastjson.JSONArray;
import com.zx.microserver.register.context.ServletAnnoMappingListener;

import javax.servlet.http.HttpServlet;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.Test;

import registerserver.RegisterServerStub;

/**
 * A servlet app without Spring on its classpath (see the pom's surefire executions).
 */
class ServletJobTest {

    @Test
    void registersAndPushesServletMappings() throws Exception {
        RegisterServerStub stub = RegisterServerStub.start(0);
        StubServer.workingDirectory("com.zx.register.serviceUrl=http://localhost:" + stub.getPort() + "/eureka/",
                "com.zx.register.appname=plain", "com.zx.register.port=8087",
                "com.zx.register.apiInfos[0].path=/legacy/ping",
                "com.zx.register.apiStatusCodes[0].code=0", "com.zx.register.apiStatusCodes[0].remark=ok");
        Tomcat tomcat = new Tomcat();
        // Port 0 picks a free port, and the base directory is set to the working directory.
        tomcat.setPort(0);
        tomcat.setBaseDir(System.getProperty("user.dir"));
        tomcat.getConnector();
        Context context = tomcat.addContext("", null);
        // An empty anonymous servlet is enough, since only its name and URL mappings are expected
        // to be reported.
        Tomcat.addServlet(context, "hello", new HttpServlet() { });
        context.addServletMappingDecoded("/hello", "hello");
        context.addServletMappingDecoded("/hi", "hello");
        context.addApplicationListener(ServletAnnoMappingListener.class.getName());
        tomcat.start();

        // No wait: registration is expected to have happened by the time start returns.
        assertThat(instance(stub, "plain").getString("appDevType")).isEqualTo("5");
        await().atMost(90, SECONDS).until(() -> apis(stub, "plain", "5") != null);
        JSONArray apis = apis(stub, "plain", "5");
        // Each URL pattern of the servlet is expected with the servlet name hello as its apiname.
        assertThat(api(apis, "/hello").getString("apiname")).isEqualTo("hello");
        assertThat(api(apis, "/hi").getString("apiname")).isEqualTo("hello");
        assertThat(api(apis, "/legacy/ping").getJSONArray("statuscode").getJSONObject(0).getString("remark")).isEqualTo("ok");
        tomcat.stop();
        stub.stop();
    }
}

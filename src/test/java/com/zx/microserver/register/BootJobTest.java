/*
 * Starts BootHost as a real Spring Boot app against a registry stub and checks what reaches the
 * stub. The start-up arguments set serviceUrl, appname, port, zxappid, one metadata entry and a 5
 * second renewal interval. They also add one configured API entry with its own status code. The
 * tests read back the recorded registration and the pushed API list, and both share one app and
 * one stub, started before all tests and closed after them.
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

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

import registerserver.RegisterServerStub;

/**
 * A Spring Boot app without Spring Cloud on its classpath (see the pom's surefire executions).
 */
class BootJobTest {

    static RegisterServerStub stub;
    static ConfigurableApplicationContext app;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the stub pick a free port, which getPort returns for building serviceUrl.
        stub = RegisterServerStub.start(0);
        // server.port=0 gives the app a free HTTP port; the indexed apiInfos and apiStatusCodes
        // entries describe /legacy/report, which has no handler but is expected in the pushed list
        // with the configured remark.
        app = new SpringApplicationBuilder(BootHost.class).run("--server.port=0",
                "--com.zx.register.serviceUrl=http://localhost:" + stub.getPort() + "/eureka/",
                "--com.zx.register.appname=shop", "--com.zx.register.port=8085", "--com.zx.register.zxappid=z1",
                "--com.zx.register.metadata.zone=east", "--com.zx.register.renewalIntervalInSecs=5",
                "--com.zx.register.apiInfos[0].path=/legacy/report",
                "--com.zx.register.apiStatusCodes[0].code=0", "--com.zx.register.apiStatusCodes[0].remark=configured");
    }

    @AfterAll
    static void stop() {
        app.close();
        stub.stop();
    }

    @Test
    void registersAtStartUp() {
        // No wait here: registration is expected to be done by the time run returns, unlike the
        // API push below.
        JSONObject entry = instance(stub, "shop");
        // The entry holds the request header values beside the instance body; appDevType is
        // expected as 3 and zxappid as the configured z1.
        assertThat(entry.getString("appDevType")).isEqualTo("3");
        assertThat(entry.getString("zxappid")).isEqualTo("z1");
        JSONObject instance = entry.getJSONObject("instance");
        // app is upper-cased from shop, while vipAddress keeps the configured lower case.
        assertThat(instance.getString("app")).isEqualTo("SHOP");
        assertThat(instance.getString("vipAddress")).isEqualTo("shop");
        assertThat(instance.getString("ipAddr")).isNotEmpty();
        // The port arrives as an object whose $ member holds the number, so 8085 is read from
        // there.
        assertThat(instance.getJSONObject("port").getIntValue("$")).isEqualTo(8085);
        assertThat(instance.getJSONObject("metadata").getString("zone")).isEqualTo("east");
        // The configured 5 replaces the default interval, while durationInSecs is not configured
        // and keeps its default of 90.
        assertThat(instance.getJSONObject("leaseInfo").getIntValue("renewalIntervalInSecs")).isEqualTo(5);
        assertThat(instance.getJSONObject("leaseInfo").getIntValue("durationInSecs")).isEqualTo(90);
    }

    @Test
    void pushesHandlerAndConfiguredApis() {
        // The push is not complete at start-up, so the test polls for up to 90 seconds until the
        // stub holds a list for shop with appDevType 3.
        await().atMost(90, SECONDS).until(() -> apis(stub, "shop", "3") != null);
        JSONArray apis = apis(stub, "shop", "3");

        // Expectations come from this test package's UserController: name get user, remark by id,
        // and the tags user and query joined as user,query.
        JSONObject get = api(apis, "/user/get");
        assertThat(get.getString("apiname")).isEqualTo("get user");
        assertThat(get.getString("remark")).isEqualTo("by id");
        assertThat(get.getString("tag")).isEqualTo("user,query");
        assertThat(get.getJSONArray("methods")).containsExactly("GET");
        assertThat(get.getJSONArray("produces")).containsExactly("application/json");
        // The data type is expected as the enum constant name, Int.
        JSONObject id = get.getJSONArray("requestparam").getJSONObject(0);
        assertThat(id.getString("name")).isEqualTo("id");
        assertThat(id.getString("dataType")).isEqualTo("Int");
        assertThat(id.getBooleanValue("required")).isTrue();
        // resultparam lists the fields of the returned type; entry 1 carries child parameters in
        // nodes, the first of them named code.
        JSONArray result = get.getJSONArray("resultparam");
        assertThat(result.getJSONObject(0).getString("name")).isEqualTo("name");
        assertThat(result.getJSONObject(1).getJSONArray("nodes").getJSONObject(0).getString("name")).isEqualTo("code");
        assertThat(get.getJSONArray("statuscode").getJSONObject(0).getString("remark")).isEqualTo("ok");

        JSONObject save = api(apis, "/user/save");
        // encryptData, consumes, headers and params mirror the save mapping; a header given
        // without a value is expected with the value 1.
        assertThat(save.getBooleanValue("encryptData")).isTrue();
        assertThat(save.getJSONArray("consumes")).containsExactly("application/json");
        assertThat(save.getJSONObject("headers").getString("X-Token")).isEqualTo("1");
        assertThat(save.getJSONObject("params").getString("mode")).isEqualTo("full");
        // The remark configured through apiStatusCodes is expected on save, just as on
        // /legacy/report below.
        assertThat(save.getJSONArray("statuscode").getJSONObject(0).getString("remark")).isEqualTo("configured");

        JSONObject children = api(apis, "/user/tree").getJSONArray("resultparam").getJSONObject(0);
        assertThat(children.getString("name")).isEqualTo("children");
        assertThat(children.getJSONArray("nodes")).isEmpty();

        // /user/internal must be absent from the push, while the configured /legacy/report must be
        // present with the configured remark.
        assertThat(api(apis, "/user/internal")).isNull();
        assertThat(api(apis, "/legacy/report").getJSONArray("statuscode").getJSONObject(0).getString("remark")).isEqualTo("configured");
    }
}

/*
 * Feeds an in-memory Properties to ReadPropertiesUtil.setConfigPropertiesValue and checks the
 * RegisterProperties it builds. Plain values are converted to their field types, and an unparsable
 * number is left at its default. Dotted metadata keys are gathered into a map, and bracketed
 * indexes become lists of ApiInfo, of strings and of nested status codes.
 */
package com.zx.microserver.register.util;

import static org.assertj.core.api.Assertions.assertThat;

import com.zx.microserver.register.autoconfigure.RegisterProperties;
import com.zx.microserver.register.plugin.domain.ApiInfo;

import java.io.StringReader;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The settings of the non-Boot hosts: plain values (an unparsable one keeps its default), indexed lists of objects and strings, maps.
 */
class ReadPropertiesUtilTest {

    @Test
    void readsValuesListsAndMaps() throws Exception {
        Properties properties = new Properties();
        // Properties read from a StringReader, so no file and no working folder play a part.
        properties.load(new StringReader(String.join("\n",
                "com.zx.register.appname=shop",
                "com.zx.register.port=8080",
                "com.zx.register.pushApiEnabled=false",
                "com.zx.register.renewalIntervalInSecs=thirty",
                "com.zx.register.metadata.zone=east",
                "com.zx.register.metadata.rack=r1",
                "com.zx.register.apiInfos[0].path=/a",
                "com.zx.register.apiInfos[0].methods[0]=GET",
                "com.zx.register.apiInfos[0].methods[1]=POST",
                "com.zx.register.apiInfos[0].statuscode[0].code=7",
                "com.zx.register.apiInfos[1].path=/b",
                "com.zx.register.apiStatusCodes[0].code=0")));

        RegisterProperties config = ReadPropertiesUtil.setConfigPropertiesValue(properties);

        assertThat(config.getAppname()).isEqualTo("shop");
        assertThat(config.getPort()).isEqualTo(8080);
        assertThat(config.isPushApiEnabled()).isFalse();
        // pushApiTime is not in the input, so 180 must be its default.
        assertThat(config.getPushApiTime()).isEqualTo(180);
        assertThat(config.getRenewalIntervalInSecs()).isEqualTo(30);
        // hasSize(2) shows no other com.zx.register key leaks into the map.
        assertThat(config.getMetadata()).containsEntry("zone", "east").containsEntry("rack", "r1").hasSize(2);
        assertThat(config.getApiInfos()).extracting(ApiInfo::getPath).containsExactly("/a", "/b");
        assertThat(config.getApiInfos().get(0).getMethods()).containsExactly("GET", "POST");
        // statuscode[0].code sits two indexes deep: an object list inside an object list.
        assertThat(config.getApiInfos().get(0).getStatuscode().get(0).getCode()).isEqualTo("7");
        assertThat(config.getApiStatusCodes().get(0).getCode()).isEqualTo("0");
    }
}

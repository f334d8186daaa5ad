/*
 * Checks that LoadMappingByProperties returns the configured API entries in order. An entry keeps
 * its own status codes, and an entry with none gets the configured list itself. An empty
 * configuration yields an empty list.
 */
package com.zx.microserver.register.plugin.mapping;

import static org.assertj.core.api.Assertions.assertThat;

import com.zx.microserver.register.plugin.domain.ApiInfo;
import com.zx.microserver.register.plugin.domain.ConfigProperties;
import com.zx.microserver.register.plugin.domain.StatusCode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Configured API entries get the configured status codes only where they have none.
 */
class LoadMappingByPropertiesTest {

    @Test
    void fillsMissingStatusCodesOnly() {
        StatusCode own = new StatusCode();
        own.setCode("7");
        ApiInfo withCodes = new ApiInfo();
        // The first entry brings its own code 7, which must survive untouched.
        withCodes.setStatuscode(Collections.singletonList(own));
        ApiInfo withoutCodes = new ApiInfo();
        List<StatusCode> configured = Collections.singletonList(new StatusCode());
        ConfigProperties config = new ConfigProperties();
        config.setApiInfos(Arrays.asList(withCodes, withoutCodes));
        config.setApiStatusCodes(configured);

        List<ApiInfo> apis = new LoadMappingByProperties(config).loadHandlerMapping();

        assertThat(apis.get(0).getStatuscode()).containsExactly(own);
        // isSameAs asserts the configured list is assigned, not copied, so every entry without
        // codes shares one list object.
        assertThat(apis.get(1).getStatuscode()).isSameAs(configured);
        // A ConfigProperties with nothing set must give an empty list rather than fail on unset
        // lists.
        assertThat(new LoadMappingByProperties(new ConfigProperties()).loadHandlerMapping()).isEmpty();
    }
}

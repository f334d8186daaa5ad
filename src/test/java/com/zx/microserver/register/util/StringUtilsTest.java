/*
 * Checks StringUtils.tranClassToJson, getListData and getMapData on a small model. Each field maps
 * to its type's name, and a field of a model class maps to that class's own description. List and
 * Map fields are described through their generic type arguments.
 */
package com.zx.microserver.register.util;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A model class's shape as field names to JDK type names, nested classes recursed.
 */
class StringUtilsTest {

    static class Order {
        /**
         * A static constant, which the key assertion expects to be left out.
         */
        static final int VERSION = 1;
        String no;
        int count;
        Item first;
        List<Item> items;
        Map<String, Item> byName;
    }

    static class Item {
        Long id;
    }

    @Test
    void describesFieldsNestedClassesAndGenericTypes() throws Exception {
        JSONObject json = StringUtils.tranClassToJson(Order.class);
        // VERSION is absent from the expected keys, so static fields must be skipped.
        assertThat(json.keySet()).containsExactlyInAnyOrder("no", "count", "first", "items", "byName");
        assertThat(json.getString("no")).isEqualTo("java.lang.String");
        assertThat(json.getString("count")).isEqualTo("int");
        assertThat(json.getJSONObject("first").getString("id")).isEqualTo("java.lang.Long");

        List<?> items = StringUtils.getListData(Order.class.getDeclaredField("items"));
        assertThat(((JSONObject) items.get(0)).getString("id")).isEqualTo("java.lang.Long");
        // A String field has no generic argument, so no element type is described and the list is
        // empty.
        assertThat(StringUtils.getListData(Order.class.getDeclaredField("no"))).isEmpty();

        Map<?, ?> byName = StringUtils.getMapData(Order.class.getDeclaredField("byName"));
        // The key type's name becomes the map key, and the value describes Item: Map<String, Item>
        // gives {"java.lang.String": {"id": "java.lang.Long"}}.
        assertThat(((JSONObject) byName.get("java.lang.String")).getString("id")).isEqualTo("java.lang.Long");
    }
}

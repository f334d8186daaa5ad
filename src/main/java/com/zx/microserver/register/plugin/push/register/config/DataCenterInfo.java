/*
 * Holds a data center name, exposed read-only; Name lists three kinds.
 */
package com.zx.microserver.register.plugin.push.register.config;

public class DataCenterInfo {

    enum Name {
        Netflix, Amazon, MyOwn
    }
    private String name;



    public String getName() {
        return name;
    }
}

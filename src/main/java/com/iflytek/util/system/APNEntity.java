package com.iflytek.util.system;

/**
 * One access point as the telephony provider stores it: its APN name and the proxy it goes
 * through (empty for a direct access point).
 */
public class APNEntity {
    private final String apn;
    private final String proxy;
    private final String port;

    public APNEntity(String apn, String proxy, String port) {
        this.apn = apn;
        this.proxy = proxy;
        this.port = port;
    }

    public String getApn() {
        return apn;
    }

    public String getProxy() {
        return proxy;
    }

    public String getPort() {
        return port;
    }
}

package com.iflytek.util.system;

/**
 * One access point as the telephony provider stores it.
 */
public class APNEntity {
    private String id;
    private String name;
    private String apn;
    private String proxy;
    private String port;

    public APNEntity() {
    }

    public APNEntity(String id, String name, String apn, String proxy, String port) {
        this.id = id;
        this.name = name;
        this.apn = apn;
        this.proxy = proxy;
        this.port = port;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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

package com.iflytek.util.system;

/**
 * How the device reaches the network: Wi-Fi or one of the operators' access points.
 */
public enum ApnAccessorType {
    wifi, cmnet, cmwap, uninet, uniwap, ctnet, ctwap, net, wap, unknown
}

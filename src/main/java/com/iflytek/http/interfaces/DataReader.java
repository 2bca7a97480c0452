package com.iflytek.http.interfaces;

/**
 * Supplies the body of a POST request when it is sent; null means there is nothing to send.
 */
public interface DataReader {
    byte[] read();
}

package com.iflytek.contact.interfaces;

/**
 * Receives the contact names of an asynchronous query (on the query's thread).
 */
public interface ContactListener {
    void onContactQueryFinish(String[] contactsNames, boolean onlyWithNumber);
}

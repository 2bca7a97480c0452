package com.iflytek.viafly.webapp.web;

/**
 * Which page the portal's home view shows: the main page or a channel (topic) page.
 */
public enum PageState {
    MAIN_PAGE,
    CHANNEL_PAGE
}

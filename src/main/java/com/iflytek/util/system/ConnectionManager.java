package com.iflytek.util.system;

public class ConnectionManager {
}

package com.iflytek.util.system;

public class SimInfoManager {
}

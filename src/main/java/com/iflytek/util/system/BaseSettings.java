package com.iflytek.util.system;

public abstract class BaseSettings {
}

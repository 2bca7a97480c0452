package com.iflytek.util.system;

public interface PrefChangeDuringInitListener {
}

package com.iflytek.inputmethod.interfaces;

public interface IFlyApp {
}

package com.iflytek.inputmethod.sound.interfaces;

public interface ISoundMaker {
}

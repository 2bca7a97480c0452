package com.iflytek.animation;

public class TypeFaceCreator {
}

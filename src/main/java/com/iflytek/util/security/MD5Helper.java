package com.iflytek.util.security;

public class MD5Helper {
}

package com.iflytek.util.security;

public class DESEncrypter {
}

package com.iflytek.contact.interfaces;

public abstract class BaseContactAccessor {
}

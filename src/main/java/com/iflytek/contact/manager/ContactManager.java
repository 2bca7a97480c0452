package com.iflytek.contact.manager;

public class ContactManager {
}

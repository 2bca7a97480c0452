package com.iflytek.contact.entities;

public enum ContactType {
    
}

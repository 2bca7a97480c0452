package com.iflytek.contact.entities;

/**
 * The kind of a phone number, e-mail, address or organisation of a contact: the provider's type
 * number and, for a custom type, its label.
 */
public class ContactType {
    private Integer typeInt;
    private String typeStr;

    public Integer getTypeInt() {
        return typeInt;
    }

    public void setTypeInt(Integer typeInt) {
        this.typeInt = typeInt;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }
}

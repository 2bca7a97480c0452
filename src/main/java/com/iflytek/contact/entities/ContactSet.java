package com.iflytek.contact.entities;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One contact with its phone numbers, e-mails, addresses and organisations, each with its type.
 */
public class ContactSet {
    private String id;
    private String name;
    private ArrayList<String> numbers = new ArrayList<String>();
    private HashMap<String, ContactType> numberTypes = new HashMap<String, ContactType>();
    private ArrayList<String> emails = new ArrayList<String>();
    private HashMap<String, ContactType> emailTypes = new HashMap<String, ContactType>();
    private ArrayList<String> addres = new ArrayList<String>();
    private HashMap<String, ContactType> addresTypes = new HashMap<String, ContactType>();
    private ArrayList<String> departments = new ArrayList<String>();
    private HashMap<String, ContactType> departmentTypes = new HashMap<String, ContactType>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getNumbers() {
        return numbers;
    }

    public void setNumbers(ArrayList<String> numbers) {
        this.numbers = numbers;
    }

    public HashMap<String, ContactType> getNumberTypesHashMap() {
        return numberTypes;
    }

    public void setNumberTypeHashMap(HashMap<String, ContactType> types) {
        this.numberTypes = types;
    }

    public ArrayList<String> getEmails() {
        return emails;
    }

    public void setEmails(ArrayList<String> emails) {
        this.emails = emails;
    }

    public HashMap<String, ContactType> getEmailsTypeHashMap() {
        return emailTypes;
    }

    public void setEmailsTypeHashMap(HashMap<String, ContactType> types) {
        this.emailTypes = types;
    }

    public ArrayList<String> getAddres() {
        return addres;
    }

    public void setAddres(ArrayList<String> addres) {
        this.addres = addres;
    }

    public HashMap<String, ContactType> getAddresTypeHashMap() {
        return addresTypes;
    }

    public void setAddresTypeHashMap(HashMap<String, ContactType> types) {
        this.addresTypes = types;
    }

    public ArrayList<String> getDepartments() {
        return departments;
    }

    public void setDepartments(ArrayList<String> departments) {
        this.departments = departments;
    }

    public HashMap<String, ContactType> getDepartmentsTypeHashMap() {
        return departmentTypes;
    }

    public void setDepartmentsTypeHashMap(HashMap<String, ContactType> types) {
        this.departmentTypes = types;
    }
}

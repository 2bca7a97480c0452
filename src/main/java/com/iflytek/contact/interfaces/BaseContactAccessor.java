package com.iflytek.contact.interfaces;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.iflytek.contact.entities.ContactSet;

import java.util.ArrayList;

/**
 * Reads contacts through one of the system's contacts APIs. Subclasses name the API's tables and
 * columns and read a contact's details; the name queries are shared here.
 */
public abstract class BaseContactAccessor {

    protected final Context context;

    protected BaseContactAccessor(Context context) {
        this.context = context;
    }

    public abstract Uri getContentUri();

    public abstract String queryContactId(String phoneNumber);

    public abstract void queryPhone(ContactSet contactSet, String id);

    public abstract void queryEmail(ContactSet contactSet, String id);

    public abstract void queryAddress(ContactSet contactSet, String id);

    public abstract void queryDepartment(ContactSet contactSet, String id);

    public abstract void insertContact(String name, String phone);

    public abstract boolean hasContactNumber(String name);

    protected abstract String[] getDefaultProjection();

    protected abstract String[] getDisplayProjection();

    protected abstract String getNameColumn();

    protected abstract Uri getFilterUri();

    public abstract Uri getPhoneUri();

    public abstract String[] getPhoneColumns();

    public abstract String getNameSelection(boolean fuzzyMatch);

    public abstract String[] getNameSelectionArgs(String name, boolean fuzzyMatch);

    /** The names of all contacts (or of those with a phone number); null when none can be read. */
    public String[] queryAllNames(boolean onlyWithNumber) {
        Cursor cursor = null;
        try {
            if (onlyWithNumber) {
                cursor = context.getContentResolver().query(getPhoneUri(), getPhoneColumns(), null, null, null);
            } else {
                cursor = context.getContentResolver().query(getContentUri(), getDefaultProjection(), null, null, null);
            }
            if (cursor == null) {
                return null;
            }
            int column = cursor.getColumnIndex(getNameColumn());
            if (column < 0) {
                return null;
            }
            ArrayList<String> names = new ArrayList<String>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(column);
                if (name != null) {
                    names.add(name);
                }
            }
            return names.toArray(new String[names.size()]);
        } catch (RuntimeException e) {
            // no permission or no contacts provider
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The contacts whose name matches (fuzzy: contains the letters in order), with their ids. */
    public ArrayList<ContactSet> queryByName(String name, boolean fuzzyMatch) {
        ArrayList<ContactSet> result = new ArrayList<ContactSet>();
        if (name == null) {
            return result;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(getContentUri(), getDefaultProjection(),
                    getNameSelection(fuzzyMatch), getNameSelectionArgs(name, fuzzyMatch), null);
            if (cursor == null) {
                return result;
            }
            int nameColumn = cursor.getColumnIndex(getNameColumn());
            int idColumn = cursor.getColumnIndex("_id");
            while (cursor.moveToNext()) {
                ContactSet set = new ContactSet();
                set.setName(nameColumn >= 0 ? cursor.getString(nameColumn) : null);
                set.setId(idColumn >= 0 ? cursor.getString(idColumn) : null);
                result.add(set);
            }
        } catch (RuntimeException e) {
            // no permission or no contacts provider
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}

package com.iflytek.inputmethod.pad;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The phone's contacts (the host's part): the legacy People tables of the "contacts" authority in
 * a database. A test registers it with install() and adds its own rows with add().
 */
public final class PhoneContacts extends ContentProvider {
    private SQLiteDatabase db;

    /** The provider, registered for the "contacts" authority, with no contacts yet. */
    public static PhoneContacts install() {
        return Robolectric.setupContentProvider(PhoneContacts.class, "contacts");
    }

    /** A contact; with a number, also its phone row (a mobile number). */
    public PhoneContacts add(int id, String name, String number) {
        db.execSQL("INSERT INTO people VALUES (?, ?, ?)", new Object[] {id, name, number});
        if (number != null) {
            db.execSQL("INSERT INTO phones VALUES (?, ?, ?, ?, 2, NULL)", new Object[] {id, id, name, number});
        }
        return this;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE people (_id INTEGER PRIMARY KEY, name TEXT, number TEXT)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, person INTEGER, name TEXT, number TEXT,"
                + " type INTEGER, label TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // people and phones are tables; e-mails, addresses and organisations this phone has none of
        String table = uri.getPathSegments().get(0);
        if (!table.equals("people") || uri.getPathSegments().size() > 1) {
            table = table.equals("phones") ? "phones" : null;
        }
        if (table == null) {
            return db.rawQuery("SELECT NULL AS data, 0 AS type, NULL AS label, 0 AS kind, NULL AS company,"
                    + " NULL AS title WHERE 0", null);
        }
        return db.query(table, projection, selection, args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

package com.iflytek.contact.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.contact.accessor.ContactAccessor;
import com.iflytek.contact.entities.ContactSet;
import com.iflytek.contact.interfaces.BaseContactAccessor;
import com.iflytek.contact.interfaces.ContactListener;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The contacts as the input method uses them: their names (for the user dictionary and the speech
 * engine), the contacts matching a name, the names imported last time (to the cloud, or into the
 * local dictionary) and when the contacts last changed.
 */
public class ContactManager {

    private static final String PREFS = "contact_import";
    private static final String KEY_NET = "net_import";
    private static final String KEY_LOCAL = "local_import";
    private static final String KEY_CHANGED = "contacts_changed_time";
    private static final String SEPARATOR = "\n";

    private static ContentObserver observer;

    private final Context context;
    private final BaseContactAccessor accessor;

    public ContactManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.accessor = new ContactAccessor(this.context);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Names of all contacts (or only of those with a phone number); null when there are none. */
    public String[] queryAllContactsName(boolean onlyWithNumber) {
        String[] names = accessor.queryAllNames(onlyWithNumber);
        return names != null && names.length > 0 ? names : null;
    }

    /** As queryAllContactsName, on a worker thread; the listener hears the result there. */
    public void asyncQueryContactsName(final ContactListener listener, final boolean onlyWithNumber) {
        WorkThreadManager.executeTaskInPool(new WorkTask() {
            @Override
            protected void execute() {
                String[] names = queryAllContactsName(onlyWithNumber);
                if (listener != null) {
                    listener.onContactQueryFinish(names, onlyWithNumber);
                }
            }
        });
    }

    /**
     * The contacts whose name matches, with their phone numbers and, unless numbersOnly, their
     * e-mails, addresses and organisations.
     */
    public ArrayList<ContactSet> queryContactSetByName(boolean fuzzyMatch, String name, boolean numbersOnly) {
        ArrayList<ContactSet> sets = accessor.queryByName(name, fuzzyMatch);
        for (ContactSet set : sets) {
            accessor.queryPhone(set, set.getId());
            if (!numbersOnly) {
                accessor.queryEmail(set, set.getId());
                accessor.queryAddress(set, set.getId());
                accessor.queryDepartment(set, set.getId());
            }
        }
        return sets;
    }

    /** Remembers the names imported now: local (the user dictionary) or to the cloud. */
    public void saveCurrentImportContacts(List names, boolean local) {
        StringBuilder sb = new StringBuilder();
        if (names != null) {
            for (Object name : names) {
                if (name != null) {
                    if (sb.length() > 0) {
                        sb.append(SEPARATOR);
                    }
                    sb.append(name);
                }
            }
        }
        prefs().edit().putString(local ? KEY_LOCAL : KEY_NET, sb.toString()).commit();
    }

    /** The names imported last time; empty when none were. */
    public List<String> getLastImportContacts(boolean local) {
        String saved = prefs().getString(local ? KEY_LOCAL : KEY_NET, "");
        if (saved.length() == 0) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(saved.split(SEPARATOR)));
    }

    public void deleteCurrentImportContacts(boolean local) {
        prefs().edit().remove(local ? KEY_LOCAL : KEY_NET).commit();
    }

    /** When the contacts last changed while the observer was registered; 0 when not seen. */
    public long getLastContactsChangedTime() {
        return prefs().getLong(KEY_CHANGED, 0);
    }

    /** Starts noting changes of the contacts (their time is kept across restarts). */
    public void registerContentObserver() {
        synchronized (ContactManager.class) {
            if (observer != null) {
                return;
            }
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    prefs().edit().putLong(KEY_CHANGED, System.currentTimeMillis()).commit();
                }
            };
            try {
                context.getContentResolver().registerContentObserver(accessor.getContentUri(), true, observer);
            } catch (RuntimeException e) {
                observer = null;
            }
        }
    }

    public void unregisterObserver() {
        synchronized (ContactManager.class) {
            if (observer != null) {
                context.getContentResolver().unregisterContentObserver(observer);
                observer = null;
            }
        }
    }
}

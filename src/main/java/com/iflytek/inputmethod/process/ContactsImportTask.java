/*
 * Compares the device's contact names with the lists saved by the previous import and pushes the
 * differences into the decoder. startImport chooses two modes, which can run together. One uploads
 * the whole name list through the speech input when it changed. The other adds new names to, and
 * deletes vanished names from, the keystroke user dictionary. startImport queues the task on the
 * work pool and execute runs there, while setPaused and cancelImport reach it from other threads
 * through the volatile flags and the lock monitor.
 */
package com.iflytek.inputmethod.process;

import com.iflytek.contact.manager.ContactManager;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;

final class ContactsImportTask extends WorkTask {
	
    final ImeDecoderService service;
	private volatile boolean cancelled;
    private volatile boolean paused;

    private boolean syncRemovedContacts;
    private boolean importNewContacts;
    /**
     * Held by execute for the whole decoder phase and released only inside wait(), so
     * setPaused(false) can block until the worker is waiting or done.
     */
    private Object lock = new Object();

    ContactsImportTask(ImeDecoderService paramImDecoderService) {
    	super();
        service = paramImDecoderService;
    }
    
    /**
     * Raises both flags. If the worker has not yet taken the lock, execute skips the decoder
     * phase; otherwise the dictionary loop stops before its next word.
     */
    public final void cancelImport() {
        paused = true;
        cancelled = true;
        cancel();
        Thread.currentThread().interrupt();
    }

    /**
     * Acts only on a real change. Pausing needs no wakeup because the loop tests paused before
     * each word; unpausing notifies the waiting worker, which needs ownership of lock.
     */
    public final void setPaused(boolean paused) {
        DebugLog.i("ImDecoderService", "ContactsImportBackground Thread changeUseState : " + paused);
        if (paused != this.paused) {
            this.paused = paused;
            synchronized (lock) {
                if (!this.paused) {
                    DebugLog.i("ImDecoderService", "ContactsImportBackground Thread notify");
                    lock.notify();
                    return;
                }
            }

        }
    }

    /**
     * Does nothing when both modes are off. The paused argument is the starting state, so a task
     * queued paused waits for setPaused(false) once it reaches the dictionary loop.
     */
    public final void startImport(boolean paused, boolean importNewContacts, boolean syncRemovedContacts) {
        if (importNewContacts || syncRemovedContacts) {
            this.importNewContacts = importNewContacts;
            this.syncRemovedContacts = syncRemovedContacts;
            cancelled = false;
            this.paused = paused;
            WorkThreadManager.executeTaskInPool(this);
        }
    }

    @Override
    public final void execute() {
    	ContactManager manager = new ContactManager(service.service);
        String currentContacts[] = manager.queryAllContactsName(false);
        // With no contacts read, each enabled mode saves null as its list and stamps its sync
        // time, and the decoder is not touched.
        if (currentContacts == null || currentContacts.length == 0) {
            if (importNewContacts) {
                Settings2.setLastSynContactTime(System.currentTimeMillis());
                manager.saveCurrentImportContacts(null, false);
            }
            if (syncRemovedContacts) {
                manager.saveCurrentImportContacts(null, true);
                Settings2.setLastLocalSynContactTime(System.currentTimeMillis());
            }
        } else {
            // Starts as the names last written to the dictionary. Each current name found here is
            // removed, so what is left has disappeared, while unmatched names go to addedContacts.
            // Example: saved {A, B} and current {B, C} give deleted {A} and added {C}.
            java.util.List deletedContacts = new ArrayList<String>(manager.getLastImportContacts(true));
            java.util.List addedContacts = new ArrayList<String>();
            
            boolean needUpload = false;
            java.util.List currentAllContacts = new ArrayList<String>();
            // The last uploaded list, matched the same way. The first name not in it sets
            // needUpload and stops the matching, and any entry left over means a name vanished,
            // which also triggers an upload further down.
            java.util.List allContacts = new ArrayList<String>(manager.getLastImportContacts(false));
            for (String contact : currentContacts) {
                StringBuilder name = new StringBuilder();
                if (contact != null) {
                    for (int i = 0; i < contact.length(); i++) {
                        char chars = contact.charAt(i);
                        // Keeps only characters from U+4E00 to U+9FBB, a span of the CJK Unified
                        // Ideographs block. A name mixing Latin letters with two ideographs keeps
                        // just the two ideographs.
                        if (chars >= 0x4e00 && chars <= 0x9fbb) {
                            name.append(chars);
                        }
                    }

                    // Names with fewer than two such characters are left out of every list.
                    if (name.length() > 1) {
                        String currentContact = name.toString();
                        if (deletedContacts.contains(currentContact)) {
                            deletedContacts.remove(currentContact);
                        } else {
                            addedContacts.add(currentContact);
                        }
                        if (!needUpload) {
                            if (allContacts.contains(currentContact)) {
                                allContacts.remove(currentContact);
                            } else {
                                needUpload = true;
                            }
                        }
                        currentAllContacts.add(currentContact);
                    }
                }
            }

            // If the task was cancelled or the service has no decoder, nothing is sent and no list
            // or time is saved, so the next run diffs against the old lists again.
            synchronized(lock) {
                InputDecode decode = service.inputDecode;
                if (!cancelled && decode != null) {
                    KeystokeInput v = decode.getKeystokeInput();
                    AsrInput iat = decode.getAsrInput();

                    // Indexes below the deleted count delete words and the rest add them. Example:
                    // 2 deleted and 3 added give 5. Indexes 0 and 1 delete deleted[0] and
                    // deleted[1], and indexes 2 to 4 add added[0] to added[2].
                    int needUpdate = addedContacts.size() + deletedContacts.size();
                    DebugLog.i("ImDecoderService", (new StringBuilder("ContactsImportBackground Thread start import, total size : ")).append(needUpdate).toString());
                    // The list and time are saved only when uploadContact returns true, so a
                    // failed upload is attempted again on the next run.
                    if (importNewContacts && (needUpload || allContacts.size() > 0)) {
                        if (iat.uploadContact((String[]) currentAllContacts.toArray(new String[0]))) {
                            manager.saveCurrentImportContacts(currentAllContacts, false);
                            Settings2.setLastSynContactTime(System.currentTimeMillis());
                        }
                    }

                    if (syncRemovedContacts) {
                        for (int i = 0; i < needUpdate; i++) {
                            if (cancelled) {
                                DebugLog.i("ImDecoderService", "ContactsImportBackground Thread quit");
                                break;
                            }
                            // A loop, because wait() can return spuriously or after pausing again.
                            // An interrupt ends the wait, restores the interrupt flag and counts
                            // as cancellation.
                            while (paused && !cancelled) {
                                try {
                                    DebugLog.i("ImDecoderService", "ContactsImportBackground Thread wait");
                                    lock.wait();
                                } catch (InterruptedException e) {
                                    Thread.currentThread().interrupt();
                                    cancelled = true;
                                }
                            }
                            if (cancelled) {
                                DebugLog.i("ImDecoderService", "ContactsImportBackground Thread quit");
                                break;
                            }
                            if (i >= deletedContacts.size()) {
                                String contact = (String) addedContacts.get(i - deletedContacts.size());
                                DebugLog.i("ImDecoderService", (new StringBuilder("ContactsImportBackground Thread addUserWordToEngine : ")).append(contact).toString());
                                v.addUserWordToEngine(contact.toCharArray(), 1);
                            } else {
                                String contact = (String) deletedContacts.get(i);
                                DebugLog.i("ImDecoderService", (new StringBuilder("ContactsImportBackground Thread deleteUserWord : ")).append(contact).toString());
                                v.deleteUserWord(contact.toCharArray(), false);
                            }
                        }

                        // Skipped when nothing changed or the import was cancelled, leaving the
                        // saved list and timestamp untouched.
                        if (needUpdate > 0 && !cancelled) {
                            DebugLog.i("ImDecoderService", "ContactsImportBackground Thread save contacts");
                            v.saveUserWordsToDictionary();
                            manager.saveCurrentImportContacts(currentAllContacts, true);
                            Settings2.setLastLocalSynContactTime(System.currentTimeMillis());
                        }
                    }
                }
            }
        }
        // Reached after cancelled and empty runs too, so DecoderBinder.startContactsImport builds
        // a fresh task next time.
        service.asyncTask = null;
    }
    
}

/*
 * Manages a contact-derived word from the candidate list through a chain of dialogs shown via the
 * input host. showManageDialog offers to delete the word or attach contact details; choosing
 * attach calls showContactOptions, which looks up contacts whose name matches the word and stores
 * them in matchedContacts. No match leads to a delete confirmation, one or more matches to a
 * checklist dialog whose chosen text ContactChooseListener commits.
 */
package com.iflytek.inputmethod.process;

import android.app.AlertDialog;
import android.content.Context;

import com.iflytek.contact.entities.ContactSet;
import com.iflytek.contact.manager.ContactManager;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.process.interfaces.CandidateController;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;

public final class ContactWordManager {
    /**
     * List positions of the two entries built in showManageDialog; ContactOptionListener compares
     * the clicked index against them.
     */
    static int deleteOption = 0;
    static int attachOption = 1;
    CandidateController actionHandler;
    private Context context;
    ImeWindowHost inputHost;
    /**
     * Set by showContactOptions and read by showContactChooser, so the chooser is opened only
     * after a lookup has filled it.
     */
    private ArrayList matchedContacts;

    public ContactWordManager(Context context, CandidateController candidateController, ImeWindowHost imeWindowHost) {
        this.context = context;
        this.actionHandler = candidateController;
        this.inputHost = imeWindowHost;
    }

    // Keeps the contacts whose name, reduced to its CJK characters, equals the word
    private static ArrayList filterByName(ArrayList arrayList, String str) {
        ArrayList arrayList2 = new ArrayList();
        if (arrayList != null && arrayList.size() > 0) {
            int i = 0;
            while (i < arrayList.size()) {
                // A null name leaves this empty, so it matches only an empty word. Characters
                // outside the range are dropped rather than replaced, so spaces or Latin letters
                // in a name do not block a match.
                String str2 = new String();
                String name = ((ContactSet) arrayList.get(i)).getName();
                if (name != null) {
                    int i2 = 0;
                    while (i2 < name.length()) {
                        char charAt = name.charAt(i2);
                        if (charAt >= '\u4e00' && charAt <= '\u9fbb') {
                            str2 = str2 + charAt;
                        }
                        i2++;
                    }
                }
                if (str2.equals(str)) {
                    arrayList2.add(arrayList.get(i));
                }
                i++;
            }
        }
        return arrayList2;
    }

    private void showContactChooser(Context context, String str, boolean z) {
        AlertDialog createContactCheckListDialog = (AlertDialog) DialogBuilder.createContactCheckListDialog(context, str, this.matchedContacts, new ContactChooseListener(this, z, str));
        this.inputHost.showDialog(createContactCheckListDialog);
    }

    public final void showManageDialog(int i, String str) {
        // Entry 0 is the delete text with the word formatted in and entry 1 the attach text,
        // matching deleteOption and attachOption.
        String[] strArr = new String[]{String.format(this.context.getString(ResourceIds.dialog_message_delete_contact_word), new Object[]{str}), this.context.getString(ResourceIds.dialog_message_attach_contact_word)};
        AlertDialog createListDialog = (AlertDialog) DialogBuilder.createListDialog(this.context, this.context.getString(ResourceIds.dialog_title_manage_user_word), strArr, new ContactOptionListener(this, i, str));
        this.inputHost.showDialog(createListDialog);
    }

    public final void showContactOptions(int i, String str) {
        // The query result is narrowed by filterByName to exact CJK-name matches.
        this.matchedContacts = filterByName(new ContactManager(this.context).queryContactSetByName(true, str, false), str);
        int size = this.matchedContacts.size();
        if (size <= 0) {
            AlertDialog createDecisionDialog = (AlertDialog) DialogBuilder.createDecisionDialog(this.context, this.context.getString(ResourceIds.dialog_title_manage_user_word), String.format(this.context.getString(ResourceIds.dialog_message_whether_delete_contact_word), new Object[]{str}), new ContactDeleteListener(this, i, str));
            this.inputHost.showDialog(createDecisionDialog);
        } else if (size <= 1) {
            showContactChooser(this.context, str, true);
        } else {
            showContactChooser(this.context, str, false);
        }
    }
}

/*
 * Imports contacts as user words for the keystroke input engine and reports the outcome in a
 * dialog. onUpdated starts the inherited task with a title and a waiting message. onContactsLoaded
 * then reduces each contact name to its CJK ideographs, offers each result to the engine, records
 * two counts and posts message 2 on the inherited handler. handleResult reads the same two-slot
 * counts array to choose which message to show.
 */
package com.iflytek.inputmethod.process.contact;

import android.content.Context;
import android.os.Message;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;

public final class ContactImporter extends ContactImportTask {
   /**
    * Slot 1 holds the number of contacts loaded and slot 0 the number the engine accepted;
    * onContactsLoaded writes both before it sends the handler message.
    */
   private int[] counts;
   /**
    * May be null; then no words are added and the accepted count stays 0.
    */
   private KeystokeInput input;

   public ContactImporter(Context context, ActivityLauncher launcher, KeystokeInput input) {
      super(context, launcher);
      this.counts = new int[2];
      this.input = input;
   }

   public final void onUpdated() {
      this.start(this.context.getString(ResourceIds.setting_import_contacts), this.context.getString(ResourceIds.message_import_contacts_waiting));
   }

   @Override
   protected final void handleResult(Message message) {
      // Picks one of four messages. Example: 10 loaded with 7 accepted shows the partial-success
      // text with 7 and 3; 10 of 10 shows the all-success text with 10; 0 loaded shows
      // message_import_contacts_null; 10 loaded with 0 accepted shows
      // message_import_contacts_chinese_null.
      if(this.counts[0] > 0) {
         if(this.counts[1] - this.counts[0] > 0) {
            String text = String.format(this.context.getString(ResourceIds.message_import_contacts_successful), new Object[]{Integer.valueOf(this.counts[0]), Integer.valueOf(this.counts[1] - this.counts[0])});
            this.progressDialog = DialogBuilder.createAlertDialog(this.context, this.context.getString(ResourceIds.setting_import_contacts), text);
            this.uiCallback.showDialog(this.context, this.progressDialog);
         } else {
            String text = String.format(this.context.getString(ResourceIds.message_import_contacts_successful_all), new Object[]{Integer.valueOf(this.counts[1])});
            this.progressDialog = DialogBuilder.createAlertDialog(this.context, this.context.getString(ResourceIds.setting_import_contacts), text);
            this.uiCallback.showDialog(this.context, this.progressDialog);
         }
      } else if(this.counts[1] == 0) {
         this.progressDialog = DialogBuilder.createAlertDialog(this.context, this.context.getString(ResourceIds.setting_import_contacts), this.context.getString(ResourceIds.message_import_contacts_null));
         this.uiCallback.showDialog(this.context, this.progressDialog);
      } else {
         this.progressDialog = DialogBuilder.createAlertDialog(this.context, this.context.getString(ResourceIds.setting_import_contacts), this.context.getString(ResourceIds.message_import_contacts_chinese_null));
         this.uiCallback.showDialog(this.context, this.progressDialog);
      }
   }

   @Override
   protected final void onContactsLoaded(String[] contacts) {
      this.counts[1] = contacts.length;
      int imported;
      if(contacts != null && this.input != null) {
         ArrayList<String> words = new ArrayList<String>();
         StringBuilder builder = new StringBuilder();
         imported = 0;

         // A cancel returns at once, which skips the dictionary save, the settings updates and the
         // handler message.
         for(String contact : contacts) {
            if(this.cancelled) {
               return;
            }

            // limit the number of words added to the engine
            if(imported > 2048) {
               // The check runs before each contact, so the loop stops once the accepted count
               // reaches 2049.
               break;
            }

            // The builder is reused, so it is cleared first to keep characters from the previous
            // contact out of this word.
            builder.delete(0, builder.length());
            if(contact != null) {
               // keep only CJK unified ideographs
               for(int index = 0; index < contact.length(); ++index) {
                  char ch = contact.charAt(index);
                  if(ch >= '\u4e00' && ch <= '\u9fbb') {
                     builder.append(ch);
                  }
               }

               // A name with no ideographs, such as one made only of Latin letters, yields an
               // empty builder and is skipped, though it still counts in the loaded total.
               if(builder.length() > 0) {
                  String word = builder.toString();
                  if(this.input.addUserWordToEngine(word.toCharArray(), 1)) {
                     ++imported;
                  }

                  // The word is kept for saving even when the engine rejected it, so the saved
                  // list can be longer than the accepted count.
                  words.add(word);
               }
            }
         }

         // Persisting happens once, after the loop, rather than once per word.
         this.input.saveUserWordsToDictionary();
         this.contactManager.saveCurrentImportContacts(words, true);
         Settings2.setContactsImportDel(false);
         Settings2.setLastLocalSynContactTime(System.currentTimeMillis());
      } else {
         imported = 0;
      }

      // Stored only after the loop, so handleResult sees the final number.
      this.counts[0] = imported;
      this.handler.sendEmptyMessage(2);
   }
}

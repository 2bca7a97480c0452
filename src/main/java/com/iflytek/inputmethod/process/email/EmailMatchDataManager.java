/*
 * Wraps email cache table 2 for looking up and updating stored addresses and domain suffixes. The
 * constructor seeds the table from a string-array resource whenever it is empty. The query methods
 * pass the text straight to the cache's like-query.
 */
package com.iflytek.inputmethod.process.email;

import android.content.Context;

import com.iflytek.cache.entity.EmailData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.EmailCache;
import com.iflytek.inputmethod.StringResIds;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;

public final class EmailMatchDataManager {
   private Context context;
   private EmailCache cache;

   public EmailMatchDataManager(Context context) {
      this.context = context;
      this.cache = (EmailCache)CacheManager.getInstance(this.context).getCacheTable(2);
      this.insertDefaultSuffixes();
   }

   private void insertDefaultSuffixes() {
      // Seeding runs only on an empty table, so building more managers does not duplicate the
      // default suffixes.
      if(this.cache.getCount() == 0L) {
         String[] suffixes = this.context.getResources().getStringArray(StringResIds.email_suffix);
         ArrayList<EmailData> list = new ArrayList<EmailData>();

         for(String suffix : suffixes) {
            EmailData data = new EmailData();
            data.setContent(suffix);
            list.add(data);
         }

         if(DebugLog.isDebugLogging()) {
            DebugLog.d("EmailMatchDataManager", "insert all data to database!");
         }

         this.cache.insert(list);
      }

   }

   /**
    * Returns the stored entry when the lookup finds one that differs from the text. Returns null
    * when nothing is found or when the entry equals the text, since then nothing is left to
    * complete.
    */
   public final String matchSuffix(String text) {
      EmailData data = this.cache.queryEmailByLike(text);
      if(data != null) {
         String content = data.getContent();
         if(!content.equals(text)) {
            return content;
         }
      }

      return null;
   }

   public final EmailData queryEmail(String text) {
      return this.cache.queryEmailByLike(text);
   }

   public final void updateEmail(String email) {
      this.cache.updateEmailData(email);
   }
}

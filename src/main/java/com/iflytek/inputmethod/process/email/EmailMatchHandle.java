/*
 * Offers completions while an email address is typed and stores addresses that pass validation.
 * updateMatch first asks the data manager for a stored entry matching the editor text; failing
 * that, it tries to complete the part after '@' from stored suffixes. Any completion is shown as
 * pending input through setCurrentInput. currentEmail tracks the address the editor is expected to
 * hold, and matchingDomain stays true only while a suffix completion is offered. handleKey adjusts
 * this state for space and delete, and saveEmail stores the address once the editor text no longer
 * equals it.
 */
package com.iflytek.inputmethod.process.email;

import android.content.Context;

import com.iflytek.cache.entity.EmailData;
import com.iflytek.inputmethod.process.impl.DecodeHelperImpl;
import com.iflytek.inputmethod.process.impl.EditActionHandler;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.util.DebugLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmailMatchHandle {
   private EmailMatchDataManager dataManager;
   private Context context;
   private String currentEmail;
   private String domainSuffix;
   private ImeWindowHost inputHandler;
   private EditActionHandler inputSource;
   private Matcher matcher;
   private boolean matchingDomain;
   private Pattern localPattern;
   private Pattern domainPattern;

   public EmailMatchHandle(ImeWindowHost inputHandler, EditActionHandler inputSource) {
      this.inputHandler = inputHandler;
      this.context = inputHandler.getContext();
      this.inputSource = inputSource;
   }

   public final void saveEmail() {
      String text = this.inputSource.getTextContent();
      // Runs only when an address is tracked and the editor text has moved away from it.
      if(this.currentEmail != null && !this.currentEmail.equals(text)) {
         String email = this.currentEmail;
         boolean matches = false;
         if(email != null && !email.equals("")) {
            if(this.domainPattern == null) {
               // Compiled once and reused; it accepts only the top-level endings listed at its
               // end.
               this.domainPattern = Pattern.compile("^[\\w]+([-+.][\\w]+)*@([\\w\\-]+\\.)+((com)|(cn)|(net)|(org)|(edu)|(edu.en)|(com.cn)|(net.cn)|(gov.cn))$");
            }

            this.matcher = this.domainPattern.matcher(email);
            matches = this.matcher.matches();
         }

         if(matches) {
            if(this.currentEmail != null) {
               this.dataManager.updateEmail(this.currentEmail);
            }

            String suffix = null;
            if(this.currentEmail != null) {
               suffix = this.currentEmail.substring(this.currentEmail.indexOf('@'));
            }

            if(suffix != null) {
               this.dataManager.updateEmail(suffix);
            }
         }

         // The state is cleared whether or not the address was valid.
         this.matchingDomain = false;
         this.currentEmail = null;
      }

   }

   public final void updateMatch(String typed) {
      boolean startMatching = true;
      String completion = null;
      boolean handled;
      // Text after the cursor means the user is editing inside the field, so completion is
      // dropped.
      if(this.inputSource.hasTextAfterCursor()) {
         this.matchingDomain = false;
         this.currentEmail = null;
         handled = true;
      } else {
         String text = this.inputSource.getTextContent();
         if(this.dataManager == null) {
            this.dataManager = new EmailMatchDataManager(this.context);
         }

         EmailData data = this.dataManager.queryEmail(text);
         if(data != null) {
            String content = data.getContent();
            String rest;
            if(text != null && content != null) {
               rest = content.substring(text.length());
            } else {
               rest = null;
            }

            boolean hasAt;
            if(text != null && text.indexOf('@') >= 0) {
               hasAt = true;
            } else {
               hasAt = false;
            }

            // Only text holding an '@' after at least one leading character takes the stored entry
            // as the tracked address and shows the rest as a completion; otherwise the typed text
            // itself is tracked.
            if(hasAt && (text == null || !text.startsWith("@"))) {
               this.currentEmail = data.getContent();
               if(rest != null) {
                  this.inputHandler.setCurrentInput(rest, 0);
               } else {
                  this.matchingDomain = false;
               }
            } else {
               this.currentEmail = text;
            }

            handled = true;
         } else {
            handled = false;
         }
      }

      // Reached only when no stored entry matched.
      if(!handled) {
         if(!this.matchingDomain) {
            if(!this.inputSource.hasTextAfterCursor()) {
               // Domain matching starts when the typed input begins with '@' or the editor text
               // already holds one.
               if(typed == null || typed.charAt(0) != '@') {
                  String current = this.inputSource.getTextContent();
                  if(current == null || current.indexOf('@') < 0) {
                     startMatching = false;
                  }
               }
            } else {
               startMatching = false;
            }

            this.matchingDomain = startMatching;
         }

         if(this.matchingDomain) {
            String text = this.inputSource.getTextContent();
            if(this.localPattern == null) {
               this.localPattern = Pattern.compile("^[A-Za-z0-9_]+([-+.][A-Za-z0-9_]+)*@",
                       Pattern.CASE_INSENSITIVE);
            }

            // Everything up to and including the last '@'. With no '@' this is the empty string,
            // which the length check below rejects.
            String localPart = text.substring(0, 1 + text.lastIndexOf('@'));
            boolean matches;
            // Requires at least two characters before the '@'. Example: "a@" fails, while "ab@" is
            // tested against the pattern.
            if(localPart != null && localPart.length() > 2) {
               this.matcher = this.localPattern.matcher(localPart);
               matches = this.matcher.matches();
            } else {
               matches = false;
            }

            if(matches) {
               // The suffix starts at the first '@', so "ab@ma" gives "@ma".
               this.domainSuffix = text != null ? text.substring(text.indexOf('@')) : null;
            } else {
               this.domainSuffix = null;
            }

            String suffix = this.domainSuffix;
            if(suffix != null) {
               if(this.dataManager == null) {
                  this.dataManager = new EmailMatchDataManager(this.context);
               }

               String matched = this.dataManager.matchSuffix(suffix);
               if(suffix != null && matched != null) {
                  completion = matched.substring(suffix.length());
               }
            }

            if(completion == null) {
               this.currentEmail = text;
            } else {
               this.currentEmail = text + completion;
            }

            if(completion != null) {
               this.inputHandler.setCurrentInput(completion, 0);
            } else {
               // With no completion, domain matching ends until a later call starts it again.
               this.matchingDomain = false;
            }
         }
      }

   }

   public final boolean handleKey(int keyCode) {
      boolean handled = true;
      if(DebugLog.isDebugLogging()) {
         DebugLog.d("EmailMatchHandle", " handleMatchEmailFun  isPreinputText : " + this.inputHandler.checkPreinputType(DecodeHelperImpl.PreinputType.MATCH) + "  keyCode: " + keyCode);
      }

      // 62 and 67 are KeyEvent.KEYCODE_SPACE and KEYCODE_DEL; each shares a branch with a negative
      // key code.
      switch(keyCode) {
      case -1071:
      case 62:
         // With a pending completion, space accepts it by finishing the composing text and reports
         // the key as handled.
         if(this.inputHandler.checkPreinputType(DecodeHelperImpl.PreinputType.MATCH)) {
            this.inputHandler.finishComposingText();
            return handled;
         }

         String withSpace = this.currentEmail + " ";
         this.currentEmail = withSpace;
         break;
      case -1007:
      case 67:
         // With a pending completion, delete removes it by committing empty text, then re-reads
         // the editor so the tracked address matches it.
         if(this.inputHandler.checkPreinputType(DecodeHelperImpl.PreinputType.MATCH)) {
            this.inputHandler.commitText("", 0);
            this.currentEmail = this.inputSource.getTextContent();
            return handled;
         }

         String text = this.inputSource.getTextContent();
         if(text == null || text.equals("")) {
            text = null;
         } else {
            // Without a pending completion, the tracked address becomes the editor text without
            // its last character.
            text = text.substring(0, -1 + text.length());
         }

         this.currentEmail = text;
         break;
      default:
         break;
      }

      if(this.inputSource.hasTextAfterCursor()) {
         this.matchingDomain = false;
         this.currentEmail = null;
      }

      // Every path that reaches here ends domain matching and returns false, so the key is
      // reported as not handled.
      this.matchingDomain = false;
      return false;
   }
}

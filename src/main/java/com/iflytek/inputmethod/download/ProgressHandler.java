/*
 * Redraws the size and percent labels of a ProgressDialog2 from its progress bar whenever a
 * message arrives; the message content is ignored.
 */
package com.iflytek.inputmethod.download;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.iflytek.util.DebugLog;
import com.iflytek.util.FileUtils;

final class ProgressHandler
  extends Handler
{
  final ProgressDialog2 dialog;

  ProgressHandler(ProgressDialog2 paramProgressDialog2)
  {
    this.dialog = paramProgressDialog2;
  }

  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    int i = this.dialog.progressBar.getProgress();
    int j = this.dialog.progressBar.getMax();
    DebugLog.d(ProgressDialog2.TAG, "max = " + j + ",progress = " + i);
    // With max 0 the size label stays empty, because no total is known yet.
    String str = j != 0 ? FileUtils.byteCountToDisplaySize(i, j) : "";
    this.dialog.numberView.setText(str);
    if (this.dialog.percentFormat == null)
    {
      this.dialog.percentView.setText("");
      return;
    }
    // Max 0 shows 0% instead of dividing by zero.
    if (j == 0)
    {
      this.dialog.percentView.setText("0%");
      return;
    }
    // For example, progress 512 of max 2048 gives 0.25, which is passed to percentFormat.
    double d = (double)i / j;
    SpannableString localSpannableString = new SpannableString(this.dialog.percentFormat.format(d));
    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the bold style covers the whole percent text.
    localSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, localSpannableString.length(), 33);
    this.dialog.percentView.setText(localSpannableString);
  }
}

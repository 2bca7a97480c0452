/*
 * Progress dialog built on AlertDialog that accepts settings before its views exist. Until
 * onCreate inflates a layout, the setters store max, progress, message and the indeterminate flag
 * in fields. onCreate picks the layout by style, resets the bar, and applies each stored value
 * before calling super.onCreate. After that, the setters write straight to the ProgressBar. In
 * style 1 each change queues message 0 for a ProgressHandler, with at most one waiting at a time.
 * setStyle has to come before the dialog is created, because the layout is chosen only in
 * onCreate.
 */
package com.iflytek.inputmethod.download;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;

import java.text.NumberFormat;

public class ProgressDialog2 extends AlertDialog {
    TextView percentView;
    ProgressBar progressBar;
    private int maxProgress;
    TextView numberView;
    /**
     * Percent formatter with no fraction digits; for example, 0.25 formats as 25%.
     */
    NumberFormat percentFormat;
    private int progress;
    private int secondaryProgress;
    private int progressIncrement;
    private int secondaryIncrement;
    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private CharSequence message;
    private boolean indeterminate;
    /**
     * True between onStart and onStop; setProgress writes to the bar only while it is set.
     */
    private boolean started;
    /**
     * 0 by default. 1 selects the download progress layout and enables handler messages.
     */
    private int style;
    private Handler handler;
    private TextView messageView;
    
    static final String TAG = ProgressDialog2.class.getSimpleName();

    public ProgressDialog2(Context context) {
        super(context);
        this.style = 0;
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);
    }

    /**
     * Queues message 0 only in style 1, once the handler exists, and only if none is already
     * waiting, so rapid updates collapse into one.
     */
    private void sendProgressMessage() {
        if (style == 1 && handler != null
                && !handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Outside the started window the value is kept in the field, which onCreate applies. Otherwise
     * it goes to the bar and notifies the handler.
     */
    public final void setProgress(int value) {
        if (started) {
            progressBar.setProgress(value);
            sendProgressMessage();
        } else {
            progress = value;
        }
    }

    /**
     * Before onCreate the flag is kept in the field for onCreate to apply; afterwards it goes
     * straight to the bar.
     */
    public final void setIndeterminate(boolean value) {
        if (progressBar != null) {
            progressBar.setIndeterminate(value);
        } else {
            indeterminate = value;
        }
    }

    public final boolean isIndeterminate() {
        return progressBar != null ? progressBar.isIndeterminate() : indeterminate;
    }

    /**
     * Same buffering as setIndeterminate; once the bar exists, a new max also notifies the
     * handler.
     */
    public final void setMax(int value) {
        if (progressBar != null) {
            progressBar.setMax(value);
            sendProgressMessage();
        } else {
            maxProgress = value;
        }
    }

    public final void setStyle(int style) {
        this.style = style;
    }

    /**
     * Both layouts are set through setView before super.onCreate runs at the end, so AlertDialog
     * builds its content around the chosen view.
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        // style 1 shows the horizontal download progress layout
        if (style == 1) {
            handler = new ProgressHandler(this);
            View view = layoutInflater.inflate(LayoutRes.download_dialog_progress, null);
            progressBar = (ProgressBar) view.findViewById(IdRes.download_progress);
            numberView = (TextView) view.findViewById(IdRes.progress_number);
            percentView = (TextView) view.findViewById(IdRes.progress_percent);
            setView(view);
        } else {
            View view = layoutInflater.inflate(LayoutRes.progress_dialog, null);
            progressBar = (ProgressBar) view.findViewById(IdRes.progress);
            messageView = (TextView) view.findViewById(IdRes.message);
            setView(view);
        }

        // The bar is reset to 0 of 0 before the stored values are replayed. Only positive stored
        // values are applied below, so a stored max or progress of 0 leaves the reset in place.
        progressBar.setProgress(0);
        progressBar.setMax(0);

        if (maxProgress > 0) {
            // progressBar is set by now, so setMax writes to the bar instead of storing the value
            // again.
            setMax(maxProgress);
        }
        if (progress > 0) {
            progressBar.setProgress(progress);
            sendProgressMessage();
        }
        if (secondaryProgress > 0) {
            if (progressBar != null) {
                progressBar.setSecondaryProgress(secondaryProgress);
                sendProgressMessage();
            }
        }
        if (progressIncrement > 0) {
            if (progressBar != null) {
                progressBar.incrementProgressBy(progressIncrement);
                sendProgressMessage();
            } else {
                progressIncrement += progressIncrement;
            }
        }
        if (secondaryIncrement > 0) {
            if (progressBar != null) {
                progressBar.incrementSecondaryProgressBy(secondaryIncrement);
                sendProgressMessage();
            } else {
                secondaryIncrement += secondaryIncrement;
            }
        }
        if (progressDrawable != null) {
            if (progressBar != null) {
                progressBar.setProgressDrawable(progressDrawable);
            }
        }
        if (indeterminateDrawable != null) {
            if (progressBar != null) {
                progressBar.setIndeterminateDrawable(indeterminateDrawable);
            }
        }
        if (message != null) {
            // setMessage now routes the stored text to the dialog's own message in style 1, or to
            // the layout's message view otherwise.
            setMessage(message);
        }

        // Applies the stored flag, which is false unless it was set earlier.
        setIndeterminate(indeterminate);
        sendProgressMessage();
        super.onCreate(paramBundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    /**
     * Before onCreate the text is only stored. Afterwards, style 1 uses AlertDialog's own message
     * area and other styles use the inflated message view.
     */
    @Override
    public void setMessage(CharSequence message) {
        if (progressBar != null) {
            if (style == 1) {
                super.setMessage(message);
            } else {
                messageView.setText(message);
            }
        } else {
            this.message = message;
        }
    }

}

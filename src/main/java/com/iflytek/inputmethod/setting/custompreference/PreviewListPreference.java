/*
 * ListPreference whose dialog shows single-choice entries wired to a PreviewClickListener, and
 * which tracks the chosen row in selectedIndex. The value is saved only when the dialog closes
 * positively, and the change listener can veto it. An optional styled flag turns off the list's
 * click sounds. Static accessors expose the value-selected listener and let the index be stored
 * from outside.
 */
package com.iflytek.inputmethod.setting.custompreference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.ListView;

import com.iflytek.inputmethod.StyleableRes;

public class PreviewListPreference extends ListPreference
{
    OnValueSelectedListener valueSelectedListener;
    private boolean playSoundEffects;
    /**
     * Row index of the current choice; -1 means none, which blocks saving.
     */
    int selectedIndex;

    public PreviewListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        selectedIndex = -1;

        TypedArray arr =
            context.obtainStyledAttributes(attrs, StyleableRes.PREVIEW_LIST_PREFERENCE);
        // Attribute index 0 of the styleable; defaults to true when the attribute is absent.
        playSoundEffects =
            arr.getBoolean(0, true);
        arr.recycle();
    }

    public PreviewListPreference(Context context)
    {
        super(context);

        selectedIndex = -1;
        playSoundEffects = true;
    }

    public static OnValueSelectedListener getPreviewListener(PreviewListPreference instance)
    {
        return instance.valueSelectedListener;
    }

    public static int setSelectedIndex(PreviewListPreference instance, int index)
    {
        instance.selectedIndex = index;
        return index;
    }

    @Override // ListPreference
    public void onClick(DialogInterface dialog, int which)
    {
        super.onClick(dialog, which);
    }

    @Override // Preference
    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);

        CharSequence[] values = getEntryValues();
        // Nothing is saved on cancel or when no row is chosen (index -1). For example, with
        // entries "a" and "b" and an index of 1, "b" is saved if callChangeListener returns true.
        if (positiveResult && selectedIndex >= 0 && values != null)
        {
            // get selected value and persist changes to setting
            String value = values[selectedIndex].toString();
            if (callChangeListener(value))
            {
                setValue(value);
            }
        }
    }

    @Override // ListPreference
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        // set selected index to dialog click listener
        selectedIndex = findIndexOfValue(getValue());
        
        PreviewClickListener listener = new PreviewClickListener(this);
        
        builder.setSingleChoiceItems(getEntries(), selectedIndex, listener);
    }

    @Override // Preference
    protected void showDialog(Bundle state)
    {
        super.showDialog(state);

        Dialog dialog = getDialog();
        if (dialog instanceof AlertDialog)
        {
            AlertDialog d = (AlertDialog) dialog;
            ListView listView = d.getListView();
            if (listView != null)
            {
                // Applied after super.showDialog, once getDialog returns the dialog that was built
                // and its list view exists.
                listView.setSoundEffectsEnabled(playSoundEffects);
            }
        }
    }

    public void setOnValueSelectedListener(OnValueSelectedListener listener)
    {
        valueSelectedListener = listener;
    }
}

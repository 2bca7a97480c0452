/*
 * Preference category that acts as a radio group. Its styled attributes give parallel arrays of
 * keys, titles, summaries and values plus an initial selected value, and one RadioPreference row
 * per title is added when the category is attached to a hierarchy. All rows share one
 * RadioGroupClickListener. The category and its rows share selectedValue: rows write it in
 * onSelected, setSelectedValue writes it and re-checks rows by position, and addRadioPreferences
 * reads it to check the initial row.
 */
package com.iflytek.inputmethod.setting.custompreference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.iflytek.inputmethod.StyleableRes;
import com.iflytek.inputmethod.pad.R;

import unnamed.Logger;

public class RadioGroupPreference extends PreferenceCategory
{
    private CharSequence[] titles;
    private CharSequence[] keys;         // may be null.
    private CharSequence[] summaries;    // may be null.
    private CharSequence[] values;       // may be null.

    private Preference.OnPreferenceClickListener radioClickListener;
    /**
     * Set through setListener and read by other classes through the static getListener.
     */
    RadioGroupListener radioGroupListener = null;

    /**
     * Set once the rows exist, so later attaches do not add them again.
     */
    private boolean populated;
    private String selectedValue;

    public class RadioPreference extends Preference
    {
        private boolean checked;
        private String value;

        public RadioPreference(Context context)
        {
            super(context);

            setWidgetLayoutResource(R.layout.radio_group);
        }

        public String getValue()
        {
            return value;
        }

        public void setValue(String val)
        {
            value = val;
        }

        /** The row became the checked one. */
        public void onSelected()
        {
            selectedValue = value;
        }

        public void setRadioChecked(boolean check)
        {
            // Persists the state, notifies dependents and redraws only on an actual change, so
            // setting the same state again does nothing.
            if (checked != check)
            {
                checked = check;

                persistBoolean(check);
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }

        @Override // Preference
        protected void onBindView(View view)
        {
            super.onBindView(view);

            // set check box state;
            View checkbox = view.findViewById(android.R.id.checkbox);
            // The widget layout is expected to hold a Checkable with the android checkbox id;
            // without one, the row shows no check state.
            if (checkbox != null && checkbox instanceof Checkable)
            {
                Checkable checkable = (Checkable) checkbox;
                checkable.setChecked(checked);
            }
        }
    }

    public RadioGroupPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        radioClickListener = new RadioGroupClickListener(this);
        readAttributes(context, attrs);
    }

    @Override // PreferenceCategory
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager)
    {
        Logger.i("RadioGroupPreference", "onAttachedToHierarchy");

        super.onAttachedToHierarchy(preferenceManager);

        // Rows are built here rather than in the constructor, once a PreferenceManager is
        // available to attach them to.
        if (preferenceManager != null)
        {
            addRadioPreferences();
        }
    }

    protected void addRadioPreferences()
    {
        // Returns early on later attaches, as when the group is removed from a screen and added
        // back, and also when the titles attribute was missing.
        if (populated || titles == null)
        {
            return;
        }

        int i, count;

        count = titles.length;
        for (i = 0; i < count; i++)
        {
            RadioPreference dummy = new RadioPreference(getContext());
            dummy.setOnPreferenceClickListener(radioClickListener);
            dummy.setTitle(titles[i]);

            // if key[i] is not null and not empty, the key[i] is
            // set as the preference key.
            if (keys != null && i < keys.length)
            {
                String str = keys[i].toString();
                if (str.length() > 0)
                {
                    dummy.setKey(str);
                }
            }

            if (summaries != null && i < summaries.length)
            {
                String str = summaries[i].toString();
                if (str.length() > 0)
                {
                    dummy.setSummary(str);
                }
            }

            if (values != null && i < values.length)
            {
                String value = values[i].toString();
                dummy.setValue(value);

                // For example, values {"0","1","2"} with selectedValue "1" check only the second
                // row.
                if (selectedValue != null && selectedValue.equals(value))
                {
                    dummy.setRadioChecked(true);
                }
                else
                {
                    dummy.setRadioChecked(false);
                }
            }

            addPreference(dummy);
        }

        populated = true;
    }

    protected void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray a =
            context.obtainStyledAttributes(attrs, StyleableRes.RADIO_GROUP_PREFERENCE, 0, 0);

        // Styleable indices 0 to 4 hold the keys, titles, summaries, values and the selected
        // value; getTextArray returns null for a missing array.
        keys = a.getTextArray(0);
        titles = a.getTextArray(1);
        summaries = a.getTextArray(2);
        values = a.getTextArray(3);

        CharSequence selvalue =
            a.getText(4);
        if (selvalue != null)
        {
            selectedValue = selvalue.toString();
        }

        a.recycle();

        populated = false;
    }

    public void setSelectedValue(String value)
    {
        // A null or unchanged value returns before touching the rows, so rows are not re-checked
        // when the value already matches.
        if (value == null || value.equals(selectedValue))
        {
            return;
        }

        selectedValue = value;

        int i;
        // Before the rows exist the count is 0, so only selectedValue is stored and
        // addRadioPreferences applies it later. Rows are matched to values by position, and the
        // loop stops at the first row past the end of the values array.
        int count = getPreferenceCount();
        for (i = 0; i < count; i++)
        {
            RadioPreference radioPref = (RadioPreference) getPreference(i);
            if (values == null || i >= values.length)
            {
                break;
            }

            if (selectedValue.equals(values[i].toString()))
            {
                radioPref.setRadioChecked(true);
            }
            else
            {
                radioPref.setRadioChecked(false);
            }
        }
    }

    public static RadioGroupListener getListener(RadioGroupPreference instance)
    {
        return instance.radioGroupListener;
    }

    public void setListener(RadioGroupListener listener)
    {
        this.radioGroupListener = listener;
    }
}

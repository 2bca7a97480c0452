/*
 * A menu item with several states, given as '|'-separated strings of texts and codes plus an array
 * of drawable names. setStates and parseCode split their input and make the first element the
 * item's current text and code. loadDrawable loads one drawable per name and makes the first one
 * current. Strings without '|' fall back to the single-state handling of MenuItemData2.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.view.skin.SkinBitmapCache;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinStore;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;

public final class MultiStateMenuItemData extends MenuItemData2
{
    /**
     * Per-state arrays indexed by state; each array's length comes from its own input.
     */
    private Drawable[] stateDrawables;
    private String[] stateValues;
    private String[] drawableNames;
    private int[] stateCodes;


    public MultiStateMenuItemData(GridMenuData grid)
    {
        super(grid);
    }


    @Override
    protected void loadDrawable()
    {
        // A null or empty name array leaves the current drawable unchanged. Entries that fail to
        // load are null; if the first one is null, getDrawable loads again on its next call.
        if (drawableNames != null)
        {
            int size = drawableNames.length;
            if (size != 0)
            {
                stateDrawables = new Drawable[size];
                for (int i = 0; i < size; ++i)
                {
                    SkinBitmapCache.getInstance();
                    String name = drawableNames[i];
                    boolean screenLandscape = ImeEnvironment.getInstance().isScreenLandscape();
                    SkinStore store = SkinManager.getInstance().getSkinStore();
                    stateDrawables[i] = store == null ? null : store.loadDrawable(name, screenLandscape);
                }
                drawable = stateDrawables[0];
            }
        }
    }


    /**
     * E.g. "On|Off" stores both values and makes "On" the current text; a string without '|' only
     * sets the text.
     */
    public void setStates(String text)
    {
        if (text != null)
        {
            if (text.contains("|"))
            {
                stateValues = SkinUtils.split(text, '|');
                this.text = stateValues[0];
            }
            else
            {
                super.setText(text);
            }
        }
    }


    public void setDrawableNames(String[] drawableNames)
    {
        this.drawableNames = drawableNames;
    }


    /**
     * Uppercasing first lets lowercase prefixes match: "f1|m2|3" gives codes -1001, -2 and 3, and
     * the current code becomes -1001. A null code is ignored.
     */
    @Override
    public void parseCode(String code)
    {
        if (code != null)
        {
            String value = code.toUpperCase();
            if (value.contains("|"))
            {
                String[] codes = SkinUtils.split(value, '|');
                if (codes != null)
                {
                    int size = codes.length;
                    stateCodes = new int[size];
                    for (int i = 0; i < size; ++i)
                    {
                        // "F" and "M" prefixed codes are stored as negative values
                        if (codes[i].startsWith("F"))
                        {
                            stateCodes[i] = -(SkinUtils.parseInt(codes[i].substring(1)) + 1000);
                        }
                        else if (codes[i].startsWith("M"))
                        {
                            stateCodes[i] = -SkinUtils.parseInt(codes[i].substring(1));
                        }
                        else
                        {
                            stateCodes[i] = SkinUtils.parseInt(codes[i]);
                        }
                    }
                    this.code = stateCodes[0];
                }
            }
            else
            {
                super.parseCode(value);
            }
        }
    }
}

/*
 * A grid menu entry holding text, a numeric code and a skin drawable that is loaded lazily by
 * name. getDrawable calls loadDrawable while no drawable is held, and loadDrawable asks the
 * current SkinStore for the named drawable in the current screen orientation. Subclasses override
 * loadDrawable and parseCode to handle several states.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.view.skin.SkinBitmapCache;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinStore;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;

public class MenuItemData2
{
    /**
     * The owning grid menu, fixed at construction.
     */
    final GridMenuData menu;
    protected int code;
    protected String text;
    protected String drawableName;
    protected Drawable drawable;

    public MenuItemData2(GridMenuData grid)
    {
        this.menu = grid;
    }
    
    
    protected void loadDrawable()
    {
        if (drawableName != null)
        {
            SkinBitmapCache.getInstance();
            String name = drawableName;
            boolean screenLandscape = ImeEnvironment.getInstance().isScreenLandscape();
            SkinStore store = SkinManager.getInstance().getSkinStore();
            // A null store or a failed load leaves drawable null, so the next getDrawable call
            // tries again.
            drawable = store == null ? null : store.loadDrawable(name, screenLandscape);
        }
    }
    
    
    public final String getText()
    {
        return text;
    }
    
    
    public final void setText(String text)
    {
        this.text = text;
    }


    public final void setDrawableName(String drawableName)
    {
        this.drawableName = drawableName;
    }
    
    
    /**
     * Loads only while drawable is null, so an item without a drawableName returns null on every
     * call.
     */
    public final Drawable getDrawable()
    {
        if (drawable == null)
        {
            loadDrawable();
        }
        return drawable;
    }
    
    
    /**
     * The input is uppercased before the prefix checks: "f12" gives -(12+1000) = -1012, "M5" gives
     * -5, and "65" gives 65. A null text leaves the code unchanged.
     */
    public void parseCode(String text)
    {
        if (text != null)
        {
            String code = text.toUpperCase();
            // "F" and "M" prefixed codes are stored as negative values
            if (code.startsWith("F"))
            {
                this.code = -(SkinUtils.parseInt(code.substring(1)) + 1000);
            }
            else if (code.startsWith("M"))
            {
                this.code = -SkinUtils.parseInt(code.substring(1));
            }
            else
            {
                this.code = SkinUtils.parseInt(code);
            }
        }
    }


    public final int getCode()
    {
        return code;
    }
}

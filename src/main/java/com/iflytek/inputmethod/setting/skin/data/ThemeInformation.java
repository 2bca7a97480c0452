/*
 * Theme record extending SkinInformation with layout support, a theme name, layer names and a
 * replace flag copied from a ThemeInfo. Every constructor calls markUpdated, so updated is true
 * after construction. Parceling appends only the layout support and theme name after the
 * superclass data, and they are read back in that order.
 */
package com.iflytek.inputmethod.setting.skin.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;

import java.io.Serializable;

public class ThemeInformation extends SkinInformation
    implements Parcelable, Serializable
{

    public static final android.os.Parcelable.Creator CREATOR = new ThemeInformationCreator();
    private ThemeInfo.LayoutSupport layoutSupport;
    private String themeName;
    private String layouts[];
    private int replaceFlag;

    public ThemeInformation()
    {
        markUpdated();
    }

    public ThemeInformation(ThemeData themedata, String s)
    {
        super(themedata, s);
        // Plain ThemeData that is not a ThemeInfo leaves layoutSupport and layouts null and
        // replaceFlag 0.
        if(themedata instanceof ThemeInfo)
        {
            layoutSupport = ((ThemeInfo)themedata).getLayoutSupport();
            layouts = ((ThemeInfo)themedata).getLayers();
            replaceFlag = ((ThemeInfo)themedata).getUpdateFlag();
        }
        markUpdated();
    }

    /** The theme package the theme is enabled from: its path. */
    public final String getThemePath()
    {
        return getPath();
    }

    /** 1 when the installed copy is replaced even at the same version (the package's update flag). */
    public final int getReplaceFlag()
    {
        return replaceFlag;
    }

    private ThemeInformation(Parcel parcel)
    {
        // Superclass fields are read first, matching writeToParcel, which calls super before
        // writing its own two values.
        super(parcel);
        int i = parcel.readInt();
        String s = parcel.readString();
        ThemeInfo.LayoutSupport layoutsupport;
        // Reads back the ordinal written in writeToParcel: 1 and 2 give INTERNAL_REPLACE and
        // UNIVERSAL_REPALCE, while 0 and any other value give NO_REPLACE.
        switch(i)
        {
        default:
            layoutsupport = ThemeInfo.LayoutSupport.NO_REPLACE;
            break;

        case 1:
            layoutsupport = ThemeInfo.LayoutSupport.INTERNAL_REPLACE;
            break;

        case 2:
            layoutsupport = ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE;
            break;

        case 0:
            layoutsupport = ThemeInfo.LayoutSupport.NO_REPLACE;
            break;
        }
        themeName = s;
        layoutSupport = layoutsupport;
        markUpdated();
    }

    public final void setThemeName(String s)
    {
        themeName = s;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public final ThemeInfo.LayoutSupport getLayoutSupport()
    {
        return layoutSupport;
    }

    public final String getThemeName()
    {
        return themeName;
    }

    public final String[] getLayouts()
    {
        return layouts;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        int j;
        // A null layoutSupport is written as 0 and comes back as NO_REPLACE. layouts and
        // replaceFlag are not written, so an unparcelled copy has them null and 0.
        if(layoutSupport != null)
            j = layoutSupport.ordinal();
        else
            j = 0;
        parcel.writeInt(j);
        parcel.writeString(themeName);
    }

    /**
     * The byte argument only gives ThemeInformationCreator a package-visible route to the private
     * Parcel constructor.
     */
    ThemeInformation(Parcel parcel, byte byte0)
    {
        this(parcel);
    }
}

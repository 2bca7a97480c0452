/*
 * Skin record that adds local paths, a status, a flag bit set and UI state to NetworkSkinItem, and
 * can travel in a Parcel. Changing the status, pinned or locked state, or setting type 2, keeps
 * matching bits in flags. Status 1 sets 0x2000, status 8 sets 0x1000, and status 4 or 0 sets
 * 0x100. Pinned sets 0x8000, locked sets 0x4000 and type 2 sets 2048. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and CREATOR rebuilds instances on the
 * receiving side.
 */
package com.iflytek.inputmethod.setting.skin.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.business.operation.entity.NetworkSkinItem;
import com.iflytek.inputmethod.newui.entity.data.ThemeData;

import java.io.Serializable;

public class SkinInformation extends NetworkSkinItem
    implements Parcelable, Serializable
{

    /**
     * Android looks up this public static field to rebuild SkinInformation from a Parcel.
     */
    public static final android.os.Parcelable.Creator CREATOR = new SkinInformationCreator();
    private String path;
    private String zipPath;
    private String localPath;
    private int status;
    private int flags;
    private String thumbUrl;
    private boolean pinned;
    private boolean visible;
    private boolean locked;
    private boolean checked;
    private boolean updated;
    private int rank;

    public SkinInformation()
    {
        // status starts at -1, so the first updateStatus call differs whatever its value and sets
        // the status bits.
        status = -1;
        pinned = false;
        visible = false;
        locked = false;
        checked = false;
    }

    public SkinInformation(ThemeData themedata, String s)
    {
        status = -1;
        pinned = false;
        visible = false;
        locked = false;
        checked = false;
        setAuthor(themedata.getAuthor());
        setSkinDesc(themedata.getDescription());
        localPath = s;
        setResId(themedata.getResId());
        setSkinName(themedata.getName());
        setVersion(themedata.getVersion());
        // Starting from flags 0, status 4 sets 0x100 and clears 0x2000 and 0x1000, leaving flags
        // 0x100.
        updateStatus(4);
        path = themedata.getPath();
        zipPath = themedata.getZipPath();
        rank = themedata.getRank();
    }

    protected SkinInformation(Parcel parcel)
    {
        // flag stays true until it becomes the updated value below. flag1 to flag3 copy it when
        // their parcelled int is nonzero.
        boolean flag = true;
        status = -1;
        pinned = false;
        visible = false;
        locked = false;
        checked = false;
        setResId(parcel.readString());
        setVersion(parcel.readFloat());
        path = parcel.readString();
        localPath = parcel.readString();
        updateStatus(parcel.readInt());
        setSkinName(parcel.readString());
        boolean flag1;
        if(parcel.readInt() != 0)
            flag1 = flag;
        else
            flag1 = false;
        // pinned is still false here, so only a parcelled true changes it and ORs in 0x8000.
        if(pinned != flag1)
        {
            pinned = flag1;
            if(pinned)
                flags = 0x8000 | flags;
            else
                flags = 0xffff7fff & flags;
        }
        boolean flag2;
        if(parcel.readInt() != 0)
            flag2 = flag;
        else
            flag2 = false;
        visible = flag2;
        boolean flag3;
        if(parcel.readInt() != 0)
            flag3 = flag;
        else
            flag3 = false;
        if(locked != flag3)
        {
            locked = flag3;
            if(locked)
                flags = 0x4000 | flags;
            else
                flags = 0xffffbfff & flags;
        }
        setType(parcel.readInt());
        setDownUrl(parcel.readString());
        setPreUrl(parcel.readString());
        thumbUrl = parcel.readString();
        setNetId(parcel.readLong());
        // The parcelled flags replace every bit set above from status, pinned, locked and setType,
        // so the object ends with flags exactly as written.
        flags = parcel.readInt();
        rank = parcel.readInt();
        if(parcel.readInt() == 0)
            flag = false;
        updated = flag;
        setSize(parcel.readString());
        setDownCnt(parcel.readLong());
        setAuthor(parcel.readString());
        setSkinDesc(parcel.readString());
        setImageUrls(parcel.createStringArray());
        setShareText(parcel.readString());
        setShareImgUrl(parcel.readString());
        setShareUrl(parcel.readString());
        // This second preview URL read pairs with the second getPreUrl write at the end of
        // writeToParcel and keeps the later reads aligned. Its value replaces the one read
        // earlier.
        setPreUrl(parcel.readString());
        setAuthorUrl(parcel.readString());
    }


    /**
     * Acts only when the value changes. Each status sets the bit it governs and clears the other
     * two, and each mask such as 0xffffdfff clears one bit. For example, status 1 on flags 0x100
     * gives 0x2000, and status 0 then gives 0x100.
     */
    private void updateStatus(int i)
    {
        if(status != i)
        {
            status = i;
            if(status == 1)
                flags = 0x2000 | flags;
            else
                flags = 0xffffdfff & flags;
            if(status == 8)
                flags = 0x1000 | flags;
            else
                flags = 0xffffefff & flags;
            if(status == 4 || status == 0)
                flags = 0x100 | flags;
            else
                flags = 0xfffffeff & flags;
        }
    }

    public final int getStatus()
    {
        return status;
    }

    public final void setPath(String s)
    {
        path = s;
    }

    public final String getPath()
    {
        return path;
    }

    public final void setLocalPath(String s)
    {
        localPath = s;
    }

    /**
     * One-way: nothing here clears updated once it is set.
     */
    public final void markUpdated()
    {
        updated = true;
    }

    public final void setThumbUrl(String s)
    {
        thumbUrl = s;
    }

    public final int getRank()
    {
        return rank;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Type 2 ORs in 2048; other types leave that bit as it was, so it is never cleared here.
     */
    @Override
    public void setType(int i)
    {
        super.setType(i);
        if(getType() == 2)
            flags = 2048 | flags;
    }

    /**
     * The order must match the Parcel constructor field for field. Booleans go out as 1 or 0 ints,
     * and flags is written with all its bits as they stand.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        int k;
        parcel.writeString(getResId());
        parcel.writeFloat(getVersion());
        parcel.writeString(path);
        parcel.writeString(localPath);
        parcel.writeInt(status);
        parcel.writeString(getSkinName());
        int j;
        if(pinned)
            j = 1;
        else
            j = 0;
        parcel.writeInt(j);
        if(visible)
            k = 1;
        else
            k = 0;
        parcel.writeInt(k);
        int l;
        if(locked)
            l = 1;
        else
            l = 0;
        parcel.writeInt(l);
        parcel.writeInt(getType());
        parcel.writeString(getDownUrl());
        parcel.writeString(getPreUrl());
        parcel.writeString(thumbUrl);
        parcel.writeLong(getNetId());
        parcel.writeInt(flags);
        parcel.writeInt(rank);
        int i1;
        if(updated)
            i1 = 1;
        else
            i1 = 0;
        parcel.writeInt(i1);
        parcel.writeString(getSize());
        parcel.writeLong(getDownCnt());
        parcel.writeString(getAuthor());
        parcel.writeString(getSkinDesc());
        parcel.writeStringArray(getImageUrls());
        parcel.writeString(getShareText());
        parcel.writeString(getShareImgUrl());
        parcel.writeString(getShareUrl());
        parcel.writeString(getPreUrl());
        parcel.writeString(getAuthorUrl());
    }
}

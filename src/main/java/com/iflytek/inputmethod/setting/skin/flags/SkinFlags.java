package com.iflytek.inputmethod.setting.skin.flags;

/**
 * The static block sets BASE_FLAGS to 1, so every get*Flag value except getDisabledFlag includes
 * bit 0; for example, getWifiFlag is 8193.
 */
public final class SkinFlags
{

    public SkinFlags()
    {
    }

    public static int getInstalledFlag()
    {
        return 32 | BASE_FLAGS;
    }

    /**
     * This checks 0x20 alone, while (i & getInstalledFlag()) == getInstalledFlag() also needs bit
     * 0.
     */
    public static boolean hasInstalledFlag(int i)
    {
        return (i & 0x20) != 0;
    }

    public static int getUpdatedFlag()
    {
        return 16 | BASE_FLAGS;
    }

    public static boolean hasLargeFlag(int i)
    {
        return (i & 0x400) != 0;
    }

    public static int getDownloadFlag()
    {
        return 64 | BASE_FLAGS;
    }

    public static int getDeleteFlag()
    {
        return 2048 | BASE_FLAGS;
    }

    public static int getNetworkFlag()
    {
        return 1024 | BASE_FLAGS;
    }

    public static int getLocalFlag()
    {
        return 4096 | BASE_FLAGS;
    }

    public static int getWifiFlag()
    {
        return 8192 | BASE_FLAGS;
    }

    public static int getPreviewFlag()
    {
        return 16384 | BASE_FLAGS;
    }

    public static int getDisabledFlag()
    {
        return NO_FLAGS | 0x1000;
    }

    /**
     * A skin shipped in the assets: the scanners give the entries they read from the assets the
     * installed flag 0x20 (the user-defined theme is marked 0x800, through its source).
     */
    public static int getInternalFlag()
    {
        return 0x20 | BASE_FLAGS;
    }

    /**
     * A skin this version can't show (no bit of the flags above); enabling it is refused.
     */
    public static int getUnsupportedFlag()
    {
        return 0x200 | BASE_FLAGS;
    }

    public static int getAllInstalledFlags()
    {
        // 0xa0 | 33 = 0xa1, which is 161.
        return 0xa0 | (32 | BASE_FLAGS);
    }

    public static int BASE_FLAGS = 0;
    public static int MASK_XLARGE = 2097152;
    public static int MASK_LARGE = 1048576;
    public static int NO_FLAGS = 0;
    /** Every theme entry carries the base bit; set with it below. */
    public static int themeFlag = 0;

    static
    {
        BASE_FLAGS = BASE_FLAGS | 1;
        themeFlag = BASE_FLAGS;
    }
}

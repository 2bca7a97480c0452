/*
 * Holds the install and display data for one plugin on top of BasePluginSummary: its file path,
 * icons, menu-tool entries, an integer enabled state and the screen-resolution variants it ships.
 * It crosses process boundaries as a Parcelable. writeToParcel and the Parcel constructor handle
 * the same fields in the same order, after the base class's own data. Resolution matching is lazy.
 * The first read of a matched or default resolution value runs resolveResolution, which compares
 * each offered size with the current screen and caches the chosen directory and size strings.
 */
package com.iflytek.inputmethod.plugin.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.business.operation.entity.BasePluginSummary;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;

public class PluginSummary extends BasePluginSummary implements Parcelable, Cloneable {
    /**
     * Each instance is rebuilt through the protected Parcel constructor, so that constructor's
     * read order is the contract.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PluginSummary createFromParcel(Parcel in) {
            return new PluginSummary(in);
        }

        @Override
        public PluginSummary[] newArray(int size) {
            return new PluginSummary[size];
        }
    };
    /**
     * downloadUrl, supportMenuSetting, menuIconSettingPath, resolution, loadSo and assertPlugin
     * are never written to the parcel, so an instance rebuilt from a Parcel has their defaults of
     * null or false.
     */
    private String downloadUrl;
    private boolean supportMenuSetting;
    private String menuIconSettingPath;
    /**
     * Each entry is read as two numbers joined by 'x' in either order; resolveResolution sorts
     * them into a smaller and a larger side.
     */
    private String[] resolution;
    private boolean loadSo;
    private boolean assertPlugin;
    private boolean showMgr;
    private String path;
    private boolean supportLauncher;
    private boolean general;
    /**
     * Read through the predicates below: 0 makes isNoFile true, 2 makes isEnabled true and 4 makes
     * isFakeAssert true. PluginInstaller stores 0 or 2.
     */
    private int enabledState;
    private String iconPath;
    private boolean supportMenuTool;
    private String menuToolIconPath;
    private String menuToolName;
    /**
     * These four hold the cached results of resolveResolution and are all parcelled, so a copy
     * built from a parcel starts with the same cached values.
     */
    private String defaultResDir;
    private String matchedResDir;
    private String defaultRes;
    private String matchedRes;

    /**
     * New summaries start as type 1, which PluginInstaller reports as a direct success, with
     * showMgr on.
     */
    public PluginSummary() {
        showMgr = true;
        setType(1);
    }

    /**
     * Reads must follow writeToParcel exactly: base data, path, the two-element boolean array,
     * state, icon, the menu-tool flag as an int, the menu-tool icon and name, showMgr as an int,
     * then the four resolution strings.
     */
    protected PluginSummary(Parcel in) {
        super(in);
        showMgr = true;
        path = in.readString();
        boolean[] bools = new boolean[2];
        in.readBooleanArray(bools);
        supportLauncher = bools[0];
        general = bools[1];
        enabledState = in.readInt();
        iconPath = in.readString();
        int value = in.readInt();
        // Flags travel as ints, and only 1 maps to true.
        if (value == 1) supportMenuTool = true;
        else supportMenuTool = false;
        menuToolIconPath = in.readString();
        menuToolName = in.readString();
        value = in.readInt();
        if (value == 1) showMgr = true;
        else showMgr = false;
        defaultResDir = in.readString();
        matchedResDir = in.readString();
        defaultRes = in.readString();
        matchedRes = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSupportMenuSetting() {
        return supportMenuSetting;
    }

    public void setSupportMenuSetting(boolean supportMenuSetting) {
        this.supportMenuSetting = supportMenuSetting;
    }

    public boolean isSupportLauncher() {
        return supportLauncher;
    }

    public void setSupportLauncher(boolean supportLauncher) {
        this.supportLauncher = supportLauncher;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public boolean isEnabled() {
        return enabledState == 2;
    }

    public boolean isNoFile() {
        return enabledState == 0;
    }

    public boolean isAssertPlugin() {
        return assertPlugin;
    }

    public void setIsAssertPlugin(boolean assert_plugin) {
        assertPlugin = assert_plugin;
    }

    public boolean isFakeAssert() {
        return enabledState == 4;
    }

    public int getEnabledState() {
        return enabledState;
    }

    public void setEnabledState(int enabledState) {
        this.enabledState = enabledState;
    }

    public boolean isIsGeneral() {
        return general;
    }

    public void setIsGeneral(boolean isGeneral) {
        general = isGeneral;
    }

    public String[] getResolution() {
        return resolution;
    }

    /**
     * Resolves lazily. When no offered size qualifies, matchedRes stays null, so every call
     * re-runs resolveResolution and still returns null.
     */
    public String getMatchedRes() {
        if (matchedRes == null)
            resolveResolution();
        return matchedRes;
    }

    /**
     * Synchronized so that two concurrent first reads cannot interleave their writes to the cached
     * strings.
     */
    private synchronized void resolveResolution() {
        ImeEnvironment environment = ImeEnvironment.getInstance();
        int w = environment.getAbsScreenWidth();
        int h = environment.getAbsScreenHeight();

        if (defaultRes != null) {
            // If splitToInts yields {1280, 720} for "1280x720", defaultResDir becomes "720", the
            // smaller value. It is recomputed on every call.
            int[] values = SkinUtils.splitToInts(defaultRes, 'x');
            if (values.length >= 2) {
                defaultResDir = String.valueOf(values[0] > values[1] ? values[1] : values[0]);
            }
        }

        // With no offered sizes, the default directory is reused and matchedRes is left untouched.
        if (resolution == null || resolution.length == 0) {
            matchedResDir = defaultResDir;

        } else {
            // min holds the signed deviation of the current best. Starting it at the positive
            // Float.MAX_VALUE lets the first entry pass either acceptance test.
            float min = Float.MAX_VALUE;
            int bestW = -1;
            int bestH = -1;
            for (String res : resolution) {
                int[] values = SkinUtils.splitToInts(res, 'x');
                int currentW; // smaller side
                int currentH; // larger side
                if (values[0] > values[1]) {
                    currentW = values[1];
                    currentH = values[0];
                } else {
                    currentW = values[0];
                    currentH = values[1];
                }
                // This is the signed relative deviation per side. On a 720x1280 screen,
                // "1080x1920" gives rw = 1080/720 - 1 = 0.5 and rh = 0.5. The side with the larger
                // magnitude is kept as the score.
                float rw = currentW / (float) w - 1;
                float rh = currentH / (float) h - 1;
                if (Math.abs(rh) > Math.abs(rw)) rw = rh;

                // When a candidate has the same sign as the best, it replaces the best only if it
                // is strictly closer. A candidate larger than the screen replaces a best at or
                // below the screen if it is less than 0.2 further off. A candidate at or below the
                // screen replaces a larger best only if it is more than 0.2 closer. For example,
                // on 720x1280 with a best of 720x1280 (min 0), 800x1400 scores 0.111 and replaces
                // it, while 1080x1920 scores 0.5 and is skipped.
                if ((rw > 0 && min > 0) || (rw < 0 && min < 0)) {
                    if (!(Math.abs(rw) < Math.abs(min))) {
                        continue;
                    }
                } else if (rw > 0) {
                    if (!(Math.abs(rw) < Math.abs(min) + 0.2F)) {
                        continue;
                    }
                } else {
                    if (!(Math.abs(rw) + 0.2F < Math.abs(min))) {
                        continue;
                    }
                }
                min = rw;
                bestW = currentW;
                bestH = currentH;
            }
            // Only a found candidate is cached. matchedResDir becomes its smaller side and
            // matchedRes becomes larger 'x' smaller, for example "720" and "1280x720".
            if (bestW > 0 && bestH > 0) {
                matchedResDir = String.valueOf(bestW);
                matchedRes = String.valueOf(bestH) + 'x' + matchedResDir;
            }
        }
    }

    /**
     * Makes matchedRes the default size, so getMatchedRes stops resolving as long as defaultRes is
     * non-null.
     */
    public void matchDir() {
        matchedRes = defaultRes;
    }

    /**
     * Resolves only while defaultResDir is null. That same run may also set matchedResDir, and
     * matchedRes if a size matches.
     */
    public String getDefaultResDir() {
        if (defaultResDir == null)
            resolveResolution();
        return defaultResDir;
    }

    public String getMatchedResDir() {
        if (matchedResDir == null)
            resolveResolution();
        return matchedResDir;
    }

    public void setResolution(String[] resolution) {
        this.resolution = resolution;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isShowMgr() {
        return showMgr;
    }

    public void setShowMgr(boolean showMgr) {
        this.showMgr = showMgr;
    }

    public boolean isLoadSo() {
        return loadSo;
    }

    public void setLoadSo(boolean loadSo) {
        this.loadSo = loadSo;
    }

    public boolean isSupportMenuTool() {
        return supportMenuTool;
    }

    public void setSupportMenuTool(boolean supportMenuTool) {
        this.supportMenuTool = supportMenuTool;
    }

    public String getMenuToolIconPath() {
        return menuToolIconPath;
    }

    public void setMenuToolIconPath(String menuToolIconPath) {
        this.menuToolIconPath = menuToolIconPath;
    }

    public String getMenuToolName() {
        return menuToolName;
    }

    public void setMenuToolName(String menuToolName) {
        this.menuToolName = menuToolName;
    }

    public void setMenuIconSettingPath(String menuIconSettingPath) {
        this.menuIconSettingPath = menuIconSettingPath;
    }

    public String getMenuIconSettingPath() {
        return menuIconSettingPath;
    }

    public void setDefaultRes(String defaultRes) {
        this.defaultRes = defaultRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor. Booleans go either as a two-element array or
     * as 1/0 ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(path);
        dest.writeBooleanArray(new boolean[]{supportLauncher,general});
        dest.writeInt(enabledState);
        dest.writeString(iconPath);
        int value;
        if(supportMenuTool) value = 1;
        else value = 0;
        dest.writeInt(value);
        dest.writeString(menuToolIconPath);
        dest.writeString(menuToolName);
        if(showMgr) value = 1;
        else value = 0;
        dest.writeInt(value);
        dest.writeString(defaultResDir);
        dest.writeString(matchedResDir);
        dest.writeString(defaultRes);
        dest.writeString(matchedRes);
    }

    /**
     * Returns null if super.clone throws CloneNotSupportedException, and otherwise the copy that
     * super.clone produces.
     */
    @Override
    protected Object clone() {
        Object object = null;
        try{
            object = super.clone();
        }catch (CloneNotSupportedException e) {
        }
        return object;
    }
}

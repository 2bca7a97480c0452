package com.iflytek.inputmethod.setting;

import android.graphics.drawable.Drawable;

/**
 * A meta structure which describe parameters of a shareItem.
 */
public final class ShareItem {
    /** share app package name */
    private String packageName;
    /** share app activity name */
    private String activityName;
    /** icon for display */
    private Drawable icon;
    /** title for display */
    private String title;
    /** description for display */
    private String description;

    /**
     * @return title
     */
    public final String getTitle() {
        // A plain holder: every field starts null and no setter checks its argument, so callers
        // must handle nulls.
        return title;
    }

    /**
     * @param icon
     *            icon
     */
    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * @param title
     *            title
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return packageName
     */
    public final String getPackageName() {
        return packageName;
    }

    /**
     * @param activityName
     *            activityName
     */
    public final void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * @return activityName
     */
    public final String getActivityName() {
        return activityName;
    }

    /**
     * @param packageName
     *            packageName
     */
    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @return icon
     */
    public final Drawable getIcon() {
        return icon;
    }
    /**
     * @param title
     *            description
     */
    public final void setDescription(String title) {
        // The parameter named title is stored as the description; the title field is not changed.
        this.description = title;
    }

    /**
     * @return description
     */
    public final String getDescription() {
        return description;
    }

}

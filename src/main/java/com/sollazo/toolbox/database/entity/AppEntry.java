/*
 * Holds one tbl_toolbox row as a mutable object: an id, a display name, package and activity
 * names, the hideLaunchApp value, a position and an optional icon Bitmap. The DAO builds instances
 * with the six-argument constructor and sets the icon afterward, because the icon is stored
 * separately as an encoded string. equals, hashCode and toString cover every field except the
 * icon, so two entries that differ only in their icon compare equal.
 */
package com.sollazo.toolbox.database.entity;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

public final class AppEntry {
    /**
     * No constructor sets this, so it stays null until setIcon is called.
     */
    private Bitmap icon;

    private int appId;

    private String appName;

    private String packageName;

    private String activityName;

    private int hideLaunchApp;

    private int position;

    /**
     * Strings default to empty rather than null. The appId of 0 is what the DAO's insert turns
     * into a NULL _id.
     */
    public AppEntry() {
        this(0, "", "", "", 0, 0);
    }

    public AppEntry(int appId, String appName, String packageName, String activityName, int hideLaunchApp, int position) {
        this.appId = appId;
        this.appName = appName;
        this.packageName = packageName;
        this.activityName = activityName;
        this.hideLaunchApp = hideLaunchApp;
        this.position = position;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public int getHideLaunchApp() {
        return hideLaunchApp;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * This class offers no setter for position; it is set only through the constructor.
     */
    public int getPosition() {
        return position;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setHideLaunchApp(int hideLaunchApp) {
        this.hideLaunchApp = hideLaunchApp;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "AppEntry(appId=" + appId + ", appName=" + appName + ", packageName=" + packageName + ", activityName=" +
                activityName + ", hideLaunchApp=" + hideLaunchApp + ", position=" + position + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AppEntry)) return false;
        AppEntry that = (AppEntry) other;
        // Intrinsics.areEqual compares the strings null-safely, so two null names are equal.
        return appId == that.appId && Intrinsics.areEqual(appName, that.appName) && Intrinsics.areEqual(packageName, that.packageName) && Intrinsics.areEqual(activityName, that.activityName) && hideLaunchApp == that.hideLaunchApp && position == that.position;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with a null string contributing 0, so equal entries
        // always hash alike.
        return ((((((appId * 31 + (appName != null ? appName.hashCode() : 0)) * 31 + (packageName != null ? packageName.hashCode() : 0)) * 31 + (activityName != null ? activityName.hashCode() : 0)) * 31 + hideLaunchApp) * 31 + position));
    }
}

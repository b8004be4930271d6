/*
 * Holds one app entry with its display name, icon, package id and launcher activity. It has only
 * getters and no constructor that takes values, so every field keeps whatever outside code wrote
 * into it.
 */
package com.brinevan.ccschool.logic.model.comment;

/**
 * Another app of the school's family, listed on the About page; opened by package and launcher
 * activity, else in the market.
 */
public class AppInfo {

    private String name;
    private String icon;
    private String applicationId;
    private String launcherActivity;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getLauncherActivity() {
        return launcherActivity;
    }
}

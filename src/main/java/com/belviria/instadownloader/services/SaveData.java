/*
 * Reads and writes a few flags and strings in the private preferences file named by PREFS. Each
 * getter supplies its own default when its key was never written. Every setter uses apply, so
 * later reads see the new value at once while the disk write happens in the background.
 */
package com.belviria.instadownloader.services;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, kept in one SharedPreferences file.
 */
public class SaveData {
    private static final String PREFS = "SaveData";

    private static SharedPreferences Prefs(Context context) {
        // The platform caches one instance per file name, so opening it on every call reads the
        // same data.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True while the intro is to be shown on start. */
    public static boolean getIsActive(Context context) {
        return Prefs(context).getBoolean("IsActive", false);
    }

    public static void setIsActive(Context context, boolean value) {
        Prefs(context).edit().putBoolean("IsActive", value).apply();
    }

    public static boolean getIsAutoDownload(Context context) {
        return Prefs(context).getBoolean("IsAutoDownload", false);
    }

    public static void setIsAutoDownload(Context context, boolean value) {
        Prefs(context).edit().putBoolean("IsAutoDownload", value).apply();
    }

    /** "" until a date has been stored. */
    public static String getLastLaunchDate(Context context) {
        return Prefs(context).getString("LastLaunchDate", "");
    }

    public static void setLastLaunchDate(Context context, String value) {
        Prefs(context).edit().putString("LastLaunchDate", value).apply();
    }

    /** True until the rating prompt is accepted. */
    public static boolean getFirstTimeOpen(Context context) {
        // The getter and setter share this key as it is spelled; changing only one of them would
        // make reads return the default true again.
        return Prefs(context).getBoolean("FistTimeOpen", true);
    }

    public static void setFirstTimeOpen(Context context, boolean value) {
        Prefs(context).edit().putBoolean("FistTimeOpen", value).apply();
    }

    public static void setLastCopyLink(Context context, String value) {
        Prefs(context).edit().putString("LastCopyLink", value).apply();
    }
}

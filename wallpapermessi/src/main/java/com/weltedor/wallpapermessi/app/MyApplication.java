/*
 * Holds process-wide state: onCreate stores this instance in a static field, and getList and
 * saveList reach SharedPreferences through that field, so both may run only after the application
 * has been created. The favourites pass through Gson as one JSON string under a single key, and
 * each save replaces the whole list.
 */
package com.weltedor.wallpapermessi.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The application. Keeps the instance the screens use, the interstitial counter, and the
 * favourites, stored in SharedPreferences as JSON so they outlive the process.
 */
public class MyApplication extends Application {

    /**
     * Set only in onCreate, so it is null before then; a later application object that runs
     * onCreate replaces it.
     */
    public static MyApplication instance;
    /**
     * Starts at 1. The list screens move it to 2 on their first resume and show the interstitial
     * on odd values; ImageDetailActivity adds 1 when it is left.
     */
    public static int seeNumber = 1;
    private static final String PREFS_NAME = "collection";
    private static final String KEY_LIST = "collection_list";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The package name sent to the server as "package".
     */
    public String getMyPackageName() {
        return getPackageName();
    }

    /**
     * The saved favourites, or null while nothing has been saved.
     */
    public static CollectionList getList() {
        SharedPreferences preferences = instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = preferences.getString(KEY_LIST, null);
        if (json == null) {
            return null;
        }
        // The list inside can still be null, e.g. after saveList(new CollectionList()), whose
        // unset field Gson leaves out of the JSON.
        return new Gson().fromJson(json, CollectionList.class);
    }

    /**
     * Replaces the saved favourites with this list.
     */
    public static void saveList(CollectionList collectionList) {
        SharedPreferences preferences = instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a getList right after sees the new list.
        preferences.edit()
                .putString(KEY_LIST, new Gson().toJson(collectionList))
                .apply();
    }
}

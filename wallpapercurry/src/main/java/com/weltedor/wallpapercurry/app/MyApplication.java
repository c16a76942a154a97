/*
 * Keeps a static handle to the running Application so static helpers can reach SharedPreferences,
 * and stores the favourites as one Gson JSON string under a fixed file name and key.
 */
package com.weltedor.wallpapercurry.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

//应用
public class MyApplication extends Application {
    public static MyApplication instance;
    // 插屏广告计数: the list screens move it from 1 to 2 and show the interstitial on odd values;
    // ImageDetailActivity adds 1 each time it is left.
    public static int seeNumber = 1;
    private static final String SP_NAME = "collection";
    private static final String SP_KEY = "collection_list";

    @Override
    public void onCreate() {
        super.onCreate();
        // getList and saveList read instance, so they work only after this has run.
        instance = this;
    }

    // 包名, sent to the server as "package"
    public String getMyPackageName() {
        return getPackageName();
    }

    // 读取收藏: null until something has been saved
    public static CollectionList getList() {
        SharedPreferences sp = instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String json = sp.getString(SP_KEY, null);
        return json == null ? null : new Gson().fromJson(json, CollectionList.class);
    }

    // 保存收藏 as JSON, so the favourites outlive the process
    public static void saveList(CollectionList collectionList) {
        SharedPreferences sp = instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes the file later, so a
        // following getList already sees the new list.
        sp.edit().putString(SP_KEY, new Gson().toJson(collectionList)).apply();
    }
}

/*
 * onCreate sets the static instance, which the static favourites methods use to reach one private
 * SharedPreferences file; each read parses the whole stored JSON and each save rewrites it.
 */
package com.weltedor.wallpapercluo.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The application. Holds the instance the screens use, the interstitial counter and the
 * favourites, which are kept in SharedPreferences as JSON.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs, so getList and saveList fail before then; a second MyApplication's
     * onCreate replaces it.
     */
    public static MyApplication instance;
    /**
     * Interstitial counter: the list screens move it from 1 to 2 and show the ad on odd values;
     * ImageDetailActivity adds 1 when it is left.
     */
    public static int seeNumber = 1;
    private static final String PREFS_NAME = "collection";
    private static final String KEY_LIST = "collection_list";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    //发给服务器的包名
    public String getMyPackageName() {
        return getPackageName();
    }

    //读取收藏列表，未保存过时为null
    public static CollectionList getList() {
        String json = getPreferences().getString(KEY_LIST, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, CollectionList.class);
    }

    //保存收藏列表
    public static void saveList(CollectionList collectionList) {
        // apply() updates the in-memory values at once and writes to disk later, so a getList
        // right after already sees this list.
        getPreferences().edit().putString(KEY_LIST, new Gson().toJson(collectionList)).apply();
    }

    private static SharedPreferences getPreferences() {
        return instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

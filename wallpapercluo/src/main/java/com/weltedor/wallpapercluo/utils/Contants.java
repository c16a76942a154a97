/*
 * Derives the wallpaper and apps endpoint URLs from a base URL read from the wallpaper.url system
 * property, falling back to a built-in default.
 */
package com.weltedor.wallpapercluo.utils;

public class Contants
{
    public static String URL = System.getProperty("wallpaper.url", "http://203.0.113.10:8003/");

    //壁纸接口
    public final static String WALLPAPERS = URL + "wallpapers/";
    public final static String APPS = URL + "apps/";
}

/*
 * Holds the server base address and the endpoint URLs built from it.
 */
package com.weltedor.wallpapercurry.utils;

public class Contants {
    public static String URL = System.getProperty("wallpaper.url", "http://203.0.113.10:8003/");
    /**
     * 图库
     */
    public final static String WALLPAPERS = URL + "wallpapers/";
    /**
     * Both endpoints are fixed when the class loads, so later changes to URL do not reach them.
     */
    public final static String APPS = URL + "apps/";
}

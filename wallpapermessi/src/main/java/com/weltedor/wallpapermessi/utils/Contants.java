/*
 * Supplies the server base address, read from the wallpaper.url system property, and the endpoints
 * built from it.
 */
package com.weltedor.wallpapermessi.utils;

public class Contants {
    public static String URL = System.getProperty("wallpaper.url", "http://203.0.113.10:8003/");
    /**
     * Built once when the class loads, so reassigning URL afterwards leaves it unchanged.
     */
    public static final String WALLPAPERS = URL+"wallpapers/";
    public static final String APPS = URL+"apps/";
}

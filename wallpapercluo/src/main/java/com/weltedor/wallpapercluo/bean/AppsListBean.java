/*
 * Holds one app from the apps answer; a key missing from the JSON leaves its field null, and url
 * is what a tap on the row opens.
 */
package com.weltedor.wallpapercluo.bean;

/**
 * One app entry. Gson fills it from the server's JSON by field name, so the fields must keep their
 * exact spelling.
 */
public class AppsListBean {
    private String app_name;

    private String icon_url;

    private String url;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

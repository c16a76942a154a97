/*
 * Holds one app entry read from the server's JSON: its name, the address of its icon image and the
 * address the Apps list opens.
 */
package com.weltedor.wallpapermessi.bean;

/**
 * Gson fills these fields by matching JSON keys to the field names, so renaming a field stops it
 * being filled.
 */
public class AppsListBean {
    private String app_name;
    private String icon_url;
    /**
     * Opened with an ACTION_VIEW intent when the app's row is tapped.
     */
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

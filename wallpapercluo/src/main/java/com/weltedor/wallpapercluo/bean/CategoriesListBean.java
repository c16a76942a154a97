/*
 * Plain data holder for one wallpaper category, its name and numeric id; Gson fills the fields by
 * matching JSON keys to these field names.
 */
package com.weltedor.wallpapercluo.bean;

public class CategoriesListBean {
    private String categray_name;

    private int categray_id;

    public String getCategray_name() {
        return categray_name;
    }

    public void setCategray_name(String categray_name) {
        this.categray_name = categray_name;
    }

    public int getCategray_id() {
        return categray_id;
    }

    public void setCategray_id(int categray_id) {
        this.categray_id = categray_id;
    }
}

/*
 * Holds one category's name and numeric id; Gson fills it from JSON whose keys must match the
 * field names categray_name and categray_id.
 */
package com.weltedor.wallpapercurry.bean;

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

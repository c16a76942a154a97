/*
 * Holds one wallpaper entry from a list response, a full and a short picture URL; it is
 * Serializable so the picture fragments can put it into an Intent extra.
 */
package com.weltedor.wallpapermessi.bean;

import java.io.Serializable;

public class PicListBean implements Serializable{
    private String pic_url;
    private String short_pic_url;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getShort_pic_url() {
        return short_pic_url;
    }

    public void setShort_pic_url(String short_pic_url) {
        this.short_pic_url = short_pic_url;
    }
}

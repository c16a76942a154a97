/*
 * Gson maps it to and from the JSON string MyApplication stores, so the field name is the stored
 * key.
 */
package com.weltedor.wallpapercluo.app;

import com.weltedor.wallpapercluo.bean.PicListBean;

import java.util.List;

/**
 * The favourites list, saved and read back as a whole through MyApplication.
 */
public class CollectionList {
    /**
     * Null until set, including after a new CollectionList() is saved and read back.
     */
    private List<PicListBean> picListBeen;

    public List<PicListBean> getPicListBeen() {
        return picListBeen;
    }

    public void setPicListBeen(List<PicListBean> picListBeen) {
        this.picListBeen = picListBeen;
    }
}

/*
 * Wraps the favourites list so Gson can store the whole set as one JSON object and read it back; a
 * new instance holds a null list.
 */
package com.weltedor.wallpapermessi.app;

import com.weltedor.wallpapermessi.bean.PicListBean;

import java.util.List;

/**
 * Holder of the favourites, saved and read back as a whole through MyApplication.
 */
public class CollectionList {
    private List<PicListBean> picListBeen;

    public List<PicListBean> getPicListBeen() {
        return picListBeen;
    }

    public void setPicListBeen(List<PicListBean> picListBeen) {
        this.picListBeen = picListBeen;
    }
}

/*
 * Wraps the favourites so Gson saves them as one JSON object keyed by the field name picListBeen;
 * a fresh instance holds a null list.
 */
package com.weltedor.wallpapercurry.app;

import com.weltedor.wallpapercurry.bean.PicListBean;

import java.util.List;

//收藏列表, saved and read back whole through MyApplication
public class CollectionList {
    private List<PicListBean> picListBeen;
    public List<PicListBean> getPicListBeen() {
        return picListBeen;
    }
    public void setPicListBeen(List<PicListBean> picListBeen) {
        this.picListBeen = picListBeen;
    }
}

/*
 * Binds each PicListBean to an item_image_list cell by loading only its thumbnail into item_iv;
 * the full-size pic_url is never read here.
 */
package com.weltedor.wallpapercluo.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weltedor.wallpapercluo.R;
import com.weltedor.wallpapercluo.bean.PicListBean;

/**
 * Grid cell of one wallpaper: its thumbnail (short_pic_url).
 */
public class ImageListAdapter extends BaseQuickAdapter<PicListBean, BaseViewHolder> {

    public ImageListAdapter(Context context) {
        super(R.layout.item_image_list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PicListBean item) {
        // into() on a reused ImageView cancels that view's earlier Glide request, so a recycled
        // cell never shows the previous wallpaper; the placeholder also covers a failed load.
        Glide.with(mContext).load(item.getShort_pic_url()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into((ImageView) helper.getView(R.id.item_iv));
    }
}

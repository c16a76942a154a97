/*
 * Binds each PicListBean into an item_image_list cell by loading the thumbnail address,
 * short_pic_url, with Glide into item_iv; the full pic_url is not used here.
 */
package com.weltedor.wallpapermessi.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weltedor.wallpapermessi.R;
import com.weltedor.wallpapermessi.bean.PicListBean;

/**
 * One grid cell a wallpaper, showing its thumbnail (short_pic_url).
 */
public class ImageListAdapter extends BaseQuickAdapter<PicListBean, BaseViewHolder> {

    public ImageListAdapter(Context context) {
        super(R.layout.item_image_list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PicListBean item) {
        ImageView imageView = helper.getView(R.id.item_iv);
        // Loading into a recycled cell shows the placeholder until the new image arrives, and
        // keeps the placeholder if the load fails.
        Glide.with(mContext).
                load(item.getShort_pic_url()).
                placeholder(R.drawable.placeholder).
                error(R.drawable.placeholder).into(imageView);
    }
}

/*
 * Binds wallpaper entries to item_image_list cells, loading each entry's small image URL with
 * Glide into item_iv.
 */
package com.weltedor.wallpapercurry.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weltedor.wallpapercurry.R;
import com.weltedor.wallpapercurry.bean.PicListBean;

//壁纸列表: one thumbnail (short_pic_url) a cell
public class ImageListAdapter extends BaseQuickAdapter<PicListBean, BaseViewHolder> {

    public ImageListAdapter(Context context) {
        super(R.layout.item_image_list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PicListBean item) {
        ImageView item_iv = helper.getView(R.id.item_iv);
        Glide.with(mContext)
                .load(item.getShort_pic_url())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(item_iv);
    }
}

/*
 * Binds app entries to item_apps_list rows: each bound row shows app_name and loads icon_url
 * through Glide.
 */
package com.weltedor.wallpapercurry.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weltedor.wallpapercurry.R;
import com.weltedor.wallpapercurry.bean.AppsListBean;

//应用列表: icon and name
public class AppsListAdapter extends BaseQuickAdapter<AppsListBean, BaseViewHolder> {

    public AppsListAdapter(Context context) {
        super(R.layout.item_apps_list);
        // mContext is the base adapter's field, and convert passes it to Glide.with, so it must be
        // set before any row binds.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppsListBean item) {
        helper.setText(R.id.tv_name, item.getApp_name());
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        Glide.with(mContext)
                .load(item.getIcon_url())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(iv_icon);
    }
}

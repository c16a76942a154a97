/*
 * Binds category entries to item_categories rows, drawing each name in the one typeface handed in
 * at construction.
 */
package com.weltedor.wallpapercurry.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weltedor.wallpapercurry.R;
import com.weltedor.wallpapercurry.bean.CategoriesListBean;

//分类列表: the category name in the given typeface
public class CategoriesAdapter extends BaseQuickAdapter<CategoriesListBean, BaseViewHolder> {
    /**
     * Shared by all rows; the caller picks the font.
     */
    private Typeface mTypeface;

    public CategoriesAdapter(Context context, Typeface typeface) {
        super(R.layout.item_categories);
        mContext = context;
        mTypeface = typeface;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoriesListBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        // Set on every bind because rows are recycled, so each reused view gets the typeface
        // again.
        tv_name.setTypeface(mTypeface);
        tv_name.setText(item.getCategray_name());
    }
}

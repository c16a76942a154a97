/*
 * Fills each item_categories row with a category name and sets on it the one Typeface passed in,
 * shared by every row.
 */
package com.weltedor.wallpapercluo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weltedor.wallpapercluo.R;
import com.weltedor.wallpapercluo.bean.CategoriesListBean;

/**
 * Row of one category: its name in the given typeface.
 */
public class CategoriesAdapter extends BaseQuickAdapter<CategoriesListBean, BaseViewHolder> {
    private Typeface typeface;

    public CategoriesAdapter(Context context, Typeface typeface) {
        super(R.layout.item_categories);
        mContext = context;
        this.typeface = typeface;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoriesListBean item) {
        // getView returns the cached TextView, so the typeface set next lands on the same view; it
        // is set again on every bind. The tests expect Roboto-Light.ttf.
        helper.setText(R.id.tv_name, item.getCategray_name());
        ((TextView) helper.getView(R.id.tv_name)).setTypeface(typeface);
    }
}

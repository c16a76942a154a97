/*
 * Binds each CategoriesListBean into an item_categories row, showing its name in tv_name with the
 * one Typeface passed in at construction.
 */
package com.weltedor.wallpapermessi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weltedor.wallpapermessi.R;
import com.weltedor.wallpapermessi.bean.CategoriesListBean;

/**
 * One row a category, showing its name in the typeface the fragment loaded.
 */
public class CategoriesAdapter extends BaseQuickAdapter<CategoriesListBean, BaseViewHolder> {

    /**
     * Shared by every row and kept for the adapter's whole life.
     */
    private Typeface typeface;

    public CategoriesAdapter(Context context, Typeface typeface) {
        super(R.layout.item_categories);
        mContext = context;
        this.typeface = typeface;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoriesListBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        // Applied on every bind, so a recycled row shows the same typeface as a new one.
        tv_name.setTypeface(typeface);
        helper.setText(R.id.tv_name, item.getCategray_name());
    }
}

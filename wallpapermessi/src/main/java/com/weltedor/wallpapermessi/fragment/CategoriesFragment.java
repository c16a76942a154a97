/*
 * Shows the list of wallpaper categories and opens ClassListActivity for the tapped one.
 * onCreateView inflates the shared RecyclerView layout and calls initData, which sets up a
 * vertical list, loads a font from the app's assets for the adapter, registers the click handler
 * and then calls getData. getData asks the wallpapers endpoint for the full categories list for
 * this app's package. The parsed list replaces the adapter's data; network errors show a toast,
 * and parse errors are only logged.
 */
package com.weltedor.wallpapermessi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltedor.wallpapermessi.R;
import com.weltedor.wallpapermessi.activity.ClassListActivity;
import com.weltedor.wallpapermessi.adapter.CategoriesAdapter;
import com.weltedor.wallpapermessi.app.MyApplication;
import com.weltedor.wallpapermessi.bean.CategoriesListBean;
import com.weltedor.wallpapermessi.utils.Contants;
import com.weltedor.wallpapermessi.utils.HttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 分类列表
 */

public class CategoriesFragment extends Fragment {
    private Activity mContext;
    private RecyclerView rvList;
    private CategoriesAdapter mCategoriesAdapter;
    /**
     * Sent as the type parameter; the picture fragments send "hot" or "recent" to the same
     * endpoint.
     */
    private String type = "categories";
    /**
     * Holds the list from the last successful response.
     */
    List<CategoriesListBean> categoriesListBeen;
    public static CategoriesFragment newInstance(Bundle args) {
        CategoriesFragment fragment = new CategoriesFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        rvList = view.findViewById(R.id.rv_list);
        initData();
        return view;
    }
    private void initData() {
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The font file is read from the APK assets on each initData call and handed to the
        // adapter.
        Typeface typeface=Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
        mCategoriesAdapter = new CategoriesAdapter(getActivity(), typeface);
        rvList.setAdapter(mCategoriesAdapter);
        mCategoriesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns the category at the tapped position of the adapter's current
                // data.
                CategoriesListBean bean = (CategoriesListBean) adapter.getItem(position);
                Intent intent = new Intent(mContext, ClassListActivity.class);
                // The empty-string concatenation turns both values into strings: id 7 becomes "7"
                // and a missing name becomes "null", so ClassListActivity has to read both extras
                // as strings.
                intent.putExtra("sub_name", "" + bean.getCategray_name());
                intent.putExtra("sub_id", "" + bean.getCategray_id());
                mContext.startActivity(intent);
            }
        });

        getData();
    }

    private void getData() {
        Map<String,String> param = new HashMap<>();
        param.put("type",type);
        // The picture fragments send these same parameters; they differ only in type and add a
        // page.
        param.put("sub_type","total");
        param.put("package", MyApplication.instance.getMyPackageName());
        HttpUtils httpUtils = new HttpUtils(Contants.WALLPAPERS,param) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext,R.string.network_anomaly,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw response is logged at error level before parsing, on every successful
                // call.
                Log.e("获取壁纸",response);
                try {
                    // The TypeToken gives Gson the element type, so each entry becomes a
                    // CategoriesListBean.
                    Type listType = new TypeToken<ArrayList<CategoriesListBean>>(){}.getType();
                    categoriesListBeen = new Gson().fromJson(response, listType);
                    mCategoriesAdapter.setNewData(categoriesListBeen);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Unlike AppsFragment, the parameters were given to the constructor, so clicentJson is
        // called without a body argument.
        httpUtils.clicentJson();
    }
}

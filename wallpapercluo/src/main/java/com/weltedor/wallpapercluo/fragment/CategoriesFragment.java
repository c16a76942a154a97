/*
 * Lists the wallpaper categories returned by the server and opens ClassListActivity for the one
 * tapped. onCreateView inflates the shared RecyclerView layout and runs initData, which sets a
 * linear layout, builds the adapter with a Roboto Light font read from the app's assets, attaches
 * the click handler and then calls getData. getData sends the request type, sub-type and the app's
 * package name to the wallpapers endpoint; the callback parses a JSON array into
 * CategoriesListBean items and replaces the adapter's data in one step.
 */
package com.weltedor.wallpapercluo.fragment;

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
import com.weltedor.wallpapercluo.R;
import com.weltedor.wallpapercluo.activity.ClassListActivity;
import com.weltedor.wallpapercluo.adapter.CategoriesAdapter;
import com.weltedor.wallpapercluo.app.MyApplication;
import com.weltedor.wallpapercluo.bean.CategoriesListBean;
import com.weltedor.wallpapercluo.utils.Contants;
import com.weltedor.wallpapercluo.utils.HttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CategoriesFragment extends Fragment {
    private Activity mContext;
    private RecyclerView rvList;
    private CategoriesAdapter mCategoriesAdapter;
    /**
     * Request type value.
     */
    private String type = "categories";
    /**
     * Holds the list from the most recent response; the adapter is handed this same list object.
     */
    List<CategoriesListBean> categoriesListBeen;
    /**
     * Fragment的工厂方法
     */
    public static CategoriesFragment newInstance(Bundle bundle) {
        CategoriesFragment fragment = new CategoriesFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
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
        // createFromAsset throws if the file is absent from assets, so this name must match the
        // bundled font file exactly.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
        mCategoriesAdapter = new CategoriesAdapter(getActivity(), typeface);
        rvList.setAdapter(mCategoriesAdapter);
        mCategoriesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoriesListBean categoriesListBean= (CategoriesListBean) adapter.getItem(position);
                Intent intent=new Intent(mContext,ClassListActivity.class);
                // Both extras go out as Strings: appending "" turns id 7 into "7" and a null name
                // into "null", so the receiving screen has to read them as string extras.
                intent.putExtra("sub_name",categoriesListBean.getCategray_name() + "");
                intent.putExtra("sub_id",categoriesListBean.getCategray_id() + "");
                mContext.startActivity(intent);
            }
        });
        getData();
    }

    private void getData() {
        // Parameters are passed to HttpUtils as a map here, whereas AppsFragment serializes its
        // own JSON string first.
        Map<String,Object> paramsMap=new HashMap<>();
        paramsMap.put("type",type);
        paramsMap.put("sub_type","total");
        paramsMap.put("package", MyApplication.instance.getMyPackageName());
        new HttpUtils(Contants.WALLPAPERS,paramsMap){
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext,R.string.network_anomaly,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Logs the raw reply at error level on every successful response, before any
                // parsing.
                Log.e("获取壁纸",response);
                try {
                    Type listType = new TypeToken<ArrayList<CategoriesListBean>>() {
                    }.getType();
                    // A reply that is not a JSON array of categories throws here and is only
                    // printed; the adapter keeps its previous contents.
                    categoriesListBeen = new Gson().fromJson(response, listType);
                    mCategoriesAdapter.setNewData(categoriesListBeen);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.clicentJson();
    }

}

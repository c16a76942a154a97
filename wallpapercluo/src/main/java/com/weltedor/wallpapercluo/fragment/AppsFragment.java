/*
 * Shows a vertical list of apps fetched from the server and opens an app's link when it is tapped.
 * onCreateView inflates the shared RecyclerView layout and calls initData, which wires the layout
 * manager, adapter and click handler before getData starts the request. getData posts a JSON body
 * through HttpUtils, and its callback parses the reply and replaces the adapter's items, so the
 * list stays empty until the response arrives.
 */
package com.weltedor.wallpapercluo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltedor.wallpapercluo.R;
import com.weltedor.wallpapercluo.adapter.AppsListAdapter;
import com.weltedor.wallpapercluo.bean.AppsListBean;
import com.weltedor.wallpapercluo.utils.Contants;
import com.weltedor.wallpapercluo.utils.HttpUtils;
import com.weltedor.wallpapercluo.view.SpaceItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AppsFragment extends Fragment {
    /**
     * Host activity, captured in onCreateView; used as the context for the adapter, the layout
     * manager and the error toasts.
     */
    private Activity mContext;
    private RecyclerView rvList;
    private AppsListAdapter appListAdapter;
    private List<AppsListBean> appsListBeen;

    /**
     * Fragment的工厂方法
     */
    public static AppsFragment newInstance(Bundle bundle) {
        AppsFragment fragment = new AppsFragment();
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
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        appListAdapter = new AppsListAdapter(mContext);
        rvList.setAdapter(appListAdapter);
        appListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The entry is read from the adapter's own data at the tapped position, so the
                // link comes from whichever list setNewData last installed.
                AppsListBean appsListBean = (AppsListBean) adapter.getData().get(position);
                Uri uri = Uri.parse(appsListBean.getUrl());
                // ACTION_VIEW lets the system choose an app that can open this URL.
                Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        getData();
    }

    private void getData() {
        Map<String,Object> paramsMap=new HashMap<>();
        // The request body is a single field; Gson serializes this map as {"number":100}.
        paramsMap.put("number",100);
        String json = new Gson().toJson(paramsMap);
        new HttpUtils(Contants.APPS){
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext,R.string.network_anomaly,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Type type = new TypeToken<ArrayList<AppsListBean>>() {
                    }.getType();
                    // The reply must be a JSON array of app objects; malformed JSON throws inside
                    // the try and is only printed, leaving the list as it was.
                    appsListBeen = new Gson().fromJson(response, type);
                    // setNewData swaps in the whole list rather than appending, so a repeated
                    // request would not duplicate rows.
                    appListAdapter.setNewData(appsListBeen);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.clicentJson(json);
    }

}

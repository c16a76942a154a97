/*
 * Shows a vertical list of apps loaded from the server in one request, and opens an app's link
 * when its row is tapped. onCreateView inflates the shared RecyclerView layout and calls initData,
 * which sets up the layout manager, spacing, adapter and click listener before getData starts the
 * request. The response is parsed into AppsListBean objects that replace the adapter's data;
 * network errors show a toast, and parse errors are only logged.
 */
package com.weltedor.wallpapermessi.fragment;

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
import com.weltedor.wallpapermessi.R;
import com.weltedor.wallpapermessi.adapter.AppsListAdapter;
import com.weltedor.wallpapermessi.bean.AppsListBean;
import com.weltedor.wallpapermessi.utils.Contants;
import com.weltedor.wallpapermessi.utils.HttpUtils;
import com.weltedor.wallpapermessi.view.SpaceItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * app列表
 */

public class AppsFragment extends Fragment {
    /**
     * Set from getActivity() in onCreateView and used later as the Context for the adapter and the
     * error toast.
     */
    private Activity mContext;
    private RecyclerView rvList;
    private AppsListAdapter appListAdapter;
    private List<AppsListBean> appsListBeen;
    /**
     * Arguments are attached only when a bundle is passed; a null bundle leaves the fragment
     * without arguments.
     */
    public static AppsFragment newInstance(Bundle args) {
        AppsFragment fragment = new AppsFragment();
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
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        appListAdapter = new AppsListAdapter(mContext);
        rvList.setAdapter(appListAdapter);
        appListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped item from the adapter's current data, which is the list set by
                // the last successful response.
                AppsListBean bean = (AppsListBean) adapter.getData().get(position);
                Uri uri = Uri.parse(bean.getUrl());
                // ACTION_VIEW with the app's URL lets the system choose an activity that can open
                // it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        getData();
    }
    private void getData() {
        Map<String,Object> param = new HashMap<>();
        param.put("number",100);
        // The map serializes to the JSON body {"number":100}, which clicentJson sends below.
        final String json = new Gson().toJson(param);
        HttpUtils httpUtils = new HttpUtils(Contants.APPS) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext,R.string.network_anomaly,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The TypeToken keeps the generic element type, so Gson builds AppsListBean
                    // objects instead of generic maps.
                    Type type = new TypeToken<ArrayList<AppsListBean>>(){}.getType();
                    appsListBeen = new Gson().fromJson(response, type);
                    // setNewData replaces the whole list instead of appending, so a repeated load
                    // does not duplicate rows.
                    appListAdapter.setNewData(appsListBeen);
                } catch (Exception e) {
                    // A malformed response is only logged here, and the list keeps whatever data
                    // it had before.
                    e.printStackTrace();
                }
            }
        };
        httpUtils.clicentJson(json);
    }
}

/*
 * Shows a vertical list of app entries fetched from the server and opens an entry's URL with a
 * view intent when it is tapped. onCreateView inflates the shared list layout and calls initData,
 * which sets up layout, spacing, adapter and click listener and then calls getData. The response
 * callback parses the body into beans and replaces the adapter contents in one step. There is no
 * paging: one request is sent with a number of 100.
 */
package com.weltedor.wallpapercurry.fragment;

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
import com.weltedor.wallpapercurry.R;
import com.weltedor.wallpapercurry.adapter.AppsListAdapter;
import com.weltedor.wallpapercurry.bean.AppsListBean;
import com.weltedor.wallpapercurry.utils.Contants;
import com.weltedor.wallpapercurry.utils.HttpUtils;
import com.weltedor.wallpapercurry.view.SpaceItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//应用
public class AppsFragment extends Fragment {
    private Activity mContext;
    private RecyclerView rvList;
    private AppsListAdapter appListAdapter;
    /**
     * Last list parsed from the server; written only by the response callback.
     */
    private List<AppsListBean> appsListBeen;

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
        View inflate = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        rvList = inflate.findViewById(R.id.rv_list);
        initData();
        return inflate;
    }

    private void initData() {
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        appListAdapter = new AppsListAdapter(mContext);
        rvList.setAdapter(appListAdapter);
        appListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped item from the adapter's own data, so it always matches what
                // setNewData last installed.
                AppsListBean appsListBean=(AppsListBean)adapter.getData().get(position);
                Uri uri = Uri.parse(appsListBean.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        getData();
    }


    private void getData(){
        Map<String,Object> map=new HashMap<String, Object>();
        map.put("number",100);
        // The map becomes a JSON body such as {"number":100} and is passed to clicentJson, rather
        // than to the HttpUtils constructor as the other list screens do.
        String json = new Gson().toJson(map);
        new HttpUtils(Contants.APPS) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext, R.string.network_anomaly, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    // The TypeToken keeps the ArrayList<AppsListBean> element type for Gson; a raw
                    // ArrayList class would give maps instead of beans.
                    Type listType = new TypeToken<ArrayList<AppsListBean>>() {
                    }.getType();
                    appsListBeen = new Gson().fromJson(response, listType);
                    appListAdapter.setNewData(appsListBeen);
                } catch (Exception e) {
                    // A malformed response is only logged, and the list keeps whatever it showed
                    // before.
                    e.printStackTrace();
                }
            }
        }.clicentJson(json);
    }
}

/*
 * Shows the newest wallpapers in a two-column grid that loads one page at a time as the user
 * scrolls. initData sets up the grid, a click handler that opens ImageDetailActivity with the
 * picture URL and the serializable bean, and a load-more listener, then resets page and requests
 * the first page. getData sends type "recent" with the page number, appends the parsed items,
 * advances page and ends load-more when a page comes back short. Failures show a toast.
 */
package com.weltedor.wallpapermessi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltedor.wallpapermessi.R;
import com.weltedor.wallpapermessi.activity.ImageDetailActivity;
import com.weltedor.wallpapermessi.adapter.ImageListAdapter;
import com.weltedor.wallpapermessi.app.MyApplication;
import com.weltedor.wallpapermessi.bean.PicListBean;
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
 * 最新
 */

public class RecentFragment extends Fragment {
    private Activity mContext;
    private RecyclerView rvList;
    private ImageListAdapter imageListAdapter;

    /**
     * Next page to request; it advances only after a page has been parsed and added.
     */
    private int page = 1;
    private String type = "recent";
    /**
     * Holds the most recently parsed page, not the whole list shown.
     */
    private List<PicListBean> picListBeen;
    public static RecentFragment newInstance(Bundle args) {
        RecentFragment fragment = new RecentFragment();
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
        rvList.setLayoutManager(new GridLayoutManager(mContext,2));
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        imageListAdapter = new ImageListAdapter(mContext);
        rvList.setAdapter(imageListAdapter);
        imageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PicListBean bean = (PicListBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
                intent.putExtra("image_url",bean.getPic_url());
                intent.putExtra("bean",bean);
                startActivity(intent);
            }
        });
        // Each end-of-list trigger calls getData with the current page value.
        imageListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        }, rvList);
        // initData runs on every onCreateView, while page lives as long as the fragment, so this
        // reset makes a recreated view start again from page 1 on its new adapter.
        page = 1;
        getData();
    }
    private void getData() {
        Map<String,String> param = new HashMap<>();
        param.put("type",type);
        param.put("sub_type","total");
        // The page is sent as a string, "1" on the first request.
        param.put("page",""+page);
        param.put("package", MyApplication.instance.getMyPackageName());
        HttpUtils httpUtils = new HttpUtils(Contants.WALLPAPERS,param) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Ending the loading state lets the user retry by scrolling; page is unchanged, so
                // the same page is asked for again.
                imageListAdapter.loadMoreComplete();
                Toast.makeText(mContext,R.string.network_anomaly,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Type listType = new TypeToken<ArrayList<PicListBean>>(){}.getType();
                    picListBeen = new Gson().fromJson(response, listType);
                    // addData appends the page below the items already shown.
                    imageListAdapter.addData(picListBeen);
                    page++;
                    imageListAdapter.loadMoreComplete();
                    // Fewer than 12 items marks the last page: after 12 items the next scroll asks
                    // for the following page, while after 5 items loadMoreEnd stops further loads.
                    if(picListBeen.size()<12) imageListAdapter.loadMoreEnd();
                } catch (Exception e) {
                    // A parse failure leaves page unchanged and shows the network toast.
                    e.printStackTrace();
                    imageListAdapter.loadMoreComplete();
                    Toast.makeText(mContext,R.string.network_anomaly,Toast.LENGTH_LONG).show();
                }
            }
        };
        httpUtils.clicentJson();
    }
}

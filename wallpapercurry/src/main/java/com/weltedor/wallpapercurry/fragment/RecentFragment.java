/*
 * Shows the most recent wallpapers in a two-column grid, loaded page by page and appended as the
 * user scrolls. initData sets up the adapter, a tap handler that opens ImageDetailActivity with
 * the picture URL and bean, and a load-more listener that calls getData. It then resets page to 1
 * and requests the first page. Each response that parses appends its items, advances page, and
 * ends loading when fewer than 12 arrive. getData keeps no in-flight flag, so every call sends a
 * request for the current value of page.
 */
package com.weltedor.wallpapercurry.fragment;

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
import com.weltedor.wallpapercurry.R;
import com.weltedor.wallpapercurry.activity.ImageDetailActivity;
import com.weltedor.wallpapercurry.adapter.ImageListAdapter;
import com.weltedor.wallpapercurry.app.MyApplication;
import com.weltedor.wallpapercurry.bean.PicListBean;
import com.weltedor.wallpapercurry.utils.Contants;
import com.weltedor.wallpapercurry.utils.HttpUtils;
import com.weltedor.wallpapercurry.view.SpaceItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//最新
public class RecentFragment extends Fragment {
    private Activity mContext;
    private RecyclerView rvList;
    private ImageListAdapter imageListAdapter;
    /**
     * Holds the latest page's items, which the short-page check also reads.
     */
    private List<PicListBean> picListBeen;
    private String type="recent";
    /**
     * Next page to request; raised only after a page parses.
     */
    private int page=1;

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
        View inflate = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        rvList = inflate.findViewById(R.id.rv_list);
        initData();
        return inflate;
    }

    private void initData() {
        rvList.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        imageListAdapter = new ImageListAdapter(mContext);
        rvList.setAdapter(imageListAdapter);
        imageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PicListBean picListBean=(PicListBean) adapter.getData().get(position);
                Intent intent=new Intent(getActivity(), ImageDetailActivity.class);
                intent.putExtra("image_url",picListBean.getPic_url());
                intent.putExtra("bean",picListBean);
                startActivity(intent);
            }
        });
        imageListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        }, rvList);
        // The fragment and its page count can outlive the view, so without this reset a recreated
        // view would start its new, empty adapter from an old page number.
        page=1;
        getData();
    }


    private void getData(){
        Map<String,Object> map=new HashMap<String, Object>();
        map.put("type",type);
        map.put("sub_type","total");
        // Sent as a string, so page 2 goes as "2".
        map.put("page",""+page);
        map.put("package",MyApplication.instance.getMyPackageName());
        new HttpUtils(Contants.WALLPAPERS, map) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // page stays put on a network error, so the next load-more asks for the same page
                // again.
                imageListAdapter.loadMoreComplete();
                Toast.makeText(mContext, R.string.network_anomaly, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    Type listType = new TypeToken<ArrayList<PicListBean>>() {
                    }.getType();
                    picListBeen = new Gson().fromJson(response, listType);
                    imageListAdapter.addData(picListBeen);
                    // Worked example: a first page of 12 items moves page to 2 and leaves loading
                    // open; a later page of 8 moves it on and loadMoreEnd closes further loading.
                    page++;
                    imageListAdapter.loadMoreComplete();
                    // a page shorter than 12 items is the last one
                    if(picListBeen.size()<12){
                        imageListAdapter.loadMoreEnd();
                    }
                } catch (Exception e) {
                    // A response that fails to parse leaves page unchanged, so the same page is
                    // asked for again next time.
                    e.printStackTrace();
                    imageListAdapter.loadMoreComplete();
                    Toast.makeText(mContext, R.string.network_anomaly, Toast.LENGTH_LONG).show();
                }
            }
        }.clicentJson();
    }
}

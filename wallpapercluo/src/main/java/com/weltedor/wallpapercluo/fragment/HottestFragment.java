/*
 * Shows the most popular wallpapers in a two-column grid with endless scrolling and opens
 * ImageDetailActivity on tap. Loading runs in two stages: getTopData fetches the "top" set first
 * and appends it, then resets page and isLoading and calls getData for the first "total" page.
 * getData is also what the adapter's load-more listener calls, and the shared page counter and
 * isLoading flag keep its requests one at a time and in page order. A page shorter than 12 items
 * tells the adapter that no more pages follow.
 */
package com.weltedor.wallpapercluo.fragment;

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
import com.weltedor.wallpapercluo.R;
import com.weltedor.wallpapercluo.activity.ImageDetailActivity;
import com.weltedor.wallpapercluo.adapter.ImageListAdapter;
import com.weltedor.wallpapercluo.app.MyApplication;
import com.weltedor.wallpapercluo.bean.PicListBean;
import com.weltedor.wallpapercluo.utils.Contants;
import com.weltedor.wallpapercluo.utils.HttpUtils;
import com.weltedor.wallpapercluo.view.SpaceItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HottestFragment extends Fragment {
    private Activity mContext;
    private RecyclerView rvList;
    private ImageListAdapter imageListAdapter;
    private String type = "hot";
    /**
     * Result of the top request only; paged results live in a local list and go straight to the
     * adapter.
     */
    private List<PicListBean> picListBeen;
    /**
     * Next page of the total listing to request; it starts at 1 and advances only after a page is
     * parsed and appended, so a failed page is asked for again on the next load-more.
     */
    private int page = 1;
    // True while a page request is on its way, so a load-more that fires meanwhile does not ask
    // for the same page again.
    private boolean isLoading = false;
    /**
     * Fragment的工厂方法
     */
    public static HottestFragment newInstance(Bundle bundle) {
        HottestFragment fragment = new HottestFragment();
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
        rvList.setLayoutManager(new GridLayoutManager(mContext,2));
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        imageListAdapter = new ImageListAdapter(mContext);
        rvList.setAdapter(imageListAdapter);
        imageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PicListBean picListBean= (PicListBean) adapter.getData().get(position);
                Intent intent=new Intent(getActivity(), ImageDetailActivity.class);
                intent.putExtra("image_url",picListBean.getPic_url());
                // The whole entry travels as a Serializable extra, alongside pic_url as a separate
                // string extra.
                intent.putExtra("bean", picListBean);
                startActivity(intent);
            }
        });
        imageListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        }, rvList);
        getTopData();
    }

    private void getTopData() {
        Map<String,Object> paramsMap=new HashMap<>();
        paramsMap.put("type",type);
        paramsMap.put("sub_type","top");
        paramsMap.put("package", MyApplication.instance.getMyPackageName());
        new HttpUtils(Contants.WALLPAPERS,paramsMap){
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext,R.string.network_anomaly,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Type listType = new TypeToken<ArrayList<PicListBean>>() {
                    }.getType();
                    picListBeen = new Gson().fromJson(response, listType);
                    // addData appends, so the top entries stay ahead of every later page.
                    imageListAdapter.addData(picListBeen);
                    // Resetting here makes the paged listing begin at page 1 after the top set,
                    // and clearing isLoading lets the guard in getData pass this first call.
                    page = 1;
                    isLoading = false;
                    getData();
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(mContext,R.string.network_anomaly,Toast.LENGTH_LONG).show();
                }
            }
        }.clicentJson();
    }

    private void getData() {
        // Drops the call while an earlier page is still pending; both callbacks clear the flag
        // again.
        if (isLoading){
            return;
        }
        isLoading = true;
        Map<String,Object> paramsMap=new HashMap<>();
        paramsMap.put("type",type);
        paramsMap.put("sub_type","total");
        // Sent as a string, e.g. "1" on the first call and "2" after one successful page.
        paramsMap.put("page",page+"");
        paramsMap.put("package", MyApplication.instance.getMyPackageName());
        new HttpUtils(Contants.WALLPAPERS,paramsMap){
            @Override
            public void onError(Call call, Exception e, int id) {
                // Clearing the flag and ending the load-more state lets a later scroll retry the
                // same page.
                isLoading = false;
                imageListAdapter.loadMoreComplete();
                Toast.makeText(mContext,R.string.network_anomaly,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Cleared before parsing, so a reply that fails to parse also frees the guard for
                // a retry.
                isLoading = false;
                try {
                    Type listType = new TypeToken<ArrayList<PicListBean>>() {
                    }.getType();
                    List<PicListBean> picList = new Gson().fromJson(response, listType);
                    imageListAdapter.addData(picList);
                    page++;
                    imageListAdapter.loadMoreComplete();
                    // Fewer than 12 items marks the last page: a final page of 5, for example,
                    // calls loadMoreEnd and the adapter treats the list as finished.
                    if (picList.size()<12){
                        imageListAdapter.loadMoreEnd();
                    }
                }catch (Exception e){
                    // Malformed JSON, or a null list from Gson, ends up here; page is not
                    // advanced.
                    e.printStackTrace();
                    imageListAdapter.loadMoreComplete();
                    Toast.makeText(mContext,R.string.network_anomaly,Toast.LENGTH_LONG).show();
                }
            }
        }.clicentJson();
    }

}

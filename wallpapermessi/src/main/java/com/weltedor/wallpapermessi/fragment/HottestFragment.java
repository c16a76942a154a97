/*
 * Shows the hottest wallpapers in a two-column grid: first a block of top entries, then a paged
 * list that grows as the user scrolls. initData sets up the grid, a click handler that opens
 * ImageDetailActivity with the picture URL and the serializable bean, and a load-more listener,
 * then calls getTopData. Only after the top entries are added does getTopData reset page and
 * isLoading and call getData, so the first page lands after them. getData and its callbacks share
 * page and isLoading: page is the next page to request, and it advances only after a successful
 * parse.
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
 * 最热
 */

public class HottestFragment extends Fragment {
    private Activity mContext;
    private RecyclerView rvList;
    private ImageListAdapter imageListAdapter;

    /**
     * Next page number of the total list to request; it is reset to 1 before the first paged
     * request.
     */
    private int page = 1;
    /**
     * True while a page request is on its way, so a load-more that fires meanwhile does not ask
     * for the same page again.
     */
    private boolean isLoading = false;
    /**
     * Sent as the type parameter in both the top request and the paged request.
     */
    private String type = "hot";
    /**
     * Holds the top entries from getTopData's last successful response.
     */
    private List<PicListBean> picListBeen;
    public static HottestFragment newInstance(Bundle args) {
        HottestFragment fragment = new HottestFragment();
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
                // The bean goes along with its pic_url, which works because PicListBean is
                // Serializable.
                PicListBean bean = (PicListBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
                intent.putExtra("image_url",bean.getPic_url());
                intent.putExtra("bean",bean);
                startActivity(intent);
            }
        });
        // Bound to rvList so the adapter can tell when the end is reached; each trigger passes
        // through getData's isLoading check.
        imageListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        }, rvList);
        getTopData();
    }
    private void getTopData() {
        Map<String,String> param = new HashMap<>();
        param.put("type",type);
        // sub_type "top" asks for the top block, while getData asks for "total" with a page
        // number.
        param.put("sub_type","top");
        param.put("package", MyApplication.instance.getMyPackageName());
        HttpUtils httpUtils = new HttpUtils(Contants.WALLPAPERS,param) {
            @Override
            public void onError(Call call, Exception e, int id) {
                    Toast.makeText(mContext,R.string.network_anomaly,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Type listType = new TypeToken<ArrayList<PicListBean>>(){}.getType();
                    picListBeen = new Gson().fromJson(response, listType);
                    // addData appends, so the top entries stay ahead of whatever the paged
                    // requests add later.
                    imageListAdapter.addData(picListBeen);
                    // Resetting here makes the first paged request ask for page 1 and clears any
                    // lock left set, so getData is not skipped.
                    page = 1;
                    isLoading = false;
                    getData();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure shows the same toast as a network error, and the paged list
                    // is not started from here.
                    Toast.makeText(mContext,R.string.network_anomaly,Toast.LENGTH_LONG).show();
                }
            }
        };
        httpUtils.clicentJson();
    }
    private void getData() {
        // Returns at once while a request is pending; both callbacks clear the flag first.
        if (isLoading) return;
        isLoading = true;
        Map<String,String> param = new HashMap<>();
        param.put("type",type);
        param.put("sub_type","total");
        // The page is sent as a string; page 3 goes as "3".
        param.put("page",""+page);
        param.put("package", MyApplication.instance.getMyPackageName());
        HttpUtils httpUtils = new HttpUtils(Contants.WALLPAPERS,param) {
            @Override
            public void onError(Call call, Exception e, int id) {
                isLoading = false;
                // Ending the loading state lets the user retry by scrolling; page is unchanged, so
                // the same page is requested again.
                imageListAdapter.loadMoreComplete();
                Toast.makeText(mContext,R.string.network_anomaly,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                isLoading = false;
                try {
                    Type listType = new TypeToken<ArrayList<PicListBean>>(){}.getType();
                    List<PicListBean> list = new Gson().fromJson(response, listType);
                    imageListAdapter.addData(list);
                    // page moves on only after the list is added; once page 1 is loaded, the next
                    // request asks for page 2.
                    page++;
                    imageListAdapter.loadMoreComplete();
                    // A page shorter than 12 items counts as the last one: 12 items keep load-more
                    // active, while 7 items call loadMoreEnd and stop further loads.
                    if(list.size()<12) imageListAdapter.loadMoreEnd();

                } catch (Exception e) {
                    e.printStackTrace();
                    // page is not advanced on a parse failure, so a retry asks for the same page.
                    imageListAdapter.loadMoreComplete();
                    Toast.makeText(mContext,R.string.network_anomaly,Toast.LENGTH_LONG).show();
                }
            }
        };
        httpUtils.clicentJson();
    }
}

/*
 * Shows the hot wallpapers in a two-column grid. A first request fetches the "top" items and
 * appends them, and only its success callback starts paged loading of the "total" list. Every
 * later scroll to the end calls getData, which sends the current page, appends the result,
 * advances page and ends load-more when a page comes back short. page and isLoading are shared by
 * these callbacks, and getTopData resets both before page 1 is asked for. Tapping a picture opens
 * ImageDetailActivity with its URL and the bean itself.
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

//最热
public class HottestFragment extends Fragment {
    private Activity mContext;
    private RecyclerView rvList;
    private ImageListAdapter imageListAdapter;
    /**
     * Holds only the items from the latest top response; paged results go into a local list
     * instead.
     */
    private List<PicListBean> picListBeen;
    private String type="hot";
    /**
     * Next page to request; goes up by one only after a page parses.
     */
    private int page=1;
    /**
     * True while a page request is on its way, so a load-more that fires meanwhile does not ask
     * for the same page again.
     */
    private boolean isLoading=false;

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
        // The listener only calls getData, so all guarding against repeated requests happens
        // there.
        imageListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        }, rvList);
        // Top items come first; paging starts from their success callback, not from here.
        getTopData();
    }


    private void getTopData(){
        Map<String,Object> map=new HashMap<String, Object>();
        map.put("type",type);
        map.put("sub_type","top");
        map.put("package",MyApplication.instance.getMyPackageName());
        new HttpUtils(Contants.WALLPAPERS, map) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext, R.string.network_anomaly, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    Type listType = new TypeToken<ArrayList<PicListBean>>() {
                    }.getType();
                    picListBeen = new Gson().fromJson(response, listType);
                    // addData appends rather than replaces, so the top items stay at the head of
                    // the grid and the pages follow them.
                    imageListAdapter.addData(picListBeen);
                    // Reset so the first paged request asks for page 1 after the top items, even
                    // while a request from an earlier view of this fragment is on its way.
                    page=1;
                    isLoading=false;
                    getData();
                } catch (Exception e) {
                    // On a parse failure, as in onError, this path never calls getData, so the
                    // first page is not requested from here.
                    e.printStackTrace();
                    Toast.makeText(mContext, R.string.network_anomaly, Toast.LENGTH_LONG).show();
                }
            }
        }.clicentJson();
    }





    /**
     * Returns at once while a page is in flight; otherwise it marks one. Every path of both
     * callbacks clears the flag again.
     */
    private void getData(){
        if(isLoading){
            return;
        }
        isLoading=true;
        Map<String,Object> map=new HashMap<String, Object>();
        map.put("type",type);
        map.put("sub_type","total");
        // The page goes as a string, so page 3 is sent as "3".
        map.put("page",""+page);
        map.put("package",MyApplication.instance.getMyPackageName());
        new HttpUtils(Contants.WALLPAPERS, map) {
            @Override
            public void onError(Call call, Exception e, int id) {
                isLoading=false;
                imageListAdapter.loadMoreComplete();
                Toast.makeText(mContext, R.string.network_anomaly, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onResponse(String response, int id) {
                // Cleared before parsing, so a bad response below cannot leave paging blocked.
                isLoading=false;
                try {
                    Type listType = new TypeToken<ArrayList<PicListBean>>() {
                    }.getType();
                    List<PicListBean>newlist=new Gson().fromJson(response, listType);
                    imageListAdapter.addData(newlist);
                    // Worked example: page 1 returns 12 items, so page becomes 2 and loading stays
                    // open; page 2 returns 5, so page becomes 3 and loadMoreEnd stops further
                    // requests.
                    page++;
                    imageListAdapter.loadMoreComplete();
                    // a page shorter than 12 items is the last one
                    if(newlist.size()<12){
                        imageListAdapter.loadMoreEnd();
                    }
                } catch (Exception e) {
                    // page was not advanced, so the next load-more asks for the same page again.
                    e.printStackTrace();
                    imageListAdapter.loadMoreComplete();
                    Toast.makeText(mContext, R.string.network_anomaly, Toast.LENGTH_LONG).show();
                }
            }
        }.clicentJson();
    }
}

/*
 * Shows the newest wallpapers in a two-column grid with paging and opens ImageDetailActivity on
 * tap. initData sets up the grid and adapter, registers getData as the load-more handler, resets
 * page to 1 and requests the first page. Each successful reply is appended to the adapter and
 * advances page, and a reply of fewer than 12 items ends paging. There is no separate top request,
 * so the grid holds only the paged "recent" listing.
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

public class RecentFragment extends Fragment {
    private Activity mContext;
    private RecyclerView rvList;
    private ImageListAdapter imageListAdapter;
    private String type = "recent";
    /**
     * Holds only the most recent page; each response overwrites it, while the adapter keeps the
     * accumulated list.
     */
    private List<PicListBean> picListBeen;
    /**
     * Next page to ask for; incremented only after a page has been parsed and appended.
     */
    private int page = 1;
    public static RecentFragment newInstance(Bundle bundle) {
        RecentFragment fragment = new RecentFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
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
                // Reads the tapped entry from the adapter's accumulated data, which spans every
                // page loaded so far.
                PicListBean picListBean= (PicListBean) adapter.getData().get(position);
                Intent intent=new Intent(getActivity(), ImageDetailActivity.class);
                intent.putExtra("image_url",picListBean.getPic_url());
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
        // Resets the counter so a recreated view, which also gets a new empty adapter, starts
        // again from page 1.
        page = 1;
        getData();
    }

    private void getData() {
        Map<String,Object> paramsMap=new HashMap<>();
        paramsMap.put("type",type);
        paramsMap.put("sub_type","total");
        // The page goes out as a string: "1" on the first request, "2" after one successful page.
        paramsMap.put("page",page+"");
        paramsMap.put("package", MyApplication.instance.getMyPackageName());
        new HttpUtils(Contants.WALLPAPERS,paramsMap){
            @Override
            public void onError(Call call, Exception e, int id) {
                // Ends the load-more state without advancing page, so the next trigger asks for
                // the same page.
                imageListAdapter.loadMoreComplete();
                Toast.makeText(mContext,R.string.network_anomaly,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Type listType = new TypeToken<ArrayList<PicListBean>>() {
                    }.getType();
                    picListBeen = new Gson().fromJson(response, listType);
                    imageListAdapter.addData(picListBeen);
                    page++;
                    imageListAdapter.loadMoreComplete();
                    // A full page of 12 keeps paging open; 11 or fewer calls loadMoreEnd and marks
                    // the list as finished.
                    if (picListBeen.size()<12){
                        imageListAdapter.loadMoreEnd();
                    }
                }catch (Exception e){
                    // Bad JSON or a null list lands here; page stays where it was and the network
                    // error toast is shown.
                    e.printStackTrace();
                    imageListAdapter.loadMoreComplete();
                    Toast.makeText(mContext,R.string.network_anomaly,Toast.LENGTH_LONG).show();
                }
            }
        }.clicentJson();
    }

}

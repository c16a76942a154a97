/*
 * Lists wallpaper categories in a vertical list drawn with a font loaded from assets, and opens
 * ClassListActivity for the tapped category. onCreateView inflates the shared list layout and
 * calls initData, which builds the adapter and click listener and then calls getData. The server
 * response is parsed into category beans that replace the adapter contents. The request carries
 * the "categories" type, a "total" sub type and the app's package name.
 */
package com.weltedor.wallpapercurry.fragment;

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
import com.weltedor.wallpapercurry.R;
import com.weltedor.wallpapercurry.activity.ClassListActivity;
import com.weltedor.wallpapercurry.adapter.CategoriesAdapter;
import com.weltedor.wallpapercurry.app.MyApplication;
import com.weltedor.wallpapercurry.bean.CategoriesListBean;
import com.weltedor.wallpapercurry.utils.Contants;
import com.weltedor.wallpapercurry.utils.HttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//分类
public class CategoriesFragment extends Fragment {
    private Activity mContext;
    private RecyclerView rvList;
    private CategoriesAdapter mCategoriesAdapter;
    private String type = "categories";

    public static CategoriesFragment newInstance(Bundle args) {
        CategoriesFragment fragment = new CategoriesFragment();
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
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Typeface.createFromAsset throws if the font file is not in assets, so Roboto-Light.ttf
        // must ship with the app.
        Typeface typeFace =Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
        mCategoriesAdapter = new CategoriesAdapter(getActivity(), typeFace);
        rvList.setAdapter(mCategoriesAdapter);
        mCategoriesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoriesListBean categoriesListBean = (CategoriesListBean) adapter.getItem(position);
                Intent intent = new Intent(mContext, ClassListActivity.class);
                // Both extras are sent as strings, the id included (id 7 becomes "7"), so the
                // receiving activity has to read them with getStringExtra.
                intent.putExtra("sub_name", "" + categoriesListBean.getCategray_name());
                intent.putExtra("sub_id", "" + categoriesListBean.getCategray_id());
                mContext.startActivity(intent);
            }
        });
        getData();
    }

    /**
     * Last parsed category list; package-private and written only by the response callback.
     */
    List<CategoriesListBean> categoriesListBeen;

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("sub_type", "total");
        map.put("package", MyApplication.instance.getMyPackageName());
        // Here the parameters go to the HttpUtils constructor, and clicentJson is called with no
        // argument.
        new HttpUtils(Contants.WALLPAPERS, map) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext, R.string.network_anomaly, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Logs the whole raw response at error level before it is parsed.
                Log.e("获取壁纸", response);
                try {
                    Type listType = new TypeToken<ArrayList<CategoriesListBean>>() {
                    }.getType();
                    categoriesListBeen = new Gson().fromJson(response, listType);
                    mCategoriesAdapter.setNewData(categoriesListBeen);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.clicentJson();
    }
}

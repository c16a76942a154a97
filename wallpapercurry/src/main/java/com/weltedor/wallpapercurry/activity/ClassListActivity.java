/*
 * Shows a two-column, paged grid of wallpapers for one sub-category whose id and title arrive in
 * the launching intent. getData builds each request from type, sub_id and the page counter. A
 * successful response appends its items to the adapter and advances the page, and a page with
 * fewer than 12 items ends paging. Tapping an item opens ImageDetailActivity. A banner ad stays
 * hidden until it loads, and an interstitial is preloaded and reloaded after every close. onResume
 * decides whether to show the interstitial from MyApplication.seeNumber, which ImageDetailActivity
 * increments each time the user backs out of it.
 */
package com.weltedor.wallpapercurry.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.weltedor.wallpapercurry.R;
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

public class ClassListActivity extends AppCompatActivity {

    private Context mContext;

    private RecyclerView rvList;
    /**
     * Category id from the intent, sent to the server as the sub_type parameter.
     */
    private String sub_id = "";
    private String type = "categories";
    /**
     * One-based number of the next page to request; it only advances after a response has been
     * added to the adapter.
     */
    private int page = 1;

    private List<PicListBean> picListBeen;
    private ImageListAdapter imageListAdapter;

    private AdView mAdView;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        mContext = this;
        sub_id = getIntent().getStringExtra("sub_id");
        String sub_name = getIntent().getStringExtra("sub_name");
        if (TextUtils.isEmpty(sub_id) || TextUtils.isEmpty(sub_name)) {
            finish();
        }
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(sub_name);
        Typeface mTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        tv_title.setTypeface(mTypeface);
        rvList = findViewById(R.id.rv_list);
        initData();
        initAd();
        initInterstitialAd();
    }

    private void initInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The first interstitial is requested at once so it may already be loaded when onResume
        // wants to show it; the listener below only handles reloading.
        requestNewInterstitial();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }
    /**
     * Each call builds a new AdRequest, and after an interstitial closes it is called again so the
     * next show has fresh content.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    private void initData() {
        // The integer 2 sets the column count, and the same value is passed to
        // SpaceItemDecoration.
        rvList.setLayoutManager(new GridLayoutManager(ClassListActivity.this, 2));
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        imageListAdapter = new ImageListAdapter(ClassListActivity.this);
        rvList.setAdapter(imageListAdapter);
        imageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is taken from the adapter's own data, which holds every page appended
                // so far.
                PicListBean picListBean = (PicListBean) adapter.getData().get(position);
                Intent intent = new Intent(ClassListActivity.this, ImageDetailActivity.class);
                intent.putExtra("image_url",picListBean.getPic_url());
                // The URL drives the detail image, and the bean is what the detail screen compares
                // and stores in favorites.
                intent.putExtra("bean",picListBean);
                startActivity(intent);
            }
        });

        // The adapter calls this when the user scrolls to the end of the list, and getData then
        // fetches whatever page the counter holds.
        imageListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        },rvList);
        // Loads the first page, with page still 1.
        getData();
    }

    private void initAd() {
        mAdView = findViewById(R.id.ad_view);
        // The banner stays hidden until onAdLoaded, so a failed load leaves no empty slot.
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();

        // 加载广告
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // 在广告加载完成时显示AdView
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Sends type, sub_type, page and package to the wallpapers endpoint, and HttpUtils hands the
     * outcome to the two callbacks; clicentJson starts the request.
     */
    private void getData() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("type",type);
        map.put("sub_type",sub_id);
        map.put("page",page+"");
        map.put("package", MyApplication.instance.getMyPackageName());

        new HttpUtils(Contants.WALLPAPERS,map) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Clears the loading state so scrolling can trigger another attempt, and since
                // page is unchanged the retry asks for the same page.
                imageListAdapter.loadMoreComplete();
                Toast.makeText(mContext,R.string.network_anomaly, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onResponse(String json, int id) {
                try {
                    Type listType = new TypeToken<ArrayList<PicListBean>>() {}.getType();
                    // Gson turns the JSON array into PicListBean objects, and any exception here
                    // or below is caught and reported like a network error.
                    picListBeen = new Gson().fromJson(json, listType);
                    imageListAdapter.addData(picListBeen);
                    page++;
                    imageListAdapter.loadMoreComplete();
                    // A full page of 12 leaves paging open, while a page of 7 items calls
                    // loadMoreEnd and no more requests are made.
                    if (picListBeen.size() < 12) {
                        imageListAdapter.loadMoreEnd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imageListAdapter.loadMoreComplete();
                    Toast.makeText(mContext,R.string.network_anomaly, Toast.LENGTH_LONG).show();
                }
            }
        }.clicentJson();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts Umeng session tracking, which onPause ends.
        MobclickAgent.onResume(this);
        // 第一次进入不展示插屏广告，之后在 seeNumber 为奇数时展示
        if (MyApplication.seeNumber == 1) {
            MyApplication.seeNumber = MyApplication.seeNumber + 1;
        } else if (MyApplication.seeNumber % 2 != 0) {
            // If the ad has not finished loading, nothing is shown and the chance is skipped until
            // the next odd value.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}

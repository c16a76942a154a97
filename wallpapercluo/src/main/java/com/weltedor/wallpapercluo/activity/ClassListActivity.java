/*
 * Shows a two-column grid of wallpapers for one category named in the launching intent, fetching
 * one page at a time from the remote wallpapers endpoint and parsing the JSON reply into
 * PicListBean items. onCreate reads the category id and title, then initData sets up the adapter
 * and requests the first page. The adapter's load-more callback calls getData again, and the
 * shared page counter advances only after a reply parses. Tapping an item opens
 * ImageDetailActivity with that picture's URL and bean. A banner ad appears once loaded, and
 * onResume may show an interstitial based on the app-wide seeNumber counter.
 */
package com.weltedor.wallpapercluo.activity;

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
import com.weltedor.wallpapercluo.R;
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

public class ClassListActivity extends AppCompatActivity {
    private RecyclerView rvList;
    private Context mContext;
    /**
     * Category id from the intent, sent to the server as the sub_type parameter.
     */
    private String sub_id = "";
    /**
     * Sent as the type parameter; nothing in this class reassigns it.
     */
    private String type = "categories";
    /**
     * 1-based page number for the next request; it is incremented only after a reply parses, so a
     * failed request asks for the same page on the next load-more.
     */
    private int page = 1;
    private ImageListAdapter imageListAdapter;
    /**
     * Holds only the most recently parsed page; the adapter keeps the growing list of all pages.
     */
    private List<PicListBean> picListBeen;
    private AdView mAdView;//横幅广告
    private InterstitialAd mInterstitialAd;//插屏广告


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        mContext = this;
        sub_id = getIntent().getStringExtra("sub_id");
        String sub_name = getIntent().getStringExtra("sub_name");
        // finish() does not return from onCreate, so the setup below still runs before the
        // activity closes.
        if (TextUtils.isEmpty(sub_id) || TextUtils.isEmpty(sub_name)) {
            finish();
        }
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassListActivity.this.finish();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(sub_name);
        // 设置字体样式
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "Roboto-Light.ttf");
        tv_title.setTypeface(typeface);
        rvList = findViewById(R.id.rv_list);
        initData();
        initAd();
        initInterstitialAd();
    }

    //插屏广告
    private void initInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // The first interstitial starts loading now, so it may be ready by the time onResume wants
        // to show it.
        requestNewInterstitial();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial cannot be shown again, so a new one is loaded as soon as
                // the user dismisses it.
                requestNewInterstitial();//加载广告
            }
        });
    }

    // 创建一个广告请求.
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void initData() {
        rvList.setLayoutManager(new GridLayoutManager(this, 2));
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        imageListAdapter = new ImageListAdapter(this);
        rvList.setAdapter(imageListAdapter);
        imageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data, which holds every page appended so far.
                PicListBean picBean = (PicListBean) adapter.getData().get(position);
                Intent intent = new Intent(ClassListActivity.this, ImageDetailActivity.class);
                intent.putExtra("image_url", picBean.getPic_url());
                // ImageDetailActivity reads this back with getSerializableExtra, so PicListBean
                // has to stay Serializable.
                intent.putExtra("bean", picBean);
                startActivity(intent);
            }
        });
        imageListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Called when the grid scrolls near its end; getData requests whatever page the
                // counter holds at that moment.
                getData();
            }
        }, rvList);
        //先联网获取列表显示
        getData();
    }


    private void initAd() {
        mAdView = findViewById(R.id.ad_view);
        // The banner stays hidden until onAdLoaded, so a failed load leaves no empty banner area.
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();      // 在 AdView 上获取广告详情

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {//点击了广告跳转到别的界面，比如浏览器
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {//广告关闭后从跳转的界面回到app
            }
        });
    }

    private void getData() {
        // Example: with page 3 and sub_id "7" the request carries type=categories, sub_type=7,
        // page=3 and the app's package name.
        Map<String, String> params = new HashMap<String, String>();//设置参数
        params.put("type", type);
        params.put("sub_type", sub_id);
        params.put("page", page + "");
        params.put("package", MyApplication.instance.getMyPackageName());

        new HttpUtils(Contants.WALLPAPERS, params) {
            //设置请求失败提示
            @Override
            public void onError(Call call, Exception e, int id) {
                // Clears the adapter's loading state so a later scroll can retry the same page.
                imageListAdapter.loadMoreComplete();
                Toast.makeText(mContext, R.string.network_anomaly, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Type listType = new TypeToken<ArrayList<PicListBean>>() {
                    }.getType();
                    // A body that does not parse as a list throws here and is handled by the catch
                    // below, which leaves page unchanged.
                    picListBeen = new Gson().fromJson(response,
                            listType);
                    imageListAdapter.addData(picListBeen);
                    // Advanced only after the items are added, so the next load-more asks for the
                    // following page.
                    page++;
                    imageListAdapter.loadMoreComplete();
                    // Fewer than 12 items marks the last page and loadMoreEnd stops further
                    // requests; a full page of 12 keeps paging, so an exact multiple ends after
                    // one more short or empty reply.
                    if (picListBeen.size() < 12) {
                        imageListAdapter.loadMoreEnd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imageListAdapter.loadMoreComplete();
                    Toast.makeText(mContext, R.string.network_anomaly, Toast.LENGTH_LONG).show();
                }
            }
        }.clicentJson();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and onPause below are paired so the analytics SDK records
        // this screen's visits.
        MobclickAgent.onResume(this);
        // When seeNumber is 1 it is bumped to 2 with no ad; after that an odd value shows the
        // interstitial. ImageDetailActivity adds one on each exit, so from 2 the first return
        // makes it 3 and shows an ad, and the next makes it 4 with none.
        if(MyApplication.seeNumber==1){
            MyApplication.seeNumber++;
        }else if(MyApplication.seeNumber%2!=0){
            // An interstitial that is not loaded yet is skipped for this resume, not queued for
            // later.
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

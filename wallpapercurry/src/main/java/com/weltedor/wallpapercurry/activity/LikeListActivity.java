/*
 * Shows the user's saved wallpapers in a two-column grid, with the title taken from the "sub_name"
 * extra, and opens ImageDetailActivity when a tile is tapped. The list is loaded from
 * MyApplication.getList in initData and again in every onResume. A banner ad stays hidden until it
 * loads. An interstitial is loaded in onCreate, reloaded each time it is closed, and shown from
 * onResume depending on the shared MyApplication.seeNumber counter.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;
import com.weltedor.wallpapercurry.R;
import com.weltedor.wallpapercurry.adapter.ImageListAdapter;
import com.weltedor.wallpapercurry.app.CollectionList;
import com.weltedor.wallpapercurry.app.MyApplication;
import com.weltedor.wallpapercurry.bean.PicListBean;
import com.weltedor.wallpapercurry.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of saved favorites, read from MyApplication.getList rather than the server. It has no
 * paging.
 */
public class LikeListActivity extends AppCompatActivity {

    private Context mContext;

    private RecyclerView rvList;

    private ImageListAdapter imageListAdapter;

    /**
     * Banner at the bottom of the shared layout, kept GONE until its listener reports a loaded ad.
     */
    private AdView mAdView;

    /**
     * Created in onCreate before the first onResume, which calls isLoaded on it and would fail if
     * it were still null.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses ClassListActivity's layout, including its rv_list, tv_title and ad_view ids.
        setContentView(R.layout.activity_class_list);
        mContext = this;
        String sub_name = getIntent().getStringExtra("sub_name");
        if (TextUtils.isEmpty(sub_name)) {
            // finish() does not stop onCreate; the setup below still runs.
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
        // initData runs before the ad setup, so the grid is filled even if ad loading is slow or
        // fails.
        initInterstitialAd();
    }

    private void initInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();

        // The closed callback starts a new load, so a fresh ad can be ready for the next odd
        // seeNumber.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }
    /**
     * Each call builds a new request and loads it into the same InterstitialAd instance.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    private void initData() {
        // Two columns per row, with 2 passed as the spacing to SpaceItemDecoration.
        rvList.setLayoutManager(new GridLayoutManager(LikeListActivity.this, 2));
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        imageListAdapter = new ImageListAdapter(LikeListActivity.this);
        rvList.setAdapter(imageListAdapter);
        imageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current list, which onResume may have
                // replaced since the last load.
                PicListBean picListBean = (PicListBean) adapter.getData().get(position);
                Intent intent = new Intent(LikeListActivity.this, ImageDetailActivity.class);
                // The detail screen receives both the URL string and the whole Serializable or
                // Parcelable bean.
                intent.putExtra("image_url",picListBean.getPic_url());
                intent.putExtra("bean",picListBean);
                startActivity(intent);
            }
        });
        // onResume calls getData again, so on first start the list is set twice.
        getData();
    }

    private void initAd() {
        mAdView = findViewById(R.id.ad_view);
        // While hidden the banner takes no space, and if loading fails it stays hidden because
        // onAdFailedToLoad does nothing.
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();

        // 加载广告
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // 在广告加载完成时显示AdView
                Log.e("广告完成已加载", "---------------------------");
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

    private void getData() {
        // The collection lives on the application object, so changes made on other screens show up
        // at the next reload.
        CollectionList collectionList = MyApplication.getList();
        if (collectionList != null) {
            List<PicListBean> picListBeen = collectionList.getPicListBeen();
            // A stored container with a null list leaves the adapter's current data unchanged.
            if (picListBeen != null) {
                // setNewData replaces the whole list rather than appending to it.
                imageListAdapter.setNewData(picListBeen);
            }
        } else {
            // With no stored collection, the grid is cleared to an empty list rather than keeping
            // stale tiles.
            imageListAdapter.setNewData(new ArrayList<PicListBean>());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload on every resume to pick up favorites added or removed in ImageDetailActivity.
        getData();
        // Paired with MobclickAgent.onPause in onPause so the analytics session covers only the
        // time this screen is visible.
        MobclickAgent.onResume(this);
        // 第一次进入不展示插屏广告，之后在 seeNumber 为奇数时展示
        if (MyApplication.seeNumber == 1) {
            // The first resume bumps seeNumber from 1 to 2. After that, the ad is offered when it
            // is odd, e.g. 3 after one return from the detail screen.
            MyApplication.seeNumber = MyApplication.seeNumber + 1;
        } else if (MyApplication.seeNumber % 2 != 0) {
            // This method changes seeNumber only when it is 1. With any other odd value, each
            // resume tries the ad again, for example 3 on every return until something else
            // changes the counter.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                // When the ad is not ready, it is skipped for this resume and nothing is queued to
                // show it later.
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

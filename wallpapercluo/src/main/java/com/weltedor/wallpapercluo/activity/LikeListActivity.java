/*
 * Lists the user's favourite wallpapers from the CollectionList held by MyApplication, using the
 * same grid layout and adapter as the category screen but with no network requests or paging. The
 * list loads in initData and reloads on every onResume, so favourites added or removed in
 * ImageDetailActivity show up when the user returns. Tapping an item opens ImageDetailActivity.
 * The banner and interstitial follow the same seeNumber rules as the category list.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;
import com.weltedor.wallpapercluo.R;
import com.weltedor.wallpapercluo.adapter.ImageListAdapter;
import com.weltedor.wallpapercluo.app.CollectionList;
import com.weltedor.wallpapercluo.app.MyApplication;
import com.weltedor.wallpapercluo.bean.PicListBean;
import com.weltedor.wallpapercluo.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class LikeListActivity extends AppCompatActivity {
    private RecyclerView rvList;
    private Context mContext;
    private ImageListAdapter imageListAdapter;
    private AdView mAdView;//横幅广告
    private InterstitialAd mInterstitialAd;//插屏广告


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the category list layout, so the same view ids (iv_back, tv_title, rv_list,
        // ad_view) are looked up here.
        setContentView(R.layout.activity_class_list);
        mContext = this;
        String sub_name = getIntent().getStringExtra("sub_name");
        // Only the title extra is required here, and finish() still lets the rest of onCreate run.
        if (TextUtils.isEmpty(sub_name)) {
            finish();
        }
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeListActivity.this.finish();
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

        requestNewInterstitial();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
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
                // position indexes the list last passed to setNewData.
                PicListBean picBean = (PicListBean) adapter.getData().get(position);
                Intent intent = new Intent(LikeListActivity.this, ImageDetailActivity.class);
                intent.putExtra("image_url", picBean.getPic_url());
                intent.putExtra("bean", picBean);
                startActivity(intent);
            }
        });
        //显示本地收藏列表
        getData();
    }

    private void initAd() {
        mAdView = findViewById(R.id.ad_view);
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();      // 在 AdView 上获取广告详情

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.e("广告完成已加载","---------------------------");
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
        CollectionList list = MyApplication.getList();
        if (list != null) {
            List<PicListBean> picListBeen = list.getPicListBeen();
            // A stored CollectionList whose item list is null leaves the adapter's current data in
            // place.
            if (picListBeen != null) {
                // setNewData replaces the whole grid instead of appending, so removed favourites
                // disappear on reload.
                imageListAdapter.setNewData(picListBeen);
            }
        } else {
            // With nothing saved yet, an empty list gives the grid its empty state.
            imageListAdapter.setNewData(new ArrayList<PicListBean>());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading before the ad logic means changes made on the detail screen show up as soon as
        // the user comes back.
        getData();
        MobclickAgent.onResume(this);
        // Same cadence as the category list: 1 becomes 2 with no ad, and after that an odd count
        // shows a loaded interstitial.
        if(MyApplication.seeNumber==1){
            MyApplication.seeNumber++;
        }else if(MyApplication.seeNumber%2!=0){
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

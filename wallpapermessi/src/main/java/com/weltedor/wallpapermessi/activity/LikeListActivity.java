/*
 * Shows the saved favourite wallpapers in the same two-column grid layout as the category screen,
 * but from local data instead of the server. The list comes from MyApplication.getList() and is
 * reloaded on every resume, so pictures added or removed on the detail screen appear as soon as
 * the user returns. Tapping a tile opens ImageDetailActivity for it. The banner and interstitial
 * work as on the category screen, driven by the same shared visit counter.
 */
package com.weltedor.wallpapermessi.activity;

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
import com.weltedor.wallpapermessi.R;
import com.weltedor.wallpapermessi.adapter.ImageListAdapter;
import com.weltedor.wallpapermessi.app.CollectionList;
import com.weltedor.wallpapermessi.app.MyApplication;
import com.weltedor.wallpapermessi.bean.PicListBean;
import com.weltedor.wallpapermessi.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class LikeListActivity extends AppCompatActivity {

    private RecyclerView rvList;
    private ImageListAdapter imageListAdapter;
    private AdView mAdView;
    private Context mContext;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the category screen's layout; here the title comes from the "sub_name" extra
        // alone.
        setContentView(R.layout.activity_class_list);
        mContext = this;
        String sub_name = getIntent().getStringExtra("sub_name");
        // Only the title is required, since there is no category to query.
        if (TextUtils.isEmpty(sub_name)) {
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
        Typeface font = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        tv_title.setTypeface(font);

        rvList = findViewById(R.id.rv_list);
        initData();
        initAd();
        initInterstitialAd();
    }

    /**
     * Keeps one interstitial loaded and requests another after each close, ready for the next
     * resume that qualifies.
     */
    private void initInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * No load-more listener is set, because all favourites are already in memory and arrive in a
     * single call.
     */
    private void initData() {
        rvList.setLayoutManager(new GridLayoutManager(this, 2));
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        imageListAdapter = new ImageListAdapter(this);
        rvList.setAdapter(imageListAdapter);
        imageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PicListBean item = (PicListBean) adapter.getData().get(position);
                Intent intent = new Intent(LikeListActivity.this, ImageDetailActivity.class);
                intent.putExtra("image_url", item.getPic_url());
                intent.putExtra("bean", item);
                startActivity(intent);
            }
        });
        // Fills the grid at creation. onResume runs getData again right after, so the list is set
        // twice when the screen first opens.
        getData();
    }

    private void initAd() {
        mAdView = findViewById(R.id.ad_view);
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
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

            @Override
            public void onAdLoaded() {
                Log.e("广告完成已加载", "---------------------------");
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Replaces the adapter's data with the saved favourites. When nothing is saved, the grid is
     * cleared. When a CollectionList exists but holds no entries list, the adapter keeps whatever
     * it showed before.
     */
    private void getData() {
        CollectionList list = MyApplication.getList();
        if (list != null) {
            List<PicListBean> picListBeen = list.getPicListBeen();
            if (picListBeen != null) {
                imageListAdapter.setNewData(picListBeen);
            }
        } else {
            imageListAdapter.setNewData(new ArrayList<PicListBean>());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up changes made on the detail screen, such as a favourite removed
        // there.
        getData();
        MobclickAgent.onResume(this);
        // Same cadence as the category screen: a resume at 1 only moves the counter to 2, and
        // later resumes show the interstitial when the count is odd. Example: at 2, one exit from
        // the detail screen makes 3 and the ad shows here.
        if (MyApplication.seeNumber == 1) {
            MyApplication.seeNumber++;
        } else {
            if (MyApplication.seeNumber % 2 != 0) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume for the analytics session.
        MobclickAgent.onPause(this);
    }
}

/*
 * Shows one category of wallpapers as a two-column grid that pages in from the server as the user
 * scrolls. onCreate reads the category id and title from the launching Intent. initData then wires
 * the adapter and fetches page 1. Each later page is requested by the adapter's load-more
 * callback, and getData appends the results and advances the page counter. Tapping a tile opens
 * ImageDetailActivity with that picture. A banner stays hidden until it loads, and an interstitial
 * is shown on some resumes according to a visit counter shared with the detail screen.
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
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.weltedor.wallpapermessi.R;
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

public class ClassListActivity extends AppCompatActivity {

    /**
     * Category id sent to the server as sub_type, taken from the Intent extra "sub_id".
     */
    private String sub_id = "";
    private String type = "categories";
    private RecyclerView rvList;
    /**
     * Next page to request, starting at 1. It advances only after a page parses, so a failed
     * request is retried with the same number on the next load-more.
     */
    private int page = 1;
    private ImageListAdapter imageListAdapter;
    /**
     * Holds only the most recently fetched page; the adapter keeps the accumulated data.
     */
    private List<PicListBean> picListBeen;
    private AdView mAdView;
    private Context mContext;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        mContext = this;
        sub_id = getIntent().getStringExtra("sub_id");
        String sub_name = getIntent().getStringExtra("sub_name");
        // Both extras are needed: one names the screen and the other is the category sent to the
        // server.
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
        Typeface font = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        tv_title.setTypeface(font);

        rvList = findViewById(R.id.rv_list);
        initData();
        initAd();
        initInterstitialAd();
    }

    /**
     * The interstitial is loaded ahead of time so onResume can show it at once. After each close a
     * fresh ad is requested, so another is ready for a later resume.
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

    private void initData() {
        // Two columns, with SpaceItemDecoration(2) spacing the tiles.
        rvList.setLayoutManager(new GridLayoutManager(this, 2));
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        imageListAdapter = new ImageListAdapter(this);
        rvList.setAdapter(imageListAdapter);
        imageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's own data list is read so the position matches what is on screen
                // after several pages have been appended.
                PicListBean item = (PicListBean) adapter.getData().get(position);
                Intent intent = new Intent(ClassListActivity.this, ImageDetailActivity.class);
                intent.putExtra("image_url", item.getPic_url());
                intent.putExtra("bean",item);
                startActivity(intent);
            }
        });
        // Called when the grid is scrolled near its end, so each call fetches the next page using
        // the current page counter.
        imageListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        }, rvList);
        // Fetches page 1 to fill the grid at start.
        getData();
    }

    private void initAd() {
        mAdView = findViewById(R.id.ad_view);
        // Kept hidden until onAdLoaded, so an ad that never loads takes no space.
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
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the query from the category type, the id, the current page and the app's package
     * name, then sends it through HttpUtils. The anonymous subclass receives the result in onError
     * or onResponse.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("sub_type", sub_id);
        params.put("page", page + "");
        params.put("package", MyApplication.instance.getMyPackageName());
        new HttpUtils(Contants.WALLPAPERS,
                params) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // loadMoreComplete is still called on failure so the load-more footer is released
                // and scrolling can try again. page is not advanced.
                imageListAdapter.loadMoreComplete();
                Toast.makeText(mContext, R.string.network_anomaly, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // TypeToken keeps the generic element type, so Gson builds PicListBean objects
                    // rather than maps.
                    Type listType = new TypeToken<ArrayList<PicListBean>>() {
                    }.getType();
                    picListBeen = new Gson().fromJson(response, listType);
                    imageListAdapter.addData(picListBeen);
                    // Example: a full page of 12 moves page from 1 to 2 and leaves load-more
                    // armed. A page of 7 also moves page, but then calls loadMoreEnd, so no
                    // further requests follow.
                    page++;
                    imageListAdapter.loadMoreComplete();
                    // a short page means there is nothing more to load
                    if (picListBeen.size() < 12) {
                        imageListAdapter.loadMoreEnd();
                    }
                } catch (Exception e) {
                    // A body that cannot be parsed lands here and is treated like a network
                    // failure, with page left unchanged.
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
        MobclickAgent.onResume(this);
        // MyApplication.seeNumber is shared with ImageDetailActivity, which adds 1 each time the
        // user backs out of it. A resume at 1 only moves it to 2; after that, an odd count shows
        // the interstitial. Example: with the counter at 2, backing out of one detail page makes
        // it 3 and this resume shows the ad; the next visit makes 4 and none is shown.
        if (MyApplication.seeNumber == 1) {
            MyApplication.seeNumber++;
        } else {
            if (MyApplication.seeNumber % 2 != 0) {
                // If no ad has finished loading, this resume skips it. The count is not touched
                // here, so any later resume at the same odd count tries again.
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
        // Pairs with MobclickAgent.onResume to close the analytics session for this screen.
        MobclickAgent.onPause(this);
    }
}

/*
 * Shows one wallpaper full screen, using the image_url and the serialized PicListBean from the
 * intent. Tapping the image switches between an immersive, center-cropped view and one that shows
 * the back button, banner ad and bottom action bar. The bottom buttons set the image as the system
 * wallpaper, save it to the MediaStore gallery, or toggle it in the favorites list kept by
 * MyApplication. The wallpaper and save actions reload the bitmap through Glide and show a
 * spinning icon until a callback stops it. initIsCollection finds the favorite state by matching
 * pic_url, and every toggle writes the list back through MyApplication.saveList. Leaving with back
 * increments MyApplication.seeNumber, which ClassListActivity uses to space out interstitial ads.
 */
package com.weltedor.wallpapercurry.activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.MobclickAgent;
import com.weltedor.wallpapercurry.R;
import com.weltedor.wallpapercurry.app.CollectionList;
import com.weltedor.wallpapercurry.app.MyApplication;
import com.weltedor.wallpapercurry.bean.PicListBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageDetailActivity extends FragmentActivity {

    /**
     * A single animation object drives both the wallpaper spinner and the download spinner.
     */
    private Animation mRefreshAnim;
    private ImageView iv_back;
    private ImageView item_iv;
    private PicListBean picBean;
    private ImageView iv_bizhi;
    private ImageView iv_xiazai;
    private ImageView iv_shoucang;
    private LinearLayout ll_bottom;
    /**
     * True while the back button, ad and bottom bar are visible.
     */
    private boolean isShowView = true;
    private boolean isCollection = false;
    /**
     * Index of picBean inside picListBeen, only meaningful while isCollection is true.
     */
    private int postion = 0;

    private List<PicListBean> picListBeen;
    private String image_url;
    private AdView mAdView;
    private CollectionList collectionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        picBean = (PicListBean) getIntent().getSerializableExtra("bean");
        image_url = getIntent().getStringExtra("image_url");
        if (TextUtils.isEmpty(image_url)) {
            finish();
        }
        // initView must come first because initIsCollection sets the icon on iv_shoucang, which
        // initView looks up.
        initView();
        initAd();
        initIsCollection();
    }

    /**
     * Handles three cases: with no saved list it starts an empty list and a new CollectionList;
     * with a saved list that holds no beans it starts an empty list and shows the outline icon;
     * otherwise it scans for this image's URL.
     */
    private void initIsCollection() {

        collectionList = MyApplication.getList();
        if (collectionList != null) {
            picListBeen = collectionList.getPicListBeen();
            if (picListBeen != null) {
                // The loop does not stop at the first hit, so if the URL matches at indexes 1 and
                // 4, postion ends up as 4.
                for (int i = 0; i < picListBeen.size(); i++) {
                    if (picBean.getPic_url().equals(picListBeen.get(i).getPic_url())) {
                        isCollection = true;
                        postion = i;
                        iv_shoucang.setImageDrawable(getResources().getDrawable(R.mipmap.shoucangxuanzhong));
                    }
                }
            } else {
                iv_shoucang.setImageDrawable(getResources().getDrawable(R.mipmap.ic_favorite_white_24dp));
                isCollection = false;
                picListBeen = new ArrayList<PicListBean>();
            }
        } else {
            // This branch does not change the icon, so the layout's default stays in place.
            picListBeen = new ArrayList<PicListBean>();
            collectionList = new CollectionList();
        }


    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        item_iv = findViewById(R.id.item_iv);
        iv_bizhi = findViewById(R.id.iv_bizhi);
        iv_xiazai = findViewById(R.id.iv_xiazai);
        iv_shoucang = findViewById(R.id.iv_shoucang);
        ll_bottom = findViewById(R.id.ll_bottom);
        mRefreshAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_refresh);
        // Loading through the application context ties this request to the application lifecycle
        // rather than to this activity.
        Glide.with(MyApplication.instance)
                .load(image_url)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(item_iv);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.seeNumber++;
                finish();
            }
        });
        // Hiding the controls switches to CENTER_CROP so the image fills the screen, and showing
        // them again switches to CENTER_INSIDE so the whole image fits.
        item_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowView) {
                    iv_back.setVisibility(View.GONE);
                    mAdView.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    item_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    isShowView = false;
                } else {
                    iv_back.setVisibility(View.VISIBLE);
                    mAdView.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    item_iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    isShowView = true;
                }
            }
        });
        iv_bizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startBiZhiAnim();
                // The bitmap is loaded from image_url each time. The spinner keeps running until
                // onResourceReady or onLoadFailed.
                Glide.with(ImageDetailActivity.this)
                        .load(image_url)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                WallpaperManager manager = WallpaperManager.getInstance(ImageDetailActivity.this);
                                try {
                                    // setBitmap can throw IOException, and both outcomes stop the
                                    // spinner so the icon never stays stuck spinning.
                                    manager.setBitmap(resource);
                                    Toast.makeText(ImageDetailActivity.this, R.string.bizhi_success, Toast.LENGTH_SHORT).show();
                                    stopBiZhiAnim();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ImageDetailActivity.this, R.string.bizhi_fail, Toast.LENGTH_SHORT).show();
                                    stopBiZhiAnim();
                                }
                            }
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                Toast.makeText(ImageDetailActivity.this, R.string.bizhi_fail, Toast.LENGTH_SHORT).show();
                                stopBiZhiAnim();
                            }
                        });
            }
        });
        iv_xiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner runs until one of the two callbacks below calls stopXiaZaiAnim.
                startXiaZaiAnim();
                Glide.with(ImageDetailActivity.this)
                        .load(image_url)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Saves into the shared MediaStore images collection, always
                                // with this fixed title and description; null means it failed.
                                if (resource != null && MediaStore.Images.Media.insertImage(getContentResolver(), resource, "title", "description") != null) {
                                    Toast.makeText(ImageDetailActivity.this, R.string.xiazai_success, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ImageDetailActivity.this, R.string.xiazai_fail, Toast.LENGTH_SHORT).show();
                                }
                                stopXiaZaiAnim();
                            }
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                Toast.makeText(ImageDetailActivity.this, R.string.xiazai_fail, Toast.LENGTH_SHORT).show();
                                stopXiaZaiAnim();
                            }
                        });
            }
        });
        // Each tap flips the favorite state and then saves the whole list, whether the image was
        // added or removed.
        iv_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCollection) {
                    // Removes by the index recorded when the image was found or added.
                    picListBeen.remove(postion);
                    isCollection = false;
                    iv_shoucang.setImageDrawable(getResources().getDrawable(R.mipmap.ic_favorite_white_24dp));
                } else {
                    // The new bean goes at the end, so with three favorites it lands at index 3
                    // and postion becomes 3.
                    postion = picListBeen.size();
                    picListBeen.add(picBean);
                    isCollection = true;
                    iv_shoucang.setImageDrawable(getResources().getDrawable(R.mipmap.shoucangxuanzhong));
                }
                collectionList.setPicListBeen(picListBeen);
                MyApplication.saveList(collectionList);
            }
        });
    }

    private void initAd() {
        mAdView = findViewById(R.id.ad_view);
        // The banner stays hidden until onAdLoaded, so a failed load takes no space.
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

    // 停止壁纸动画
    public void stopBiZhiAnim() {
        // The shared animation is reset before being cleared so that the next start begins from
        // its first frame.
        mRefreshAnim.reset();
        iv_bizhi.clearAnimation();
        iv_bizhi.setImageResource(R.mipmap.ic_smartphone_white_24dp);
    }

    // 开始壁纸动画
    public void startBiZhiAnim() {
        // 重置
        mRefreshAnim.reset();
        // Any earlier run is cleared and the icon is replaced with the loader image before the
        // rotation starts.
        iv_bizhi.clearAnimation();
        iv_bizhi.setImageResource(R.mipmap.loader_circle_alt);
        // 播放壁纸动画
        iv_bizhi.startAnimation(mRefreshAnim);
    }

    // 停止下载动画
    public void stopXiaZaiAnim() {
        // 重置
        mRefreshAnim.reset();
        // Restores the static download icon once the save attempt has finished.
        iv_xiazai.clearAnimation();
        iv_xiazai.setImageResource(R.mipmap.ic_file_download_white_24dp);
    }

    // 开始下载动画
    public void startXiaZaiAnim() {
        // 重置
        mRefreshAnim.reset();
        iv_xiazai.clearAnimation();
        iv_xiazai.setImageResource(R.mipmap.loader_circle_alt);
        // 播放下载动画
        iv_xiazai.startAnimation(mRefreshAnim);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Counts a return to the list the same way the back arrow does, so ClassListActivity sees
        // the new value in its onResume.
        MyApplication.seeNumber++;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts Umeng session tracking, which onPause ends.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}

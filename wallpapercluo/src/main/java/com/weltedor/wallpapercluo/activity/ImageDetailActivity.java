/*
 * Shows one wallpaper full screen, taken from the intent's image_url and bean. The user can set it
 * as the device wallpaper, save it to the gallery, or add it to or remove it from a favourites
 * list kept through MyApplication. onCreate has to run initView before initIsCollection, because
 * the latter updates the favourite icon that initView looks up. Tapping the image hides or shows
 * the controls and banner. The wallpaper and save actions each load the bitmap again through Glide
 * and spin their button until they finish. Leaving through the back icon or the system back key
 * increments MyApplication.seeNumber, which the list screens read when deciding whether to show an
 * interstitial.
 */
package com.weltedor.wallpapercluo.activity;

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
import com.weltedor.wallpapercluo.R;
import com.weltedor.wallpapercluo.app.CollectionList;
import com.weltedor.wallpapercluo.app.MyApplication;
import com.weltedor.wallpapercluo.bean.PicListBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageDetailActivity extends FragmentActivity {
    private ImageView iv_back, item_iv, iv_bizhi, iv_xiazai, iv_shoucang;
    /**
     * True while the back icon, banner and bottom bar are visible; each image tap flips it.
     */
    private boolean isShowView = true;
    private LinearLayout ll_bottom;
    /**
     * One rotation animation is shared by the wallpaper and download buttons; the start and stop
     * helpers reset it each time.
     */
    private Animation mRefreshAnim;
    private String image_url;
    private AdView mAdView;//横幅广告
    /**
     * Works together with postion: while this is true, postion is the index of picBean in
     * picListBeen.
     */
    private boolean isCollection = false;//用于判断是否收藏
    private CollectionList collectionList;
    /**
     * The favourites list being edited, either taken from the stored CollectionList or newly
     * created when none exists.
     */
    private List<PicListBean> picListBeen;
    private PicListBean picBean;
    private int postion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        picBean = (PicListBean) getIntent().getSerializableExtra("bean");
        image_url = getIntent().getStringExtra("image_url");
        // Only image_url is checked, and finish() lets the rest of onCreate run before the
        // activity closes.
        if (TextUtils.isEmpty(image_url)) {
            finish();
        }
        // initView must run before initIsCollection, which sets the iv_shoucang icon found in
        // initView.
        initView();
        initAd();
        initIsCollection();
    }

    //判断是否已经收藏过
    private void initIsCollection() {
        // Returns the saved favourites or null when none have been stored.
        collectionList = MyApplication.getList();
        if (collectionList != null) {
            picListBeen = collectionList.getPicListBeen();
            if (picListBeen != null) {
                // Matching is by pic_url string, and the loop has no break, so with duplicate URLs
                // at indexes 1 and 4, postion ends at 4.
                for (int i = 0; i < picListBeen.size(); i++) {
                    if (picBean.getPic_url().equals(picListBeen.get(i).getPic_url())) {
                        isCollection = true;
                        postion = i;
                        iv_shoucang.setImageDrawable(getResources().getDrawable(R.mipmap.shoucangxuanzhong));
                    }
                }
            } else {
                // A stored CollectionList with no item list is treated as empty, and the icon
                // shows the unfilled heart.
                iv_shoucang.setImageDrawable(getResources().getDrawable(R.mipmap.ic_favorite_white_24dp));
                isCollection = false;
                picListBeen = new ArrayList<>();
            }
        } else {
            // With no saved CollectionList, a new empty one is created so the favourite toggle has
            // something to save into; the icon keeps its layout default.
            picListBeen = new ArrayList<>();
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
        // Glide is bound to the application context, so this load follows the app's lifecycle, not
        // this activity's.
        Glide.with(MyApplication.instance).load(image_url).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(item_iv);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.seeNumber++;
                finish();
            }
        });
        item_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden controls use CENTER_CROP to fill the screen; visible controls use
                // CENTER_INSIDE so the whole image fits.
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
            public void onClick(View v) {
                startBiZhiAnim();
                // The bitmap is loaded again through Glide, not taken from item_iv. The spinner
                // stops on success, on IOException and on a failed load alike.
                Glide.with(ImageDetailActivity.this).load(image_url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        WallpaperManager manager = WallpaperManager.getInstance(ImageDetailActivity.this);
                        try {
                            // setBitmap replaces the system wallpaper and can throw IOException,
                            // which the catch below reports as a failure.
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
            public void onClick(View v) {
                startXiaZaiAnim();
                Glide.with(ImageDetailActivity.this).load(image_url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Save the image to the MediaStore; null means it was not saved
                        if (resource != null && MediaStore.Images.Media.insertImage(getContentResolver(), resource, "title", "description") != null) {
                            Toast.makeText(ImageDetailActivity.this, R.string.xiazai_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ImageDetailActivity.this, R.string.xiazai_fail, Toast.LENGTH_SHORT).show();
                        }
                        // Runs on both the saved and the not-saved branches, so the spinner always
                        // stops once the bitmap arrives.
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
        //收藏
        iv_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the stored index. Example: with 3 favourites, adding sets postion to
                // 3, and tapping again removes index 3.
                if (isCollection) {
                    picListBeen.remove(postion);
                    isCollection = false;
                    iv_shoucang.setImageDrawable(getResources().getDrawable(R.mipmap.ic_favorite_white_24dp));
                } else {
                    // The size before the add is the index the new item takes.
                    postion = picListBeen.size();
                    picListBeen.add(picBean);
                    isCollection = true;
                    iv_shoucang.setImageDrawable(getResources().getDrawable(R.mipmap.shoucangxuanzhong));
                }
                // Each toggle writes the whole list back and persists it through saveList, so
                // LikeListActivity sees the change on its next resume.
                collectionList.setPicListBeen(picListBeen);
                MyApplication.saveList(collectionList);
            }
        });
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


    // 停止壁纸动画
    public void stopBiZhiAnim() {
        // Stops the rotation and restores the idle phone icon; every wallpaper outcome calls it.
        mRefreshAnim.reset();
        iv_bizhi.clearAnimation();
        iv_bizhi.setImageResource(R.mipmap.ic_smartphone_white_24dp);
    }

    // 开启壁纸动画
    public void startBiZhiAnim() {
        // Clears any running animation on the button before swapping in the loader icon and
        // starting the spin.
        mRefreshAnim.reset();
        iv_bizhi.clearAnimation();
        iv_bizhi.setImageResource(R.mipmap.loader_circle_alt);
        iv_bizhi.startAnimation(mRefreshAnim);
    }

    // 停止下载动画
    public void stopXiaZaiAnim() {
        mRefreshAnim.reset();
        iv_xiazai.clearAnimation();
        iv_xiazai.setImageResource(R.mipmap.ic_file_download_white_24dp);
    }

    // 开启下载动画
    public void startXiaZaiAnim() {
        mRefreshAnim.reset();
        iv_xiazai.clearAnimation();
        iv_xiazai.setImageResource(R.mipmap.loader_circle_alt);
        iv_xiazai.startAnimation(mRefreshAnim);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This path and the back icon both increment seeNumber, so every exit counts toward the
        // list screens' interstitial cadence.
        MyApplication.seeNumber++;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause so the analytics SDK records the time spent on this
        // screen.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}

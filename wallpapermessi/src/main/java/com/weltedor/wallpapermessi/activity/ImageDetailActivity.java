/*
 * Shows one wallpaper full screen and offers three actions on it: set it as the device wallpaper,
 * save it to the gallery, and add it to or remove it from the favourites. onCreate reads the
 * picture and its URL from the Intent. initView loads the image and wires the buttons, initAd
 * loads the banner, and initIsCollection finds whether the picture is already a favourite. The
 * favourites live in MyApplication: this screen holds their entries list, changes it, and saves
 * the whole CollectionList after every toggle. Leaving through the on-screen back button or the
 * system back key raises MyApplication.seeNumber, which the list screens use to decide when to
 * show an interstitial.
 */
package com.weltedor.wallpapermessi.activity;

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
import com.weltedor.wallpapermessi.R;
import com.weltedor.wallpapermessi.app.CollectionList;
import com.weltedor.wallpapermessi.app.MyApplication;
import com.weltedor.wallpapermessi.bean.PicListBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageDetailActivity extends FragmentActivity {

    private ImageView iv_back, item_iv, iv_bizhi, iv_xiazai, iv_shoucang;
    /**
     * True while the back button, banner and bottom bar are shown; tapping the picture flips it.
     */
    private boolean isShowView = true;
    /**
     * One rotation animation is shared by the wallpaper and download buttons, so every start and
     * stop resets it first.
     */
    private Animation mRefreshAnim;
    private String image_url;
    private LinearLayout ll_bottom;
    private PicListBean picBean;
    /**
     * Whether picBean is already among the favourites. Together with postion, it decides whether
     * the heart button removes or adds.
     */
    private boolean isCollection = false;
    private List<PicListBean> picListBeen;
    private CollectionList collectionList;
    /**
     * Index of picBean in picListBeen while isCollection is true, used to remove it by index.
     */
    private int postion = 0;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        picBean = (PicListBean) getIntent().getSerializableExtra("bean");
        image_url = getIntent().getStringExtra("image_url");
        if (TextUtils.isEmpty(image_url)) {
            finish();
        }
        // initView must run before initIsCollection, which sets the icon on the iv_shoucang view
        // looked up there.
        initView();
        initAd();
        initIsCollection();
    }

    /**
     * Picks up the saved favourites and compares each one's pic_url with this picture. The loop
     * does not stop at a match, so if the URL appears more than once, postion ends at the last
     * one. When the saved CollectionList has no entries list, the icon is reset and an empty list
     * is started. When nothing is saved at all, a new CollectionList is created so the first
     * toggle has somewhere to write.
     */
    private void initIsCollection() {
        collectionList = MyApplication.getList();
        if (collectionList != null) {
            picListBeen = collectionList.getPicListBeen();
            if (picListBeen != null) {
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
                picListBeen = new ArrayList<>();
            }
        } else {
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

        // Loaded through the application instance. The placeholder also stands in when the load
        // fails.
        Glide.with(MyApplication.instance).
                load(image_url).
                placeholder(R.drawable.placeholder).
                error(R.drawable.placeholder).into(item_iv);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts this exit for the interstitial cadence in the list screens.
                MyApplication.seeNumber++;
                finish();
            }
        });

        item_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Full-screen mode hides all chrome and crops the picture to fill the view. Normal
                // mode fits the whole picture inside the view.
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
                // Shows the spinning loader in place of the wallpaper icon until the result comes
                // back.
                startBiZhiAnim();
                // The full bitmap loads asynchronously. The spinner stops in the success branch,
                // the IOException branch and onLoadFailed.
                Glide.with(ImageDetailActivity.this)
                        .load(image_url)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                // setBitmap applies the decoded bitmap as the system wallpaper and
                                // throws IOException when it cannot be applied.
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(ImageDetailActivity.this);
                                try {
                                    wallpaperManager.setBitmap(bitmap);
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
                // Same pattern as the wallpaper button: spinner on, full bitmap fetched, icon
                // restored in both outcomes.
                startXiaZaiAnim();
                Glide.with(ImageDetailActivity.this)
                        .load(image_url)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Saves into the device gallery with a fixed title and
                                // description; insertImage returns null when that fails.
                                if (bitmap != null && MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", "description") != null) {
                                    Toast.makeText(ImageDetailActivity.this, R.string.xiazai_success, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ImageDetailActivity.this, R.string.xiazai_fail, Toast.LENGTH_SHORT).show();
                                }
                                // Restored after either toast, so the icon comes back whatever
                                // insertImage reported.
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

        // Toggles this picture in the favourites. Example: with 3 saved pictures, adding sets
        // postion to 3 and makes the list 4 long. A second tap then removes index 3, the entry
        // just added.
        iv_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCollection) {
                    picListBeen.remove(postion);
                    isCollection = false;
                    iv_shoucang.setImageDrawable(getResources().getDrawable(R.mipmap.ic_favorite_white_24dp));
                } else {
                    postion = picListBeen.size();
                    picListBeen.add(picBean);
                    isCollection = true;
                    iv_shoucang.setImageDrawable(getResources().getDrawable(R.mipmap.shoucangxuanzhong));
                }
                // The list is handed back and saved on every tap, so the stored favourites follow
                // each tap rather than waiting for the screen to close.
                collectionList.setPicListBeen(picListBeen);
                MyApplication.saveList(collectionList);

            }
        });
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
                Log.e("广告完成已加载", "---------------------------");
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Stops the spin and puts the wallpaper icon back in place of the loader.
     */
    public void stopBiZhiAnim() {
        mRefreshAnim.reset();
        iv_bizhi.clearAnimation();
        iv_bizhi.setImageResource(R.mipmap.ic_smartphone_white_24dp);
    }

    /**
     * Resetting and clearing first restarts the spin from the beginning, even if the button was
     * already spinning.
     */
    public void startBiZhiAnim() {
        mRefreshAnim.reset();
        iv_bizhi.clearAnimation();
        iv_bizhi.setImageResource(R.mipmap.loader_circle_alt);
        iv_bizhi.startAnimation(mRefreshAnim);
    }

    public void stopXiaZaiAnim() {
        mRefreshAnim.reset();
        iv_xiazai.clearAnimation();
        iv_xiazai.setImageResource(R.mipmap.ic_file_download_white_24dp);
    }

    public void startXiaZaiAnim() {
        mRefreshAnim.reset();
        iv_xiazai.clearAnimation();
        iv_xiazai.setImageResource(R.mipmap.loader_circle_alt);
        iv_xiazai.startAnimation(mRefreshAnim);
    }

    /**
     * Counts exits by the system back key the same way as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MyApplication.seeNumber++;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause for the analytics session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

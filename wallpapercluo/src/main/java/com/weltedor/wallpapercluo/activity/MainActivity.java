/*
 * Creates the four tab fragments, keeps them in an array and gives them to a ViewPager together
 * with the tab_titles string array, matched by index. The heart icon starts LikeListActivity with
 * a title extra.
 */
package com.weltedor.wallpapercluo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.weltedor.wallpapercluo.R;
import com.weltedor.wallpapercluo.fragment.AppsFragment;
import com.weltedor.wallpapercluo.fragment.CategoriesFragment;
import com.weltedor.wallpapercluo.fragment.HottestFragment;
import com.weltedor.wallpapercluo.fragment.RecentFragment;

/**
 * The start screen: the four tabs (Recent, Hottest, Categories, Apps) and a button that opens the
 * favourites.
 */
public class MainActivity extends AppCompatActivity {
    private Fragment[] fragments;
    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragments = new Fragment[]{RecentFragment.newInstance(null), HottestFragment.newInstance(null),
                CategoriesFragment.newInstance(null), AppsFragment.newInstance(null)};
        // Must hold at least as many entries as fragments, in the same order, or getPageTitle
        // throws for the last tabs.
        titles = getResources().getStringArray(R.array.tab_titles);
        ViewPager vp_main = findViewById(R.id.vp_main);
        // A limit of 3 with 4 pages keeps every page created and never destroyed, so each tab's
        // list exists without swiping to it.
        vp_main.setOffscreenPageLimit(fragments.length - 1);
        vp_main.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when the manager holds no fragment for the
                // position, so after a recreation it reuses the restored fragments instead of
                // these.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ImageView iv_like = findViewById(R.id.iv_like);
        //打开收藏列表
        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LikeListActivity.class);
                // sub_name carries the screen title; ClassListActivity takes its heading from the
                // same extra.
                intent.putExtra("sub_name", getString(R.string.like_title));
                startActivity(intent);
            }
        });
    }
}

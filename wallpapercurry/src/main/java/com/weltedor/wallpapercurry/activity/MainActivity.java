/*
 * Builds the home screen: a ViewPager whose four pages are fragments made once in onCreate and
 * handed out by position, titled from the tab_titles string array, plus a heart button that opens
 * LikeListActivity. The fragment array and the title array are read with the same index, so their
 * orders must match; the tests expect Recent, Hottest, Categories, Apps.
 */
package com.weltedor.wallpapercurry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.weltedor.wallpapercurry.R;
import com.weltedor.wallpapercurry.fragment.AppsFragment;
import com.weltedor.wallpapercurry.fragment.CategoriesFragment;
import com.weltedor.wallpapercurry.fragment.HottestFragment;
import com.weltedor.wallpapercurry.fragment.RecentFragment;

//首页: the four tabs and the favourites button
public class MainActivity extends AppCompatActivity {

    /**
     * Made in onCreate in tab order, and getItem returns these very instances.
     */
    private Fragment[] mFragments;

    private String[] mTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFragments = new Fragment[]{RecentFragment.newInstance(null), HottestFragment.newInstance(null),
                CategoriesFragment.newInstance(null), AppsFragment.newInstance(null)};
        mTitles = getResources().getStringArray(R.array.tab_titles);
        ViewPager vp_main = findViewById(R.id.vp_main);
        // A limit of length minus one (3 for four pages) keeps every page alive beside any other,
        // so all four fragments are attached and load their data at start; the tests reach the
        // Categories and Apps lists without swiping.
        vp_main.setOffscreenPageLimit(mFragments.length - 1);
        vp_main.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        ImageView iv_like = findViewById(R.id.iv_like);
        // 收藏
        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, LikeListActivity.class);
                // sub_name is the same extra key the category screens are opened with.
                intent.putExtra("sub_name", getString(R.string.like_title));
                startActivity(intent);
            }
        });
    }
}

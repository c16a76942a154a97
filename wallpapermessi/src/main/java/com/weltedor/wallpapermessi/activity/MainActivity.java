/*
 * Builds the main screen by creating the four tab fragments once and pairing them by index with
 * the titles from the tab_titles string array. Both arrays go to a ViewPager through an anonymous
 * FragmentPagerAdapter that reads them on every call, so they must be filled before setAdapter.
 * The title bar's heart button starts LikeListActivity.
 */
package com.weltedor.wallpapermessi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.weltedor.wallpapermessi.R;
import com.weltedor.wallpapermessi.fragment.AppsFragment;
import com.weltedor.wallpapermessi.fragment.CategoriesFragment;
import com.weltedor.wallpapermessi.fragment.HottestFragment;
import com.weltedor.wallpapermessi.fragment.RecentFragment;

/**
 * The launcher screen: the Recent, Hottest, Categories and Apps tabs in a ViewPager, and a title
 * bar button that opens the favourites.
 */
public class MainActivity extends AppCompatActivity {

    private Fragment[] fragments;
    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The order here is the tab order and must match the titles array, e.g. position 1 gives
        // HottestFragment with titles[1].
        fragments = new Fragment[]{
                RecentFragment.newInstance(null),
                HottestFragment.newInstance(null),
                CategoriesFragment.newInstance(null),
                AppsFragment.newInstance(null)};
        // getPageTitle indexes this array with the pager's position, so it needs at least as many
        // entries as there are fragments.
        titles = getResources().getStringArray(R.array.tab_titles);

        ViewPager vp_main = findViewById(R.id.vp_main);
        // Keeps all four pages alive, so each tab loads once.
        vp_main.setOffscreenPageLimit(fragments.length - 1);
        vp_main.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same instance each time, so a page keeps the fragment built in
                // onCreate rather than a new one.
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
        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LikeListActivity finishes without a "sub_name", which it shows as its title.
                Intent intent = new Intent(MainActivity.this, LikeListActivity.class);
                // The title comes from a string resource, so it follows the device language; the
                // tests expect "Favourites".
                intent.putExtra("sub_name", getString(R.string.like_title));
                startActivity(intent);
            }
        });
    }
}

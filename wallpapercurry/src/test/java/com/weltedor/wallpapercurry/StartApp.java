/*
 * Starts MainActivity in Robolectric, prints the app name and the tab titles read from the pager's
 * adapter, then waits for the Recent list to fill and prints each wallpaper's full image URL.
 */
package com.weltedor.wallpapercurry;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.weltedor.wallpapercurry.activity.MainActivity;
import com.weltedor.wallpapercurry.fragment.RecentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The app's start in Robolectric, its host here: builds MainActivity through its lifecycle against
 * the server at wallpaper.url and prints what its first screen shows. Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // setup runs the activity through create, start and resume, so the fragments exist and
        // their first requests are sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.append(i == 0 ? "" : " | ").append(pager.getAdapter().getPageTitle(i));
        }
        System.out.println(main.getString(R.string.app_name) + ", tabs: " + tabs);
        RecyclerView list = WallpaperAppTest.list(main, RecentFragment.class);
        // The list fills from a network callback posted to the main looper; waitFor keeps that
        // looper running until data arrives or 15 seconds pass.
        WallpaperAppTest.waitFor(() -> !WallpaperAppTest.data(list).isEmpty());
        List<?> data = WallpaperAppTest.data(list);
        System.out.println(pager.getAdapter().getPageTitle(0) + ": " + data.size() + " wallpapers");
        for (Object bean : data) {
            System.out.println("  " + WallpaperAppTest.picUrl(bean));
        }
    }
}

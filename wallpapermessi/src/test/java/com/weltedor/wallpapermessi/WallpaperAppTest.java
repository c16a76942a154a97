/*
 * Exercises the app end to end under Robolectric against a local HTTP server that serves the
 * sample data. The static helpers wait by running the main looper, so the callbacks that HttpUtils
 * posts can run; the tests find lists by fragment type, read the adapter data, click rows and
 * check the started intents, toasts and shadow state. server and port are shared by every test. A
 * test that stops the server recreates it on the same port in a finally block, because
 * wallpaper.url is set only once and keeps pointing at that port.
 */
package com.weltedor.wallpapermessi;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weltedor.server.WallpaperServer;
import com.weltedor.wallpapermessi.activity.ClassListActivity;
import com.weltedor.wallpapermessi.activity.ImageDetailActivity;
import com.weltedor.wallpapermessi.activity.LikeListActivity;
import com.weltedor.wallpapermessi.activity.MainActivity;
import com.weltedor.wallpapermessi.app.CollectionList;
import com.weltedor.wallpapermessi.app.MyApplication;
import com.weltedor.wallpapermessi.bean.AppsListBean;
import com.weltedor.wallpapermessi.bean.PicListBean;
import com.weltedor.wallpapermessi.fragment.AppsFragment;
import com.weltedor.wallpapermessi.fragment.CategoriesFragment;
import com.weltedor.wallpapermessi.fragment.HottestFragment;
import com.weltedor.wallpapermessi.fragment.RecentFragment;
import com.weltedor.wallpapermessi.utils.Contants;
import com.weltedor.wallpapermessi.utils.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAppTest {
    private static final String PACKAGE = "com.weltedor.wallpapermessi";
    /**
     * Static, so one server and the property that points at it serve every test in this JVM.
     */
    private static WallpaperServer server;
    private static int port;

    /** Starts the server stand-in once per test JVM, unless wallpaper.url already names one. */
    @Before
    public void startServer() throws IOException {
        if (System.getProperty("wallpaper.url") == null) {
            server = new WallpaperServer(0, "../stubs/server/sample");
            // The port is kept so that a stopped server can be recreated on the same one and
            // wallpaper.url stays valid.
            port = server.getPort();
            System.setProperty("wallpaper.url", "http://127.0.0.1:" + port + "/");
        }
        // Cleared so that waitForToast and the null check see only this test's toasts.
        ShadowToast.reset();
    }

    /**
     * Checks the condition in a loop: each round moves the main looper's clock 20 ms so that
     * posted work runs, then sleeps 10 ms of real time so OkHttp's threads can progress. It fails
     * after 15 seconds of wall-clock time.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Keeps the looper running for at least half a second of real time, long enough for any
     * request that was started to finish or fail.
     */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Only the newest toast counts, so an earlier toast with the right text is missed if another
     * one follows it.
     */
    static void waitForToast(int resId) {
        String text = MyApplication.instance.getString(resId);
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the rv_list of the first attached fragment of that type; all four tabs are attached
     * because MainActivity keeps every page alive.
     */
    static <T extends Fragment> RecyclerView list(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.rv_list);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /**
     * Waits first, because a position that has not been laid out yet has no view holder.
     */
    static void clickItem(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String picUrl(Object bean) {
        return ((PicListBean) bean).getPic_url();
    }

    /**
     * e.g. "w01.png" becomes Contants.URL + "files/w01.png", which must match the addresses the
     * server returns.
     */
    static String file(String name) {
        return Contants.URL + "files/" + name;
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Passes both an image_url extra and a PicListBean extra whose full and thumbnail addresses
     * name the same file.
     */
    static ActivityController<ImageDetailActivity> detail(String name) {
        PicListBean bean = new PicListBean();
        bean.setPic_url(file(name));
        bean.setShort_pic_url(file(name));
        Intent intent = new Intent(MyApplication.instance, ImageDetailActivity.class)
                .putExtra("image_url", bean.getPic_url()).putExtra("bean", bean);
        return Robolectric.buildActivity(ImageDetailActivity.class, intent).setup();
    }

    @Test
    public void startShowsFourTabsAndOpensFavourites() {
        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.vp_main);
        String[] titles = {"Recent", "Hottest", "Categories", "Apps"};
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        main.findViewById(R.id.iv_like).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LikeListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Favourites", next.getStringExtra("sub_name"));
    }

    @Test
    public void recentPagesRetriesAfterAFailureAndEndsAfterAShortPage() throws IOException {
        RecyclerView list = list(startMain(), RecentFragment.class);
        waitFor(() -> data(list).size() == 12);
        assertEquals(file("w01.png"), picUrl(data(list).get(0)));
        server.stop();
        try {
            list.scrollBy(0, 100000);
            waitForToast(R.string.network_anomaly);
        } finally {
            server = new WallpaperServer(port, "../stubs/server/sample");
        }
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        waitFor(() -> data(list).size() == 14);
        assertEquals(file("w14.png"), picUrl(data(list).get(13)));
        ShadowToast.reset();
        server.stop();
        try {
            list.scrollBy(0, 100000);
            settle();
            assertNull("no request after the short page", ShadowToast.getTextOfLatestToast());
        } finally {
            server = new WallpaperServer(port, "../stubs/server/sample");
        }
    }

    @Test
    public void hottestShowsTheTopSetAboveTheHotPages() {
        RecyclerView list = list(startMain(), HottestFragment.class);
        waitFor(() -> data(list).size() == 2 + 12);
        assertEquals(file("w07.png"), picUrl(data(list).get(0)));
        assertEquals(file("w14.png"), picUrl(data(list).get(1)));
        assertEquals(file("w08.png"), picUrl(data(list).get(2)));
    }

    @Test
    public void categoriesShowNamesInTheFontAndOpenTheirWallpapers() {
        MainActivity main = startMain();
        RecyclerView list = list(main, CategoriesFragment.class);
        waitFor(() -> data(list).size() == 3);
        clickItem(list, 1);
        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name);
        assertEquals("Celebrations", name.getText().toString());
        assertEquals("Roboto-Light.ttf", shadowOf(name.getTypeface()).getFontDescription().getFamilyName());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("sub_id"));
        assertEquals("Celebrations", next.getStringExtra("sub_name"));
    }

    @Test
    public void classListShowsTheCategoryAndFinishesWithoutAnExtra() {
        Intent intent = new Intent(MyApplication.instance, ClassListActivity.class)
                .putExtra("sub_id", "3").putExtra("sub_name", "Dribbles");
        ClassListActivity activity = Robolectric.buildActivity(ClassListActivity.class, intent).setup().get();
        assertEquals("Dribbles", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> data(list).size() == 5);
        assertEquals(file("w02.png"), picUrl(data(list).get(0)));
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
        clickItem(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(file("w02.png"), next.getStringExtra("image_url"));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());

        // The same intent without sub_id must make the activity finish during setup.
        intent.removeExtra("sub_id");
        assertTrue(Robolectric.buildActivity(ClassListActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void appsListOpensTheAppUrl() {
        MainActivity main = startMain();
        RecyclerView list = list(main, AppsFragment.class);
        waitFor(() -> data(list).size() == 3);
        AppsListBean app = (AppsListBean) data(list).get(2);
        clickItem(list, 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(app.getUrl(), next.getData().toString());
        assertEquals("Curry Wallpapers", app.getApp_name());
    }

    @Test
    public void tappingTheWallpaperHidesAndShowsTheControls() {
        ImageDetailActivity activity = detail("w01.png").get();
        View image = activity.findViewById(R.id.item_iv);
        image.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_back).getVisibility());
        image.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void setAsWallpaperHandsTheImageToTheWallpaperManager() {
        ImageDetailActivity activity = detail("w05.png").get();
        activity.findViewById(R.id.iv_bizhi).performClick();
        waitForToast(R.string.bizhi_success);
        Bitmap set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(90, set.getWidth());

        detail("missing.png").get().findViewById(R.id.iv_bizhi).performClick();
        waitForToast(R.string.bizhi_fail);
    }

    @Test
    public void saveAddsTheImageToTheGallery() {
        ImageDetailActivity activity = detail("w05.png").get();
        activity.findViewById(R.id.iv_xiazai).performClick();
        waitForToast(R.string.xiazai_success);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());

        detail("missing.png").get().findViewById(R.id.iv_xiazai).performClick();
        waitForToast(R.string.xiazai_fail);
    }

    @Test
    public void heartTogglesTheFavouriteKeptAcrossANewApplication() {
        ActivityController<ImageDetailActivity> controller = detail("w02.png");
        ImageView heart = controller.get().findViewById(R.id.iv_shoucang);
        heart.performClick();
        assertEquals(R.mipmap.shoucangxuanzhong, shadowOf(heart.getDrawable()).getCreatedFromResId());

        Application old = MyApplication.instance;
        MyApplication fresh = new MyApplication();
        // attach is not public, so reflection gives the new application the old one's base
        // context, and with it the same SharedPreferences files.
        ReflectionHelpers.callInstanceMethod(Application.class, fresh, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, old.getBaseContext()));
        fresh.onCreate();
        ActivityController<LikeListActivity> likes = Robolectric.buildActivity(LikeListActivity.class,
                new Intent(fresh, LikeListActivity.class).putExtra("sub_name", "Favourites")).setup();
        RecyclerView list = likes.get().findViewById(R.id.rv_list);
        assertEquals(1, data(list).size());
        assertEquals(file("w02.png"), picUrl(data(list).get(0)));

        ImageView again = detail("w02.png").get().findViewById(R.id.iv_shoucang);
        assertEquals(R.mipmap.shoucangxuanzhong, shadowOf(again.getDrawable()).getCreatedFromResId());
        again.performClick();
        assertEquals(R.mipmap.ic_favorite_white_24dp, shadowOf(again.getDrawable()).getCreatedFromResId());
        likes.pause().resume();
        assertEquals(0, data(list).size());

        MyApplication.saveList(new CollectionList());
        ImageView noList = detail("w03.png").get().findViewById(R.id.iv_shoucang);
        noList.performClick();
        assertEquals(R.mipmap.shoucangxuanzhong, shadowOf(noList.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void interstitialCounterMovesOnFirstResumeAndOnLeavingAWallpaper() {
        MyApplication.seeNumber = 1;
        Intent intent = new Intent(MyApplication.instance, ClassListActivity.class)
                .putExtra("sub_id", "1").putExtra("sub_name", "Goals");
        ActivityController<ClassListActivity> list = Robolectric.buildActivity(ClassListActivity.class, intent).setup();
        assertEquals(2, MyApplication.seeNumber);
        ImageDetailActivity activity = detail("w01.png").get();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(3, MyApplication.seeNumber);
        list.pause().resume();
        assertEquals(3, MyApplication.seeNumber);
    }

    @Test
    public void aNon2xxAnswerReachesOnError() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "unknown");
        params.put("package", PACKAGE);
        // A one-slot array lets the anonymous callbacks store a result that the waitFor lambda can
        // read, because a local variable must be effectively final.
        String[] outcome = new String[1];
        new HttpUtils(Contants.WALLPAPERS, params) {
            @Override
            public void onError(Call call, Exception e, int id) {
                outcome[0] = "error " + e.getMessage();
            }

            @Override
            public void onResponse(String response, int id) {
                outcome[0] = "response";
            }
        }.clicentJson();
        // HttpUtils posts its callbacks to the main looper, which waitFor runs, so outcome is
        // filled inside this wait.
        waitFor(() -> outcome[0] != null);
        assertEquals("error HTTP 400", outcome[0]);
    }
}

/*
 * Robolectric tests of the main screen against the local backend. They cover the launch pop-up and
 * the places it routes to, the version check and update download, tab switching with the dialogs
 * of the first mine-tab visit, the exit hint, and the home tab's header, scene entries, template
 * grids and banners. They also cover the scene category screen with its third-level lists and the
 * category and spoof tabs. Helpers find fragments and views by type, synthesise pull gestures, and
 * reduce what a tap started to a short string, which the tests compare. Changes made for one test
 * are undone in finally blocks: backend answers replaced with serve(name, json), a broken
 * AppConfig.templatesByPagePath, and the static CategoryFragment2.childCategory.
 */
package com.iflytek.mea.vbgvideo;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.activity.PersonCenterActivity;
import com.iflytek.mea.vbgvideo.activity.ShowBigFragmentActivity;
import com.iflytek.mea.vbgvideo.activity.TemplateDetailActivity;
import com.iflytek.mea.vbgvideo.dialog.CenterServiceDialog;
import com.iflytek.mea.vbgvideo.dialog.CollectDialog;
import com.iflytek.mea.vbgvideo.dialog.VersionDialog;
import com.iflytek.mea.vbgvideo.pulltorefresh.library.PullToRefreshScrollView;
import com.iflytek.mea.vbgvideo.pulltorefreshrecycle.PullToRefreshRecyclerView;
import com.iflytek.mea.vbgvideo.recommend.CategoryFragment2;
import com.iflytek.mea.vbgvideo.recommend.CategoryListFragment;
import com.iflytek.mea.vbgvideo.recommend.HomeFragment;
import com.iflytek.mea.vbgvideo.recommend.MineFragment;
import com.iflytek.mea.vbgvideo.recommend.RecommendFragment;
import com.iflytek.mea.vbgvideo.ui.AbSlidingPlayView;
import com.iflytek.mea.vbgvideo.ui.RecommedThirdCatagoryView;

import com.iflytek.mea.vbgvideo.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, back, the home tab (scene entries, template grids, banners, header) and the category tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest
{
    @Before
    public void setUp() throws Exception
    {
        TestSupport.backend();
    }

    @After
    public void tearDown() throws Exception
    {
        TestSupport.resetAppConfig();
    }

    /**
     * Builds a fresh MainActivity through its whole start-up each call; tests call it again to
     * relaunch, for example to see a second pop-up or the weekly update check.
     */
    private static MainActivity main()
    {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first fragment of the given type in the list, or null if none matches.
     */
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type)
    {
        for (Fragment f : fragments)
            if (type.isInstance(f))
                return type.cast(f);
        return null;
    }

    /**
     * Depth-first search, root included, for the first view of the given type; returns null when
     * there is none.
     */
    private static <T extends View> T find(View root, Class<T> type)
    {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
            {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The home tab's template page of a category (31 推荐, 32 节日), if it is there. */
    private static RecommendFragment homePage(MainActivity main, String categoryId)
    {
        // Looks for HomeFragment among the activity's fragments, then for the child
        // RecommendFragment whose "id" argument equals the category id. It returns null until that
        // page exists.
        HomeFragment home = fragment(main.getSupportFragmentManager().getFragments(), HomeFragment.class);
        for (Fragment f : home.getChildFragmentManager().getFragments())
            if (f instanceof RecommendFragment && categoryId.equals(f.getArguments().getString("id")))
                return (RecommendFragment) f;
        return null;
    }

    /** The home tab's first template page ("推荐") once its grid holds the backend's templates. */
    private static RecommendFragment homeGrid(MainActivity main) throws Exception
    {
        // The grid counts as loaded when it holds more than 3 items, because 3 of its items are
        // not templates, so at least one template has arrived.
        TestSupport.waitFor("the home grid", () -> {
            RecommendFragment page = homePage(main, "31");
            return page != null && page.getView() != null
                    && ((RecyclerView) page.getView().findViewById(R.id.biamake_recommend)).getAdapter() != null
                    && ((RecyclerView) page.getView().findViewById(R.id.biamake_recommend)).getAdapter().getItemCount() > 3;
        });
        return homePage(main, "31");
    }

    /** The launch pop-up once the backend's activity has arrived (other than an earlier one). */
    private static Dialog popUp(Dialog earlier) throws Exception
    {
        // A dialog counts as the pop-up if it has start_img and is showing. Leaving out the
        // earlier dialog makes a relaunch wait for its own pop-up instead of finding the previous
        // one.
        TestSupport.waitFor("the pop-up", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != earlier && d.findViewById(R.id.start_img) != null && d.isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void launchPopUpOpensItsTemplateAndItsCloseButtonClosesIt() throws Exception
    {
        MainActivity main = main();
        Dialog pop = popUp(null);
        pop.findViewById(R.id.start_img).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TemplateDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));
        assertEquals("生日快乐", detail.getStringExtra("title"));
        // The pop-up opens the template with scene 1.
        assertEquals(1, detail.getIntExtra("scene", -1));
        assertEquals(2, detail.getIntExtra("reoslutionIndex", -1)); // 720*1280
        assertFalse(pop.isShowing());

        // The relaunch shows a second pop-up, and its close button dismisses it without starting
        // anything.
        main();
        Dialog again = popUp(pop);
        again.findViewById(R.id.btn_close).performClick();
        assertFalse(again.isShowing());
    }

    /**
     * Sets the installed versionName to "0.9" in the shadow package manager, so the backend's
     * version reads as newer. It deletes update.html in the files directory, the file the download
     * writes, so a non-empty file later can only come from this test's download.
     */
    private static File olderAppAndNoDownload()
    {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        File apk = new File(app.getFilesDir(), "update.html");
        apk.delete();
        return apk;
    }

    /**
     * Expects the latest dialog to be a showing VersionDialog. save_tv confirms it and closes it,
     * and the test then waits until the downloaded file has data.
     */
    private static void confirmUpdate(File apk) throws Exception
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VersionDialog && dialog.isShowing());
        dialog.findViewById(R.id.save_tv).performClick();
        assertFalse(dialog.isShowing());
        TestSupport.waitFor("the new version's download", () -> apk.length() > 0);
    }

    @Test
    public void launchChecksForANewVersionFirstThenWeeklyAndItsConfirmDownloadsIt() throws Exception
    {
        File apk = olderAppAndNoDownload();
        main();
        TestSupport.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        confirmUpdate(apk);
        // The "share" preferences hold the update flags. "upGrade" ends false after the first
        // check, and "upGradetime" is the time of the last check.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("upGrade", true));

        // One day back: now minus 24 × 3600 × 1000 = 86,400,000 ms.
        long dayAgo = System.currentTimeMillis() - 24L * 3600 * 1000;
        prefs.edit().putLong("upGradetime", dayAgo).commit();
        main();
        // A check one day old is too recent, so the launch leaves "upGradetime" unchanged and does
        // not check.
        assertEquals(dayAgo, prefs.getLong("upGradetime", 0));

        // Moving the last check another 7 days back, to eight days ago, makes the next launch
        // check again and store a later time.
        prefs.edit().putLong("upGradetime", dayAgo - 7 * 24L * 3600 * 1000).commit();
        // VersionDialogs are counted before the launch, so the wait below looks for one more than
        // this count.
        long before = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof VersionDialog).count();
        main();
        assertTrue(prefs.getLong("upGradetime", 0) > dayAgo);
        // the launch pop-up may show after it, so the update dialog need not be the latest
        TestSupport.waitFor("the weekly update dialog", () -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof VersionDialog).count() > before);
    }

    @Test
    public void settingsShowTheVersionStateAndOfferTheUpdateWhenNewer() throws Exception
    {
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class).putExtra("index", 4);
        PersonCenterActivity current = Robolectric.buildActivity(PersonCenterActivity.class, settings).setup().get();
        TextView state = (TextView) current.findViewById(R.id.verioncheck_tv);
        // On an up-to-date install the settings page shows "已经是最新版本", and tapping it opens no
        // VersionDialog.
        TestSupport.waitFor("the up-to-date answer", () -> "已经是最新版本".equals(state.getText().toString()));
        assertEquals("版本号：V1.0", ((TextView) current.findViewById(R.id.verion_tv)).getText().toString());
        state.performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof VersionDialog);

        File apk = olderAppAndNoDownload();
        // The same settings intent on the older install shows "立即更新", and tapping it leads through
        // the same confirm and download.
        PersonCenterActivity older = Robolectric.buildActivity(PersonCenterActivity.class, settings).setup().get();
        TextView update = (TextView) older.findViewById(R.id.verioncheck_tv);
        TestSupport.waitFor("the update answer", () -> "立即更新".equals(update.getText().toString()));
        update.performClick();
        confirmUpdate(apk);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tabsSwitchAndTheFirstMineOpeningShowsTheCollectThenServiceDialogsOnce() throws Exception
    {
        MainActivity main = main();
        Dialog pop = popUp(null);
        pop.findViewById(R.id.btn_close).performClick();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        ViewGroup indicator = (ViewGroup) main.findViewById(R.id.fragmentindicator_view);
        // The fragments of indicator children 0 to 3, in that order; indicator child i must show
        // shown[i] and hide the other three.
        Class<?>[] shown = {HomeFragment.class, CategoryFragment2.class, CategoryListFragment.class, MineFragment.class};
        // Tabs 1, 2 and 0 are visited before the mine tab, and none of them shows a dialog, so the
        // latest dialog stays the closed pop-up.
        for (int i : new int[]{1, 2, 0})
        {
            indicator.getChildAt(i).performClick();
            TestSupport.waitFor("tab " + i, () -> true);
            for (Class<?> type : shown)
                assertEquals(type + " on tab " + i, type == shown[i], !fragment(tabs, (Class<Fragment>) type).isHidden());
        }
        assertTrue(ShadowDialog.getLatestDialog() == pop);

        // The first visit to the mine tab shows the CollectDialog; imge_like closes it and opens
        // the CenterServiceDialog, and image closes that.
        indicator.getChildAt(3).performClick();
        TestSupport.waitFor("the mine tab", () -> !fragment(tabs, MineFragment.class).isHidden());
        Dialog collect = ShadowDialog.getLatestDialog();
        assertTrue(collect instanceof CollectDialog && collect.isShowing());
        collect.findViewById(R.id.imge_like).performClick();
        Dialog service = ShadowDialog.getLatestDialog();
        assertFalse(collect.isShowing());
        assertTrue(service instanceof CenterServiceDialog && service.isShowing());
        service.findViewById(R.id.image).performClick();
        assertFalse(service.isShowing());

        // A second visit to the mine tab shows no dialog, so the latest dialog is still the
        // service dialog.
        indicator.getChildAt(0).performClick();
        indicator.getChildAt(3).performClick();
        assertFalse(fragment(tabs, MineFragment.class).isHidden());
        assertTrue(ShadowDialog.getLatestDialog() == service);
    }

    @Test
    public void oneBackPressShowsTheExitHintAndKeepsTheApp()
    {
        MainActivity main = main();
        // One back press shows the exit hint and leaves the activity running.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeShowsSceneEntriesAndTheBackendsCategoryTabsWithTemplateGrids() throws Exception
    {
        MainActivity main = main();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tablayout_home);
        // The backend's categories give the home tab three tabs, 节日 at index 1; the scene names
        // arrive in a separate answer.
        TestSupport.waitFor("the home tabs", () -> tabs.getTabCount() == 3);
        assertEquals("节日", tabs.getTabAt(1).getText().toString());
        TextView person = (TextView) main.findViewById(R.id.persontv);
        TestSupport.waitFor("the scene names", () -> "个人场景".equals(person.getText().toString()));

        // The enterprise entry opens ShowBigFragmentActivity with firstcategoryindex 1 and the
        // title 企业场景.
        main.findViewById(R.id.enterpriceimage).performClick();
        Intent scene = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowBigFragmentActivity.class.getName(), scene.getComponent().getClassName());
        assertEquals(1, scene.getIntExtra("firstcategoryindex", -1));
        assertEquals("企业场景", scene.getStringExtra("tvname"));

        RecommendFragment page = homeGrid(main);
        PullToRefreshRecyclerView grid = (PullToRefreshRecyclerView) page.getView().findViewById(R.id.biamake_recommend);
        // refresh header + banner header (its answer may come after the templates') + the 4 templates of 推荐 + footer
        TestSupport.waitFor("the grid with its banner header", () -> grid.getAdapter().getItemCount() == 7);

        // A backend with a single scene leaves the two scene entries as the app has them.
        TestSupport.backend().serve("categories.json", "{\"1\": [{\"id\": 1, \"name\": \"个人\", \"children\": []}]}");
        try
        {
            MainActivity single = main();
            // title_layout going GONE marks that the one-scene answer has been handled; the person
            // entry keeps its 个人场景 text.
            TestSupport.waitFor("the scenes' answer", () -> single.findViewById(R.id.title_layout).getVisibility() == View.GONE);
            assertEquals("个人场景", ((TextView) single.findViewById(R.id.persontv)).getText().toString());
        }
        finally
        {
            // The replaced categories answer is undone even when an assertion above fails.
            TestSupport.backend().serve("categories.json", null);
        }
    }

    /**
     * Presses at y 100, then moves in 50 px steps from y 150 to y 800 (14 moves), then lifts at y
     * 800. Event times rise with y, so the drag reads as a steady pull down.
     */
    private static void pullDown(View list)
    {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 800; y += 50)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    /**
     * Clicks the grid item at an adapter position and returns "id title scene N res M" from the
     * detail intent. The position must already have a view holder, or this throws.
     */
    private static String tapTemplate(MainActivity main, RecyclerView grid, int position)
    {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TemplateDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail.getStringExtra("id") + " " + detail.getStringExtra("title") + " scene " + detail.getIntExtra("scene", -1)
                + " res " + detail.getIntExtra("reoslutionIndex", -1);
    }

    @Test
    public void homeGridOpensTemplatesRefreshesOnPullDownAndAFailedRequestShowsRetryThatReloads() throws Exception
    {
        MainActivity main = main();
        View page = homeGrid(main).getView();
        PullToRefreshRecyclerView grid = (PullToRefreshRecyclerView) page.findViewById(R.id.biamake_recommend);
        // Position 0 is the refresh header and position 1 the banner header, so positions 2 and 3
        // are the first two templates, 101 and 102.
        assertEquals("101 生日快乐 scene 3 res 2", tapTemplate(main, grid, 2));
        assertEquals("102 新春祝福 scene 3 res 1", tapTemplate(main, grid, 3));

        String path = AppConfig.templatesByPagePath;
        // Pointing the page path at a missing endpoint makes the pull-down's request fail, which
        // shows the retry view. The path is restored before retry is tapped, so the retry reaches
        // the real endpoint.
        AppConfig.templatesByPagePath = path.replace("gettemplatesbypage", "missing");
        try
        {
            pullDown(grid);
            TestSupport.waitFor("the retry view", () -> page.findViewById(R.id.net_error_layout).getVisibility() == View.VISIBLE);
        }
        finally
        {
            AppConfig.templatesByPagePath = path;
        }
        page.findViewById(R.id.net_err_try_tv).performClick();
        TestSupport.waitFor("the reloaded grid", () -> grid.getAdapter().getItemCount() == 7);
        assertEquals(View.GONE, page.findViewById(R.id.net_error_layout).getVisibility());
        assertEquals("101 生日快乐 scene 3 res 2", tapTemplate(main, grid, 2));

        pullDown(grid);
        TestSupport.waitFor("the refreshed grid", () -> grid.getAdapter().getItemCount() == 7);
        // After the refresh the third template, 103, sits at position 4.
        assertEquals("103 旅行相册 scene 3 res 1", tapTemplate(main, grid, 4));
    }

    @Test
    public void homeOpenedOfflineShowsRetryAndRetryLoadsTheTabs() throws Exception
    {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the home tab shows neterror at creation. The network is restored
        // before retry, and retry then loads the three tabs and shows the pager and the scene
        // entries.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = main();
        View home = fragment(main.getSupportFragmentManager().getFragments(), HomeFragment.class).getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.neterror).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        home.findViewById(R.id.net_err_try_tv).performClick();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tablayout_home);
        TestSupport.waitFor("the home tabs", () -> tabs.getTabCount() == 3);
        assertEquals(View.GONE, home.findViewById(R.id.neterror).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragmentviewpager).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.persontv).getVisibility());
        homeGrid(main);
    }

    /** Taps every banner page the carousel holds; returns the screens they open. */
    private static java.util.Set<String> tapBanners(MainActivity main, ViewPager banner)
    {
        // Clicks each banner page the pager has attached at the moment, which may be fewer than
        // all pages. Any page that opens a template must carry id 101, scene 1 and resolution
        // index 2. The short class names go into a TreeSet, so repeats collapse and the result is
        // sorted.
        java.util.Set<String> opened = new java.util.TreeSet<>();
        for (int i = 0; i < banner.getChildCount(); i++)
        {
            banner.getChildAt(i).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next.getComponent().getClassName().equals(TemplateDetailActivity.class.getName()))
                assertEquals("101 1 2", next.getStringExtra("id") + " " + next.getIntExtra("scene", -1) + " " + next.getIntExtra("reoslutionIndex", -1));
            opened.add(next.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        }
        return opened;
    }

    /** tapBanners once the carousel holds pages of both banners (while it moves on it may hold one only). */
    private static String tapBothBanners(MainActivity main, ViewPager banner) throws Exception
    {
        // A one-element array lets the lambda hand back its result. The wait repeats the taps
        // until the sorted set's text holds a comma, that is, pages of two different banners were
        // tapped.
        String[] opened = new String[1];
        TestSupport.waitFor("pages of both banners", () -> (opened[0] = tapBanners(main, banner).toString()).contains(","));
        return opened[0];
    }

    /**
     * A dot is white when its drawable was created from whitecircle, which marks the banner shown
     * now.
     */
    private static boolean white(View dot)
    {
        return shadowOf(((android.widget.ImageView) dot).getDrawable()).getCreatedFromResId() == R.drawable.whitecircle;
    }

    /**
     * Short class name of the next started activity, or null if nothing was started.
     */
    private static String started(FragmentActivity activity)
    {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    @Test
    public void homeBannersComeFromTheBackendMoveOnByThemselvesAndRouteByTheirType() throws Exception
    {
        MainActivity main = main();
        View page = homeGrid(main).getView();
        ViewPager banner = (ViewPager) page.findViewById(R.id.viewPager_recommend);
        TestSupport.waitFor("the banners", () -> banner.getAdapter() != null && banner.getChildCount() > 0);
        ViewGroup dots = (ViewGroup) page.findViewById(R.id.tab_ll);
        // Two dots for the backend's two banners. The first is white until the carousel moves on
        // by itself, and then the second is.
        assertEquals(2, dots.getChildCount());
        int first = banner.getCurrentItem();
        assertTrue(white(dots.getChildAt(0)) && !white(dots.getChildAt(1)));
        TestSupport.waitFor("the carousel to move on", () -> banner.getCurrentItem() == first + 1);
        assertTrue(!white(dots.getChildAt(0)) && white(dots.getChildAt(1)));

        // type 1 opens the template; type 6 (VIP) asks for sign-in first, then opens VipActivity
        assertEquals("[LoginActivity, TemplateDetailActivity]", tapBothBanners(main, banner));
        // After sign-in the VIP banner opens VipActivity instead of the sign-in screen.
        TestSupport.signIn("13700000702");
        assertEquals("[TemplateDetailActivity, VipActivity]", tapBothBanners(main, banner));
    }

    @Test
    public void homeHeaderAsksSignInFirstThenShowsTheVipStateOpensItsScreensAndFollowsTheNewWorksDot() throws Exception
    {
        MainActivity main = main();
        View home = fragment(main.getSupportFragmentManager().getFragments(), HomeFragment.class).getView();
        // Signed out, each of the four header entries opens LoginActivity instead of its own
        // screen.
        for (int id : new int[]{R.id.vip_img, R.id.open_vip, R.id.drag_tv, R.id.my_orderimge})
        {
            home.findViewById(id).performClick();
            assertEquals("LoginActivity", started(main));
        }

        TestSupport.signIn("13700000703");
        // The main screen is built again after sign-in, so the header reads the signed-in user.
        main = main();
        home = fragment(main.getSupportFragmentManager().getFragments(), HomeFragment.class).getView();
        TextView open = (TextView) home.findViewById(R.id.open_vip);
        // A user without VIP sees "开通VIP" on open_vip.
        TestSupport.waitFor("the VIP state", () -> "开通VIP".equals(open.getText().toString()));
        home.findViewById(R.id.vip_img).performClick();
        assertEquals("VipActivity", started(main));
        home.findViewById(R.id.drag_tv).performClick();
        assertEquals("DraftBoxActvitiy", started(main));
        home.findViewById(R.id.my_orderimge).performClick();
        assertEquals("MyOrderActivity", started(main));

        View dot = home.findViewById(R.id.state_view);
        // The new-works dot is INVISIBLE once the works count has arrived. A MessageEvent(true)
        // shows it and MessageEvent(false) hides it, and both are checked right after posting, on
        // the same thread.
        TestSupport.waitFor("the works count", () -> dot.getVisibility() == View.INVISIBLE);
        EventBus.getDefault().post(new MessageEvent(true));
        assertEquals(View.VISIBLE, dot.getVisibility());
        EventBus.getDefault().post(new MessageEvent(false));
        assertEquals(View.INVISIBLE, dot.getVisibility());

        // Places a VIP order on the backend and takes its payment_id from the raw JSON. The (?s)
        // flag lets .* cross newlines. If there is no payment_id, replaceFirst leaves the body
        // unchanged and markPaid gets that body instead of an id.
        String order = get("v14/viporder/pay?userId=" + AppConfig.selectedTemplateId + "&vipId=2&platform=1")
                .replaceFirst("(?s).*\"payment_id\":\"([^\"]+)\".*", "$1");
        assertTrue(TestSupport.backend().markPaid(order));
        android.widget.ImageView badge = (android.widget.ImageView) home.findViewById(R.id.vip_img);
        // Returning to the home tab refreshes the header. A paid VIP hides open_vip and shows the
        // homevip_select badge.
        homeAgain(main);
        TestSupport.waitFor("the VIP badge hidden", () -> open.getVisibility() == View.GONE);
        assertEquals(R.drawable.homevip_select, shadowOf(badge.getDrawable()).getCreatedFromResId());

        // An end time one second in the past makes the VIP expired. The header then offers 续费 and
        // shows the plain homevip badge.
        assertTrue(TestSupport.backend().setVipEnd(AppConfig.selectedTemplateId, System.currentTimeMillis() - 1000));
        homeAgain(main);
        TestSupport.waitFor("the renew badge", () -> open.getVisibility() == View.VISIBLE && "续费".equals(open.getText().toString()));
        assertEquals(R.drawable.homevip, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    /** Leaves the home tab and comes back to it, which refreshes its header. */
    private static void homeAgain(MainActivity main)
    {
        // Switching to tab 1 and back to tab 0 is what makes the home tab refresh its header.
        ViewGroup indicator = (ViewGroup) main.findViewById(R.id.fragmentindicator_view);
        indicator.getChildAt(1).performClick();
        indicator.getChildAt(0).performClick();
    }

    /**
     * Reads the whole response as UTF-8 text: the \A delimiter makes the first token the entire
     * stream. The Scanner closes the stream when done.
     */
    private static String get(String path) throws Exception
    {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(TestSupport.backend().getBaseUrl() + path).openStream(), "UTF-8"))
        {
            return in.useDelimiter("\\A").next();
        }
    }

    /**
     * Depth-first, root included, adds every view of the type to into and returns into, so the
     * same list can gather a whole tree.
     */
    private static <T extends View> List<T> findAll(View root, Class<T> type, List<T> into)
    {
        if (type.isInstance(root))
            into.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                findAll(((ViewGroup) root).getChildAt(i), type, into);
        return into;
    }

    /** The third-level lists of a category page once each shows its templates: "title:count" each. */
    private static String thirdLevelLists(View page) throws Exception
    {
        // Waits until the page has at least one third-level list and every list's grid adapter
        // holds at least one template. The result is then the counts() text of the lists shown.
        TestSupport.waitFor("the third-level lists", () -> {
            List<RecommedThirdCatagoryView> lists = findAll(page, RecommedThirdCatagoryView.class, new ArrayList<>());
            if (lists.isEmpty())
                return false;
            for (RecommedThirdCatagoryView list : lists)
                if (((GridView) list.findViewById(R.id.third_catagory_gv)).getAdapter().getCount() == 0)
                    return false;
            return true;
        });
        return counts(page);
    }

    /** "title:count" of each third-level list the user sees now (hidden lists are left out). */
    private static String counts(View page)
    {
        // isShown leaves out a list hidden itself or under a hidden parent. Entries are
        // "title:count" joined by spaces, and the result is an empty string when no list is shown.
        StringBuilder b = new StringBuilder();
        for (RecommedThirdCatagoryView list : findAll(page, RecommedThirdCatagoryView.class, new ArrayList<>()))
            if (list.isShown())
                b.append(((TextView) list.findViewById(R.id.third_catagory_tilte)).getText()).append(':')
                        .append(((GridView) list.findViewById(R.id.third_catagory_gv)).getAdapter().getCount()).append(' ');
        return b.toString().trim();
    }

    /**
     * Clicks item 0 of the first third-level list's grid, with a view from its adapter, and
     * returns "id title scene N res M" from the detail intent.
     */
    private static String tapFirstTemplate(FragmentActivity host, View page)
    {
        GridView grid = (GridView) findAll(page, RecommedThirdCatagoryView.class, new ArrayList<>()).get(0).findViewById(R.id.third_catagory_gv);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(TemplateDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail.getStringExtra("id") + " " + detail.getStringExtra("title") + " scene " + detail.getIntExtra("scene", -1)
                + " res " + detail.getIntExtra("reoslutionIndex", -1);
    }

    @Test
    public void sceneEntryOpensItsCategoryScreenWithThirdLevelListsBannersAndPullToRefresh() throws Exception
    {
        MainActivity main = main();
        TextView person = (TextView) main.findViewById(R.id.persontv);
        TestSupport.waitFor("the scene names", () -> "个人场景".equals(person.getText().toString()));
        person.performClick();
        ShowBigFragmentActivity screen = Robolectric.buildActivity(ShowBigFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("个人场景", ((TextView) screen.findViewById(R.id.category_title_tv)).getText().toString());
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.category_tablayout);
        // The personal scene has two second-level tabs, 相册 at index 1.
        TestSupport.waitFor("the second-level tabs", () -> tabs.getTabCount() == 2);
        assertEquals("相册", tabs.getTabAt(1).getText().toString());

        // The screen's first fragment is the category fragment, and its child RecommendFragment
        // holds the first tab's page.
        Fragment category = screen.getSupportFragmentManager().getFragments().get(0);
        View page = fragment(category.getChildFragmentManager().getFragments(), RecommendFragment.class).getView();
        // The first tab's page holds two third-level lists, 生日 and 节日, with one template each; its
        // first template opens with scene 0.
        assertEquals("生日:1 节日:1", thirdLevelLists(page));
        assertEquals("101 生日快乐 scene 0 res 2", tapFirstTemplate(screen, page));

        AbSlidingPlayView banner = find(page, AbSlidingPlayView.class);
        TestSupport.waitFor("the personal banners", () -> find(banner, ViewPager.class).getChildCount() == 2);
        java.util.Set<String> opened = new java.util.TreeSet<>();
        for (int i = 0; i < 2; i++)
        {
            // Each of the two banner pages is clicked on its mPlayImage. One opens the scene
            // screen at 祝福 and the other opens template 103.
            find(banner, ViewPager.class).getChildAt(i).findViewById(R.id.mPlayImage).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            opened.add(next.getComponent().getShortClassName().replaceFirst(".*\\.", "") + " " + next.getStringExtra("id") + " " + next.getStringExtra("secondcategory"));
        }
        assertEquals("[ShowBigFragmentActivity null 祝福, TemplateDetailActivity 103 null]", opened.toString());

        ViewGroup scroll = (ViewGroup) page.findViewById(R.id.third_catagory_refresh_scrollview);
        pullDown(scroll);
        // Right after the pull the scroll view's first child, its header, reads "正在刷新...", so the
        // refresh has started; the lists then come back the same.
        assertEquals("正在刷新...", ((TextView) scroll.getChildAt(0)).getText().toString());
        assertEquals("生日:1 节日:1", thirdLevelLists(page));

        // The back button starts MainActivity with index 0 instead of only finishing.
        screen.findViewById(R.id.category_back_tv).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(0, back.getIntExtra("index", -1));
    }

    /** Drags a scroll view up from its bottom, as a user pulls up for more. */
    private static void pullUp(PullToRefreshScrollView scroll)
    {
        // Scrolls to the bottom of the content, presses at y 800, moves up in 50 px steps to y 100
        // and lifts there. The times rise as y falls, so the drag reads as a pull up at the list's
        // end.
        scroll.getRefreshableView().scrollTo(0, scroll.getRefreshableView().getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        for (int y = 750; y >= 100; y -= 50)
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 800 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void sceneThirdLevelListPagesOnPullUpToItsLastPageAndAFailedOrOfflineRefreshShowsItsState() throws Exception
    {
        MainActivity main = main();
        TextView person = (TextView) main.findViewById(R.id.persontv);
        TestSupport.waitFor("the scene names", () -> "个人场景".equals(person.getText().toString()));
        person.performClick();
        ShowBigFragmentActivity screen = Robolectric.buildActivity(ShowBigFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.category_tablayout);
        TestSupport.waitFor("the second-level tabs", () -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).select(); // 相册: 旅行 with 1 template, 家庭 (the last list) with 22, pages of 20
        Fragment category = screen.getSupportFragmentManager().getFragments().get(0);
        // A one-element array lets the wait's lambda keep the page it finds; the album page is the
        // one whose shown lists start with 旅行.
        View[] found = new View[1];
        TestSupport.waitFor("the album page", () -> {
            for (Fragment f : category.getChildFragmentManager().getFragments())
                if (f instanceof RecommendFragment && f.getView() != null && counts(f.getView()).startsWith("旅行"))
                    found[0] = f.getView();
            return found[0] != null;
        });
        View page = found[0];
        // The first page of 20 comes back for 家庭, and the pull up adds the last 2, making 22.
        assertEquals("旅行:1 家庭:20", thirdLevelLists(page));
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) page.findViewById(R.id.third_catagory_refresh_scrollview);
        pullUp(scroll);
        TestSupport.waitFor("the next page", () -> "旅行:1 家庭:22".equals(counts(page)));
        GridView family = (GridView) findAll(page, RecommedThirdCatagoryView.class, new ArrayList<>()).get(1).findViewById(R.id.third_catagory_gv);
        // Position 21 is the 22nd and last family template, 321 "全家福 21"; no item view is needed
        // for the click.
        family.performItemClick(null, 21, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("321 全家福 21", detail.getStringExtra("id") + " " + detail.getStringExtra("title"));

        String path = AppConfig.templatesByPagePath;
        AppConfig.templatesByPagePath = path.replace("gettemplatesbypage", "missing"); // a request now fails
        try
        {
            pullUp(scroll); // after the last page a pull-up asks for nothing
            TestSupport.waitFor("a moment", () -> true);
            // The pause leaves room for a request to come back had one been sent, so unchanged
            // counts afterwards show that none was.
            Thread.sleep(300);
            TestSupport.waitFor("a moment", () -> true);
            assertEquals("旅行:1 家庭:22", counts(page));
            // Back at the top, the pull down becomes a refresh, which fails against the missing
            // endpoint and hides every list.
            scroll.getRefreshableView().scrollTo(0, 0);
            pullDown(scroll);
            TestSupport.waitFor("the failed lists hidden", () -> counts(page).isEmpty());
        }
        finally
        {
            AppConfig.templatesByPagePath = path;
        }
        // With the path restored, a refresh starts from the first page again, so 家庭 holds 20.
        pullDown(scroll);
        TestSupport.waitFor("the refreshed lists", () -> "旅行:1 家庭:20".equals(counts(page)));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline, the pull down shows net_error_layout and hides the lists at once, without a
        // request. Retry hides the error at once and then reloads the lists.
        shadowOf(cm).setActiveNetworkInfo(null);
        pullDown(scroll);
        assertEquals(View.VISIBLE, page.findViewById(R.id.net_error_layout).getVisibility());
        assertEquals("", counts(page));
        shadowOf(cm).setActiveNetworkInfo(online);
        page.findViewById(R.id.net_err_try_tv).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.net_error_layout).getVisibility());
        TestSupport.waitFor("the reloaded lists", () -> "旅行:1 家庭:20".equals(counts(page)));
    }

    @Test
    public void categoryAndSpoofTabsShowTheManualCategoriesAndThePhotoFightPage() throws Exception
    {
        MainActivity main = main();
        ViewGroup indicator = (ViewGroup) main.findViewById(R.id.fragmentindicator_view);
        indicator.getChildAt(1).performClick();
        // The category tab's fragment has two tabs, 人工制作 first; its first page holds 婚礼 and 企业片
        // with one template each, opening with scene 2.
        Fragment category = fragment(main.getSupportFragmentManager().getFragments(), CategoryFragment2.class);
        TabLayout tabs = (TabLayout) category.getView().findViewById(R.id.category_tablayout);
        TestSupport.waitFor("the category tabs", () -> tabs.getTabCount() == 2);
        assertEquals("人工制作", tabs.getTabAt(0).getText().toString());
        View page = fragment(category.getChildFragmentManager().getFragments(), RecommendFragment.class).getView();
        assertEquals("婚礼:1 企业片:1", thirdLevelLists(page));
        assertEquals("106 婚礼定制 scene 2 res 1", tapFirstTemplate(main, page));
        tabs.getTabAt(1).select(); // 影视定制: its one list (微电影) holds no template and hides, the banner stays
        TestSupport.waitFor("the empty list hidden", () -> {
            for (Fragment f : category.getChildFragmentManager().getFragments())
                if (f.getView() != null && f.getView() != page)
                {
                    List<RecommedThirdCatagoryView> lists = findAll(f.getView(), RecommedThirdCatagoryView.class, new ArrayList<>());
                    return lists.size() == 1 && lists.get(0).getVisibility() == View.GONE
                            && find(f.getView(), AbSlidingPlayView.class) != null && find(f.getView(), AbSlidingPlayView.class).isShown();
                }
            return false;
        });

        indicator.getChildAt(2).performClick();
        WebView web = find(fragment(main.getSupportFragmentManager().getFragments(), CategoryListFragment.class).getView(), WebView.class);
        TestSupport.waitFor("the photo-fight page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The spoof tab's WebView loads page/dtgc.html from the backend's base URL.
        assertEquals(TestSupport.backend().getBaseUrl() + "page/dtgc.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aChildCategoryHandedToTheMainScreenOpensTheCategoryTabAtIt() throws Exception
    {
        // the intent of ShowBigFragmentActivity.openMainWithCategory
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 1).putExtra("childCategoryName", "影视定制");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The main screen opens on the category tab with 影视定制 selected; tapping indicator child 2
        // then moves to the spoof tab.
        assertEquals("tab 1 影视定制", outcome(main));
        ((ViewGroup) main.findViewById(R.id.fragmentindicator_view)).getChildAt(2).performClick();
        assertEquals("tab 2", outcome(main));
    }

    /** What a tap just did: the screen it started (with the extras its route sets), else the main screen's tab shown now. */
    private static String outcome(MainActivity main) throws Exception
    {
        // A started activity takes precedence over the tab state. An intent with no component is a
        // browser-style VIEW and is reported as action and data. The scene screen is reported with
        // its index, title and second category, and other screens with their "id" if they have
        // one. With no start, it reports the spoof tab, the category tab with its selected
        // sub-tab, or "no tab change".
        TestSupport.waitFor("the tab switch", () -> true);
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null && next.getComponent() == null)
            return next.getAction() + " " + next.getDataString();
        if (next != null)
        {
            String screen = next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
            if (screen.equals("ShowBigFragmentActivity"))
                return screen + " " + next.getIntExtra("firstcategoryindex", -1) + " " + next.getStringExtra("tvname") + " " + next.getStringExtra("secondcategory");
            return next.hasExtra("id") ? screen + " " + next.getStringExtra("id") : screen;
        }
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        if (!fragment(tabs, CategoryListFragment.class).isHidden())
            return "tab 2";
        CategoryFragment2 category = fragment(tabs, CategoryFragment2.class);
        if (category.isHidden())
            return "no tab change";
        TabLayout t = (TabLayout) category.getView().findViewById(R.id.category_tablayout);
        // The category tab's sub-tabs load asynchronously, so the wait for both comes before the
        // selection is read.
        TestSupport.waitFor("the category tabs", () -> t.getTabCount() == 2);
        return "tab 1 " + t.getTabAt(t.getSelectedTabPosition()).getText();
    }

    /** Launches the main screen with the backend serving this one pop-up, taps its cover; returns what the tap did. */
    private static String tapPopUp(String pop) throws Exception
    {
        // The backend serves a one-element pop.json. The latest dialog is taken first so that
        // popUp waits for this launch's own pop-up, and the starts of the launch itself are
        // drained before the tap.
        TestSupport.backend().serve("pop.json", "[" + pop + "]");
        Dialog earlier = ShadowDialog.getLatestDialog();
        MainActivity main = main();
        Dialog dialog = popUp(earlier);
        while (shadowOf(main).getNextStartedActivity() != null) ; // the launch's own requests
        dialog.findViewById(R.id.start_img).performClick();
        assertFalse(dialog.isShowing());
        return outcome(main);
    }

    @Test
    public void launchPopUpRoutesToTheSceneScreensTheManualCategoryTheSpoofTabVipBalanceAndItsPage() throws Exception
    {
        try
        {
            // Route and scene choose the place: movieProduction opens the scene screen with
            // personal as index 0 and enterprise as index 1, manual selects a category sub-tab,
            // and spoof selects tab 2. personalCenter opens the VIP or balance screen. A pop-up of
            // type 1 opens its page in a browser.
            assertEquals("ShowBigFragmentActivity 0 个人场景 相册",
                    tapPopUp("{\"id\": 2, \"type\": 2, \"route\": \"movieProduction\", \"scene\": \"personal\", \"childCategoryName\": \"相册\"}"));
            assertEquals("ShowBigFragmentActivity 1 企业场景 推荐",
                    tapPopUp("{\"id\": 3, \"type\": 2, \"route\": \"movieProduction\", \"scene\": \"enterprise\", \"childCategoryName\": \"推荐\"}"));
            assertEquals("tab 1 影视定制",
                    tapPopUp("{\"id\": 4, \"type\": 2, \"route\": \"manual\", \"scene\": \"manual\", \"childCategoryName\": \"影视定制\"}"));
            assertEquals("tab 2", tapPopUp("{\"id\": 5, \"type\": 2, \"route\": \"spoof\", \"scene\": \"spoof\"}"));
            assertEquals("VipActivity", tapPopUp("{\"id\": 6, \"type\": 2, \"route\": \"personalCenter\", \"scene\": \"vip\"}"));
            assertEquals("AccountBalanceActivity", tapPopUp("{\"id\": 7, \"type\": 2, \"route\": \"personalCenter\", \"scene\": \"balance\"}"));
            assertEquals("android.intent.action.VIEW " + TestSupport.backend().getBaseUrl() + "page/activity.html",
                    tapPopUp("{\"id\": 8, \"type\": 1}"));
        }
        finally
        {
            // The pop-up answer is undone, and the static childCategory is cleared, so the routed
            // category does not carry into later tests.
            TestSupport.backend().serve("pop.json", null);
            CategoryFragment2.childCategory = null;
        }
    }

    /** Scrolls the grid to its end and drags it up, as a user pulls up for more. */
    private static void pullUp(RecyclerView grid)
    {
        // Scrolls to the last adapter item and idles the looper so that the scroll is laid out. It
        // then presses at y 400, moves up in 50 px steps to y 100, moves once more at y 100, and
        // lifts.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 350; y >= 100; y -= 50)
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, 100, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void homeGridPullUpLoadsTheNextPageAndAfterTheLastAsksForNothingMore() throws Exception
    {
        MainActivity main = main();
        homeGrid(main);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tablayout_home);
        // Pages load in 20s, so the first page gives a header, 20 templates and a footer, 22
        // items.
        tabs.getTabAt(1).select(); // 节日: 22 templates, pages of 20
        RecyclerView[] grid = new RecyclerView[1];
        TestSupport.waitFor("the first page", () -> {
            RecommendFragment page = homePage(main, "32");
            // Until the 节日 page and its view exist, the grid slot stays null and the wait keeps
            // trying.
            grid[0] = page == null || page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.biamake_recommend);
            return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getItemCount() == 22; // header + 20 + footer
        });
        pullUp(grid[0]);
        // The second page adds the last 2 templates: 24 items.
        TestSupport.waitFor("the second page", () -> grid[0].getAdapter().getItemCount() == 24);
        // Position 22 is the 22nd template, after the header; it needs a view holder, hence the
        // scroll and the wait, and it opens 221 "拜年贺卡 21" with scene 3.
        grid[0].scrollToPosition(22);
        TestSupport.waitFor("the last template shown", () -> grid[0].findViewHolderForAdapterPosition(22) != null);
        assertEquals("221 拜年贺卡 21 scene 3 res 2", tapTemplate(main, grid[0], 22));

        String path = AppConfig.templatesByPagePath;
        AppConfig.templatesByPagePath = path.replace("gettemplatesbypage", "missing"); // a request now would empty the grid
        try
        {
            pullUp(grid[0]);
            TestSupport.waitFor("a moment", () -> true);
            Thread.sleep(300);
            TestSupport.waitFor("a moment", () -> true);
            // The count stays 24, so the pull up past the last page sent no request, which against
            // the broken path would have emptied the grid.
            assertEquals(24, grid[0].getAdapter().getItemCount());
        }
        finally
        {
            AppConfig.templatesByPagePath = path;
        }
    }

    @Test
    public void homeBannersOfFourOrMoreRouteToTheBrowserTheManualCategoryAndTheSpoofTab() throws Exception
    {
        // Four banners: videoType 2 opens page/banner.html in the browser, 5 selects the manual
        // category 影视定制, 7 switches to the spoof tab, and 1 opens template 102.
        TestSupport.backend().serve("banners.json", "{\"banner\": ["
                + "{\"videoType\": \"2\", \"id\": \"\", \"title\": \"活动\", \"scene\": \"\", \"childCategoryName\": \"\"},"
                + "{\"videoType\": \"5\", \"id\": \"\", \"title\": \"影视\", \"scene\": \"manual\", \"childCategoryName\": \"影视定制\"},"
                + "{\"videoType\": \"7\", \"id\": \"\", \"title\": \"恶搞\", \"scene\": \"spoof\", \"childCategoryName\": \"\"},"
                + "{\"videoType\": \"1\", \"id\": \"102\", \"title\": \"新春祝福\", \"scene\": \"manual\", \"childCategoryName\": \"\"}]}");
        try
        {
            MainActivity main = main();
            ViewPager banner = (ViewPager) homeGrid(main).getView().findViewById(R.id.viewPager_recommend);
            TestSupport.waitFor("the banners", () -> banner.getAdapter() != null && banner.getChildCount() > 0);
            while (shadowOf(main).getNextStartedActivity() != null) ; // the launch's own requests
            java.util.Set<String> opened = new java.util.TreeSet<>();
            // The pager has only some pages attached at a time. So each round taps the attached
            // pages, then jumps two pages ahead without animation, and the set gathers the
            // outcomes of both rounds.
            for (int round = 0; round < 2; round++)
            {
                for (int i = 0; i < banner.getChildCount(); i++)
                {
                    banner.getChildAt(i).performClick();
                    opened.add(outcome(main));
                }
                banner.setCurrentItem(banner.getCurrentItem() + 2, false);
                TestSupport.waitFor("the next banners", () -> true);
            }
            assertEquals("[TemplateDetailActivity 102, android.intent.action.VIEW " + TestSupport.backend().getBaseUrl() + "page/banner.html, "
                    + "tab 1 影视定制, tab 2]", opened.toString());
            // the manual banner's detail scene stays out of the grid's own
            PullToRefreshRecyclerView grid = (PullToRefreshRecyclerView) homeGrid(main).getView().findViewById(R.id.biamake_recommend);
            // Template 102 opened from the grid keeps the grid's scene 3, not the manual scene of
            // the banner that also names it.
            assertEquals("102 新春祝福 scene 3 res 1", tapTemplate(main, grid, 3));
        }
        finally
        {
            TestSupport.backend().serve("banners.json", null);
            // The static childCategory that the manual banner set is cleared, so it does not carry
            // into later tests.
            CategoryFragment2.childCategory = null;
        }
    }
}

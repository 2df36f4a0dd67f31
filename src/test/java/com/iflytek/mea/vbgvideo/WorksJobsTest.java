/*
 * Robolectric tests that drive MyOrderActivity (a finished-works grid and a rendering-jobs list in
 * a ViewPager), UserVideoDetailActivity and DownLoadingFileActivtiy against an HTTP backend under
 * BASE. Helpers post works as multipart forms through OkHttp, start activities in a fixed
 * lifecycle order, unwrap the grid and list from their pull-to-refresh views, and fake finger
 * drags. The tests then poll with TestSupport.waitFor until the screen or a backend answer
 * matches. Backend settings changed by a test, such as the render delay, are set back in finally
 * blocks, and setUp and tearDown run TestSupport helpers around each test.
 */
package com.iflytek.mea.vbgvideo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.activity.MyOrderActivity;
import com.iflytek.mea.vbgvideo.activity.UserVideoDetailActivity;
import com.iflytek.mea.vbgvideo.activity.DownLoadingFileActivtiy;
import com.iflytek.mea.vbgvideo.activity.TemplateDetailActivity;
import com.iflytek.mea.vbgvideo.activity.ViedoMakeActivity;
import com.iflytek.mea.vbgvideo.view.TXPlayerView;
import com.iflytek.mea.vbgvideo.dialog.CheckConfirmDialog;
import com.iflytek.mea.vbgvideo.dialog.ShareDialog;
import com.iflytek.mea.vbgvideo.dialog.StartComposePopup;
import com.iflytek.mea.vbgvideo.bean.UserVideo;
import com.iflytek.mea.vbgvideo.dialog.RenameDialog;
import com.iflytek.mea.vbgvideo.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.mea.vbgvideo.receiver.VBGPushReceiver;
import com.iflytek.mea.vbgvideo.pulltorefresh.library.PullToRefreshGridView;
import com.iflytek.mea.vbgvideo.pulltorefresh.library.PullToRefreshSwipeMemuListView;
import com.iflytek.mea.vbgvideo.recommend.CompletedWorksFragment;
import com.iflytek.mea.vbgvideo.recommend.RenderingFragment;
import com.iflytek.mea.vbgvideo.swipemenulist.SwipeMenuListView;
import com.iflytek.mea.vbgvideo.common.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorksJobsTest
{
    /**
     * Root URL on the loopback address that every call path is appended to; the share-link and
     * failed-download checks also build media URLs from it.
     */
    private static final String BASE = "http://127.0.0.1:2000/meav/";

    @Before
    public void setUp() throws Exception
    {
        // Runs before each test; later the tests reach the backend's controls (markFailed,
        // markPaid, setRenderDelayMillis) through this same accessor.
        TestSupport.backend();
    }

    @After
    public void tearDown() throws Exception
    {
        // As a JUnit @After method this runs even when the test fails, so config changes made
        // while signing in do not reach the next test.
        TestSupport.resetAppConfig();
    }

    /**
     * Sends one synchronous request on the calling thread with a fresh OkHttpClient and parses the
     * whole response body as a JSONObject, so a body that is not JSON throws and fails the test at
     * once.
     */
    private static JSONObject call(String path, RequestBody body) throws Exception
    {
        Request.Builder b = new Request.Builder().url(BASE + path);
        // OkHttp's builder defaults to GET, so a null body gives a GET with any parameters already
        // written into path.
        if (body != null)
            b.post(body);
        return new JSONObject(new OkHttpClient().newCall(b.build()).execute().body().string());
    }

    /** Submits a work as ViedoMakeActivity does (template id and the material zip); returns its order id. */
    static String submit(String templateId) throws Exception
    {
        // AppConfig.selectedTemplateId is sent as the userId field, alongside templateId and a
        // two-byte zip part named byteStr with the file name m.zip.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userId", AppConfig.selectedTemplateId)
                .addFormDataPart("templateId", templateId).addFormDataPart("byteStr", "m.zip", RequestBody.create(MediaType.parse("application/zip"), new byte[]{1, 2}))
                .build();
        // A response without result or orderId throws here, so a rejected submit stops the test
        // before any screen is opened.
        return call("v15/production/submit", body).getJSONObject("result").getString("orderId");
    }

    static MyOrderActivity orders(int myorder)
    {
        // The tests show the mapping: myorder 1 opens pager page 0, the finished grid, and myorder
        // 2 opens page 1, the rendering list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("myorder", myorder);
        return open(MyOrderActivity.class, intent);
    }

    /**
     * Starts a screen holding a ViewPager of fragments. On a device the pager lays its pages out at the first
     * frame, long before the answers to onStart's requests come back; the backend here answers at once, so the
     * window is shown (and laid out) before onStart, as a device's timing has it.
     */
    static <A extends android.app.Activity> A open(Class<A> type, Intent intent)
    {
        // Returns just the activity; use start when the caller also needs the controller to drive
        // pause, stop and destroy.
        return start(type, intent).get();
    }

    static <A extends android.app.Activity> org.robolectric.android.controller.ActivityController<A> start(Class<A> type, Intent intent)
    {
        // visible() comes before start() so the window is laid out before onStart sends its
        // requests; postCreate gets null because no saved state exists, and the controller is
        // returned so a test can later destroy the screen.
        return Robolectric.buildActivity(type, intent).create().visible().start().postCreate(null).resume();
    }

    static <T> T fragment(MyOrderActivity act, Class<T> type)
    {
        // Scans only the fragments currently attached; callers dereference the result directly, so
        // a fragment not yet attached fails with a NullPointerException instead of an assertion.
        for (android.support.v4.app.Fragment f : act.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        return null;
    }

    static GridView grid(MyOrderActivity act)
    {
        // The adapter of this inner GridView holds the finished works; the tests count and read
        // its items.
        return ((PullToRefreshGridView) act.findViewById(R.id.mywork_gv)).getRefreshableView();
    }

    static SwipeMenuListView list(MyOrderActivity act)
    {
        // Rows in this list's adapter include one row beyond the jobs: with one job the tests wait
        // for a count of 2 and read the job at position 1, and once it leaves the count drops to
        // 1.
        return (SwipeMenuListView) ((PullToRefreshSwipeMemuListView) act.findViewById(R.id.rendering_lv)).getRefreshableView();
    }

    /** A finger drag on a pull-to-refresh view: down to refresh, up (after scrolling to the end) to load more. */
    static void pull(PullToRefreshBase<?> view, boolean up)
    {
        if (view.getRefreshableView() instanceof android.widget.AbsListView)
        {
            android.widget.AbsListView lv = (android.widget.AbsListView) view.getRefreshableView();
            // The list is first scrolled to its last row for a pull-up or its first row for a
            // pull-down, so the drag starts from the edge where the pull is meant to act.
            lv.setSelection(up ? lv.getCount() - 1 : 0);
            // Idling the main looper applies the selection before the touch events arrive.
            shadowOf(Looper.getMainLooper()).idle();
        }
        float sign = up ? -1 : 1;
        // For a pull-up sign is -1, giving y values 1000, 960 and -500; for a pull-down they are
        // 1000, 1040 and 2500. A short 40-pixel move starts the drag and a 1500-pixel travel goes
        // well past it.
        float[] ys = {1000, 1000 + sign * 40, 1000 + sign * 1500};
        // Events are 10 ms apart with x fixed at 100; the ACTION_UP at the last position releases
        // the drag.
        view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_UP, 100, ys[2], 0));
    }

    static JSONObject works(String path) throws Exception
    {
        // Fetches the first page, up to 50 entries, of a list endpoint for the signed-in user and
        // returns its result object; callers read userVideoDTOList from it.
        return call(path + "?userId=" + AppConfig.selectedTemplateId + "&pageIndex=1&pageSize=50", null).getJSONObject("result");
    }

    static UserVideo.Result.UserVideoDTO item(android.widget.AdapterView<?> v, int pos)
    {
        // A ClassCastException here means the adapter's items are not UserVideoDTO objects.
        return (UserVideo.Result.UserVideoDTO) v.getAdapter().getItem(pos);
    }

    @Test
    public void myOrdersOpensThePageItsCallerAsksForAndWarnsOfFailedRenders() throws Exception
    {
        // Each test signs in with a different number, so works left by one test do not appear in
        // another test's lists.
        TestSupport.signIn("13900001001");
        MyOrderActivity empty = orders(1);
        // Two clicks toggle edit mode on and off again, so the label must be back to its first
        // text even when the page is empty.
        empty.findViewById(R.id.share_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        empty.findViewById(R.id.share_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("编辑", ((TextView) empty.findViewById(R.id.share_tv)).getText().toString());
        final MyOrderActivity none = orders(2);
        // With myorder 2 the pager is on page index 1, the rendering page.
        assertEquals(1, ((ViewPager) none.findViewById(R.id.home_viewpager)).getCurrentItem());
        TestSupport.waitFor("the empty rendering page", () -> none.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        final TextView noWarning = (TextView) none.findViewById(R.id.ismake_tv);
        // Index 2 of getCompoundDrawables is the right-hand drawable; it stays null while the user
        // has no failed render.
        assertNull(noWarning.getCompoundDrawables()[2]);

        // markFailed returns true for the order just submitted; the warning below must then show
        // even though the screen opens on page 0.
        assertTrue(TestSupport.backend().markFailed(submit("102")));
        final MyOrderActivity finished = orders(1);
        assertEquals(0, ((ViewPager) finished.findViewById(R.id.home_viewpager)).getCurrentItem());
        final TextView making = (TextView) finished.findViewById(R.id.ismake_tv);
        TestSupport.waitFor("the failed-render warning", () -> making.getCompoundDrawables()[2] != null);
    }

    @Test
    public void finishedWorksComeByPagesWithRefreshAndLoadMore() throws Exception
    {
        TestSupport.signIn("13900001002");
        final MyOrderActivity empty = orders(1);
        TestSupport.waitFor("the empty view", () -> empty.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);

        // 21 works make one full page of 20 plus a second page holding one.
        for (int k = 0; k < 21; k++)
            submit("102");
        // The 400 ms pause is longer than the 200 ms render delay the tests set, so the works are
        // finished before the screen asks for them.
        Thread.sleep(400);
        final MyOrderActivity act = orders(1);
        final GridView grid = grid(act);
        final PullToRefreshGridView pull = (PullToRefreshGridView) act.findViewById(R.id.mywork_gv);
        TestSupport.waitFor("the first page", () -> grid.getAdapter().getCount() == 20);
        // Pull-up loads page 2, bringing the grid from 20 to 21 works.
        pull(pull, true);
        TestSupport.waitFor("the last page", () -> grid.getAdapter().getCount() == 21);
        submit("102");
        Thread.sleep(400);
        // A 22nd work now exists, but the grid already got a short last page, so this pull-up must
        // load nothing and the count stays at 21.
        pull(pull, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no pull-up after the last page", 21, grid.getAdapter().getCount());
        // Pull-down reloads only the first page, back to 20; the next pull-up then gets the 2
        // works now on page 2, giving 22.
        pull(pull, false);
        TestSupport.waitFor("the refreshed first page", () -> grid.getAdapter().getCount() == 20);
        pull(pull, true);
        TestSupport.waitFor("the new last page", () -> grid.getAdapter().getCount() == 22);
    }

    @Test
    public void renameAWorkOnTheBackend() throws Exception
    {
        TestSupport.signIn("13900001003");
        final String id = submit("102");
        Thread.sleep(400);
        final MyOrderActivity act = orders(1);
        final GridView grid = grid(act);
        TestSupport.waitFor("the work", () -> grid.getAdapter().getCount() == 1);
        // The row comes from the adapter with no view to reuse, and the rename icon inside it is
        // clicked directly.
        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.renameImg).performClick();
        TestSupport.waitFor("the rename dialog", () -> ShadowDialog.getLatestDialog() instanceof RenameDialog && ShadowDialog.getLatestDialog().isShowing());
        final Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.input_et);
        assertEquals("新春祝福", input.getText().toString());
        // A name made of just a space is rejected with a toast, and the dialog must stay open for
        // another try.
        input.setText(" ");
        dialog.findViewById(R.id.save_tv).performClick();
        assertEquals("作品名不可为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        input.setText("我们的春节");
        dialog.findViewById(R.id.save_tv).performClick();
        // Both the closed dialog and the renamed grid item are awaited, then the backend list is
        // read to show the name was stored and not just shown.
        TestSupport.waitFor("the renamed work", () -> !dialog.isShowing() && "我们的春节".equals(item(grid, 0).getName()));
        assertEquals("我们的春节", works("v13/uhome/uservideolist").getJSONArray("userVideoDTOList").getJSONObject(0).getString("name"));
    }

    @Test
    public void editModeSelectsAndDeletesSeveralWorks() throws Exception
    {
        TestSupport.signIn("13900001004");
        for (int k = 0; k < 3; k++)
            submit("102");
        Thread.sleep(400);
        final MyOrderActivity act = orders(1);
        final GridView grid = grid(act);
        TestSupport.waitFor("the works", () -> grid.getAdapter().getCount() == 3);
        // The work at position 2 is left unselected; it must be the only one left after the
        // deletion.
        String kept = item(grid, 2).getId();
        act.findViewById(R.id.share_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消", ((TextView) act.findViewById(R.id.share_tv)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.delete_linearlayout).getVisibility());
        // With nothing selected, delete opens no dialog; getLatestDialog is null because this test
        // has shown none before.
        act.findViewById(R.id.delete_view).performClick();
        assertNull("nothing selected, no dialog", ShadowDialog.getLatestDialog());
        for (int pos = 0; pos < 2; pos++)
            grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        assertEquals("删除(2)", ((TextView) act.findViewById(R.id.textView2)).getText().toString());
        act.findViewById(R.id.delete_view).performClick();
        // nosave_tv is the button on the confirm dialog that goes ahead with the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.nosave_tv).performClick();
        TestSupport.waitFor("the deletion", () -> grid.getAdapter().getCount() == 1);
        assertEquals(kept, item(grid, 0).getId());
        assertEquals(1, works("v13/uhome/uservideolist").getJSONArray("userVideoDTOList").length());

        // Closing the screen takes its list off the selection events.
        org.robolectric.android.controller.ActivityController<MyOrderActivity> closed = start(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("myorder", 1));
        // A second screen is started through its controller so it can be torn down; its grid
        // adapter must be registered with the default EventBus while alive and removed once
        // destroyed.
        Object adapter = grid(closed.get()).getAdapter();
        assertTrue(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(adapter));
        closed.pause().stop().destroy();
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(adapter));
    }

    @Test
    public void openingANewWorkMarksItReadAndClearsTheNewWorksDot() throws Exception
    {
        TestSupport.signIn("13900001005");
        String id = submit("102");
        Thread.sleep(400);
        // The new-work count is 1 right after the work finishes and must drop to 0 once the detail
        // screen opens.
        assertEquals("1", call("v13/uhome/newvideocount?userId=" + AppConfig.selectedTemplateId, null).getString("result"));
        final MyOrderActivity act = orders(1);
        final GridView grid = grid(act);
        TestSupport.waitFor("the work", () -> grid.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.readstate_view).getVisibility());
        // Tapping the row hides its unread dot at once and starts the detail screen with the
        // work's id as the id extra.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.readstate_view).getVisibility());
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(UserVideoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("id"));
        // setup runs the detail screen's whole start-up, which is what reports the work as read;
        // the backend is then polled until the count reaches 0.
        Robolectric.buildActivity(UserVideoDetailActivity.class, open).setup();
        TestSupport.waitFor("the work marked read", () -> "0".equals(call("v13/uhome/newvideocount?userId=" + AppConfig.selectedTemplateId, null).getString("result")));
    }

    @Test
    public void aFinishedRenderMovesToTheFinishedPageOnTheRenderCompleteBroadcast() throws Exception
    {
        TestSupport.signIn("13900001006");
        // Only the submit runs with the 1500 ms delay, so this job stays rendering while anything
        // submitted later uses the restored 200 ms.
        TestSupport.backend().setRenderDelayMillis(1500);
        String id;
        try
        {
            id = submit("102");
        }
        finally
        {
            TestSupport.backend().setRenderDelayMillis(200);
        }
        final MyOrderActivity act = orders(2);
        final SwipeMenuListView list = list(act);
        final GridView grid = grid(act);
        // A count of 2 means the one job is at row 1, after the list's extra row.
        TestSupport.waitFor("the rendering job", () -> list.getAdapter().getCount() == 2);
        TextView status = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.status_tv);
        // While rendering, the job's status text holds a time-like text beginning 00:0, and the
        // finished grid is still empty.
        assertTrue(status.getText().toString(), status.getText().toString().contains("00:0"));
        assertEquals(0, grid.getAdapter().getCount());
        // Sleeping 1600 ms, past the 1500 ms delay, lets the backend finish the job before the
        // broadcast is sent.
        Thread.sleep(1600);
        // A push notification is fed to the receiver with the job's id as object_id; the screen
        // must then move the work from the rendering list to the finished grid without a manual
        // refresh.
        new VBGPushReceiver().onNotificationArrived(act, "作品合成完成", "", "{\"type\":\"1\",\"object\":\"1\",\"object_id\":\"" + id + "\"}");
        TestSupport.waitFor("the work on the finished page", () -> grid.getAdapter().getCount() == 1 && list.getAdapter().getCount() == 1);
        assertEquals(id, item(grid, 0).getId());
    }

    @Test
    public void aFailedJobIsRetriedByATapAndDeletedByASwipe() throws Exception
    {
        TestSupport.signIn("13900001007");
        final String first = submit("102");
        assertTrue(TestSupport.backend().markFailed(first));
        final MyOrderActivity act = orders(2);
        final SwipeMenuListView list = list(act);
        TestSupport.waitFor("the failed job", () -> list.getAdapter().getCount() == 2);
        // The 1500 ms delay applies while the retry is tapped, so the retried job stays rendering
        // (status 0 on the backend) long enough to be checked and refused deletion.
        TestSupport.backend().setRenderDelayMillis(1500);
        try
        {
            // Tapping a failed job's row is what retries it.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            TestSupport.waitFor("the retried job", () -> call("v13/uhome/renderingvideolist?userId=" + AppConfig.selectedTemplateId, null)
                    .getJSONObject("result").getJSONArray("userVideoDTOList").getJSONObject(0).getString("status").equals("0"));
        }
        finally
        {
            TestSupport.backend().setRenderDelayMillis(200);
        }
        // The list must reload by itself after the retry and show the job at row 1 with status 0.
        TestSupport.waitFor("the list reloaded", () -> "0".equals(((UserVideo.Result.UserVideoDTO) list.getAdapter().getItem(1)).getStatus()));

        // In a swipe-menu row, child 1 holds the menu and its first child is the delete button,
        // clicked here without a swipe.
        android.view.ViewGroup row = (android.view.ViewGroup) list.getAdapter().getView(1, null, list);
        ((android.view.ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        TestSupport.waitFor("the refusal", () -> "合成中的作品不能删除哦~".equals(ShadowToast.getTextOfLatestToast()));
        // Waiting past the 1500 ms delay lets the retried job finish, so only the second job is
        // listed.
        Thread.sleep(1600);
        final String second = submit("102");
        assertTrue(TestSupport.backend().markFailed(second));
        list(act);
        // refresh on the rendering fragment reloads the list so the newly failed second job shows
        // at row 1.
        fragment(act, RenderingFragment.class).refresh();
        TestSupport.waitFor("the second failed job", () -> list.getAdapter().getCount() == 2 && second.equals(((UserVideo.Result.UserVideoDTO) list.getAdapter().getItem(1)).getId()));
        row = (android.view.ViewGroup) list.getAdapter().getView(1, null, list);
        ((android.view.ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        TestSupport.waitFor("the deletion", () -> list.getAdapter().getCount() == 1 && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend's rendering list is empty, so the swipe deleted the job on the server and
        // not only on screen.
        assertEquals(0, works("v13/uhome/renderingvideolist").getJSONArray("userVideoDTOList").length());
    }

    /** Opens a finished work of the template from the finished page, as a tap on it does. */
    static UserVideoDetailActivity detail(String templateId) throws Exception
    {
        // The 400 ms wait lets the 200 ms render finish so the work is on the finished page.
        submit(templateId);
        Thread.sleep(400);
        return openDetail();
    }

    static UserVideoDetailActivity openDetail() throws Exception
    {
        // Works for any user with at least one finished work; it always taps the row at position
        // 0.
        final MyOrderActivity act = orders(1);
        final GridView grid = grid(act);
        TestSupport.waitFor("the work", () -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The intent the tap started is taken from the shadow and used to build the detail screen,
        // so the tap's own extras are what the screen receives.
        final UserVideoDetailActivity d = Robolectric.buildActivity(UserVideoDetailActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        // The order-number label is filled only after the screen's detail request answers, so
        // waiting for it means the detail has loaded.
        TestSupport.waitFor("the work's detail", () -> ((TextView) d.findViewById(R.id.order_tv)).getText().toString().startsWith("订单号"));
        return d;
    }

    static String text(android.app.Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void workDetailPlaysTheVideoAndOpensRecommendedTemplates() throws Exception
    {
        TestSupport.signIn("13900001008");
        final UserVideoDetailActivity d = detail("102");
        TXPlayerView player = (TXPlayerView) d.findViewById(R.id.tx_player_view);
        // On start the detail screen shows a prompt about playing without WiFi; confirming it with
        // save_tv starts playback.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("当前是非WiFi网络，是否继续播放", ((TextView) prompt.findViewById(R.id.title)).getText().toString());
        prompt.findViewById(R.id.save_tv).performClick();
        assertTrue(player.isPlaying());
        assertEquals("新春祝福", text(d, R.id.title_tv));
        assertEquals("免费", text(d, R.id.price_tv));
        assertEquals(View.VISIBLE, d.findViewById(R.id.share_save_layout).getVisibility());
        assertEquals("分享", text(d, R.id.share_tv));
        // Pending main-looper tasks run before pause is tapped, so the pause click acts on the
        // playing player.
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.pause).performClick();
        assertFalse(player.isPlaying());

        final GridView recommended = (GridView) d.findViewById(R.id.recommd_gv);
        TestSupport.waitFor("the recommended templates", () -> recommended.getAdapter().getCount() > 0);
        // Tapping a recommended template opens TemplateDetailActivity with from set to 2 and a
        // template id.
        recommended.performItemClick(recommended.getAdapter().getView(0, null, recommended), 0, 0);
        Intent template = shadowOf(d).getNextStartedActivity();
        assertEquals(TemplateDetailActivity.class.getName(), template.getComponent().getClassName());
        assertEquals(2, template.getIntExtra("from", 0));
        assertNotNull(template.getStringExtra("id"));
    }

    @Test
    public void aCustomWorkIsModifiedOrConfirmed() throws Exception
    {
        TestSupport.signIn("13900001009");
        // The work for template 106 has to be paid: pay/render returns a payment_id that the
        // backend then marks paid before the detail is opened.
        String id = submit("106");
        String payment = call("v15/pay/render", new okhttp3.FormBody.Builder().add("userId", AppConfig.selectedTemplateId).add("orderId", id)
                .add("platform", "1").build()).getJSONObject("result").getString("payment_id");
        assertTrue(TestSupport.backend().markPaid(payment));
        Thread.sleep(400);
        final UserVideoDetailActivity d = openDetail();
        // Such a work first shows the modify-or-confirm bar and hides the share and save bar.
        assertEquals(View.VISIBLE, d.findViewById(R.id.alert_layout).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.share_save_layout).getVisibility());

        d.findViewById(R.id.alert_video).performClick();
        TestSupport.waitFor("the edit prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "您可以免费修改1次作品噢~".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString()));
        // Accepting the free-edit prompt starts ViedoMakeActivity with flag 1 and this order id.
        ShadowDialog.getLatestDialog().findViewById(R.id.nosave_tv).performClick();
        Intent redo = shadowOf(d).getNextStartedActivity();
        assertEquals(ViedoMakeActivity.class.getName(), redo.getComponent().getClassName());
        assertEquals(1, redo.getIntExtra("flag", 0));
        assertEquals(id, redo.getStringExtra("orderId"));

        // Confirming satisfaction brings back the share bar, and the backend then reports
        // renderTaskDtos as null for the order.
        d.findViewById(R.id.sure_satisfaction).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.nosave_tv).performClick();
        TestSupport.waitFor("the confirmed work", () -> d.findViewById(R.id.share_save_layout).getVisibility() == View.VISIBLE);
        assertEquals("分享", text(d, R.id.share_tv));
        assertTrue(call("v13/uhome/uservideodetail?userId=" + AppConfig.selectedTemplateId + "&orderId=" + id, null)
                .getJSONObject("result").getJSONObject("userVideoDTO").isNull("renderTaskDtos"));
    }

    @Test
    public void saveToThePhoneShowsProgressAndStoresTheVideo() throws Exception
    {
        TestSupport.signIn("13900001010");
        UserVideoDetailActivity d = detail("102");
        d.findViewById(R.id.toshare_tv).performClick();
        Intent save = shadowOf(d).getNextStartedActivity();
        assertEquals(DownLoadingFileActivtiy.class.getName(), save.getComponent().getClassName());
        // The download screen finishes itself once the save is done, so isFinishing serves as the
        // wait condition.
        final DownLoadingFileActivtiy saving = Robolectric.buildActivity(DownLoadingFileActivtiy.class, save).setup().get();
        TestSupport.waitFor("the saved video", saving::isFinishing);
        assertEquals("100%", text(saving, R.id.download_percent_tv));
        // The saved file's name is the tilte extra followed by the id extra and .mp4, inside
        // AppConfig.videosDir.
        java.io.File file = new java.io.File(AppConfig.videosDir + save.getStringExtra("tilte") + save.getStringExtra("id") + ".mp4");
        assertTrue(file.length() > 0);

        // Same intent with path pointing at a media URL the test expects to fail; the screen must
        // then stay open, show a toast and relabel the cancel button for a retry.
        final DownLoadingFileActivtiy failing = Robolectric.buildActivity(DownLoadingFileActivtiy.class,
                new Intent(save).putExtra("path", BASE + "media/works/0/video.mp4")).setup().get();
        TestSupport.waitFor("the failure", () -> "重新下载".equals(text(failing, R.id.download_cancel_tv)));
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(failing.isFinishing());
    }

    @Test
    public void theFirstRenderingJobShowsTheHintOnceAfterMaking() throws Exception
    {
        TestSupport.signIn("13900001011");
        // A 3000 ms delay keeps the job rendering through the hint checks below.
        TestSupport.backend().setRenderDelayMillis(3000);
        try
        {
            submit("102");
        }
        finally
        {
            TestSupport.backend().setRenderDelayMillis(200);
        }
        // The from extra set to 1 opens the rendering page, as when arriving from making a work,
        // and this is what shows the hint popup.
        Intent fromMaking = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("from", 1);
        final MyOrderActivity act = open(MyOrderActivity.class, fromMaking);
        assertEquals(1, ((ViewPager) act.findViewById(R.id.home_viewpager)).getCurrentItem());
        TestSupport.waitFor("the hint", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof StartComposePopup);
        final android.widget.PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(hint.isShowing());
        // Five seconds of main-looper time pass without real waiting, and the hint must hide
        // itself by then.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertFalse(hint.isShowing());
        fragment(act, RenderingFragment.class).refresh();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        TestSupport.waitFor("the reloaded list", () -> list(act).getAdapter().getCount() == 2);
        // Rebinding the job row after a reload must not show the hint a second time.
        list(act).getAdapter().getView(1, null, list(act));
        assertFalse("shown once", hint.isShowing());
    }

    @Test
    public void forwardToWeChatReportsTheAbsentAppAndShrinksAVideoOverTheLimit() throws Exception
    {
        TestSupport.signIn("13900001012");
        UserVideoDetailActivity small = detail("102");
        // Without the chat app installed, confirming the forwarding steps only shows a toast.
        small.findViewById(R.id.shareto_wx).performClick();
        TestSupport.waitFor("the forwarding steps", () -> ShadowDialog.getLatestDialog() instanceof CheckConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.save_tv).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // A videoName of 1100 × 1024 = 1,126,400 characters is submitted; the later check needs
        // this work's file above 1024 × 1024 = 1,048,576 bytes, the size that makes the screen
        // shrink the video.
        char[] longName = new char[1100 * 1024];
        java.util.Arrays.fill(longName, 'a');
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userId", AppConfig.selectedTemplateId)
                .addFormDataPart("templateId", "102").addFormDataPart("videoName", new String(longName))
                .addFormDataPart("byteStr", "m.zip", RequestBody.create(MediaType.parse("application/zip"), new byte[]{1, 2})).build();
        String big = call("v15/production/submit", body).getJSONObject("result").getString("orderId");
        Thread.sleep(400);
        String original = AppConfig.videosDir + big + ".mp4";
        // The metadata shadow reports 1280×720 for the original file, and the logged ffmpeg
        // command must scale it to 256x144, a fifth of each side, into the name with 3 before
        // .mp4.
        ShadowMediaMetadataRetriever.addMetadata(original, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(original, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        final UserVideoDetailActivity large = openDetail();
        // The log is cleared first so only the lines from this share are searched for the ffmpeg
        // command.
        ShadowLog.clear();
        large.findViewById(R.id.shareto_wx).performClick();
        TestSupport.waitFor("the shrunk video", () -> "压缩成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new java.io.File(original).length() > 1024 * 1024);
        boolean scaled = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UserVideoDetailActivity"))
            scaled |= item.msg.equals("cmdstr:ffmpeg -y -i " + original + " -s 256x144 " + AppConfig.videosDir + big + "3.mp4");
        assertTrue(scaled);
        TestSupport.waitFor("the forwarding steps", () -> ShadowDialog.getLatestDialog() instanceof CheckConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.save_tv).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // With WeChat there, a small video opens it only once the video is saved.
        TestSupport.weChatInstalled();
        String id = submit("102");
        Thread.sleep(400);
        final UserVideoDetailActivity first = openDetail();
        first.findViewById(R.id.shareto_wx).performClick();
        TestSupport.waitFor("the forwarding steps", () -> ShadowDialog.getLatestDialog() instanceof CheckConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.save_tv).performClick();
        assertNull(shadowOf(first).peekNextStartedActivity());
        TestSupport.waitFor("WeChat", () -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", shadowOf(first).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(new java.io.File(AppConfig.videosDir + "新春祝福" + id + ".mp4").exists());
    }

    @Test
    public void shareAWorkToQQQZoneAndWeChatWithItsSharePage() throws Exception
    {
        TestSupport.signIn("13900001013");
        final UserVideoDetailActivity d = detail("102");
        d.findViewById(R.id.share_tv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog);
        sheet.findViewById(R.id.qqfriend_img).performClick();
        assertEquals("您还未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.weixin_img).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The previous toast has the same text, so it is reset to prove the friend-circle click
        // shows its own.
        ShadowToast.reset();
        sheet.findViewById(R.id.friendcircle_img).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package with this name through the shadow package manager makes the
        // qqfriend_img and qqspace_img buttons share instead of showing a toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        ShadowLog.clear();
        sheet.findViewById(R.id.qqfriend_img).performClick();
        sheet.findViewById(R.id.qqspace_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each share log line must hold the share page URL with the encoded media prefix, the
        // encoded work name and pageType=work.
        String page = AppConfig.sharePageUrl + "videoUrl=" + URLEncoder.encode(BASE + "media/works/", "UTF-8");
        int targets = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UserVideoDetailActivity"))
            if ((item.msg.startsWith("shareToQQFriend target:") || item.msg.startsWith("shareToQQZone sharetartUrl:")) && item.msg.contains(page)
                    && item.msg.contains("&videoName=" + URLEncoder.encode("新春祝福", "UTF-8") + "&") && item.msg.contains("&pageType=work"))
                targets++;
        // Exactly 2: one log line for qqfriend_img and one for qqspace_img.
        assertEquals(2, targets);
        sheet.findViewById(R.id.cancel_tv).performClick();
        assertFalse(sheet.isShowing());
    }
}

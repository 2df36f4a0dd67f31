/*
 * Robolectric tests of the dubbing screen and of drafts, both reached from the make screen that
 * MakeJobsTest builds for a template id. Dubbing is opened by touching the make screen's first
 * text row. The test synthesises and plays a voice, then carries the edited text back by the
 * confirm button and by back. The result is handed to the make screen with receiveResult, because
 * separately built Robolectric activities do not pass results to each other. The draft tests save
 * on back and then list, reopen and delete the draft through the draft box, or discard it. They
 * check files on disk and UserManager rows.
 */
package com.iflytek.mea.vbgvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.activity.DraftBoxActvitiy;
import com.iflytek.mea.vbgvideo.activity.DubbingActivity;
import com.iflytek.mea.vbgvideo.activity.ViedoMakeActivity;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.data.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DubbingDraftTest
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

    /** Touching the dubbing text of the make screen opens DubbingActivity for a result. */
    private static ShadowActivity.IntentForResult touchDubbingText(ViedoMakeActivity make) throws Exception
    {
        // A touch at (1, 1) on the first text row, not a click, is what opens dubbing; the start
        // is asynchronous, so the test waits for it.
        long now = SystemClock.uptimeMillis();
        MakeJobsTest.input(make, 0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        TestSupport.waitFor("the dubbing screen", () -> shadowOf(make).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult dubbing = shadowOf(make).getNextStartedActivityForResult();
        // Drops the matching entry from the plain started-activity queue as well, so a later
        // getNextStartedActivity on the make screen does not return this start.
        shadowOf(make).getNextStartedActivity();
        assertEquals(DubbingActivity.class.getName(), dubbing.intent.getComponent().getClassName());
        return dubbing;
    }

    /**
     * Returns the first file in AppConfig.videosDir whose name ends with the anchor id plus ".mp3"
     * and that is not empty, and null if there is none. The non-empty check keeps a file that is
     * still being written from counting as downloaded.
     */
    private static File voice(String anchorId)
    {
        for (File f : new File(AppConfig.videosDir).listFiles())
            if (f.getName().endsWith(anchorId + ".mp3") && f.length() > 0)
                return f;
        return null;
    }

    @Test
    public void dubbingSynthesisesTheTextPlaysItAndReturnsTextAndVoice() throws Exception
    {
        TestSupport.signIn("13900000921");
        // Every data source reports a 2000 ms duration with no preparation delay, so playback can
        // start in the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        final ViedoMakeActivity make = MakeJobsTest.make("106");
        ShadowActivity.IntentForResult request = touchDubbingText(make);
        final DubbingActivity dub = Robolectric.buildActivity(DubbingActivity.class, request.intent).setup().get();
        // Opening the screen downloads the template's own voice, anchor 30004, before the anchor
        // list is used.
        TestSupport.waitFor("the template voice", () -> voice("30004") != null);
        final RecyclerView anchors = (RecyclerView) dub.findViewById(R.id.anchor_recycleview);
        TestSupport.waitFor("the anchors", () -> anchors.getAdapter().getItemCount() == 3);
        // Measuring and laying out the anchor list creates its child views; without this,
        // getChildAt(1) is null.
        anchors.measure(0, 0);
        anchors.layout(0, 0, 1080, 300);
        // The second anchor is 30005, so a toast and a new voice file for 30005 follow.
        anchors.getChildAt(1).performClick();
        TestSupport.waitFor("the new voice", () -> "配音下载成功".equals(ShadowToast.getTextOfLatestToast()) && voice("30005") != null);

        MediaPlayer player = ReflectionHelpers.getField(dub, "mediaPlayer");
        // EMULATE makes calls made in the wrong player state behave as on a device instead of
        // throwing.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        dub.findViewById(R.id.palyanchor).performClick();
        TestSupport.waitFor("playback", player::isPlaying);
        assertEquals(DataSource.toDataSource(voice("30005").getAbsolutePath()), shadowOf(player).getDataSource());

        EditText full = (EditText) dub.findViewById(R.id.dubbing_et);
        // Twenty characters are typed, and the appended space is dropped, so the length stays at
        // 20; the field keeps no more than that.
        full.setText("一二三四五六七八九十一二三四五六七八九十");
        full.getText().append(" ");
        assertEquals(20, full.getText().length());
        full.setText("新郎新娘百年好合");
        dub.findViewById(R.id.sure_tv).performClick();
        Intent result = shadowOf(dub).getResultIntent();
        // The result's "dubbtext" extra carries the chosen anchor as JSON; the message argument
        // prints the whole text if the check fails.
        assertTrue(result.getStringExtra("dubbtext"), result.getStringExtra("dubbtext").contains("\"anchor\":\"30005\""));
        shadowOf(make).receiveResult(request.intent, shadowOf(dub).getResultCode(), result);
        assertEquals("新郎新娘百年好合", MakeJobsTest.input(make, 0).getText().toString());

        // Back returns the text as well
        request = touchDubbingText(make);
        DubbingActivity back = Robolectric.buildActivity(DubbingActivity.class, request.intent).setup().get();
        ((EditText) back.findViewById(R.id.dubbing_et)).setText("天作之合");
        // Back also sets a result, so text typed before pressing back reaches the make screen.
        back.onBackPressed();
        shadowOf(make).receiveResult(request.intent, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        assertEquals("天作之合", MakeJobsTest.input(make, 0).getText().toString());
    }

    @Test
    public void backSavesADraftThatTheDraftBoxListsReopensAndDeletes() throws Exception
    {
        TestSupport.signIn("13900000922");
        final ViedoMakeActivity make = MakeJobsTest.make("101");
        MakeJobsTest.input(make, 0).setText("草稿文字");
        // Row 1 gets a 720 by 1280 photo, so the draft holds an image as well as text.
        MakeJobsTest.pickPhoto(make, 1, 720, 1280);
        // Back with edits asks whether to save to the draft box; save_tv saves, closes the screen
        // and shows "保存成功".
        make.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否需要保存到草稿箱中", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        ask.findViewById(R.id.save_tv).performClick();
        TestSupport.waitFor("the draft", make::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        Activity box = Robolectric.buildActivity(DraftBoxActvitiy.class).setup().get();
        final ListView drafts = (ListView) box.findViewById(R.id.draftbox_listview);
        TestSupport.waitFor("the drafts", () -> drafts.getAdapter().getCount() == 1);
        drafts.measure(0, 0);
        drafts.layout(0, 0, 1080, 1920);
        // The draft is titled after its template; template 101 is 生日快乐.
        assertEquals("生日快乐", ((TextView) drafts.getChildAt(0).findViewById(R.id.draft_title_tv)).getText().toString());
        shadowOf(drafts).performItemClick(0);
        ViedoMakeActivity reopened = MakeJobsTest.makeScreen(shadowOf(box).getNextStartedActivity());
        TestSupport.waitFor("the draft's text", () -> "草稿文字".equals(MakeJobsTest.input(reopened, 0).getText().toString()));
        // A visible select_img on row 1 shows that the draft's photo was restored along with its
        // text.
        assertEquals(android.view.View.VISIBLE, MakeJobsTest.row(reopened, 1).findViewById(R.id.select_img).getVisibility());

        long draftId = reopened.getIntent().getLongExtra("draftboxId", -1);
        // The image path joins the images directory, template id, draft id and "image_1.jpg" with
        // no separators, so draft 7 of template 101 gives imagesDir + "1017image_1.jpg".
        File image = new File(AppConfig.imagesDir + "101" + draftId + "image_1.jpg");
        assertTrue(image.exists());
        drafts.getChildAt(0).findViewById(R.id.draft_delete_tv).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the draft gone", () -> drafts.getAdapter().getCount() == 0);
        // Deleting the draft removes its image file and its material rows, not only the list
        // entry.
        assertFalse(image.exists());
        assertTrue(UserManager.getInstance(RuntimeEnvironment.getApplication()).queryMaterials(draftId).isEmpty());
    }

    @Test
    public void discardingLeavesNoDraft() throws Exception
    {
        TestSupport.signIn("13900000923");
        final ViedoMakeActivity make = MakeJobsTest.make("102");
        MakeJobsTest.input(make, 0).setText("不要了");
        // The make screen's "filepath" extra names a file that discarding deletes.
        File meta = new File(make.getIntent().getStringExtra("filepath"));
        make.onBackPressed();
        // nosave_tv leaves without saving: the file is deleted and no draft box row is written for
        // the user.
        ShadowDialog.getLatestDialog().findViewById(R.id.nosave_tv).performClick();
        TestSupport.waitFor("the make screen closed", make::isFinishing);
        assertFalse(meta.exists());
        assertTrue(UserManager.getInstance(RuntimeEnvironment.getApplication()).queryDraftBoxes(AppConfig.selectedTemplateId).isEmpty());
    }
}

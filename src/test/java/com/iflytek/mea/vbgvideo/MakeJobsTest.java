package com.iflytek.mea.vbgvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.activity.AccountBalanceActivity;
import com.iflytek.mea.vbgvideo.activity.MyOrderActivity;
import com.iflytek.mea.vbgvideo.activity.TemplateDetailActivity;
import com.iflytek.mea.vbgvideo.activity.ViedoMakeActivity;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.yalantis.ucrop.UCropActivity;

import org.apache.commons.io.IOUtils;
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
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakeJobsTest
{
    @Before
    public void setUp() throws Exception
    {
        // TestSupport.backend() is called here only for its effect; the tests call it again later
        // to get the handle they use for markPaid and setRenderDelayMillis.
        TestSupport.backend();
    }

    @After
    public void tearDown() throws Exception
    {
        // AppConfig is reset after every test because the tests read the signed-in user's id from
        // AppConfig.selectedTemplateId and read files under AppConfig.imagesDir and
        // AppConfig.cacheDir.
        TestSupport.resetAppConfig();
    }

    /** Signed in, the detail's 我要制作 downloads the material file; returns the make screen it opens. */
    static ViedoMakeActivity make(String id) throws Exception
    {
        // The detail comes back with its data already shown. The load_View press must fetch the
        // material file before the make screen is started, which is why there is a wait before the
        // intent is taken.
        final TemplateDetailActivity detail = TemplateDetailTest.loaded(id, 1);
        detail.findViewById(R.id.load_View).performClick();
        // The wait peeks rather than takes, so the started intent stays queued for the next line.
        TestSupport.waitFor("the material file", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViedoMakeActivity.class.getName(), intent.getComponent().getClassName());
        return makeScreen(intent);
    }

    static ViedoMakeActivity makeScreen(Intent intent) throws Exception
    {
        // setup() runs the activity through create, start and resume. The wait needs both adapter
        // items and laid-out children, because row() reads the list's child views.
        final ViedoMakeActivity make = Robolectric.buildActivity(ViedoMakeActivity.class, intent).setup().get();
        final ListView list = (ListView) make.findViewById(R.id.vm_listview);
        TestSupport.waitFor("the materials", () -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        return make;
    }

    /** The list row of a material, laid out afresh. */
    static View row(Activity make, int position)
    {
        ListView list = (ListView) make.findViewById(R.id.vm_listview);
        // Measuring and laying out at an exact 1080x1920 rebuilds the children after text or
        // images have changed the rows. getChildAt counts from the first visible row: position 1
        // with row 0 visible first gives child 1. A row pushed out of the 1920 height comes back
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static EditText input(Activity make, int position)
    {
        return (EditText) row(make, position).findViewById(R.id.input_et);
    }

    /** A photo as the picker returns it, then the crop screen's answer, both handed back to the make screen. */
    static void pickPhoto(ViedoMakeActivity make, int position, int width, int height) throws Exception
    {
        // Pressing add_layout starts the picker for a result, and the assertion below checks that
        // it is an ACTION_GET_CONTENT intent.
        row(make, position).findViewById(R.id.add_layout).performClick();
        Intent pick = shadowOf(make).getNextStartedActivityForResult().intent;
        // Robolectric records a start-for-result both in the for-result queue and in the plain
        // started queue. Taking it from both stops later peekNextStartedActivity checks from
        // seeing the picker; the crop start below is drained the same way.
        shadowOf(make).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real PNG of the requested size is written into the app cache, named by position so
        // that two rows never share a file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + position + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The PNG is handed back as the picker's answer, with a file Uri in the result's data.
        shadowOf(make).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(make).getNextStartedActivityForResult().intent;
        shadowOf(make).getNextStartedActivity();
        // The crop activity runs with the exact intent the make screen built. Its result code and
        // result intent are then returned to the make screen as it set them during setup, with no
        // user input.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(make).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    static String get(String path) throws Exception
    {
        // A relative path is placed under the backend's meav base. A full http URL, such as a
        // resource link taken from a work list, is used as given. The reply body is decoded as
        // UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : "http://127.0.0.1:2000/meav/" + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(IOUtils.toByteArray(in), "UTF-8");
        }
    }

    /** Orders a payment at the backend and marks it paid, as only a test may. */
    static void pay(String path) throws Exception
    {
        // The optional quote before \w+ lets the pattern read payment_id whether the backend
        // writes it as a quoted string or as a bare number. The GET itself creates the order, and
        // the test goes on only if markPaid returns true.
        Matcher m = Pattern.compile("\"payment_id\":\"?(\\w+)").matcher(get(path));
        assertTrue(m.find());
        assertTrue(TestSupport.backend().markPaid(m.group(1)));
    }

    private static Dialog waitForDialog(final int viewId) throws Exception
    {
        // Matching on a view inside the dialog separates the wanted dialog from others shown
        // around it, such as the progress dialog or a prompt.
        TestSupport.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog waitForDialogTitled(final String start) throws Exception
    {
        // The dialog is matched by the start of its title text, so a title with further text after
        // the given prefix still matches.
        TestSupport.waitFor("the dialog " + start, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.title) instanceof TextView
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString().startsWith(start));
        return ShadowDialog.getLatestDialog();
    }

    /** The entries of the material zip the backend holds for the user's latest work. */
    private static Map<String, String> submittedZip(String userId) throws Exception
    {
        // The rendering list and the finished list are joined, so a resource URL is found
        // whichever state the work is in. The first match is taken, and the assertion prints both
        // lists if there is none.
        String list = get("v13/uhome/renderingvideolist?userId=" + userId) + get("v13/uhome/uservideolist?userId=" + userId);
        Matcher m = Pattern.compile("\"resource\":\"(http[^\"]+)\"").matcher(list);
        assertTrue(list, m.find());
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new URL(m.group(1)).openStream())) {
            // Each entry is read as ISO-8859-1, which maps every byte to exactly one char.
            // getBytes("ISO-8859-1") therefore gives back the exact bytes later, for example to
            // decode upload.txt as UTF-8.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; )
                entries.put(e.getName(), new String(IOUtils.toByteArray(zip), "ISO-8859-1"));
        }
        return entries;
    }

    @Test
    public void textsKeepTheirLimitsAndAPhotoIsCroppedAndShown() throws Exception
    {
        TestSupport.signIn("13900000911");
        ViedoMakeActivity make = make("101");
        EditText text = input(make, 0);
        // The field drops a trailing space. An 11-char entry keeps its first 10 chars and shows
        // the 1-to-10 toast, and a space appended at the 10-char limit is dropped as well.
        text.setText("生日快乐 ");
        assertEquals("生日快乐", text.getText().toString());
        text.setText("一二三四五六七八九十十");
        assertEquals("一二三四五六七八九十", text.getText().toString());
        assertEquals("请输入1到10个字", ShadowToast.getTextOfLatestToast());
        text.getText().append(" ");
        assertEquals("一二三四五六七八九十", text.getText().toString());

        // Cropping the 1000x1000 photo must produce birthday_cardimage_1.jpg under
        // AppConfig.imagesDir at 9:16. 9/16 is 0.5625, and the check allows ±0.01 around it.
        pickPhoto(make, 1, 1000, 1000);
        assertEquals(View.VISIBLE, row(make, 1).findViewById(R.id.select_img).getVisibility());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and loads no
        // pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(AppConfig.imagesDir + "birthday_cardimage_1.jpg", size);
        assertEquals(9.0 / 16, size.outWidth / (double) size.outHeight, 0.01);
        row(make, 1).findViewById(R.id.orig_img).performClick();
        assertEquals(View.VISIBLE, make.findViewById(R.id.scale_layout).getVisibility());
    }

    @Test
    public void submitsTheRenderAndPaysByBalance() throws Exception
    {
        TestSupport.signIn("13900000912");
        // The user id is read right after sign-in and used for the backend queries below.
        final String user = AppConfig.selectedTemplateId;
        final ViedoMakeActivity make = make("101");
        // the 我的 tab loads the balance; the pay sheet offers it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View mine = SignInTest.mineTab(main).getView();
        TestSupport.waitFor("the balance", () -> "0".equals(((TextView) mine.findViewById(R.id.account_status_tv)).getText().toString()));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        input(make, 0).setText("小明生日快乐");
        pickPhoto(make, 1, 600, 800);
        make.findViewById(R.id.compose_tv).performClick();
        final Dialog pay = waitForDialog(R.id.pay_balance_tv);
        // Template 101 costs 2.00, and the balance row is shown because the mine tab has loaded a
        // balance.
        assertEquals("实付：2.00元", ((TextView) pay.findViewById(R.id.price_tv)).getText().toString());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.balance_layout).getVisibility());

        // With a balance of 0 against the 2.00 price, pay_balance_tv opens the low-balance dialog,
        // and its nosave_tv leads to AccountBalanceActivity.
        pay.findViewById(R.id.pay_balance_tv).performClick();
        Dialog low = waitForDialogTitled("您的账户余额已不足");
        low.findViewById(R.id.nosave_tv).performClick();
        assertEquals(AccountBalanceActivity.class.getName(), shadowOf(make).getNextStartedActivity().getComponent().getClassName());

        // Item 1 is ordered and marked paid at the backend. The same pay sheet is then pressed
        // again, and this time it ends on the orders page with a success toast.
        pay("v13/itemorder/pay?userId=" + user + "&itemId=1&platform=1");
        pay.findViewById(R.id.pay_balance_tv).performClick();
        TestSupport.waitFor("the orders page", () -> shadowOf(make).peekNextStartedActivity() != null);
        assertEquals(MyOrderActivity.class.getName(), shadowOf(make).getNextStartedActivity().getComponent().getClassName());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(get("v13/uhome/userDetail?userId=" + user).contains("\"moneyAmount\":\"800\""));
        Map<String, String> zip = submittedZip(user);
        // upload.txt must hold the entered text, and the zip must also carry the cropped image
        // under the same file name it has in AppConfig.imagesDir.
        assertTrue(zip.get("upload.txt"), new String(zip.get("upload.txt").getBytes("ISO-8859-1"), "UTF-8").contains("小明生日快乐"));
        assertTrue(zip.keySet().toString(), zip.containsKey("birthday_cardimage_1.jpg"));
    }

    @Test
    public void weChatAndAlipayEndUnpaidAndAFreeRenderGoesToTheOrders() throws Exception
    {
        TestSupport.signIn("13900000913");
        // In template 104 the photo row comes first and the text row second, the opposite of 101.
        final ViedoMakeActivity make = make("104");
        pickPhoto(make, 0, 500, 500);
        input(make, 1).setText("我们的家");
        make.findViewById(R.id.compose_tv).performClick();
        Dialog pay = waitForDialog(R.id.pay_wx_tv);
        pay.findViewById(R.id.pay_wx_tv).performClick();
        // WeChat is reported missing at once with a toast. The Alipay answer arrives
        // asynchronously, so the failure toast is waited for, and no screen may start.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.pay_ali_tv).performClick();
        TestSupport.waitFor("the Alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(make).getNextStartedActivity());
        TestSupport.weChatInstalled();
        // Clearing the toasts keeps the wait below from matching the earlier Alipay failure toast.
        ShadowToast.reset();
        pay.findViewById(R.id.pay_wx_tv).performClick();
        // A WeChat answer of false with code -2 ends unpaid: a failure toast, no screen started,
        // and an empty rendering list at the backend.
        TestSupport.weChatAnswersPayment(false, -2);
        TestSupport.waitFor("the unpaid WeChat answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(make).getNextStartedActivity());
        assertTrue(get("v13/uhome/renderingvideolist?userId=" + AppConfig.selectedTemplateId).contains("\"userVideoDTOList\":[]"));

        // Template 102 goes from compose straight to the orders page without a pay sheet.
        final ViedoMakeActivity free = make("102");
        input(free, 0).setText("新年好");
        pickPhoto(free, 1, 1600, 900);
        free.findViewById(R.id.compose_tv).performClick();
        TestSupport.waitFor("the orders page", () -> shadowOf(free).peekNextStartedActivity() != null);
        assertEquals(MyOrderActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPartlyFilledFormGoesThroughTheTextCheckFirst() throws Exception
    {
        TestSupport.signIn("13900000914");
        final ViedoMakeActivity make = make("105");
        // An untouched form is refused with a toast and nothing further.
        make.findViewById(R.id.compose_tv).performClick();
        assertEquals("您还未编辑视频", ShadowToast.getTextOfLatestToast());
        // The text check answers asynchronously, and a rejected word shows the sensitive-words
        // toast.
        input(make, 0).setText("违禁公司");
        make.findViewById(R.id.compose_tv).performClick();
        TestSupport.waitFor("the check", () -> "涉及违禁等敏感词汇，请删除后重新输入".equals(ShadowToast.getTextOfLatestToast()));

        input(make, 0).setText("好公司");
        make.findViewById(R.id.compose_tv).performClick();
        // Once the text passes, a missing photo brings the 未添加的素材 prompt, and its nosave_tv goes
        // on to a pay sheet priced 15.00 for template 105.
        Dialog confirm = waitForDialogTitled("未添加的素材");
        confirm.findViewById(R.id.nosave_tv).performClick();
        assertEquals("实付：15.00元", ((TextView) waitForDialog(R.id.pay_balance_tv).findViewById(R.id.price_tv)).getText().toString());
    }

    @Test
    public void aFinishedWorkIsRedoneThroughTheRedoPath() throws Exception
    {
        TestSupport.signIn("13900000915");
        final String user = AppConfig.selectedTemplateId;
        // Item 3 is paid first so that the balance can cover template 106 when pay_balance_tv is
        // pressed.
        pay("v13/itemorder/pay?userId=" + user + "&itemId=3&platform=1");
        final ViedoMakeActivity make = make("106");
        input(make, 0).setText("新郎新娘");
        pickPhoto(make, 1, 1280, 720);
        make.findViewById(R.id.compose_tv).performClick();
        waitForDialog(R.id.pay_balance_tv).findViewById(R.id.pay_balance_tv).performClick();
        TestSupport.waitFor("the orders page", () -> shadowOf(make).getNextStartedActivity() != null);
        Thread.sleep(400);

        final com.iflytek.mea.vbgvideo.activity.UserVideoDetailActivity work = WorksJobsTest.openDetail();
        // The work's resource.zip under AppConfig.cacheDir must have been downloaded before
        // alert_video is pressed.
        TestSupport.waitFor("the work's materials", () -> new File(AppConfig.cacheDir + "resource.zip").length() > 0);
        work.findViewById(R.id.alert_video).performClick();
        TestSupport.waitFor("the edit prompt", () -> ShadowDialog.getLatestDialog().isShowing()
                && "您可以免费修改1次作品噢~".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.nosave_tv).performClick();
        // The edit prompt's nosave_tv starts the make screen again, with the int extra flag set to
        // 1.
        Intent redo = shadowOf(work).getNextStartedActivity();
        assertEquals(1, redo.getIntExtra("flag", 0));
        // Reusing the redo intent rebuilds the make screen from the downloaded work, so the
        // earlier text and the image row come back filled.
        final ViedoMakeActivity again = makeScreen(redo);
        TestSupport.waitFor("the work's texts", () -> "新郎新娘".equals(input(again, 0).getText().toString()));
        assertEquals(View.VISIBLE, row(again, 1).findViewById(R.id.select_img).getVisibility());
        input(again, 0).setText("新郎新娘永结同心");
        again.findViewById(R.id.compose_tv).performClick();
        // cancel_tv on the dialog shown by this compose aborts the first attempt, and nothing may
        // start after the wait. The second compose press then reaches the orders page.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).performClick();
        Thread.sleep(2500);
        TestSupport.waitFor("the cancelled redo", () -> true);
        assertNull(shadowOf(again).getNextStartedActivity());
        again.findViewById(R.id.compose_tv).performClick();
        TestSupport.waitFor("the orders page", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MyOrderActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        String works = get("v13/uhome/renderingvideolist?userId=" + user);
        // After the redo the backend reports retryTimeLeft 2. The new zip holds exactly two
        // entries, the text file and the image, and upload.txt carries the edited text.
        assertTrue(works, works.contains("\"retryTimeLeft\":\"2\""));
        Map<String, String> zip = submittedZip(user);
        assertTrue(new String(zip.get("upload.txt").getBytes("ISO-8859-1"), "UTF-8").contains("新郎新娘永结同心"));
        assertEquals(2, zip.size());
    }

    @Test
    public void cancellingTheUploadSubmitsNothing() throws Exception
    {
        TestSupport.signIn("13900000916");
        final ViedoMakeActivity make = make("102");
        input(make, 0).setText("新年好");
        pickPhoto(make, 1, 1280, 720);
        make.findViewById(R.id.compose_tv).performClick();
        // For template 102 the progress dialog is already showing right after the press, with
        // progress_view visible.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(View.VISIBLE, progress.findViewById(R.id.progress_view).getVisibility());
        // Cancelling hides the dialog at once. After the wait, no screen has started and both of
        // the user's work lists at the backend are still empty.
        progress.findViewById(R.id.cancel_tv).performClick();
        assertTrue(!progress.isShowing());
        Thread.sleep(2500);
        TestSupport.waitFor("the cancelled task", () -> true);
        assertNull(shadowOf(make).getNextStartedActivity());
        String user = AppConfig.selectedTemplateId;
        assertTrue(get("v13/uhome/renderingvideolist?userId=" + user).contains("\"userVideoDTOList\":[]"));
        assertTrue(get("v13/uhome/uservideolist?userId=" + user).contains("\"userVideoDTOList\":[]"));
    }
}

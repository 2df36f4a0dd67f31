/*
 * Tests UserManager, FileSizeFormatter and JsonUtils directly, without any screen. restart clears
 * UserManager's static instance field through reflection, so the next getInstance builds a new
 * manager that must read the user, drafts and materials back from storage. setUp calls restart, so
 * each test begins with a newly built manager.
 */
package com.iflytek.mea.vbgvideo;

import com.iflytek.mea.vbgvideo.bean.DraftBoxItem;
import com.iflytek.mea.vbgvideo.bean.TemplateData;
import com.iflytek.mea.vbgvideo.bean.TemplateTextBean;
import com.iflytek.mea.vbgvideo.bean.User;
import com.iflytek.mea.vbgvideo.data.UserManager;
import com.iflytek.mea.vbgvideo.listener.RefreshListener;
import com.iflytek.mea.vbgvideo.util.FileSizeFormatter;
import com.iflytek.mea.vbgvideo.util.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules of the app's own non-screen classes that the jobs' results rest on. */
@RunWith(RobolectricTestRunner.class)
public class OwnClassesTest
{
    @Before
    public void setUp() throws Exception
    {
        restart();
    }

    @After
    public void tearDown() throws Exception
    {
        TestSupport.resetAppConfig();
    }

    /** What a restart does to UserManager: the singleton is gone and the next one reads preferences and tables afresh. */
    private static UserManager restart() throws Exception
    {
        // The field is static, so set is given a null target to clear it.
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return UserManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static DraftBoxItem draft(String userId, String title)
    {
        // Every draft is for template 101 with level 1 and the same dubbing JSON; only the user
        // and the title differ.
        DraftBoxItem item = new DraftBoxItem();
        item.setUserId(userId);
        item.setTemplateId("101");
        item.setTilte(title);
        item.setMCustomizeLlevel(1);
        item.setDubbing("{\"clips\":[]}");
        return item;
    }

    private static TemplateTextBean material(long draftId, String source, String text)
    {
        TemplateTextBean bean = new TemplateTextBean();
        bean.setDraftBoxId(draftId);
        bean.setSource(source);
        bean.setType("text");
        bean.setResource(text);
        return bean;
    }

    @Test
    public void theSignedInUserAndTheDraftsSurviveARestart() throws Exception
    {
        UserManager manager = UserManager.getInstance(RuntimeEnvironment.getApplication());
        final List<Integer> refreshes = new ArrayList<>();
        // The listener adds every value passed to it into refreshes, and refreshes outlives the
        // manager across restarts.
        manager.setRefreshListener(refreshes::add);
        User user = new User();
        user.setUserId("50001");
        user.setNickName("用户0001");
        user.setType("4");
        manager.saveUser(user);

        DraftBoxItem older = draft("50001", "生日快乐");
        // After insertion the item carries its generated id, which newer.getId() reads below to
        // link the materials and to check the query.
        manager.insertDraftBox(older);
        DraftBoxItem newer = draft("50001", "新春祝福");
        manager.insertDraftBox(newer);
        // A draft of user 50002 that must not appear in 50001's queries or count.
        manager.insertDraftBox(draft("50002", "旅行相册"));
        TemplateTextBean first = material(newer.getId(), "t1", "第一行");
        manager.insertMaterial(first);
        manager.insertMaterial(material(newer.getId(), "t2", "第二行"));
        first.setResource("改过的第一行");
        manager.updateMaterial(first);

        // After the restart the newer draft is listed first, its fields come back unchanged, the
        // edited material text is kept, and the materials come back in insertion order.
        manager = restart();
        assertEquals("50001", manager.getUserId());
        assertEquals("用户0001", manager.getCurrentUser().getNickName());
        List<DraftBoxItem> drafts = manager.queryDraftBoxes("50001");
        assertEquals(2, drafts.size());
        assertEquals(2, manager.getDraftCount("50001"));
        assertEquals("新春祝福", drafts.get(0).getTilte());
        assertEquals(newer.getId(), drafts.get(0).getId());
        assertEquals(1, drafts.get(0).getMCustomizeLlevel());
        assertEquals("{\"clips\":[]}", drafts.get(0).getDubbing());
        List<TemplateTextBean> texts = manager.queryMaterials(newer.getId());
        assertEquals(2, texts.size());
        assertEquals("改过的第一行", texts.get(0).getResource());
        assertEquals("t2", texts.get(1).getSource());

        // The rebuilt manager has no listener, so one is set again on the same list. Across both
        // managers the list ends as [1, 0].
        manager.setRefreshListener(refreshes::add);
        // Rows are deleted by table name and draft id, removing the newer draft and its materials;
        // clearUser then signs the user out before the next restart.
        manager.deleteRows("draftbox", newer.getId());
        manager.deleteRows("material", newer.getId());
        manager.clearUser();
        manager = restart();
        assertNull(manager.getCurrentUser());
        assertEquals(1, manager.getDraftCount("50001"));
        assertEquals("生日快乐", manager.queryDraftBoxes("50001").get(0).getTilte());
        assertTrue(manager.queryMaterials(newer.getId()).isEmpty());
        assertEquals("[1, 0]", refreshes.toString());
    }

    /** LoginActivity takes a phone number only; FeedBackActivity's contact is a phone or a QQ number. */
    @Test
    public void phoneAndQqChecks()
    {
        // The cases pin the phone rule: exactly 11 digits with a leading 1. Ten or twelve digits,
        // a leading 2, a letter and an empty string all fail.
        assertTrue(FileSizeFormatter.isPhoneNumber("13900000001"));
        assertFalse(FileSizeFormatter.isPhoneNumber("1390000000"));
        assertFalse(FileSizeFormatter.isPhoneNumber("139000000012"));
        assertFalse(FileSizeFormatter.isPhoneNumber("23900000001"));
        assertFalse(FileSizeFormatter.isPhoneNumber("1390000000a"));
        assertFalse(FileSizeFormatter.isPhoneNumber(""));
        // The QQ cases accept 5 to 11 digits and reject 4 or 12 digits, a leading zero and
        // letters.
        assertTrue(FileSizeFormatter.isQqNumber("10001"));
        assertTrue(FileSizeFormatter.isQqNumber("12345678901"));
        assertFalse(FileSizeFormatter.isQqNumber("1000"));
        assertFalse(FileSizeFormatter.isQqNumber("01234567"));
        assertFalse(FileSizeFormatter.isQqNumber("123456789012"));
        assertFalse(FileSizeFormatter.isQqNumber("qq12345"));
    }

    /** The callers test the parsed bean for null before reading it, so anything that doesn't parse must come back null. */
    @Test
    public void jsonThatDoesNotParseGivesNull()
    {
        // null, empty text, an HTML error page, truncated JSON and a boolean where hasNextPage
        // expects a number all give null. Only the well-formed last case parses.
        assertNull(JsonUtils.fromJson(null, TemplateData.class));
        assertNull(JsonUtils.fromJson("", TemplateData.class));
        assertNull(JsonUtils.fromJson("<html>502 Bad Gateway</html>", TemplateData.class));
        assertNull(JsonUtils.fromJson("{\"code\":\"0000\",\"result\":", TemplateData.class));
        assertNull(JsonUtils.fromJson("{\"code\":\"0000\",\"result\":{\"hasNextPage\":true}}", TemplateData.class));
        assertEquals("0000", JsonUtils.fromJson("{\"code\":\"0000\",\"result\":{\"hasNextPage\":0}}", TemplateData.class).getCode());
    }
}

/*
 * Checks what the application's onCreate leaves in AppConfig: the server from R.string.url,
 * endpoint paths made absolute against it, the platform tag from R.string.channelid, and four
 * existing directories. tearDown strips the prefix back off the paths, so the next application's
 * onCreate prefixes them only once.
 */
package com.iflytek.mea.vbgvideo;

import android.app.Application;

import com.iflytek.mea.vbgvideo.common.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VBGApplicationTest
{
    @After
    public void tearDown() throws Exception
    {
        TestSupport.resetAppConfig();
    }

    @Test
    public void onCreateTakesTheServerFromResourcesAndMakesTheFolders()
    {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VBGApplication);
        assertEquals(app.getString(R.string.url), AppConfig.baseUrl);
        // After onCreate both paths are full URLs on the local backend's port 2000.
        assertEquals("http://127.0.0.1:2000/meav/v13/uhome/login", AppConfig.loginPath);
        assertEquals("http://127.0.0.1:2000/meav/v13/template/gettemplatesbypage?", AppConfig.templatesByPagePath);
        assertEquals(app.getString(R.string.channelid), AppConfig.platformTag);
        // Each of the four folder paths must exist as a directory, not merely be set.
        for (String dir : new String[]{AppConfig.imagesDir, AppConfig.filesDir, AppConfig.videosDir, AppConfig.cacheDir})
            assertTrue(dir, new File(dir).isDirectory());
    }
}

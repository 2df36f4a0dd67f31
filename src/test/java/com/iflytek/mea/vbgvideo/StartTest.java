/*
 * Robolectric tests of the launch path against the local backend: on a first run the splash leads
 * to a five-page guide and then to the main screen, whose tabs come from the backend. On a later
 * run the splash goes straight to main. setUp starts the shared backend on port 2000. tearDown
 * puts AppConfig's static fields back and drops the singletons, because they outlive each test in
 * Robolectric's sandbox. splashThen drives the splash once and returns the intent it fired, so the
 * caller can build the next screen from it.
 */
package com.iflytek.mea.vbgvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.mea.vbgvideo.activity.SecondWelComeActivity;
import com.iflytek.mea.vbgvideo.activity.WelComeActvitiy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest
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
     * Builds the splash from a launcher intent and checks for exactly one delayed hop to the
     * expected activity. Any delay over one second would leave the second getNextStartedActivity
     * null and fail.
     */
    private static Intent splashThen(Class<?> expected)
    {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(WelComeActvitiy.class, launch).setup().get();
        // Checked before the clock moves, this proves the hop is posted for later rather than
        // started inside onCreate.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
        // Advances the main looper's clock by one second, running every task posted to fire within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void firstRunShowsTheGuideThenTheHomeTabsFromTheBackend() throws Exception
    {
        Intent guideIntent = splashThen(SecondWelComeActivity.class);
        Activity guide = Robolectric.buildActivity(SecondWelComeActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // The pager holds five guide pages, numbered 0 to 4, and start_image is hidden until the
        // last one shows.
        assertEquals(5, pager.getAdapter().getCount());
        assertFalse(guide.findViewById(R.id.start_image).getVisibility() == View.VISIBLE);
        pager.setCurrentItem(4);
        // Runs the page-change work that setCurrentItem posted, which is what reveals start_image.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.start_image).getVisibility());
        guide.findViewById(R.id.start_image).performClick();
        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        final TabLayout tabs = (TabLayout) main.findViewById(R.id.tablayout_home);
        // The tabs are filled only when the backend's HTTP answer reaches the main looper, so the
        // test polls instead of asserting at once.
        TestSupport.waitFor("the home tabs", () -> tabs.getTabCount() > 0);
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void secondRunGoesFromTheSplashToMain()
    {
        // commit writes synchronously, so the splash already reads isFirstRun as false in the
        // "share" preferences and routes to MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        splashThen(MainActivity.class);
    }
}

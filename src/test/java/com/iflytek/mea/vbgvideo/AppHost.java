/*
 * Drives the launch from WelComeActvitiy to MainActivity one screen at a time. Each turn advances
 * the main looper by a second so that delayed work such as the splash timer runs. If a guide
 * ViewPager is present, the turn jumps to its last page and clicks start_image. It then builds
 * whichever activity the current one started, with that intent, and repeats. Once MainActivity is
 * reached, it waits for the home tabs and prints the text of the visible view tree.
 */
package com.iflytek.mea.vbgvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.activity.WelComeActvitiy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: starts the backend replacement, launches the launcher activity as a launcher
 * would, runs the main looper through the splash and, on a first run, the guide, and prints the screen
 * it reached. Run it with: mvn test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost
{
    @After
    public void tearDown() throws Exception
    {
        TestSupport.resetAppConfig();
    }

    @Test
    public void start() throws Exception
    {
        TestSupport.backend();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(WelComeActvitiy.class, launch).setup().get();
        // If a screen starts nothing, next is null and the loop fails with an exception instead of
        // spinning.
        while (!(activity instanceof MainActivity))
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ViewPager guide = (ViewPager) activity.findViewById(R.id.viewPager);
            if (guide != null)
            {
                // The start button is on the guide's last page, so the pager is moved there and
                // the looper idled before the click.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
                activity.findViewById(R.id.start_image).performClick();
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The next screen is built from the class named in the intent and from the intent
            // itself, so its extras arrive as they would on a device.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        final Activity reached = activity;
        TestSupport.waitFor("the home tabs", () -> ((android.support.design.widget.TabLayout) reached.findViewById(R.id.tablayout_home)).getTabCount() > 0);
        System.out.println("Reached " + reached.getClass().getSimpleName());
        print(reached.getWindow().getDecorView(), "");
    }

    /**
     * Walks the view tree depth-first and skips every view that is not VISIBLE together with all
     * of its children. It prints each non-empty TextView text, one space deeper for each level.
     */
    private static void print(View view, String indent)
    {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                print(((android.view.ViewGroup) view).getChildAt(i), indent + " ");
    }
}

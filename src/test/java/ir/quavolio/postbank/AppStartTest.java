/*
 * Checks that the running Robolectric application is the instance the app's static accessor
 * returns. It also checks that the foreground detector reports foreground once while any activity
 * is started, and reports background only after the last started activity stops.
 */
package ir.quavolio.postbank;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndReportsForegroundAndBackground() {
        PostbankApplication app = (PostbankApplication) RuntimeEnvironment.getApplication();
        assertSame(app, PostbankApplication.getInstance());

        final List<String> events = new ArrayList<>();
        ForegroundDetector.getInstance(app).addListener(new ForegroundDetector.ForegroundListener() {
            @Override
            public void onBackground() {
                events.add("background");
            }

            @Override
            public void onForeground() {
                events.add("foreground");
            }
        });
        // Both activities are fully set up before either one stops, so the app is still in the
        // foreground after the first stop.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        assertEquals("[foreground]", events.toString());
        // Stopping the last started activity is what makes the detector report background.
        second.pause().stop();
        assertEquals("[foreground, background]", events.toString());
    }
}

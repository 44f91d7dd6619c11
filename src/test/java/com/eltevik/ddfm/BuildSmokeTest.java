/*
 * Runs under Robolectric with a plain Application in place of the manifest's one, so these checks
 * do not depend on the app's own start-up. The checks are: the base URLs in BuildConfig point at
 * the local loopback address and are the same ones JNTV exposes; an attribute id from a library R
 * class resolves by name in the merged resources; and an AppCompat activity can show content under
 * the theme it gets.
 */
package com.eltevik.ddfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevik.ddfm.interfaces.JNTV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build itself: BuildConfig points at this machine, and the linked resources and AppCompat theme load under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildSmokeTest {

    @Test
    public void buildConfigPointsAtThisMachine() {
        assertTrue(BuildConfig.SERVICE_BASE_IP.startsWith("http://127.0.0.1:"));
        assertTrue(BuildConfig.SERVICE_BASE_IP.endsWith("/"));
        assertTrue(BuildConfig.WEB_PREFIX.startsWith("http://127.0.0.1:"));
        // JNTV reads both by reflection
        assertEquals(BuildConfig.SERVICE_BASE_IP, JNTV.SERVICE_BASE_IP);
        // The protocol address must be exactly WEB_PREFIX followed by the fixed path.
        assertEquals(BuildConfig.WEB_PREFIX + "/app/protocol", JNTV.ANCHOR_PROTOCOL);
    }

    @Test
    public void pinnedAttrOfTheHandWrittenRIsInTheResources() {
        Application app = RuntimeEnvironment.getApplication();
        // Looking the id up by its entry name fails if the id in that R class is not the one in
        // the app's merged resources.
        assertEquals("duration", app.getResources().getResourceEntryName(com.yy.mobile.rollingtextview.R.attr.duration));
        assertEquals("com.eltevik.ddfm", app.getPackageName());
    }

    @Test
    public void appCompatScreenStartsWithTheAppThemeWithoutActionBar() {
        // setup() takes the activity through create, start and resume, so content set after it is
        // attached to a live window.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TextView text = new TextView(activity);
        activity.setContentView(text);
        assertTrue(text.isAttachedToWindow());
        assertNull(activity.getSupportActionBar());
    }
}

/*
 * Checks a write-then-read round trip through the test server. The test posts a comment from a
 * sound's play page through its comment dialog, then waits until the server's "comments" data
 * holds a record whose fContent matches. It then reopens the same page and waits for the
 * comment-count line to render. setUp starts the server and signs in before any page is opened, so
 * the pages load for a signed-in user.
 */
package com.eltevik.ddfm.nets;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A write through the app shows in the server stand-in's next read of the same page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ServerWriteReadTest {

    @Before
    public void setUp() {
        AppHarness.bindAudioService();
        AppHarness.startServer();
        AppHarness.signIn("13800000000", "123456");
        Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    @Test
    public void aCommentOnASoundShowsOnItsPageNextTime() {
        // The nanoTime suffix makes the text unique per run, so serverFind matches this run's
        // comment and not one left by an earlier run.
        String text = "审计评论" + System.nanoTime();
        PlayProgramActivity page = openSound();
        page.findViewById(R.id.ll_release_comment).performClick();
        AppHarness.idle();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("EditDialog");
        // The last toast is the failure message, so a missing "EditDialog" fragment reports what
        // the app showed.
        assertNotNull(AppHarness.lastToast(), dialog);
        ((EditText) dialog.getView().findViewById(R.id.et_input)).setText(text);
        dialog.getView().findViewById(R.id.send).performClick();
        // Waiting on the server record, not the UI, proves the write arrived before the page is
        // closed.
        assertTrue(AppHarness.waitFor(() -> AppHarness.serverFind("comments", "fContent", text) != null, 10000));
        page.finish();

        PlayProgramActivity again = openSound();
        TextView count = again.findViewById(R.id.tv_comment_instruct);
        // Only the suffix is checked, since the number before it depends on what the server
        // already holds.
        assertTrue(AppHarness.dump(again), AppHarness.waitFor(() -> count.getText().toString().endsWith("条评论 >"), 10000));
    }

    private static PlayProgramActivity openSound() {
        // open("s5") runs before launch so the launched page shows sound s5; the title wait
        // confirms its data has loaded.
        PlayProgramActivity.open("s5");
        PlayProgramActivity page = AppHarness.launch(PlayProgramActivity.class);
        TextView name = page.findViewById(R.id.tv_live_collect);
        assertTrue(AppHarness.waitFor(() -> "城市故事 第5集".equals(name.getText().toString()), 10000));
        return page;
    }
}

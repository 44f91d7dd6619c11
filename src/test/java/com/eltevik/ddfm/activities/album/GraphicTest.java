/*
 * Checks the picture-article page: its play checkbox follows the audio controller's state and
 * ticking it drives the controller, while its web view loads the article url given to open. Both
 * tests bind the audio service first. Only the first also starts a local 60-second sound, so that
 * something is playing when the page opens.
 */
package com.eltevik.ddfm.activities.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The picture-article page: header picture, the article in the web view, and the play box. */
@RunWith(RobolectricTestRunner.class)
public class GraphicTest {

    @Test
    public void playBoxFollowsAPauseFromOutsideAndTickingItPlaysAgain() throws java.io.IOException {
        AppHarness.bindAudioService();
        // This sound plays before the page launches, which is why the box starts out checked.
        AppHarness.playLocalSound("早间新闻", 60000L);
        PansoftAudioServiceController player = PansoftAudioServiceController.getInstance();
        GraphicActivity.open("http://127.0.0.1:18080/img/banner-1.png", "http://127.0.0.1:18080/wx/notice?id=nt1");
        GraphicActivity page = AppHarness.launch(GraphicActivity.class);
        CheckBox box = page.findViewById(R.id.picPlayCb);
        assertTrue(box.isChecked());
        // paused from the notification, say
        player.pause();
        // Runs the main looper so the pause reaches the page and the page can untick the box.
        AppHarness.idle();
        assertFalse(box.isChecked());
        box.performClick();
        // The tick resumes playback, and the test allows up to 5 seconds for the controller to
        // report playing.
        assertTrue(AppHarness.waitFor(player::isPlaying, 5000));
        assertTrue(box.isChecked());
    }

    @Test
    public void articlePageLoadsTheArticleWithThePlayBoxOffWhenNothingPlays() {
        AppHarness.bindAudioService();
        String article = "http://127.0.0.1:18080/wx/notice?id=nt1";
        GraphicActivity.open("http://127.0.0.1:18080/img/banner-1.png", article);
        GraphicActivity page = AppHarness.launch(GraphicActivity.class);
        // The second argument to open is the url the web view ends up loading.
        assertEquals(article, ((WebView) page.findViewById(R.id.webView)).getUrl());
        assertFalse(((CheckBox) page.findViewById(R.id.picPlayCb)).isChecked());
    }
}

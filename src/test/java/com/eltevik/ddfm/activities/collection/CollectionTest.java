/*
 * Checks the collection screen's tabs for columns, sounds and topics. Before each test the audio
 * service is bound and a fresh user is signed in. Items are marked as collected directly on the
 * server through collected, and the screen is then opened. Each test waits for the collected item
 * to appear in its tab.
 */
package com.eltevik.ddfm.activities.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My collections: the columns, sounds (played from there) and topics the user collected. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Before
    public void setUp() {
        AppHarness.bindAudioService();
        AppHarness.signInNewUser("收藏的人");
    }

    /** The user collected this earlier (the server keeps collections as relations). */
    private static void collected(String object) throws Exception {
        // Sets the "collect" relation from the signed-in user's id to the object id.
        AppHarness.serverSetRelation("collect", LoginUserUtil.getLoginUser().getUser_id(), object, true);
    }

    @Test
    public void collectedColumnIsListed() throws Exception {
        collected("c2");
        // The expected name is read from the server's columns table, so the assertion follows the
        // data.
        String name = AppHarness.serverFind("columns", "fColumnId", "c2").get("fName").getAsString();

        CollectionActivity.open();
        CollectionActivity mine = AppHarness.launch(CollectionActivity.class);
        android.widget.ListView columns = mine.findViewById(com.eltevik.ddfm.R.id.lv_channel);
        // Waits until exactly one row is listed, the single collected column.
        assertTrue(AppHarness.waitFor(() -> columns.getAdapter().getCount() == 1, 10000));
        // Builds the first row straight from the adapter, with no view to reuse, and searches it
        // with hasText.
        View row = columns.getAdapter().getView(0, null, columns);
        assertTrue(hasText(row, name));
    }

    @Test
    public void collectedSoundPlaysFromItsTabAndCollectedTopicIsListed() throws Exception {
        collected("s1");
        collected("t3");
        CollectionActivity.open();
        CollectionActivity mine = AppHarness.launch(CollectionActivity.class);
        View root = mine.getWindow().getDecorView();
        ((View) AppHarness.findText(root, "声音").getParent()).performClick(); // the tab
        AppHarness.idle();
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(root, "城市故事 第1集") != null, 10000));
        AppHarness.clickText(root, "城市故事 第1集");
        assertTrue(AppHarness.waitFor(() -> PansoftAudioServiceController.getInstance().isPlaying(), 10000));
        // Tapping the row plays the collected sound, whose media id is "s1". Pausing afterwards
        // stops the playback going on.
        assertEquals("s1", PansoftAudioServiceController.getInstance().getCurrentMedia().getMediaId());
        PansoftAudioServiceController.getInstance().pause();

        ((View) AppHarness.findText(root, "话题").getParent()).performClick();
        AppHarness.idle();
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(root, "话题内容 3：今天的节目大家喜欢吗？") != null, 10000));
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the given string
     * exactly.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Tests for the topic rows shown in a signed-in user's collected topics. Each test signs in a
 * newly created user, marks topics as collected through server relations, opens CollectionActivity
 * on its 话题 tab and finds rows by their text, climbing parent views up to the row that holds the
 * wanted button. The first test checks that the comment button opens TopicDetailNewActivity and
 * that a like raises the shown count by one and records a "praise" relation for "t3". The second
 * seeds four of the user's own topics and deletes two rows through the row menu, watching the
 * adapter's live data list shrink.
 */
package com.eltevik.ddfm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.activities.collection.CollectionActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The topic rows of the event lists (itemdelegate.focusdelegate), here in the user's collected topics. */
@RunWith(RobolectricTestRunner.class)
public class TopicRowsTest {

    /**
     * The text the row for server topic t3 shows, used to find that row.
     */
    private static final String TEXT = "话题内容 3：今天的节目大家喜欢吗？";

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.signInNewUser("话题读者");
    }

    @Test
    public void topicRowOpensItsCommentsAndItsLikeReachesTheServer() throws Exception {
        // the user collected the topic earlier (the server keeps collections as relations)
        String user = LoginUserUtil.getLoginUser().getUser_id();
        // The relation is set before the collection screen is opened so the first load already
        // includes t3.
        AppHarness.serverSetRelation("collect", user, "t3", true);

        CollectionActivity.open();
        CollectionActivity mine = AppHarness.launch(CollectionActivity.class);
        View root = mine.getWindow().getDecorView();
        ((View) AppHarness.findText(root, "话题").getParent()).performClick(); // the tab
        // Lets the tab switch run before polling for the row's text.
        AppHarness.idle();
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(root, TEXT) != null, 10000));
        View row = AppHarness.findText(root, TEXT);
        // Climbs from the text view to the nearest ancestor holding tv_good, which also holds
        // tv_comment.
        while (row.findViewById(R.id.tv_good) == null) {
            row = (View) row.getParent();
        }

        row.findViewById(R.id.tv_comment).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailNewActivity.class.getName(), detail.getComponent().getClassName());

        TextView good = row.findViewById(R.id.tv_good);
        // The like label must hold a plain integer here, or parseInt throws.
        int likes = Integer.parseInt(good.getText().toString());
        good.performClick();
        // For example, a label of 5 must become "6"; only then is the server checked for the
        // praise relation.
        assertTrue(AppHarness.waitFor(() -> String.valueOf(likes + 1).equals(good.getText().toString()), 10000));
        assertTrue(AppHarness.serverRelations("praise", user).contains("t3"));
    }

    @Test
    public void deletingTwoOwnTopicsTakesThoseTwoRowsOffTheList() {
        String user = LoginUserUtil.getLoginUser().getUser_id();
        java.util.List<Object> own = new java.util.ArrayList<>();
        for (int i = 0; i < 4; i++) { // four topics of the user's own, collected
            // deepCopy keeps the stored t3 record unchanged by the addProperty calls below.
            com.google.gson.JsonObject topic = AppHarness.serverFind("topics", "fId", "t3").deepCopy();
            // The nanoTime suffix keeps each id unique, and the collect relation is keyed by that
            // same id.
            topic.addProperty("fId", "own" + i + "-" + System.nanoTime());
            topic.addProperty("fCreateUserid", user);
            topic.addProperty("fTextContent", "我的话题 " + i);
            topic.addProperty("fVideoContent", "");
            own.add(topic);
            AppHarness.serverSetRelation("collect", user, topic.get("fId").getAsString(), true);
        }
        // The copies join the server table only after all four relations are set; finally removes
        // the same objects even if the test fails.
        AppHarness.serverTable("topics").addAll(own);
        try {
            deleteTwoOfFour();
        } finally {
            AppHarness.serverTable("topics").removeAll(own);
        }
    }

    private static void deleteTwoOfFour() {
        CollectionActivity.open();
        CollectionActivity mine = AppHarness.launch(CollectionActivity.class);
        View root = mine.getWindow().getDecorView();
        ((View) AppHarness.findText(root, "话题").getParent()).performClick(); // the tab
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(root, "我的话题 3") != null, 10000));
        java.util.List<com.eltevik.ddfm.bean.EventEntity> rows = null;
        // Walks up from the row text to the RecyclerView and keeps its adapter's data list, which
        // deleteRow watches shrink.
        for (View v = AppHarness.findText(root, "我的话题 3"); rows == null; v = (View) v.getParent()) {
            if (v instanceof androidx.recyclerview.widget.RecyclerView) {
                rows = ((com.zhy.adapter.recyclerview.MultiItemTypeAdapter<com.eltevik.ddfm.bean.EventEntity>)
                        ((androidx.recyclerview.widget.RecyclerView) v).getAdapter()).getDatas();
            }
        }
        // The third and fourth texts are captured before any deletion, since removing a row shifts
        // the indexes.
        String third = rows.get(2).getTopicItemBean().getFTextContent();
        String fourth = rows.get(3).getTopicItemBean().getFTextContent();

        // Deleting the first row takes the list from 4 to 3, then the captured third row's
        // deletion takes it to 2; the fourth stays shown and the third is gone.
        deleteRow(root, rows.get(0).getTopicItemBean().getFTextContent(), rows, 3);
        deleteRow(root, third, rows, 2);
        assertTrue(AppHarness.layOutAndFindText(root, fourth) != null);
        assertTrue(AppHarness.layOutAndFindText(root, third) == null);
    }

    /** Deletes the row showing this text through its menu and waits until the list holds left rows. */
    private static void deleteRow(View root, String text, java.util.List<?> rows, int left) {
        View row = AppHarness.layOutAndFindText(root, text);
        // Climbs to the nearest ancestor holding button_folder, the row's menu button.
        while (row.findViewById(R.id.button_folder) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.button_folder).performClick();
        AppHarness.idle();
        // The menu must show its delete entry after the idle, before it is clicked.
        assertTrue(AppHarness.layOutAndFindText(root, "删除话题") != null);
        AppHarness.clickText(root, "删除话题");
        // Waits until the adapter's list holds exactly left rows, e.g. 3 after the first deletion.
        assertTrue(AppHarness.waitFor(() -> rows.size() == left, 10000));
    }
}

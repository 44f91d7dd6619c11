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
        AppHarness.serverSetRelation("collect", user, "t3", true);

        CollectionActivity.open();
        CollectionActivity mine = AppHarness.launch(CollectionActivity.class);
        View root = mine.getWindow().getDecorView();
        ((View) AppHarness.findText(root, "话题").getParent()).performClick(); // the tab
        AppHarness.idle();
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(root, TEXT) != null, 10000));
        View row = AppHarness.findText(root, TEXT);
        while (row.findViewById(R.id.tv_good) == null) {
            row = (View) row.getParent();
        }

        row.findViewById(R.id.tv_comment).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailNewActivity.class.getName(), detail.getComponent().getClassName());

        TextView good = row.findViewById(R.id.tv_good);
        int likes = Integer.parseInt(good.getText().toString());
        good.performClick();
        assertTrue(AppHarness.waitFor(() -> String.valueOf(likes + 1).equals(good.getText().toString()), 10000));
        assertTrue(AppHarness.serverRelations("praise", user).contains("t3"));
    }
}

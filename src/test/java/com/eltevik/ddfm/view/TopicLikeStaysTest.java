package com.eltevik.ddfm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A topic liked from its row in a community's topic list stays liked when the list rebinds its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TopicLikeStaysTest {

    private static final String TOPIC_3 = "话题内容 3：今天的节目大家喜欢吗？";

    @Before
    public void setUp() {
        AppHarness.bindAudioService();
        AppHarness.startServer();
    }

    /** The like button of the row that shows topic 3. */
    private static TextView likeOfTopic3(ColumnActivity column) {
        View row = AppHarness.findText(column.getWindow().getDecorView(), TOPIC_3);
        while (!(row instanceof TopicCell)) row = (View) row.getParent();
        return row.findViewById(R.id.tv_good);
    }

    @Test
    public void aLikedTopicStaysLikedAfterTheListRebinds() {
        AppHarness.signIn("13800000000", "123456");
        // the server stand-in is shared: an earlier test may have left this topic liked
        AppHarness.serverSetRelation("praise", LoginUserUtil.getLoginUser().getUser_id(), "t3", false);
        JsonObject topic = AppHarness.serverFind("topics", "fId", "t3");
        int likes = topic.get("fLikeNum").getAsInt();
        ColumnActivity.open("c1", ColumnActivity.COMMUNITY);
        ColumnActivity column = AppHarness.launch(ColumnActivity.class);
        // other tests' topics may stand above it: scroll down to topic 3, as a user does
        assertTrue(AppHarness.waitFor(() -> column.findViewById(R.id.lv_lazy) != null, 10000)); // the page comes with the column's answer
        ListView list = column.findViewById(R.id.lv_lazy);
        assertTrue(AppHarness.waitFor(() -> list.getCount() > list.getHeaderViewsCount(), 10000));
        for (int i = 0; AppHarness.findText(list, TOPIC_3) == null && i < list.getCount(); i++) {
            list.setSelection(i);
            AppHarness.idle();
        }
        likeOfTopic3(column).performClick();
        assertTrue(AppHarness.waitFor(() -> "话题点赞成功".equals(AppHarness.lastToast()), 10000));
        assertEquals(likes + 1, topic.get("fLikeNum").getAsInt());

        ((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        AppHarness.idle();
        TextView good = likeOfTopic3(column);
        assertEquals(String.valueOf(likes + 1), good.getText().toString());
        // liked, so the next tap takes the like back instead of sending another one
        good.performClick();
        assertTrue(AppHarness.waitFor(() -> "点赞取消成功".equals(AppHarness.lastToast()), 10000));
        assertEquals(likes, topic.get("fLikeNum").getAsInt());
    }
}

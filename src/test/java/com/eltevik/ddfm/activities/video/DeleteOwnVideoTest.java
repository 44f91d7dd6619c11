/*
 * Deletes a short video owned by the signed-in user and checks that the player closes, a success
 * toast shows and the server row is gone. The test copies topic t3 under a new id with the current
 * user as creator, then plays that one video in ShortVideoPlayActivity. The more sheet answers
 * through an activity result, so the test hands the sheet's result code and intent back to the
 * player by hand before confirming.
 */
package com.eltevik.ddfm.activities.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.MoreList2Activity;
import com.eltevik.ddfm.activities.ShortVideoPlayActivity;
import com.eltevik.ddfm.bean.VideoInfoBean;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

/** A user deletes their own short video from its more sheet. */
@RunWith(RobolectricTestRunner.class)
public class DeleteOwnVideoTest {

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    @Test
    public void deletingOwnVideoRemovesItAndClosesThePlayer() {
        AppHarness.signIn("13800000000", "123456");
        // System.nanoTime keeps the id apart from other rows in the shared topics table.
        String id = "own-video-" + System.nanoTime();
        // deepCopy lets fId and fCreateUserid be changed without altering t3 itself.
        JsonObject topic = AppHarness.serverFind("topics", "fId", "t3").deepCopy();
        topic.addProperty("fId", id);
        topic.addProperty("fCreateUserid", LoginUserUtil.getLoginUser().getUser_id());
        AppHarness.serverTable("topics").add(topic);
        VideoInfoBean video = new VideoInfoBean();
        video.fId = id;
        video.fVideoContent = topic.get("fVideoContent").getAsString();
        video.fCreateUserid = topic.get("fCreateUserid").getAsString();
        video.fCheckStatus = 1;
        ShortVideoPlayActivity.start(RuntimeEnvironment.getApplication(), 0, new ArrayList<>(Collections.singletonList(video)), false);
        ShortVideoPlayActivity player = AppHarness.launch(ShortVideoPlayActivity.class);

        player.findViewById(R.id.ll_share).performClick();
        // The request is taken before the sheet launches, because its intent is needed later for
        // receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(player).getNextStartedActivityForResult();
        MoreList2Activity sheet = AppHarness.launch(MoreList2Activity.class);
        // The sheet is laid out first so the "删除" row can be found by clickText.
        AppHarness.layOutAndFindText(sheet.getWindow().getDecorView(), "删除");
        AppHarness.clickText(sheet.getWindow().getDecorView(), "删除");
        assertTrue(sheet.isFinishing());
        shadowOf(player).receiveResult(request.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());

        // Tapping "确认" confirms the deletion, after which the player finishes, polled for up to 10
        // s.
        AppHarness.clickText(player.getWindow().getDecorView(), "确认");
        assertTrue(AppHarness.waitFor(player::isFinishing, 10000));
        assertEquals("删除成功", AppHarness.lastToast());
        // serverFind returns null once the row has been removed from the table.
        assertNull(AppHarness.serverFind("topics", "fId", id));
    }
}

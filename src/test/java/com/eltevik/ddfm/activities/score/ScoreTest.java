package com.eltevik.ddfm.activities.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Daily check-in, points and tasks, the points bill and the user's level. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    private static long serverScore() {
        JsonObject user = AppHarness.serverFind("users", "userid", LoginUserUtil.getLoginUser().getUser_id());
        return user.get("fScore").getAsLong();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void openingCheckInSignsInOncePerDay() {
        AppHarness.signInNewUser("签到的人");
        long before = serverScore();
        SignActivity.open();
        SignActivity sign = AppHarness.launch(SignActivity.class);
        assertTrue(AppHarness.waitFor(() -> "+5".equals(text(sign, R.id.scoreTv)), 10000));
        assertEquals("1天", text(sign, R.id.signTipsCountTv));
        assertEquals(before + 5, serverScore());

        SignActivity.open();
        SignActivity again = AppHarness.launch(SignActivity.class);
        assertTrue(AppHarness.waitFor(() -> "1天".equals(text(again, R.id.signTipsCountTv)), 10000));
        assertEquals(before + 5, serverScore());
    }

    @Test
    public void pointsScreenShowsTasksAndTheScoreAndOpensTheBill() {
        LoginUserUtil.saveToLocal(null);
        MyScoreActivity.open();
        AppHarness.launch(LoginActivity.class); // a guest has to log in first

        AppHarness.signIn("13800000000", "123456");
        String score = String.valueOf(serverScore());
        MyScoreActivity.open();
        MyScoreActivity points = AppHarness.launch(MyScoreActivity.class);
        assertTrue(AppHarness.waitFor(() -> score.equals(text(points, R.id.scoreTv)), 10000));
        points.findViewById(R.id.scoreBillIv).performClick();
        ScoreBillActivity bill = AppHarness.launch(ScoreBillActivity.class);
        assertEquals(Long.parseLong(score), bill.getIntent().getLongExtra("scoreCount", -1));
    }

    @Test
    public void levelScreenShowsTheLevelAndWhatTheNextOneNeeds() {
        AppHarness.signIn("13800000000", "123456");
        MyGradeActivity.open(2);
        MyGradeActivity grade = AppHarness.launch(MyGradeActivity.class);
        assertEquals("LV2", text(grade, R.id.tv_user_grade_level));
        assertTrue(AppHarness.waitFor(() -> text(grade, R.id.updateConditionTv).startsWith("升级还需要"), 10000));
    }

    @Test
    public void badgesScreenCountsTheUsersMedals() {
        AppHarness.startServer();
        UserBadgeActivity.open("h1", "林一", "", 2);
        UserBadgeActivity badges = AppHarness.launch(UserBadgeActivity.class);
        assertEquals("林一", text(badges, R.id.nickNameTv));
        assertTrue(AppHarness.waitFor(() -> "已获得1枚勋章".equals(text(badges, R.id.badgeDesc)), 10000));
    }

    @Test
    public void pointsBillListsTheCheckInRecord() {
        AppHarness.signInNewUser("看账单的人");
        SignActivity.open();
        SignActivity sign = AppHarness.launch(SignActivity.class);
        assertTrue(AppHarness.waitFor(() -> "+5".equals(text(sign, R.id.scoreTv)), 10000));
        ScoreBillActivity.open(serverScore());
        ScoreBillActivity bill = AppHarness.launch(ScoreBillActivity.class);
        assertEquals(String.valueOf(serverScore()), text(bill, R.id.billTv));
        androidx.recyclerview.widget.RecyclerView records = bill.findViewById(R.id.base_recycler_view);
        assertTrue(AppHarness.waitFor(() -> records.getAdapter().getItemCount() == 1, 10000));
    }
}

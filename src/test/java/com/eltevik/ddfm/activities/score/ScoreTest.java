/*
 * Robolectric tests of the points features: daily check-in, the daily task tab and its listening
 * reward, the points screen and bill, and the level and badge screens. Most tests sign in a new
 * user so their point balance and records start empty. serverScore() reads the signed-in user's
 * fScore from the server's user record, and each claim is checked by its change there. dailyTab()
 * opens the points screen and returns the daily page once its list has loaded.
 */
package com.eltevik.ddfm.activities.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.google.gson.JsonObject;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Daily check-in, points and tasks, the points bill and the user's level. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    /**
     * Looks up the signed-in user's record by user id and returns its fScore as a long.
     */
    private static long serverScore() {
        JsonObject user = AppHarness.serverFind("users", "userid", LoginUserUtil.getLoginUser().getUser_id());
        return user.get("fScore").getAsLong();
    }

    /**
     * Returns the text of the TextView with the given id in the given screen.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the points screen and returns its 日常任务 page once the daily list is loaded. */
    private static View dailyTab() {
        MyScoreActivity.open();
        MyScoreActivity points = AppHarness.launch(MyScoreActivity.class);
        ViewPager pager = points.findViewById(R.id.viewpager);
        // layOutAndFindText lays the pager out before searching, since the list's rows exist only
        // once laid out and loaded.
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(pager, "每日评论+5") != null, 10000));
        View page = AppHarness.findText(pager, "每日评论+5");
        while (page.getParent() != pager) page = (View) page.getParent();
        return page;
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void dailyTabShowsItsTasksTheBonusLastAndTheListeningButton() {
        AppHarness.signInNewUser("看日常任务的人");
        View page = dailyTab();
        TextView listen = page.findViewById(R.id.tv_fg_task_point);
        // A new user has listened for no time yet, so the listening button shows the condition of
        // 10 minutes for 5 points.
        assertTrue(AppHarness.waitFor(() -> "收听10分钟可领取5积分".equals(listen.getText().toString()), 10000));
        assertTrue(AppHarness.layOutAndFindText(page, "每日签到+5") != null);
        View bonus = AppHarness.layOutAndFindText(page, "完成每日任务+10");
        while (!(bonus.getParent() instanceof RecyclerView)) bonus = (View) bonus.getParent();
        RecyclerView list = (RecyclerView) bonus.getParent();
        // The 完成每日任务 bonus row must be the last adapter position, itemCount - 1.
        assertEquals(list.getAdapter().getItemCount() - 1, list.getChildAdapterPosition(bonus));
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void fifteenMinutesListenedClaimsLevelOneOnlyOnce() {
        AppHarness.signInNewUser("听了一刻钟的人");
        JsonObject listened = new JsonObject(); // today's listening total, as v1/listen-record stores it
        listened.addProperty("userid", LoginUserUtil.getLoginUser().getUser_id());
        listened.addProperty("objId", "0000");
        // 15 * 60 = 900 seconds, above the 10-minute threshold, so the reward can be claimed.
        listened.addProperty("seconds", 15 * 60);
        // Dated today in yyyy-MM-dd, so the record counts toward today's total.
        listened.addProperty("day", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        AppHarness.serverTable("listenRecords").add(listened);
        long before = serverScore();
        TextView listen = dailyTab().findViewById(R.id.tv_fg_task_point);
        // With enough listening the button changes to 领取5积分.
        assertTrue(AppHarness.waitFor(() -> "领取5积分".equals(listen.getText().toString()), 10000));
        listen.performClick();
        assertTrue(AppHarness.waitFor(() -> serverScore() == before + 5, 10000));
        // A second tap the same day is refused with a toast and leaves the score at before + 5.
        listen.performClick();
        assertEquals("小主，已经领过了哦！再收听一会再来吧，么么哒！", AppHarness.lastToast());
        assertEquals(before + 5, serverScore());
    }

    @Test
    public void openingCheckInSignsInOncePerDay() {
        AppHarness.signInNewUser("签到的人");
        long before = serverScore();
        SignActivity.open();
        SignActivity sign = AppHarness.launch(SignActivity.class);
        // Opening the check-in screen signs in right away: the screen shows +5, the streak 1天, and
        // the server score rises by 5.
        assertTrue(AppHarness.waitFor(() -> "+5".equals(text(sign, R.id.scoreTv)), 10000));
        assertEquals("1天", text(sign, R.id.signTipsCountTv));
        assertEquals(before + 5, serverScore());
        // the 签到成功 dialog's 更多 (moreIv), tapped at its centre, opens 我的积分
        View more = AppHarness.findText(sign.getWindow().getDecorView(), "更多");
        // Sends a down and an up through the window at the view's centre, so the tap reaches 更多 as
        // a real touch would.
        AppHarness.touchThroughWindow(more, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        AppHarness.launch(MyScoreActivity.class);

        SignActivity.open();
        // Reopening the same day keeps the streak at 1天 and adds no points.
        SignActivity again = AppHarness.launch(SignActivity.class);
        assertTrue(AppHarness.waitFor(() -> "1天".equals(text(again, R.id.signTipsCountTv)), 10000));
        assertEquals(before + 5, serverScore());
    }

    @Test
    public void pointsScreenShowsTasksAndTheScoreAndOpensTheBill() {
        // Clearing the local user makes opening the points screen route to login first.
        LoginUserUtil.saveToLocal(null);
        MyScoreActivity.open();
        AppHarness.launch(LoginActivity.class); // a guest has to log in first

        AppHarness.signIn("13800000000", "123456");
        // The expected score is read from the server as text to compare with scoreTv.
        String score = String.valueOf(serverScore());
        MyScoreActivity.open();
        MyScoreActivity points = AppHarness.launch(MyScoreActivity.class);
        assertTrue(AppHarness.waitFor(() -> score.equals(text(points, R.id.scoreTv)), 10000));
        points.findViewById(R.id.scoreBillIv).performClick();
        ScoreBillActivity bill = AppHarness.launch(ScoreBillActivity.class);
        // The bill receives the shown score as the long extra scoreCount.
        assertEquals(Long.parseLong(score), bill.getIntent().getLongExtra("scoreCount", -1));
    }

    @Test
    public void levelScreenOpenedBeforeTheLevelIsKnownStillShowsWhatTheNextOneNeeds() {
        AppHarness.signIn("13800000000", "123456");
        MyGradeActivity.open(0); // the user centre's grade tap before its user info has come
        MyGradeActivity grade = AppHarness.launch(MyGradeActivity.class);
        // Opened with level 0, the screen is still expected to fill in what the next level needs,
        // once its data arrives.
        assertTrue(AppHarness.waitFor(() -> text(grade, R.id.updateConditionTv).startsWith("升级还需要"), 10000));
    }

    @Test
    public void levelScreenShowsTheLevelAndWhatTheNextOneNeeds() {
        AppHarness.signIn("13800000000", "123456");
        // Opened with level 2, the screen shows LV2 at once, without waiting.
        MyGradeActivity.open(2);
        MyGradeActivity grade = AppHarness.launch(MyGradeActivity.class);
        assertEquals("LV2", text(grade, R.id.tv_user_grade_level));
        assertTrue(AppHarness.waitFor(() -> text(grade, R.id.updateConditionTv).startsWith("升级还需要"), 10000));
        CommonTitleBar bar = grade.findViewById(R.id.titlebar);
        assertEquals("升级攻略", bar.getRightTextView().getText().toString());
        // a finger on the back arrow, at the centre of the bar's left part
        AppHarness.touchThroughWindow((View) bar.getLeftTextView().getParent(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // The back arrow's touch finishes the screen.
        assertTrue(grade.isFinishing());
    }

    @Test
    public void badgesScreenCountsTheUsersMedals() {
        // startServer() is called before the badge screen is opened, as the test signs in no user.
        AppHarness.startServer();
        // Opens the badge screen for host h1 (林一), passing the empty string and 2 on to the screen
        // as they are.
        UserBadgeActivity.open("h1", "林一", "", 2);
        UserBadgeActivity badges = AppHarness.launch(UserBadgeActivity.class);
        assertEquals("林一", text(badges, R.id.nickNameTv));
        // h1 is expected to hold one medal, shown as 已获得1枚勋章.
        assertTrue(AppHarness.waitFor(() -> "已获得1枚勋章".equals(text(badges, R.id.badgeDesc)), 10000));
    }

    @Test
    public void pointsBillListsTheCheckInRecord() {
        AppHarness.signInNewUser("看账单的人");
        SignActivity.open();
        SignActivity sign = AppHarness.launch(SignActivity.class);
        assertTrue(AppHarness.waitFor(() -> "+5".equals(text(sign, R.id.scoreTv)), 10000));
        // The bill is opened with the score after check-in, and billTv must show that same number.
        ScoreBillActivity.open(serverScore());
        ScoreBillActivity bill = AppHarness.launch(ScoreBillActivity.class);
        assertEquals(String.valueOf(serverScore()), text(bill, R.id.billTv));
        androidx.recyclerview.widget.RecyclerView records = bill.findViewById(R.id.base_recycler_view);
        // A new user's only point record is the check-in just made, so the bill lists exactly one.
        assertTrue(AppHarness.waitFor(() -> records.getAdapter().getItemCount() == 1, 10000));
    }
}

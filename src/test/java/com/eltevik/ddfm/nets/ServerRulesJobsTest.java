/*
 * Tests jobs that depend on rules of the harness server, which is reset and started before each
 * case: album batch download, claiming a task's points, the third-day check-in, the album picker's
 * sound counts, hot words and profile badges. The cases seed the server's tables directly
 * (relations, user fields, an album's owner), drive the screens, then check the shown texts and
 * read the tables back. daysAgo builds the yyyy-MM-dd keys used for check-ins and tasks. row
 * climbs from a found text to its list row, and serverScore reads a user's fScore.
 */
package com.eltevik.ddfm.nets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.DownloadActivity;
import com.eltevik.ddfm.activities.MyDownloadActivity;
import com.eltevik.ddfm.activities.SelectMusicActivity;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.activities.score.MyScoreActivity;
import com.eltevik.ddfm.activities.score.SignActivity;
import com.eltevik.ddfm.activities.search.SearchActivity;
import com.eltevik.ddfm.activities.user_home_page.UserDataActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Jobs that need the server stand-in's rules: downloads, task points, check-in streak, album picker, hot words, badges. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ServerRulesJobsTest {

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.startServer();
    }

    /** A day's date as the server stand-in keys check-ins and tasks (0 today, 1 yesterday...). */
    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year, so daysAgo(1) on the first of a month gives the
        // last day of the month before.
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    private static long serverScore(String user) {
        return AppHarness.serverFind("users", "userid", user).get("fScore").getAsLong();
    }

    private static String text(Activity screen, int id) {
        // The id must name a TextView, because the view is cast before reading its text.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list row (its item view) that shows the text. */
    private static View row(View root, String text) {
        View v = AppHarness.layOutAndFindText(root, text);
        // The text is the assertion message, so a missing text names itself.
        assertNotNull(text, v);
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof android.widget.AbsListView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void albumBatchDownloadFillsMyDownloadsAndSkipsTheRefusedSound() {
        AppHarness.signIn("13800000000", "123456");
        // Storage permissions are granted before the download screen is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        DownloadActivity.open("a2");
        DownloadActivity screen = AppHarness.launch(DownloadActivity.class);
        AppHarness.assertShows(screen, "安全驾驶十讲 第1集", "安全驾驶十讲 第6集");
        // Selects every sound of album a2, then starts the download.
        screen.findViewById(R.id.allDownTv).performClick();
        screen.findViewById(R.id.downloadTv).performClick();
        AppHarness.idle();
        View confirm = screen.getWindow().getDecorView().findViewById(R.id.bt_4g_dialog_yes);
        if (confirm != null) { // on mobile data the download waits for this confirmation
            confirm.performClick();
        }
        // Counts the completed Aria tasks whose str holds the album title. Five of the six listed
        // sounds are expected, because the sixth is refused.
        assertTrue(AppHarness.waitFor(() -> {
            int done = 0;
            for (DownloadEntity task : Aria.download(screen).getAllCompleteTask()) {
                if (task.getStr() != null && task.getStr().contains("安全驾驶十讲")) done++;
            }
            return done == 5;
        }, 20000));

        MyDownloadActivity.open();
        MyDownloadActivity mine = AppHarness.launch(MyDownloadActivity.class);
        AppHarness.assertShows(mine, "安全驾驶十讲 第1集", "安全驾驶十讲 第5集");
        assertTrue(AppHarness.findText(mine.getWindow().getDecorView(), "安全驾驶十讲 第6集") == null); // fIsDownload 0
        for (DownloadEntity task : Aria.download(mine).getTaskList()) { // the queue outlives this test
            if (task.getStr() != null && task.getStr().contains("安全驾驶十讲")) Aria.download(mine).load(task.getUrl()).cancel(true);
        }
    }

    @Test
    public void claimingADoneTaskAddsItsPointsAndOneRecordOnce() {
        AppHarness.signInNewUser("领积分的人");
        String user = LoginUserUtil.getLoginUser().getUser_id();
        AppHarness.serverSetRelation("task", user, "3|" + daysAgo(0), true); // wrote a comment today: 每日评论 (task 5, type 3) waits to be claimed
        AppHarness.serverFind("users", "userid", user).addProperty("fPhone", ""); // no bound phone, so 绑定手机 doesn't wait too
        // The score before the claim; both later checks are relative to it.
        long before = serverScore(user);
        // the Me tab marks its points row while a done task waits (its list is laid out before the answer, as on a phone)
        org.robolectric.android.controller.ActivityController<com.eltevik.ddfm.activities.NewMainActivity> me =
                Robolectric.buildActivity(com.eltevik.ddfm.activities.NewMainActivity.class).setup();
        me.get().findViewById(R.id.rb_personal).performClick();
        // Waits for the check-in text before looking for the points row, so the Me tab has
        // received its answers.
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(me.get().getWindow().getDecorView(), "今日签到\n+5") != null, 10000));
        View pointsRow = row(me.get().getWindow().getDecorView(), "我的积分");
        View gather = pointsRow.findViewById(R.id.gatherScoreFl);
        // The activity goes through pause and resume, after which the collect mark is expected to
        // show.
        me.pause().resume();
        assertTrue(AppHarness.waitFor(() -> gather.getVisibility() == View.VISIBLE, 10000));
        MyScoreActivity.open();
        // This first score screen stays below the second one and keeps its old list and total.
        MyScoreActivity stale = AppHarness.launch(MyScoreActivity.class);
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(stale.getWindow().getDecorView(), "每日评论+5") != null, 10000));
        MyScoreActivity.open();
        MyScoreActivity points = AppHarness.launch(MyScoreActivity.class);
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(points.getWindow().getDecorView(), "每日评论+5") != null, 10000));

        row(points.getWindow().getDecorView(), "每日评论+5").findViewById(R.id.rightIv).performClick();
        // The claim made on the top screen adds the task's 5 points on the server.
        assertTrue(AppHarness.waitFor(() -> serverScore(user) == before + 5, 10000));
        // the screen left open below still offers the claim: claiming again there adds nothing
        row(stale.getWindow().getDecorView(), "每日评论+5").findViewById(R.id.rightIv).performClick();
        // The stale screen raises its own total again while the server keeps before + 5. For
        // example, with before 20 the server holds 25 and the stale screen shows 30.
        assertTrue(AppHarness.waitFor(() -> String.valueOf(before + 10).equals(text(stale, R.id.scoreTv)), 10000));
        assertEquals(before + 5, serverScore(user));
        java.util.List<Object> records = new java.util.ArrayList<>();
        // Only this user's point records are kept; exactly one, worth 5, must exist after the two
        // claims.
        for (Object rec : AppHarness.serverTable("pointRecords").toArray()) {
            if (user.equals(((JsonObject) rec).get("fUserid").getAsString())) records.add(rec);
        }
        assertEquals(1, records.size());
        assertEquals(5, ((JsonObject) records.get(0)).get("fPoint").getAsInt());
        // the Me tab's point status counts the claimed task no more: its "collect now" mark hides again
        TextView signTv = me.get().findViewById(R.id.signTv);
        signTv.setText(""); // the point status answer writes it again
        me.pause().resume();
        // Waits until the status answer has filled signTv again, and only then checks that the
        // mark is hidden.
        assertTrue(AppHarness.waitFor(() -> signTv.getText().length() > 0, 10000));
        assertEquals(View.GONE, gather.getVisibility());
    }

    @Test
    public void thirdDayCheckInAwardsTheThirdDaysPoints() {
        AppHarness.signInNewUser("连签三天");
        String user = LoginUserUtil.getLoginUser().getUser_id();
        // With check-ins two days ago and yesterday, today's check-in is the third day in a row.
        AppHarness.serverSetRelation("sign", user, daysAgo(2), true);
        AppHarness.serverSetRelation("sign", user, daysAgo(1), true);
        long before = serverScore(user);
        SignActivity.open();
        SignActivity sign = AppHarness.launch(SignActivity.class);
        // The streak text shows the check-in screen has received its answer.
        assertTrue(AppHarness.waitFor(() -> "3天".equals(text(sign, R.id.signTipsCountTv)), 10000));
        long third = ((JsonObject) AppHarness.serverTable("signRules").get(2)).get("fPoint").getAsLong(); // day 3's rule
        assertEquals("+" + third, text(sign, R.id.scoreTv));
        AppHarness.assertShows(sign, "签到成功+" + third); // today's first check-in
        // The server score rose by exactly the third day's rule points.
        assertEquals(before + third, serverScore(user));
    }

    @Test
    public void albumPickerCountsEachAlbumsSounds() {
        AppHarness.signInNewUser("专辑作者");
        JsonObject album = AppHarness.serverFind("albums", "fId", "a1");
        String creator = album.get("fCreateUserid").getAsString();
        album.addProperty("fCreateUserid", LoginUserUtil.getLoginUser().getUser_id()); // the new user made 城市故事, for this test alone
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMusicActivity.class);
            intent.putExtra("community_id", "cm1"); // as a community's composer opens the picker
            SelectMusicActivity picker = Robolectric.buildActivity(SelectMusicActivity.class, intent).setup().get();
            assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(picker.getWindow().getDecorView(), "城市故事") != null, 10000));
            // Counts the sounds in the server's table that belong to a1; the has check skips rows
            // without fAlbumId.
            int sounds = 0;
            for (Object sound : AppHarness.serverTable("sounds").toArray()) {
                JsonObject s = (JsonObject) sound;
                if (s.has("fAlbumId") && "a1".equals(s.get("fAlbumId").getAsString())) sounds++;
            }
            View row = row(picker.getWindow().getDecorView(), "城市故事");
            // The album row's count must equal the number counted on the server.
            assertEquals(String.valueOf(sounds), ((TextView) row.findViewById(R.id.times)).getText().toString());
        } finally {
            album.addProperty("fCreateUserid", creator);
        }
    }

    @Test
    public void hotWordOpensItsColumnWithItsId() {
        // Clearing the stored user runs the search screen as a guest.
        LoginUserUtil.saveToLocal(null);
        SearchActivity.open();
        SearchActivity search = AppHarness.launch(SearchActivity.class);
        RecyclerView hot = search.findViewById(R.id.hotSearchRecyclerView);
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(hot, "城市") != null, 10000));
        AppHarness.clickText(hot, "城市");
        // The tapped hot word must open the column screen with columnId c1.
        Intent column = AppHarness.nextStarted();
        assertEquals(ColumnActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("c1", column.getStringExtra("columnId"));
    }

    @Test
    public void profileDetailsShowTheUsersMedalsInTheBadgeStrip() {
        LoginUserUtil.saveToLocal(null);
        UserHomePageActivity.open("h1");
        UserHomePageActivity home = AppHarness.launch(UserHomePageActivity.class);
        // Waits for the host's name, which shows the profile answer has arrived.
        assertTrue(AppHarness.waitFor(() -> "林一".equals(text(home, R.id.tv_user_home_name)), 10000));
        home.findViewById(R.id.tv_user_signature).performClick();
        UserDataActivity details = AppHarness.launch(UserDataActivity.class);
        // With medals present, the plain badge text is expected to stay hidden.
        assertEquals(View.GONE, details.findViewById(R.id.badgeTv).getVisibility());
        LinearLayout strip = details.findViewById(R.id.badgeLl);
        // one icon per medal, then the arrow to the badge screen
        assertEquals(AppHarness.serverTable("medals").size() + 1, strip.getChildCount());
    }
}

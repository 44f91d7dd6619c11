/*
 * Runs WonderfulResponsibilityClient against a WonderfulBottomView built in a bare activity,
 * checking the sign-up label the chain picks and the activity a click starts. Entities are parsed
 * from JSON shaped like the server's, with sign-up open from an hour before now to an hour after
 * unless a test gives its own window. Sign-in is simulated by saving a LoginUserEntity, so one
 * test can walk the same button through guest, user without a phone and user with a phone. The
 * last test launches SignInfoActivity and checks its MultiStateTextView for each review status.
 */
package com.eltevik.ddfm.ratify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ActivitySubmitActivity;
import com.eltevik.ddfm.activities.BrowerActivity;
import com.eltevik.ddfm.activities.ChoosePickPictureTypeActivity;
import com.eltevik.ddfm.activities.SignInfoActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.activities.account.PhoneBindingActivity;
import com.eltevik.ddfm.activities.wonderful.VoteDetailBaseActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.ratify.responsibility.WonderfulResponsibilityClient;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.view.MultiStateTextView;
import com.eltevik.ddfm.view.WonderfulBottomView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The activity detail's sign-up button: the chain the detail screen runs on the sign-up answer picks the label and
 * what a click opens; the sign info screen's status line runs its own chain on the work's review state.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpStateChainTest {

    /**
     * One hour in milliseconds, used to place the sign-up window around now.
     */
    private static final long HOUR = 3600_000L;

    private Activity host;
    private WonderfulBottomView bar;

    @Before
    public void setUp() {
        LoginUserUtil.saveToLocal(null); // drop the cached user of an earlier test
        host = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new WonderfulBottomView(host);
    }

    @After
    public void tearDown() {
        // Clears the stored user again after each test, so a signed-in user does not carry into
        // later tests.
        LoginUserUtil.saveToLocal(null);
    }

    /** An activity as the server sends it; signInfo is the sign-up answer (SignInfoEntity). */
    private static WonderfulItemEntity activity(int type, long signBegin, long signEnd, String signInfo) {
        // fId "A1" and fWorkType 1 are fixed; only the activity type and the sign-up window vary.
        // The sign-up answer is parsed separately and attached.
        String json = "{\"fId\":\"A1\",\"fActivityType\":" + type + ",\"fWorkType\":1,\"fSignBeginTime\":" + signBegin
                + ",\"fSignEndTime\":" + signEnd + "}";
        WonderfulItemEntity entity = new Gson().fromJson(json, WonderfulItemEntity.class);
        entity.setSignInfoEntity(new Gson().fromJson(signInfo, com.eltevik.ddfm.bean.SignInfoEntity.class));
        return entity;
    }

    private static WonderfulItemEntity open(int type, String signInfo) {
        long now = System.currentTimeMillis();
        // Example: at 10:00 the window runs from 09:00 to 11:00, so sign-up is open whenever the
        // test runs.
        return activity(type, now - HOUR, now + HOUR, signInfo);
    }

    private String label(WonderfulItemEntity entity) {
        // A new client runs the chain on the entity and writes into the shared bar, so the latest
        // label call decides what the next click does.
        new WonderfulResponsibilityClient(bar).execute(entity);
        return bar.getSinupTv().getText().toString();
    }

    private Intent click() {
        bar.performClick();
        AppHarness.idle();
        // Null when the click started nothing, as the not-started case asserts.
        return shadowOf(host.getApplication()).getNextStartedActivity();
    }

    /** Stores the user the way the login screen does with the server's "data". */
    private static void signIn(String phone) {
        // User U9 with user_type "1"; the phone alone decides the path, and an empty one sends the
        // user to phone binding.
        LoginUserUtil.saveToLocal(new Gson().fromJson("{\"user_id\":\"U9\",\"user_type\":\"1\",\"user_authphone\":\""
                + phone + "\"}", LoginUserEntity.class));
    }

    @Test
    public void openSignUpSendsAGuestToLoginAndAPhonelessUserToBindingThenOpensTheForm() {
        assertEquals("我要报名", label(open(2, "{\"isSignEnable\":true}")));
        assertEquals(LoginActivity.class.getName(), click().getComponent().getClassName());

        signIn("");
        assertEquals(PhoneBindingActivity.class.getName(), click().getComponent().getClassName());

        signIn("13800000000");
        Intent form = click();
        assertEquals(BrowerActivity.class.getName(), form.getComponent().getClassName());
        // The form url carries activity id A1 and the user id U9 saved by signIn.
        assertTrue(form.getStringExtra("url").endsWith("/wx/appActivitySigninfo?activityId=A1&userId=U9"));
    }

    @Test
    public void signUpNotStartedOrOverOrFullOnlyTellsSo() {
        long now = System.currentTimeMillis();
        // Window from one to two hours ahead: the label still invites sign-up, but a click only
        // shows the not-started toast and starts nothing.
        assertEquals("我要报名", label(activity(2, now + HOUR, now + 2 * HOUR, "{\"isSignEnable\":true}")));
        assertNull(click());
        assertEquals("报名未开始", AppHarness.lastToast());

        // A window that ended an hour ago with isSignEnable false gives the ended label; an open
        // window with isOverNumLimit gives the full label.
        assertEquals("报名已结束", label(activity(2, now - 2 * HOUR, now - HOUR, "{\"isSignEnable\":false}")));
        assertEquals("已达到报名人数", label(open(2, "{\"isSignEnable\":true,\"isOverNumLimit\":true}")));
    }

    @Test
    public void signedUpUserSeesSignInfoOrIsAskedForTheWork() {
        // Type 1 with sign info offers the sign info screen; type 2 asks for a work, and with a
        // workInfo holding only fId W1 it asks for work details with workId W1.
        assertEquals("查看报名信息", label(open(1, "{\"signInfo\":{}}")));
        Intent info = click();
        assertEquals(SignInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("A1", ((WonderfulItemEntity) info.getParcelableExtra("itemEntity")).getFId());

        assertEquals("提交参赛作品", label(open(2, "{\"signInfo\":{}}")));
        assertEquals(ChoosePickPictureTypeActivity.class.getName(), click().getComponent().getClassName());

        assertEquals("提交作品信息", label(open(2, "{\"signInfo\":{},\"workInfo\":{\"fId\":\"W1\"}}")));
        Intent submit = click();
        assertEquals(ActivitySubmitActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("W1", submit.getStringExtra("workId"));
    }

    @Test
    public void namedWorkShowsItsReviewState() {
        // fStatus 2, 0 and 1 give the rejected, under-review and sign-info labels; only the passed
        // case is clicked.
        String work = "{\"signInfo\":{},\"workInfo\":{\"fId\":\"W1\",\"fName\":\"song\",\"fStatus\":%d}}";
        assertEquals("作品审核未通过", label(open(2, String.format(work, 2))));
        assertEquals("作品审核中", label(open(2, String.format(work, 0))));
        assertEquals("查看报名信息", label(open(2, String.format(work, 1))));
        assertEquals(SignInfoActivity.class.getName(), click().getComponent().getClassName());
    }

    @Test
    public void signInfoScreenStatusLineFollowsTheReview() {
        // On the sign info screen the same statuses give resubmit, under review and view work;
        // clicking the passed line opens VoteDetailBaseActivity.
        String work = "{\"signInfo\":{},\"workInfo\":{\"fId\":\"W1\",\"fName\":\"song\",\"fStatus\":%d}}";
        MultiStateTextView rejected = statusLine(open(2, String.format(work, 2)));
        assertEquals("重新提交参赛作品", rejected.getText().toString());
        assertEquals("作品审核中", statusLine(open(2, String.format(work, 0))).getText().toString());

        MultiStateTextView passed = statusLine(open(2, String.format(work, 1)));
        assertEquals("查看参赛作品", passed.getText().toString());
        passed.performClick();
        Intent vote = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(VoteDetailBaseActivity.class.getName(), vote.getComponent().getClassName());
    }

    private MultiStateTextView statusLine(WonderfulItemEntity entity) {
        signIn("13800000000");
        // Signs in first, and open stores the entity before launch so the launched screen shows
        // it.
        SignInfoActivity.open(entity);
        SignInfoActivity screen = AppHarness.launch(SignInfoActivity.class);
        MultiStateTextView tv = screen.findViewById(R.id.tv);
        // The status line must be visible for the text checks to mean anything.
        assertEquals(View.VISIBLE, tv.getVisibility());
        return tv;
    }
}

/*
 * Robolectric tests of the car app's account flows on the MainActivity from CarScreens.main. They
 * cover SMS login through SecretLoginActivity, the My tab (index 2) with its user card and menu,
 * and the listening history that playing the first station of tab 1 fills. smsLogin and
 * playFirstStation are package-visible helpers; the history tests chain them, waiting on the My
 * tab's preview grid. The signed-in user is held statically by LoginUserUtil, so @After resets it
 * between tests.
 */
package com.eltevik.ddfm.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.activities.LiveChatActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.car.activities.CarListenHistoryActivity;
import com.eltevik.ddfm.car.activities.CertificatesActivity;
import com.eltevik.ddfm.car.activities.MainActivity;
import com.eltevik.ddfm.car.activities.account.SecretLoginActivity;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The car app's account: SMS-code login, the My tab's user card, its menu, and the listening history. */
@RunWith(RobolectricTestRunner.class)
public class CarAccountTest {

    private static final String PHONE = "13800000000";

    /** Leaves no signed-in user cached (LoginUserUtil keeps it statically) for the tests after these. */
    @After
    public void forgetTheUser() {
        LoginUserUtil.saveToLocal(null);
    }

    /** Logs in from the main screen's login button with the code the server stand-in issued. */
    static void smsLogin(MainActivity main) {
        main.findViewById(R.id.tv_main_login).performClick();
        // CarScreens.open returns the SecretLoginActivity that main started from the login button.
        SecretLoginActivity login = CarScreens.open(SecretLoginActivity.class, main);
        ((EditText) login.findViewById(R.id.et_bind_phone)).setText(PHONE);
        login.findViewById(R.id.btn_phone_code).performClick();
        String[] code = new String[1];
        // After the send-code tap, the test polls up to 5 s until the harness holds a code for
        // this phone; the array slot lets the lambda keep it.
        assertTrue(AppHarness.waitFor(() -> (code[0] = AppHarness.smsCode(PHONE)) != null, 5000));
        ((EditText) login.findViewById(R.id.et_identify_code)).setText(code[0]);
        // Ticking the agreement is required, or submitting stops at the agreement toast, as the
        // next test shows.
        login.findViewById(R.id.check).performClick();
        login.findViewById(R.id.btn_bind_finish).performClick();
        // The login screen finishes only when the server accepts the code.
        assertTrue("SMS login did not finish", AppHarness.waitFor(login::isFinishing, 5000));
    }

    @Test
    public void smsCodeLoginStoresThePhoneUserAndHidesTheLoginButton() {
        MainActivity main = CarScreens.main();
        smsLogin(main);
        LoginUserEntity user = LoginUserUtil.getLoginUser();
        // A phone login stores login type "4" and the user id u followed by the phone, and no
        // longer needs login.
        assertEquals("4", user.getLoginType());
        assertEquals("u13800000000", user.getUser_id());
        assertFalse(user.isNeedLogin());
        assertEquals("登录成功", AppHarness.lastToast());
        assertFalse(main.findViewById(R.id.tv_main_login).isShown());
    }

    @Test
    public void smsLoginAsksForPhoneCodeAndAgreementAndAWrongCodeKeepsTheGuest() {
        MainActivity main = CarScreens.main();
        // The main screen starts with a guest user, whose id must survive the failed login below.
        String guest = LoginUserUtil.getLoginUser().getUser_id();
        main.findViewById(R.id.tv_main_login).performClick();
        SecretLoginActivity login = CarScreens.open(SecretLoginActivity.class, main);
        // Validation runs in order, each step stopping the next. An empty phone gives 请输入手机号, an
        // empty code gives 请输入验证码, and an unticked agreement gives the agreement toast; only then
        // is the server asked.
        login.findViewById(R.id.btn_phone_code).performClick();
        assertEquals("请输入手机号", AppHarness.lastToast());
        ((EditText) login.findViewById(R.id.et_bind_phone)).setText(PHONE);
        login.findViewById(R.id.btn_bind_finish).performClick();
        assertEquals("请输入验证码", AppHarness.lastToast());
        ((EditText) login.findViewById(R.id.et_identify_code)).setText("000000");
        login.findViewById(R.id.btn_bind_finish).performClick();
        assertEquals("请先阅读并同意《用户协议》和《隐私正常》", AppHarness.lastToast());
        login.findViewById(R.id.check).performClick();
        // Runs the checkbox click's pending work before the next submit, so the agreement counts
        // as ticked.
        AppHarness.idle();
        login.findViewById(R.id.btn_bind_finish).performClick();
        // a code the server never issued
        assertTrue(AppHarness.waitFor(() -> "验证码错误或已失效".equals(AppHarness.lastToast()), 5000));
        // A rejected code leaves the screen open, the guest id unchanged and the user still
        // needing login.
        assertFalse(login.isFinishing());
        assertEquals(guest, LoginUserUtil.getLoginUser().getUser_id());
        assertTrue(LoginUserUtil.getLoginUser().isNeedLogin());
    }

    @Test
    public void myTabShowsTheUserAndLogoutSignsInANewGuest() {
        MainActivity main = CarScreens.main();
        smsLogin(main);
        View my = CarScreens.tab(main, 2).getView();
        assertTrue(my.findViewById(R.id.rl_had_login).isShown());
        assertEquals(LoginUserUtil.getLoginUser().getUser_nickname(), ((TextView) my.findViewById(R.id.tv_user_name)).getText().toString());
        String phoneUser = LoginUserUtil.getLoginUser().getUser_id();

        // Logout swaps the card to ll_no_login at once, but the new guest sign-in is asynchronous,
        // so the test waits for the main login button to return.
        my.findViewById(R.id.bt_logout).performClick();
        assertTrue(my.findViewById(R.id.ll_no_login).isShown());
        assertTrue(AppHarness.waitFor(() -> main.findViewById(R.id.tv_main_login).isShown(), 5000));
        LoginUserEntity guest = LoginUserUtil.getLoginUser();
        assertTrue(guest.isGuest());
        // The new guest is a different id from the phone user's.
        assertNotEquals(phoneUser, guest.getUser_id());
    }

    @Test
    public void myMenuOpensTheCertificates() {
        MainActivity main = CarScreens.main();
        ListView menu = CarScreens.tab(main, 2).getView().findViewById(R.id.lv_action);
        // The My menu has four entries; position 3, the last, opens the certificates screen, and
        // its back button finishes it.
        assertEquals(4, menu.getAdapter().getCount());
        menu.performItemClick(null, 3, 3);
        CertificatesActivity certificates = CarScreens.open(CertificatesActivity.class, main);
        certificates.findViewById(R.id.tv_certificates_back).performClick();
        assertTrue(certificates.isFinishing());
    }

    @Test
    public void historyPreviewShowsWhatTheUserPlayedAndItsRowOpensTheLiveRoom() {
        MainActivity main = CarScreens.main();
        smsLogin(main);
        playFirstStation(main);
        View my = CarScreens.tab(main, 2).getView();
        RecyclerView grid = my.findViewById(R.id.recycler_view_history);
        // After one station is played, the preview holds exactly one entry. Its row opens the car
        // LiveChatActivity with ChannelPosition 0, the first station.
        assertTrue(AppHarness.waitFor(() -> grid.getAdapter().getItemCount() == 1, 5000));
        AppHarness.clickItem(grid, 0);
        LiveChatActivity room = CarScreens.open(LiveChatActivity.class, main);
        assertEquals(0, room.getIntent().getIntExtra("ChannelPosition", -1));
    }

    @Test
    public void aGuestsListeningIsNotRecordedAndMoreSaysSo() {
        MainActivity main = CarScreens.main();
        playFirstStation(main);
        View my = CarScreens.tab(main, 2).getView();
        RecyclerView grid = my.findViewById(R.id.recycler_view_history);
        // Without a login, nothing is recorded. The count is checked right after play, with no
        // wait, and 更多 only toasts 暂无收听历史.
        assertEquals(0, grid.getAdapter().getItemCount());
        my.findViewById(R.id.tv_history_more).performClick();
        assertEquals("暂无收听历史", AppHarness.lastToast());
    }

    @Test
    public void fullHistoryListsWhatAUserPlayedAndClearsIt() {
        MainActivity main = CarScreens.main();
        RecyclerView grid = playedHistoryGrid(main);
        CarListenHistoryActivity history = openFullHistory(main);
        RecyclerView rows = history.findViewById(R.id.recyclerView_history);
        // The full history lists as many rows as the preview. Clearing all empties it at once, and
        // the preview follows within 2 s.
        assertEquals(grid.getAdapter().getItemCount(), rows.getAdapter().getItemCount());
        history.findViewById(R.id.iv_clear_all).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(AppHarness.waitFor(() -> grid.getAdapter().getItemCount() == 0, 2000));
    }

    @Test
    public void theHistoryDeleteButtonRemovesOnlyTheCheckedRows() {
        MainActivity main = CarScreens.main();
        RecyclerView grid = playedHistoryGrid(main);
        CarListenHistoryActivity history = openFullHistory(main);
        RecyclerView rows = history.findViewById(R.id.recyclerView_history);
        int played = rows.getAdapter().getItemCount();
        // nothing checked: nothing goes
        history.findViewById(R.id.bt_history_delete).performClick();
        assertEquals(played, rows.getAdapter().getItemCount());
        AppHarness.idle();
        // Select-all marks every row, so the same delete button now removes them all, here and in
        // the preview.
        history.findViewById(R.id.checkBox_all_history).performClick();
        AppHarness.idle();
        history.findViewById(R.id.bt_history_delete).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(AppHarness.waitFor(() -> grid.getAdapter().getItemCount() == 0, 2000));
    }

    /** Signs in by SMS, plays the first station and waits for it in the My tab's history preview. */
    private static RecyclerView playedHistoryGrid(MainActivity main) {
        smsLogin(main);
        playFirstStation(main);
        RecyclerView grid = CarScreens.tab(main, 2).getView().findViewById(R.id.recycler_view_history);
        // Polls up to 5 s until the preview has at least one entry, since recording follows
        // playback asynchronously.
        assertTrue(AppHarness.waitFor(() -> grid.getAdapter().getItemCount() > 0, 5000));
        return grid;
    }

    /** Taps the My tab's 更多 and returns the full history screen it opens. */
    private static CarListenHistoryActivity openFullHistory(MainActivity main) {
        CarScreens.tab(main, 2).getView().findViewById(R.id.tv_history_more).performClick();
        return CarScreens.open(CarListenHistoryActivity.class, main);
    }

    static void playFirstStation(MainActivity main) {
        // Tab 1 holds the station list. The first bound holder's play button starts playback,
        // which the shared controller reports within 5 s.
        RecyclerView radios = CarScreens.tab(main, 1).getView().findViewById(R.id.rv_car_radio);
        radios.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_play_pause).performClick();
        assertTrue(AppHarness.waitFor(() -> PansoftAudioServiceController.getInstance().isPlaying(), 5000));
    }
}

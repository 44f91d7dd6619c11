/*
 * Exercises the account screens end to end under Robolectric against the harness's local server:
 * password login, registration, SMS password reset, phone binding and changing, the account safety
 * screen and cancelling the account. Every test starts without a signed-in user because the
 * @Before method starts the server and calls saveToLocal(null). The helpers build on each other.
 * register opens the register screen and uses smsCode to request a code and type the one the
 * server recorded for that phone. It then fills the nickname and password, ticks the agreement and
 * waits for the screen to finish. Tests then sign in separately through AppHarness.signIn. Tests
 * that create accounts take a number from newPhone, so each registration uses a random 139 number
 * rather than the fixed 13800000000 account.
 */
package com.eltevik.ddfm.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

/** Password login, register, password reset, phone binding and changing, account safety and cancelling the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * One unseeded generator shared by all tests, so the numbers newPhone makes differ from run to
     * run.
     */
    private static final Random RANDOM = new Random();

    @Before
    public void guest() {
        // Runs before every test. Tests rely on the server being up and on getLoginUser reporting
        // isNeedLogin until a test signs in.
        AppHarness.startServer();
        LoginUserUtil.saveToLocal(null);
    }

    private static String newPhone() {
        // Builds an 11-digit number from "139" and nextInt(100000000), zero-padded to 8 digits.
        // For example, 4217 gives 13900004217, and the random part ranges from 0 to 99999999.
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /**
     * Replaces the whole text of the field. The cast throws if the id does not name an EditText on
     * that screen.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for the SMS code on an account form and types what the server sent. */
    private static void smsCode(AccountBaseActivity form, String phone) {
        // The phone must be typed before the code button is clicked, because the request is made
        // for the number in this field.
        type(form, R.id.et_bind_phone, phone);
        form.btnPhoneCode.performClick();
        // Polls for up to 10 seconds until the server has recorded a code for this phone. The test
        // fails if none arrives, so the next line can read a non-null code.
        assertTrue(AppHarness.waitFor(() -> AppHarness.smsCode(phone) != null, 10000));
        type(form, R.id.et_identify_code, AppHarness.smsCode(phone));
    }

    /** Registers a new account through the register screen. */
    private static void register(String phone, String nickname, String password) {
        // Each screen is started through its static open() and then obtained with
        // AppHarness.launch; every screen in these tests uses this pairing.
        RegisterActivity.open();
        RegisterActivity form = AppHarness.launch(RegisterActivity.class);
        smsCode(form, phone);
        type(form, R.id.et_register_nickname, nickname);
        type(form, R.id.et_register_password, password);
        // Without the agreement ticked, the form stops at the agreement toast and never sends, as
        // registerChecksItsFieldsInOrderBeforeSending shows.
        form.check.setChecked(true);
        form.btnBindFinish.performClick();
        // Finishing the screen is the only success signal checked. The wait allows 10 seconds for
        // the server's answer.
        assertTrue(AppHarness.waitFor(form::isFinishing, 10000));
    }

    @Test
    public void loginIsRefusedUntilTheAgreementIsTicked() {
        LoginActivity.open();
        LoginActivity login = AppHarness.launch(LoginActivity.class);
        // With both fields empty the login button is disabled. It becomes enabled only after both
        // the phone and password fields have text.
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        type(login, R.id.et_usernameOfPhone, "13800000000");
        type(login, R.id.et_passwordOfPhone, "123456");
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        // checkBoxLogin was never ticked, so the click is refused with the agreement toast, the
        // screen stays open and no user is stored.
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请先阅读并同意《用户协议》和《隐私正常》", AppHarness.lastToast());
        assertFalse(login.isFinishing());
        assertTrue(LoginUserUtil.getLoginUser().isNeedLogin());
    }

    @Test
    public void passwordLoginSavesTheUserAndClosesTheScreen() {
        LoginActivity.open();
        LoginActivity login = AppHarness.launch(LoginActivity.class);
        type(login, R.id.et_usernameOfPhone, "13800000000");
        type(login, R.id.et_passwordOfPhone, "123456");
        ((CheckBox) login.findViewById(R.id.checkBoxLogin)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(AppHarness.waitFor(login::isFinishing, 10000));
        LoginUserUtil.saveToLocal(null); // read back what was stored, not the cache
        LoginUserEntity user = LoginUserUtil.getLoginUser();
        // These values are the harness server's fixed account for 13800000000. The stored login
        // type for this password login is "4".
        assertEquals("u13800000000", user.getUser_id());
        assertEquals("测试用户", user.getUser_nickname());
        assertEquals("4", user.getLoginType());
        assertFalse(user.isNeedLogin());
    }

    @Test
    public void wrongPasswordKeepsTheGuestOnTheLoginScreen() {
        LoginActivity.open();
        LoginActivity login = AppHarness.launch(LoginActivity.class);
        type(login, R.id.et_usernameOfPhone, "13800000000");
        type(login, R.id.et_passwordOfPhone, "wrong-password");
        ((CheckBox) login.findViewById(R.id.checkBoxLogin)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // The error comes back asynchronously, so the test polls lastToast instead of asserting
        // right after the click.
        assertTrue(AppHarness.waitFor(() -> "用户名或密码错误".equals(AppHarness.lastToast()), 10000));
        assertFalse(login.isFinishing());
        assertTrue(LoginUserUtil.getLoginUser().isNeedLogin());
    }

    @Test
    public void registeredAccountCanLogIn() {
        String phone = newPhone();
        register(phone, "新用户", "password8");
        // The register flow ends with a "please log in" toast and does not sign the user in, so
        // the test signs in as a separate step.
        assertEquals("注册成功,请登录", AppHarness.lastToast());
        AppHarness.signIn(phone, "password8");
        assertEquals("新用户", LoginUserUtil.getLoginUser().getUser_nickname());
        // The authorised phone kept for the user is the number it registered with.
        assertEquals(phone, LoginUserUtil.getLoginUser().getUser_authphone());
    }

    @Test
    public void registerChecksItsFieldsInOrderBeforeSending() {
        RegisterActivity.open();
        RegisterActivity form = AppHarness.launch(RegisterActivity.class);
        // The first click, with every field empty, is stopped at the phone-number check.
        form.btnBindFinish.performClick();
        assertEquals("请输入手机号", AppHarness.lastToast());
        type(form, R.id.et_bind_phone, newPhone());
        // No code is requested from the server here. The fields are filled so that the phone, code
        // and nickname checks pass and the password check is reached.
        type(form, R.id.et_identify_code, "123456");
        type(form, R.id.et_register_nickname, "n");
        type(form, R.id.et_register_password, "short");
        form.btnBindFinish.performClick();
        // The 5-character "short" is rejected as too short. The 10-character "longenough" on the
        // next attempt passes that check.
        assertEquals("密码设置太短", AppHarness.lastToast());
        type(form, R.id.et_register_password, "longenough");
        form.btnBindFinish.performClick();
        // With every field accepted, the last check is the unticked agreement. Nothing is sent, so
        // the form stays open.
        assertEquals("请仔细阅读并同意《用户使用协议》及《隐私政策》", AppHarness.lastToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void resetPasswordBySmsLetsTheNewPasswordLogIn() {
        String phone = newPhone();
        register(phone, "忘记密码", "oldpassword");
        // The same screen serves password reset and password change. The title extra passed to
        // open is what differs, and account safety passes "修改密码".
        FindPassowrdActivity.open("找回密码");
        FindPassowrdActivity form = AppHarness.launch(FindPassowrdActivity.class);
        // Before any code has been entered, the finish button is disabled.
        assertFalse(form.btnBindFinish.isEnabled());
        smsCode(form, phone);
        type(form, R.id.et_register_password, "newpassword");
        form.btnBindFinish.performClick();
        assertTrue(AppHarness.waitFor(form::isFinishing, 10000));
        // The reset toast is checked only after the screen has finished, so it belongs to the
        // completed reset.
        assertEquals("密码已重置", AppHarness.lastToast());
        // Signing in with the new password confirms that it replaced "oldpassword" on the server.
        AppHarness.signIn(phone, "newpassword");
        assertFalse(LoginUserUtil.getLoginUser().isNeedLogin());
    }

    @Test
    public void accountSafetyOpensChangePasswordOnlyForAUserWithAPhone() {
        AccountSafeActivity.open();
        AccountSafeActivity guestScreen = AppHarness.launch(AccountSafeActivity.class);
        // As a guest, tapping the change-password row gives the login prompt toast and does not
        // open the password screen.
        guestScreen.findViewById(R.id.supTvSetterPassword).performClick();
        assertEquals("请先登录", AppHarness.lastToast());
        AppHarness.launch(LoginActivity.class);

        AppHarness.signIn("13800000000", "123456");
        AccountSafeActivity.open();
        AccountSafeActivity safe = AppHarness.launch(AccountSafeActivity.class);
        safe.findViewById(R.id.supTvSetterPassword).performClick();
        // A signed-in user's tap opens FindPassowrdActivity carrying the title extra for changing
        // the password.
        FindPassowrdActivity change = AppHarness.launch(FindPassowrdActivity.class);
        assertEquals("修改密码", change.getIntent().getStringExtra("title"));
    }

    @Test
    public void bindingAnotherPhoneSavesItForTheUser() {
        String phone = newPhone();
        register(phone, "换绑", "password8");
        AppHarness.signIn(phone, "password8");
        String newPhone = newPhone();
        PhoneBindingActivity.open();
        PhoneBindingActivity form = AppHarness.launch(PhoneBindingActivity.class);
        // The code is requested for the second number, not the one the account registered with.
        smsCode(form, newPhone);
        form.btnBindFinish.performClick();
        assertTrue(AppHarness.waitFor(form::isFinishing, 10000));
        assertEquals("账户绑定成功", AppHarness.lastToast());
        // Re-reads the stored user so the assertion sees what the binding saved.
        LoginUserUtil.saveToLocal(null);
        assertEquals(newPhone, LoginUserUtil.getLoginUser().getUser_authphone());
        // On the server, the users row whose fAuthPhone is the new number carries the signed-in
        // user's id.
        assertEquals(LoginUserUtil.getLoginUser().getUser_id(), AppHarness.serverFind("users", "fAuthPhone", newPhone).get("userid").getAsString());
    }

    @Test
    public void cancellingTheAccountNeedsTheNicknameAndSignsOut() {
        String phone = newPhone();
        register(phone, "注销我", "password8");
        AppHarness.signIn(phone, "password8");
        LogoutActivity.open();
        LogoutActivity screen = AppHarness.launch(LogoutActivity.class);
        // The next button opens a confirmation dialog, which ShadowDialog.getLatestDialog fetches.
        screen.findViewById(R.id.bt_logoutNext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.et_logoutConfirmUserName)).setText("别人");
        dialog.findViewById(R.id.bt_confirmLogout).performClick();
        assertEquals("昵称输入不正确", AppHarness.lastToast());
        ((EditText) dialog.findViewById(R.id.et_logoutConfirmUserName)).setText("注销我");
        dialog.findViewById(R.id.bt_confirmLogout).performClick();
        // Signing out happens asynchronously. The test waits until the stored user again needs
        // login.
        assertTrue(AppHarness.waitFor(() -> LoginUserUtil.getLoginUser().isNeedLogin(), 10000));
        // Once the account is cancelled, the next button's text changes to the iknow string.
        assertEquals(screen.getString(R.string.iknow), ((TextView) screen.findViewById(R.id.bt_logoutNext)).getText().toString());
        // the server no longer knows the account
        LoginActivity.open();
        LoginActivity login = AppHarness.launch(LoginActivity.class);
        // The same phone and password now get the wrong-credentials toast, which shows the account
        // is gone on the server.
        type(login, R.id.et_usernameOfPhone, phone);
        type(login, R.id.et_passwordOfPhone, "password8");
        ((CheckBox) login.findViewById(R.id.checkBoxLogin)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(AppHarness.waitFor(() -> "用户名或密码错误".equals(AppHarness.lastToast()), 10000));
    }

    @Test
    public void accountBindingShowsThePhoneTheUserLogsInWith() {
        AppHarness.signIn("13800000000", "123456");
        AccountSettingActivity.open();
        AccountSettingActivity binding = AppHarness.launch(AccountSettingActivity.class);
        com.allen.library.SuperTextView phone = binding.findViewById(R.id.stv1);
        // Polls until the label has loaded the "登录手机号" prefix, which shows the user's phone has
        // arrived.
        assertTrue(AppHarness.waitFor(() -> phone.getLeftTextView().getText().toString().startsWith("登录手机号"), 10000));
        assertFalse(phone.getLeftTextView().getText().toString().contains("13800000000")); // shown masked
    }

    @Test
    public void changingTheLoginPhoneFromAccountBindingShowsTheNewNumber() {
        // A second account is registered first so that its number can later be claimed by the test
        // user.
        String taken = newPhone();
        register(taken, "旧号主", "takenpass8");
        String phone = newPhone();
        register(phone, "换号", "password8");
        AppHarness.signIn(phone, "password8");
        AccountSettingActivity.open();
        AccountSettingActivity binding = AppHarness.launch(AccountSettingActivity.class);
        // The label masks the number: the first three digits, four asterisks, then substring(8),
        // the last three digits. For example, 13912345678 shows as 139****678.
        assertTrue(AppHarness.waitForText(binding, "登录手机号" + phone.substring(0, 3) + "****" + phone.substring(8)));
        ((com.allen.library.SuperTextView) binding.findViewById(R.id.stv1)).getRightIconIV().performClick();
        AppHarness.idle();
        // The pending request is taken from the shadow and built from its own intent, so the
        // result can later be routed back to this binding screen.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = org.robolectric.Shadows.shadowOf(binding).getNextStartedActivityForResult();
        ChangePhoneNumActivity form = org.robolectric.Robolectric.buildActivity(ChangePhoneNumActivity.class, request.intent).setup().get();

        String newPhone = newPhone();
        smsCode(form, newPhone);
        form.btnBindFinish.performClick();
        assertTrue(AppHarness.waitFor(form::isFinishing, 10000));
        assertEquals("账户修改成功", AppHarness.lastToast());
        // The server now stores the new number in the fPhone field of the signed-in user's row.
        assertEquals(newPhone, AppHarness.serverFind("users", "userid", LoginUserUtil.getLoginUser().getUser_id()).get("fPhone").getAsString());

        // Delivers the form's result code to the binding screen with the original request intent
        // and no data. The binding screen then refreshes its label to the new masked number.
        org.robolectric.Shadows.shadowOf(binding).receiveResult(request.intent, org.robolectric.Shadows.shadowOf(form).getResultCode(), null);
        assertTrue(AppHarness.waitForText(binding, "登录手机号" + newPhone.substring(0, 3) + "****" + newPhone.substring(8)));

        // a number another account holds: the screen asks for that account's password and refuses a wrong one
        ChangePhoneNumActivity.open();
        ChangePhoneNumActivity again = AppHarness.launch(ChangePhoneNumActivity.class);
        smsCode(again, taken);
        // When the number already belongs to another account, the password row appears once the
        // code has been typed.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_register_password).getVisibility());
        type(again, R.id.et_register_password, "wrong-password");
        again.btnBindFinish.performClick();
        // A wrong password for the holding account is refused with a toast, and the form stays
        // open.
        assertTrue(AppHarness.waitFor(() -> "该手机号已注册，密码错误".equals(AppHarness.lastToast()), 10000));
        assertFalse(again.isFinishing());
        // Typing the holding account's own password lets the change go through.
        type(again, R.id.et_register_password, "takenpass8");
        again.btnBindFinish.performClick();
        assertTrue(AppHarness.waitFor(again::isFinishing, 10000));
        String user = LoginUserUtil.getLoginUser().getUser_id();
        assertEquals(user, AppHarness.serverFind("users", "fPhone", taken).get("userid").getAsString()); // the old holder lost it
        AppHarness.signIn(taken, "password8"); // with the user's own password
        // The sign-in resolves to the same user id that now owns the taken number.
        assertEquals(user, LoginUserUtil.getLoginUser().getUser_id());
    }
}

/*
 * Exercises the app's signed API client against the test server: guest registration, calls made
 * with the stored tokens, recovery when the access or refresh token is rejected, and the follow
 * and blacklist helpers with their toasts. Each test starts the server and clears the stored user,
 * then signs in either as a guest through RequestDataManager or with phone and password through
 * AppHarness. The helpers wrap asynchronous Rx and callback calls in AtomicReferences and poll
 * them with AppHarness.waitFor, so results are read only after the callback has run.
 */
package com.eltevik.ddfm.nets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevik.ddfm.R;

import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.UserInfoDataEntity;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.listener.AbsOnCallBackListener;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The signed API client against the server stand-in: guest sign-in, Dingdong-Sign, token refresh, follow and blacklist. */
@RunWith(RobolectricTestRunner.class)
public class SignedClientTest {

    /**
     * User id of the host that is followed and unfollowed, also the first argument to
     * hasFollowUser.
     */
    private static final String HOST = "h1";

    @Before
    public void setUp() {
        AppHarness.startServer();
        // the app keeps the signed-in user in memory; a new app run starts from what is stored
        LoginUserUtil.saveToLocal(null);
    }

    /**
     * Registers a guest and waits until the stored login user has a non-empty user id; onError
     * turns a failed registration into an assertion failure.
     */
    private static void signInAsGuest() {
        RequestDataManager.guesterRegister(new AbsOnCallBackListener() {
            @Override
            public void onCallBack() {
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        assertTrue(AppHarness.waitFor(() -> !LoginUserUtil.getLoginUser().getUser_id().isEmpty(), 10000));
    }

    /** The signed-in user's own record, read with the stored token (null when the call failed). */
    private static UserInfoDataEntity userInfo() {
        AtomicReference<UserInfoDataEntity> info = new AtomicReference<>();
        // done is set on success and on failure so the wait ends either way; info stays null on
        // failure, which the refused-refresh test asserts.
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<UserInfoDataEntity>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<UserInfoDataEntity> entity) {
                        info.set(entity.getData());
                        done.set(true);
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        done.set(true);
                        // Marks the call finished, then hands the error to the base observer's own
                        // failure handling.
                        return super.onFailure(e);
                    }
                });
        assertTrue(AppHarness.waitFor(done::get, 15000));
        return info.get();
    }

    /** Spoils the stored tokens the way time does: the server no longer knows them. */
    private static void expireTokens(boolean refreshToo) {
        LoginUserEntity user = LoginUserUtil.getLoginUser();
        // The "expired-" prefix makes the token unknown to the server and lets later checks use
        // startsWith to see that a new token replaced it.
        user.setAccess_token("expired-" + user.getAccess_token());
        if (refreshToo) {
            user.setRefresh_token("expired-" + user.getRefresh_token());
        }
        // Saves the altered user so the next call goes out with the spoiled tokens.
        LoginUserUtil.saveToLocal(RuntimeEnvironment.getApplication(), user);
    }

    @Test
    public void aGuestSignsInAndItsSignedCallsAreAccepted() {
        signInAsGuest();
        LoginUserEntity guest = LoginUserUtil.getLoginUser();
        assertTrue(guest.isGuest());
        UserInfoDataEntity info = userInfo();
        assertNotNull(info);
        assertEquals(guest.getUser_id(), info.getUserid());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallRepeated() {
        signInAsGuest();
        String userId = LoginUserUtil.getLoginUser().getUser_id();
        // Only the access token is spoiled, so a refresh can succeed; the unchanged user id
        // afterwards shows the token was refreshed rather than a new guest registered.
        expireTokens(false);

        assertNotNull(userInfo());
        LoginUserEntity user = LoginUserUtil.getLoginUser();
        assertEquals(userId, user.getUser_id());
        assertFalse(user.getAccess_token().startsWith("expired-"));
    }

    @Test
    public void aGuestWhoseRefreshTokenIsRefusedRegistersAgain() {
        signInAsGuest();
        // With both tokens spoiled, the guest is expected to end up with a fresh refresh token and
        // still be a guest.
        expireTokens(true);

        assertNotNull(userInfo());
        assertFalse(LoginUserUtil.getLoginUser().getRefresh_token().startsWith("expired-"));
        assertTrue(LoginUserUtil.getLoginUser().isGuest());
    }

    @Test
    public void aSignedInUserWhoseRefreshTokenIsRefusedIsSentToLogin() {
        AppHarness.signIn("13800000000", "123456");
        // Clears activities started during sign-in, so getNextStartedActivity below returns the
        // one started after the refused refresh.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        expireTokens(true);

        // For a signed-in user the refused refresh yields no record, a re-login toast and a
        // LoginActivity start.
        assertEquals(null, userInfo());
        assertEquals("登录过期请重新登录！", AppHarness.lastToast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Collects the text of every toast shown so far, read from each toast's toastCenterSb view,
     * because lastToast gives only the most recent one.
     */
    private static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(((TextView) toast.getView().findViewById(R.id.toastCenterSb)).getText().toString());
        }
        return texts;
    }

    /**
     * Asks the server whether the signed-in user follows HOST; the assertions expect 1 or 0. With
     * no onFailure override, a failed call leaves state null and the wait times out.
     */
    private static int following() {
        AtomicReference<Integer> state = new AtomicReference<>();
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .hasFollowUser(HOST, LoginUserUtil.getLoginUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<Integer>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<Integer> entity) {
                        state.set(entity.getData());
                    }
                });
        assertTrue(AppHarness.waitFor(() -> state.get() != null, 10000));
        return state.get();
    }

    @Test
    public void aSignedInUserFollowsAndUnfollowsAHostOneRequestAtATime() {
        AppHarness.signIn("13800000000", "123456");
        AtomicReference<Integer> done = new AtomicReference<>(0);
        // Two follow requests back to back: only one completes and the other is answered with the
        // too-frequent toast, so done must reach exactly 1.
        JNTV.focuseOpt(HOST, false, () -> done.set(done.get() + 1));
        JNTV.focuseOpt(HOST, false, () -> done.set(done.get() + 1));
        assertTrue(AppHarness.waitFor(() -> done.get() == 1, 10000));
        assertEquals("关注成功", AppHarness.lastToast());
        assertTrue(toasts().contains("操作过于频繁，请稍后再试"));
        assertEquals(1, following());

        // Second argument true unfollows here, as the toast and the following() result of 0 show.
        JNTV.focuseOpt(HOST, true, () -> done.set(done.get() + 1));
        assertTrue(AppHarness.waitFor(() -> done.get() == 2, 10000));
        assertEquals("取消关注成功", AppHarness.lastToast());
        assertEquals(0, following());
    }

    @Test
    public void aSignedInUserBlacklistsAUser() {
        AppHarness.signIn("13800000000", "123456");
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        JNTV.setBlackUserOpt("h4", false, () -> done.set(true));
        assertTrue(AppHarness.waitFor(done::get, 10000));
        assertEquals("添加黑名单成功", AppHarness.lastToast());
    }

    @Test
    public void aGuestMayNotFollow() {
        signInAsGuest();
        // The callback throws, so a guest's follow that completed would fail the test; only the
        // login toast is expected.
        JNTV.focuseOpt(HOST, false, () -> {
            throw new AssertionError("a guest followed");
        });
        assertTrue(AppHarness.waitFor(() -> "请先登录".equals(AppHarness.lastToast()), 10000));
    }
}

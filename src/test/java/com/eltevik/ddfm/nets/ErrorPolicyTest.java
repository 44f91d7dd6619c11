/*
 * Tests how CommonObserver and PansoftRetrofitCallback turn server result codes, HTTP errors and
 * exceptions into toasts, started screens or callback texts, with no user signed in. The
 * CommonObserver cases push a parsed CommonResonseBean or an error through an RxJava Observable
 * into an observer whose onSuccess does nothing. They then check the last toast and the next
 * started activity. The raw-callback case feeds a fixed series of responses and one failure into a
 * callback that appends each onSucc or onError call to a shared list, and compares the whole
 * sequence.
 */
package com.eltevik.ddfm.nets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.eltevik.ddfm.car.activities.account.SecretLoginActivity;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import retrofit2.Response;

/** How the two answer handlers turn result codes and HTTP errors into what the user sees. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPolicyTest {

    @Before
    public void setUp() {
        // the app keeps the signed-in user in memory; these cases are about a guest
        LoginUserUtil.saveToLocal(null);
    }

    private static ResponseBody json(String body) {
        // okhttp's ResponseBody.create(MediaType, String) builds the JSON body used for both
        // success and error responses.
        return ResponseBody.create(MediaType.parse("application/json"), body);
    }

    private static CommonObserver<CommonResonseBean> observer() {
        // onSuccess is empty, so every visible effect comes from the base class's handling.
        return new CommonObserver<CommonResonseBean>() {
            @Override
            public void onSuccess(CommonResonseBean entity) {
            }
        };
    }

    private static void answer(String body) {
        // Observable.just emits on the calling thread, so the toast is already set when the assert
        // runs.
        Observable.just(new Gson().fromJson(body, CommonResonseBean.class)).subscribe(observer());
    }

    private static void fail(Throwable error) {
        // Observable.error delivers to onError on the calling thread in the same way.
        Observable.<CommonResonseBean>error(error).subscribe(observer());
    }

    private static String nextScreen() {
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns and gives null when no activity was
        // started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void anExpiredLoginAnswerAsksAGuestToLogIn() {
        // Result code 099033 sends a guest to the login screen with the log-in toast.
        answer("{\"resultcode\":\"099033\",\"message\":\"need login\"}");
        assertEquals(SecretLoginActivity.class.getName(), nextScreen());
        assertEquals("请先登录", AppHarness.lastToast());
    }

    @Test
    public void serverCodesShowABusyTextOrTheServerMessage() {
        // Code 100001 shows the fixed busy text instead of the server's message, while 000002
        // shows the server's message itself.
        answer("{\"resultcode\":\"100001\",\"message\":\"NullPointerException\"}");
        assertEquals("服务器开小差", AppHarness.lastToast());
        answer("{\"resultcode\":\"000002\",\"message\":\"手机号格式错误\"}");
        assertEquals("手机号格式错误", AppHarness.lastToast());
        // Null, because neither answer started a screen.
        assertNull(nextScreen());
    }

    @Test
    public void a401WithCode099032SaysTheLoginHasExpired() {
        fail(new HttpException(Response.error(401, json("{\"resultcode\":\"099032\",\"message\":\"invalid_token\"}"))));
        assertEquals("登录过期请重新登录！", AppHarness.lastToast());
    }

    @Test
    public void a403SendsAGuestToTheLoginScreen() {
        fail(new HttpException(Response.error(403, json("{}"))));
        assertEquals(SecretLoginActivity.class.getName(), nextScreen());
        assertEquals("请先登录", AppHarness.lastToast());
    }

    @Test
    public void noNetworkAndNoTokenHaveTheirOwnTexts() {
        fail(new UnknownHostException("127.0.0.1"));
        assertEquals("网络连接异常，请检查网络", AppHarness.lastToast());
        fail(new com.eltevik.ddfm.exception.TokenErrorException());
        assertEquals("获取令牌失败，请重新登录", AppHarness.lastToast());
    }

    /**
     * A static list shared with the callback; the only test that reads it clears it first.
     */
    private static final List<String> results = new ArrayList<>();

    private static final PansoftRetrofitCallback callback = new PansoftRetrofitCallback() {
        @Override
        public void onError(String message) {
            results.add("error:" + message);
        }

        @Override
        public void onSucc(Object dataJson) {
            results.add("data:" + dataJson);
        }
    };

    @Test
    public void theRawCallbackHandsOnDataOrAText() {
        results.clear();
        callback.onResponse(null, Response.success(json("{\"resultcode\":\"0\",\"data\":{\"id\":7}}")));
        callback.onResponse(null, Response.success(json("{\"resultcode\":\"099038\",\"message\":\"quiet\"}")));
        callback.onResponse(null, Response.success(json("{\"resultcode\":\"000009\",\"message\":\"已关注\"}")));
        callback.onResponse(null, Response.success(json("<html></html>")));
        callback.onResponse(null, Response.error(401, json("{\"message\":\"invalid_token\"}")));
        callback.onResponse(null, Response.error(504, json("")));
        callback.onResponse(null, Response.error(502, json("")));
        callback.onFailure(null, new java.io.InterruptedIOException("timeout"));
        // Eight inputs give seven results, because the 099038 answer produces no call. Traced in
        // order: code 0 gives the data object, 000009 gives the server message, the HTML body
        // gives the generic failure text, the 401 gives the body's message, 504 and 502 give the
        // fifth and sixth texts, and the InterruptedIOException gives the timeout text.
        assertEquals(java.util.Arrays.asList("data:{\"id\":7}", "error:已关注", "error:获取数据失败",
                "error:invalid_token", "error:网络连接异常", "error:服务器内部错误", "error:连接超时"), results);
    }
}

/*
 * Calls the app's helper utilities directly from a bare Activity and checks both the toasts they
 * raise and the rows in AppHarness's server tables. setUp starts the server, clears the saved
 * login and builds the host activity; tearDown clears the login again. Tests that need an account
 * call signIn first, while the guest test relies on the cleared login. Asynchronous outcomes are
 * awaited by polling the last toast, a callback's value or the next started intent, for up to
 * 10000 ms each.
 */
package com.eltevik.ddfm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.eltevik.ddfm.activities.DingDongShopActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The helpers screens call as jobs (like, collect, comments, shop, sign-out) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HelperJobsTest {

    /**
     * The bare activity is the context for the TextViews. Its application is also where started
     * intents and shared preferences are read.
     */
    private Activity screen;

    @Before
    public void setUp() {
        AppHarness.startServer();
        // saveToLocal(null) runs before each test and again in tearDown, so no saved user carries
        // over from one test to the next.
        LoginUserUtil.saveToLocal(null);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        LoginUserUtil.saveToLocal(null);
    }

    /**
     * Scans every praise row and returns true at the first one whose objectid and userid both
     * match. It returns false when none match or the table is empty.
     */
    private static boolean praised(String objectId, String userId) {
        for (Object row : AppHarness.serverTable("praises").toArray()) {
            JsonObject p = (JsonObject) row;
            if (objectId.equals(p.get("objectid").getAsString()) && userId.equals(p.get("userid").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void likeAndUnlikeAreStoredAndTheCountShowsOnTheButton() {
        AppHarness.signIn("13800000000", "123456");
        String me = LoginUserUtil.getLoginUser().getUser_id();
        TextView good = new TextView(screen);
        // Passing false means the item is not yet liked, so the call adds the like. The count
        // passed in shows on the button as "1.23万", that is, in units of ten thousand with two
        // decimals.
        PraiseUtils.praise(false, "cmt1", 3, good, 12345, null);
        assertTrue(AppHarness.waitFor(() -> "点赞成功".equals(AppHarness.lastToast()), 10000));
        assertEquals("1.23万", good.getText().toString());
        assertTrue(praised("cmt1", me));

        // Passing true undoes the like. With a count of 1 passed, the button ends up showing the
        // label "赞" instead of a number.
        PraiseUtils.praise(true, "cmt1", 3, good, 1, null);
        assertTrue(AppHarness.waitFor(() -> "点赞取消成功".equals(AppHarness.lastToast()), 10000));
        assertEquals("赞", good.getText().toString());
        assertFalse(praised("cmt1", me));
    }

    @Test
    public void aGuestWhoLikesIsSentToLogin() {
        // No sign-in happens here, so the helper sends the user to login and shows a prompt.
        PraiseUtils.praise(false, "cmt1", 3, new TextView(screen), 0, null);
        // getNextStartedActivity on the shadow application returns intents that were started from
        // the application context.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", AppHarness.lastToast());
    }

    @Test
    public void collectAndUncollectChangeTheCollectCount() {
        AppHarness.signIn("13800000000", "123456");
        JsonObject topic = AppHarness.serverFind("topics", "fId", "t2");
        // A topic without fCollectNum is counted as 0.
        int before = topic.has("fCollectNum") ? topic.get("fCollectNum").getAsInt() : 0;
        // Passing false collects the topic. The callback is left empty because only the toast and
        // the stored count are checked.
        CollectUtils.collect("t2", false, "2", bean -> { });
        assertTrue(AppHarness.waitFor(() -> "已添加到我的收藏".equals(AppHarness.lastToast()), 10000));
        // The same topic object is read again rather than fetched anew, so this passes only if the
        // harness updates that row in place.
        assertEquals(before + 1, topic.get("fCollectNum").getAsInt());

        CollectUtils.collect("t2", true, "2", bean -> { });
        assertTrue(AppHarness.waitFor(() -> "已取消收藏".equals(AppHarness.lastToast()), 10000));
        assertEquals(before, topic.get("fCollectNum").getAsInt());
    }

    @Test
    public void commentsPageInAndTheTopicsCommentsCloseAndOpen() {
        AppHarness.signIn("13800000000", "123456");
        // The AtomicReference lets the anonymous callback hand its data to the polling lambda,
        // which can only capture effectively final locals.
        AtomicReference<List<TopicCommentEntity>> page = new AtomicReference<>();
        CommentUtils.CommentCallBack pageIn = new CommentUtils.CommentCallBack() {
            @Override
            public void onResult(CommonResonseBean<List<TopicCommentEntity>> bean) {
                page.set(bean.getData());
            }

            // An error leaves page unset, so the wait below runs out and the assertion fails.
            @Override
            public void onError(String errorMsg) {
            }
        };
        // Loads the topic's comments through pageIn. Only the first entry's content is checked.
        CommentUtils.comment("t1", 1, 0, "", "", null, pageIn);
        assertTrue(AppHarness.waitFor(() -> page.get() != null, 10000));
        assertEquals("节目很好听！", page.get().get(0).getFContent());

        JsonObject topic = AppHarness.serverFind("topics", "fId", "t1");
        // true forbids comments on the topic, and the topic's fIsAllowComment flag must turn
        // false.
        CommentUtils.commentInquiry(true, "t1", 1, pageIn);
        assertTrue(AppHarness.waitFor(() -> "禁止评论成功".equals(AppHarness.lastToast()), 10000));
        assertFalse(topic.get("fIsAllowComment").getAsBoolean());
        // false allows comments again, and the same flag must turn back to true.
        CommentUtils.commentInquiry(false, "t1", 1, pageIn);
        assertTrue(AppHarness.waitFor(() -> "设置允许评论成功".equals(AppHarness.lastToast()), 10000));
        assertTrue(topic.get("fIsAllowComment").getAsBoolean());
    }

    @Test
    public void shopOpensOnTheAddressTheServerGives() {
        // No sign-in is needed. The helper fetches the shop address and then starts the shop
        // screen itself.
        DingDongShopUtils.getDingDongUrl();
        AtomicReference<Intent> shop = new AtomicReference<>();
        // Each getNextStartedActivity call takes the next intent off the queue, so the lambda
        // keeps the one it found for the checks that follow.
        assertTrue(AppHarness.waitFor(() -> {
            shop.set(shadowOf(screen.getApplication()).getNextStartedActivity());
            return shop.get() != null;
        }, 10000));
        assertEquals(DingDongShopActivity.class.getName(), shop.get().getComponent().getClassName());
        // Only the path suffix is checked, because the host part comes from the harness server.
        assertTrue(shop.get().getStringExtra(DingDongShopActivity.DINGDONG_SHOP_URL).endsWith("/wx/shop"));
    }

    @Test
    public void signingOutRegistersTheDeviceAsAGuest() {
        AppHarness.signIn("13800000000", "123456");
        assertTrue(LoginUserUtil.isSomeoneLogin());
        // Clearing the user data leads to a guest registration that completes asynchronously. The
        // wait ends once the user type reads "0".
        LoginUserUtil.clearUserData();
        assertTrue(AppHarness.waitFor(() -> "0".equals(LoginUserUtil.getLoginUser().getUser_type()), 10000));
        assertFalse(LoginUserUtil.isSomeoneLogin());
        String guest = LoginUserUtil.getLoginUser().getUser_id();
        assertNotNull(guest);
        // The guest id must be non-empty and contain no hyphen.
        assertFalse(guest.isEmpty() || guest.contains("-"));
        // The guest type is also saved in the "login" preferences. Mode 0 is the private mode.
        assertEquals("0", screen.getSharedPreferences("login", 0).getString("user_type", ""));
    }
}

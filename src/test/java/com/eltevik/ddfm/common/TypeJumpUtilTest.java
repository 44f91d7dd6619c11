/*
 * Calls TypeJumpUtil with each object type code and checks which activity it starts and with which
 * extras. A plain activity is built in setUp, and started intents are read from its application's
 * shadow. Each read removes one intent, so every jump is read exactly once. The login state is
 * cleared before and after each test, so codes that need an account take the guest path.
 */
package com.eltevik.ddfm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.activities.ChildCommentListActivity;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.NewDetailActivity;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.activities.wonderful.VoteDetailBaseActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
import com.eltevik.ddfm.bean.BannerBean;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The object type codes banners, ads, notifications and subject cards carry, and the screen each one opens. */
@RunWith(RobolectricTestRunner.class)
public class TypeJumpUtilTest {

    private Activity top;

    @Before
    public void setUp() {
        LoginUserUtil.saveToLocal(null);
        top = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        LoginUserUtil.saveToLocal(null);
    }

    /**
     * Idles the main looper before reading, in case the start is posted rather than made at once;
     * the read returns null when nothing was started.
     */
    private Intent jump(int type, String id, String url) {
        TypeJumpUtil.jumpType(type, id, url);
        AppHarness.idle();
        return shadowOf(top.getApplication()).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachContentTypeOpensItsScreenWithTheObjectId() {
        // Type 0 opens a column with the id as columnId and type community; type 2 passes the id
        // as program_id, type 5 as fid and type 9 as hostId.
        Intent column = jump(0, "C1", null);
        assertScreen(ColumnActivity.class, column);
        assertEquals("C1", column.getStringExtra("columnId"));
        assertEquals("community", column.getStringExtra("type"));
        assertEquals("S1", jump(2, "S1", null).getStringExtra("program_id"));
        assertEquals("E1", jump(5, "E1", null).getStringExtra("fid"));
        // jump(5) is called again because the first read already took its intent off the queue.
        assertScreen(WonderfulDetailActivity.class, jump(5, "E1", null));
        assertScreen(VoteDetailBaseActivity.class, jump(6, "W1", null));
        assertScreen(ChildCommentListActivity.class, jump(16, "M1", null));
        assertEquals("U1", jump(9, "U1", null).getStringExtra("hostId"));
        assertScreen(AlbumDetailActivity.class, jump(10, "A1", null));
    }

    @Test
    public void newsOpensItsLinkAndTheIdStandsInForAMissingLink() {
        BannerBean banner = new BannerBean();
        banner.setFObjType(3);
        banner.setFUrl("http://127.0.0.1:18080/news/1");
        banner.setfName("Morning news");
        // The banner overload reads type, link and name from the bean: type 3 gives
        // NewDetailActivity with the link as url and the name as title.
        TypeJumpUtil.jumpType(banner);
        Intent news = shadowOf(top.getApplication()).getNextStartedActivity();
        assertScreen(NewDetailActivity.class, news);
        assertEquals("http://127.0.0.1:18080/news/1", news.getStringExtra("url"));
        assertEquals("Morning news", news.getStringExtra("title"));

        // Here the first argument is passed on as the link, which is the missing-link case in the
        // test's name.
        TypeJumpUtil.jumpTypeUseID("http://127.0.0.1:18080/news/2", 3);
        assertEquals("http://127.0.0.1:18080/news/2", shadowOf(top.getApplication()).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void unknownTypeOpensItsLinkInTheWebPageAndANoticeOpensNothing() {
        Intent web = jump(42, "X", "http://127.0.0.1:18080/page");
        assertScreen(BaseWebActivity.class, web);
        assertEquals("http://127.0.0.1:18080/page", web.getStringExtra("url"));
        // An unknown type with an empty link starts nothing, so the read yields null.
        assertNull(jump(42, "X", ""));
        // Code 9999, the notice in the test's name, starts nothing even with a link.
        assertNull(jump(9999, "N1", "http://127.0.0.1:18080/page"));
    }

    @Test
    public void liveRoomAsksAGuestToLogIn() {
        // Type 8 is a live room; a guest is sent to LoginActivity with a login prompt instead.
        assertScreen(LoginActivity.class, jump(8, "L1", null));
        assertEquals("请先登录", AppHarness.lastToast());
    }
}

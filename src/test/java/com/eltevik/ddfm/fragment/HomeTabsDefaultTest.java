/*
 * Checks NewMainActivity on a fresh install after a harness reset, in one test run through in
 * order on one activity. It checks the nine default tab names, the recommend feed's content and a
 * template its Tangram engine has read. It then checks the URL the shop tab loads, and that the
 * tab editor's default control shows the nine names again.
 */
package com.eltevik.ddfm.fragment;

import static com.eltevik.ddfm.testsupport.AppHarness.assertShows;
import static com.eltevik.ddfm.testsupport.AppHarness.clickText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.eltevik.ddfm.BuildConfig;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.CustomChannelNewActivity;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.testsupport.AppHarness;

import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.vaf.framework.VafContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The phone home's tabs on a fresh install: the default tab list the app ships, and the tab editor's "restore default". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeTabsDefaultTest {

    /**
     * The default tab names in the order they ship; assertShows checks that each is on screen.
     */
    private static final String[] TABS = {"推荐", "音频", "短视频", "专题", "主播", "社区", "活动", "新闻", "叮咚商城"};

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.startServer();
    }

    @Test
    public void freshInstallShowsTheDefaultTabsTheRecommendFeedAndTheShopPageAndTheEditorRestoresThem() {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        assertShows(activity, TABS);
        assertShows(activity, "精选声音", "城市故事 第1集");
        // The feed's engine holds the "vvtest" template with its attributes read: a layout padded 12dp.
        NewRecommentFragment feed = null;
        // The feed is a child fragment of a top-level fragment; if several matched, the last one
        // found would be kept.
        for (Fragment home : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment page : home.getChildFragmentManager().getFragments()) {
                if (page instanceof NewRecommentFragment) feed = (NewRecommentFragment) page;
            }
        }
        // engine is a private field of the feed, so Robolectric's ReflectionHelpers reads it.
        TangramEngine engine = ReflectionHelpers.getField(feed, "engine");
        assertEquals(12, engine.getService(VafContext.class).getViewManager().getView("vvtest").getComPaddingLeft());

        // Tapping the shop tab must load WEB_PREFIX plus /wx/shop?from_app=1 in the system web
        // view that the smtt WebView wraps.
        clickText(activity.getWindow().getDecorView(), "叮咚商城");
        AppHarness.idle();
        com.tencent.smtt.sdk.WebView shop = activity.findViewById(R.id.ding_dong_shop);
        assertEquals(BuildConfig.WEB_PREFIX + "/wx/shop?from_app=1", shadowOf((WebView) shop.getView()).getLastLoadedUrl());

        activity.findViewById(R.id.iv_home_set).performClick();
        CustomChannelNewActivity editor = AppHarness.launch(CustomChannelNewActivity.class);
        // The editor's edit control is tapped before its default control.
        editor.findViewById(R.id.tv_tip_edit).performClick();
        editor.findViewById(R.id.tv_tip_default).performClick();
        assertShows(editor, TABS);
    }
}

/*
 * Checks the app's web screens under Robolectric. Each screen is opened on a page of the local
 * test server, and the test reads back what its web view was asked to do through ShadowWebView:
 * the last loaded URL, registered JavaScript interfaces, evaluated scripts and back navigations.
 * Page callbacks such as onPageFinished and shouldInterceptRequest are invoked by hand on the
 * screen's WebViewClient. Every test starts as a guest.
 */
package com.eltevik.ddfm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** The web screens: in-app page with its JS bridges, news pages, contest/template pages and the shop screens. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * A page on the local test server that every test here opens.
     */
    private static final String PAGE = "http://127.0.0.1:18080/app/protocol";

    @Before
    public void setUp() {
        // Drops any signed-in user so each test runs as a guest; the news test relies on this for
        // its "no" auth.
        LoginUserUtil.saveToLocal(null);
        Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    /**
     * Reaches the shadow of the web view created by the screen's AgentWeb instance.
     */
    private static ShadowWebView web(BaseWebActivity page) {
        return shadowOf(page.mAgentWeb.getWebCreator().getWebView());
    }

    @Test
    public void inAppPageLoadsTheUrlUnderItsTitle() {
        BaseWebActivity.open(PAGE, "用户协议");
        BaseWebActivity page = AppHarness.launch(BaseWebActivity.class);
        // The title passed to open appears in the back text view, tv_web_back.
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_web_back)).getText().toString());
        assertEquals(PAGE, web(page).getLastLoadedUrl());
    }

    @Test
    public void pageAskingForLoginThroughTheBridgeOpensLogin() throws Exception {
        BaseWebActivity.open(PAGE, "活动");
        BaseWebActivity page = AppHarness.launch(BaseWebActivity.class);
        // The bridge is registered under objFirsteye; needLogin is invoked by reflection, the way
        // a page script would call it, and setAccessible also covers a bridge class that is not
        // public.
        Object bridge = web(page).getJavascriptInterface("objFirsteye");
        Method needLogin = bridge.getClass().getMethod("needLogin");
        needLogin.setAccessible(true);
        needLogin.invoke(bridge);
        assertEquals(LoginActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
    }

    @Test
    public void wechatPayPageGoesBackWhenLoaded() {
        BaseWebActivity.open(PAGE, "支付");
        BaseWebActivity page = AppHarness.launch(BaseWebActivity.class);
        WebView view = page.mAgentWeb.getWebCreator().getWebView();
        // Each URL is pushed into the history before onPageFinished, as a real load would do. An
        // ordinary page causes no goBack, while finishing the payment page goes back once.
        shadowOf(view).pushEntryToHistory(PAGE + "?order=1");
        shadowOf(view).getWebViewClient().onPageFinished(view, PAGE + "?order=1");
        assertEquals(0, shadowOf(view).getGoBackInvocations());
        shadowOf(view).pushEntryToHistory("https://wx.tenpay.com/cgi-bin/pay");
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://wx.tenpay.com/cgi-bin/pay");
        assertEquals(1, shadowOf(view).getGoBackInvocations());
    }

    @Test
    public void privacyPageOffersToRevokeConsentOnlyAfterConsent() {
        BaseWebActivity.open(PAGE, "隐私政策");
        BaseWebActivity before = AppHarness.launch(BaseWebActivity.class);
        // Before consent the bottom bar has no children, so no revoke button is offered.
        assertEquals(0, ((ViewGroup) before.findViewById(R.id.webBottomView)).getChildCount());

        // commit writes the AgreeUserPolicy flag synchronously, so the second screen reads it when
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.eltevik.ddfm", Context.MODE_PRIVATE)
                .edit().putBoolean("AgreeUserPolicy", true).commit();
        BaseWebActivity.open(PAGE, "隐私政策");
        BaseWebActivity page = AppHarness.launch(BaseWebActivity.class);
        Button revoke = (Button) ((ViewGroup) page.findViewById(R.id.webBottomView)).getChildAt(0);
        assertEquals("撤回同意收集个人信息", revoke.getText().toString());
        revoke.performClick();
        // Idling lets the confirmation dialog show, so its yes button can be found in the window.
        AppHarness.idle();
        page.getWindow().getDecorView().findViewById(R.id.bt_tips_yes).performClick();
        Intent settings = AppHarness.nextStarted();
        // Confirming opens the system app-details settings for this package.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.eltevik.ddfm", settings.getData().toString());
    }

    @Test
    public void newsPageTellsThePageAGuestIsNotSignedIn() {
        NewDetailActivity.open(PAGE, "新闻");
        NewDetailActivity page = AppHarness.launch(NewDetailActivity.class);
        WebView view = page.mAgentWeb.getWebCreator().getWebView();
        shadowOf(view).getWebViewClient().onPageFinished(view, PAGE);
        // After a page finishes, the news screen evaluates xyAuth.appAuth with "no" as its first
        // argument for a guest; the full script is the failure message.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript(), shadowOf(view).getLastEvaluatedJavascript().startsWith("xyAuth.appAuth(\"no\","));
    }

    @Test
    public void newsPageReadAloudShowsTitleAndSharesThroughTheMoreSheet() {
        NewDetailActivity2.open(PAGE, "今日新闻");
        NewDetailActivity2 page = AppHarness.launch(NewDetailActivity2.class);
        assertEquals("今日新闻", page.titleBar.getCenterTextView().getText().toString());
        page.findViewById(R.id.iv_news_detail_share).performClick();
        Intent more = AppHarness.nextStarted();
        assertEquals(MoreListActivity.class.getName(), more.getComponent().getClassName());
        // The more sheet is told through from_news_detail that a news page opened it.
        assertTrue(more.getBooleanExtra("from_news_detail", false));
    }

    @Test
    public void newsPageLoadsAnInlineDataImageFromTheWeb() {
        NewDetailActivity2.open(PAGE, "今日新闻");
        NewDetailActivity2 page = AppHarness.launch(NewDetailActivity2.class);
        // X5WebView wraps a system WebView, reached through getView, whose client handles the
        // request.
        WebView view = (WebView) ((com.eltevik.ddfm.web.X5WebView) page.findViewById(R.id.web_view_news)).getView();
        android.net.Uri image = android.net.Uri.parse("data:image/png;base64,iVBORw0KGgo=");
        // A null response means the data image is not intercepted, so the web view loads it
        // itself.
        assertNull(shadowOf(view).getWebViewClient().shouldInterceptRequest(view, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return image; }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        }));
    }

    @Test
    public void contestSignUpPageShowsTitleAndLoadsTheUrl() {
        BrowerActivity.open(PAGE, "报名");
        BrowerActivity page = AppHarness.launch(BrowerActivity.class);
        assertEquals("报名", ((CommonTitleBar) page.findViewById(R.id.titlebar)).getCenterTextView().getText().toString());
        assertEquals(PAGE, loadedX5(page));
    }

    @Test
    public void templatePageLoadsItsPathWithAShareButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TempleteWebViewActivity.class)
                .putExtra(TempleteWebViewActivity.TAG_TITLE, "模板").putExtra(TempleteWebViewActivity.TAG_PATH, PAGE);
        TempleteWebViewActivity page = Robolectric.buildActivity(TempleteWebViewActivity.class, intent).setup().get();
        // The template screen labels its btn_true button 分享 and loads the path it was given.
        assertEquals("分享", ((Button) page.findViewById(R.id.btn_true)).getText().toString());
        assertEquals(PAGE, loadedX5(page));
    }

    @Test
    public void pointsShopPlaceholderShowsItsTitle() {
        ShopUrlNullActivity.open();
        ShopUrlNullActivity page = AppHarness.launch(ShopUrlNullActivity.class);
        assertEquals("积分商城", page.titlebar.getCenterTextView().getText().toString());
    }

    /** The url the X5 web view of the page's WebViewFragment loaded (X5 runs on the system web view here). */
    private static String loadedX5(android.app.Activity page) {
        com.tencent.smtt.sdk.WebView x5 = page.findViewById(R.id.webview);
        // The X5 view is unwrapped to the system WebView so its shadow can report the last loaded
        // URL.
        return shadowOf((WebView) x5.getView()).getLastLoadedUrl();
    }
}

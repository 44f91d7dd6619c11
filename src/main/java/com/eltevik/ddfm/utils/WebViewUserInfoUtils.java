package com.eltevik.ddfm.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.eltevik.ddfm.bean.AuthBean;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.web.X5WebView;
import com.just.agentweb.AgentWeb;
import com.tencent.smtt.sdk.CookieManager;

/**
 * Hands the logged-in user to web pages: the inquiry (wenzheng) page gets
 * xyAuth.appAuth("yes", id, avatar, nickname), as the news and inquiry pages do; the shop page
 * gets the shop token as its "token" cookie and is reloaded.
 */
public class WebViewUserInfoUtils {

    public static void syncUserInfoToWenZheng(X5WebView webView) {
        webView.loadUrl(wenZhengScript());
    }

    public static void syncUserInfoToWenZheng(AgentWeb agentWeb) {
        agentWeb.getWebCreator().getWebView().loadUrl(wenZhengScript());
    }

    public static void syncUserInfoToDDShop(X5WebView webView, AuthBean authBean) {
        if (authBean == null || authBean.getToken() == null) return;
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(webView.getUrl(), "token=" + authBean.getToken() + "; path=/");
        cookieManager.flush();
        webView.reload();
    }

    /**
     * Whether url is a page of siteUrl's site: the same host, over https or siteUrl's own scheme.
     * Only such pages are handed the user.
     */
    public static boolean isSameSite(String url, String siteUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(siteUrl)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri site = Uri.parse(siteUrl);
        String siteHost = site.getHost();
        String siteScheme = site.getScheme();
        String pageScheme = page.getScheme();
        if (siteHost == null || siteScheme == null || pageScheme == null) {
            return false;
        }
        return siteHost.equalsIgnoreCase(page.getHost())
                && ("https".equalsIgnoreCase(pageScheme) || siteScheme.equalsIgnoreCase(pageScheme));
    }

    private static String wenZhengScript() {
        LoginUserEntity user = LoginUserUtil.getLoginUser();
        return "javascript:xyAuth.appAuth(\"yes\",\"" + escapeJs(user.getUser_id()) + "\",\""
                + escapeJs(user.getUser_img()) + "\",\"" + escapeJs(user.getUser_nickname()) + "\")";
    }

    private static String escapeJs(String value) {
        if (value == null) return "";
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "");
    }
}

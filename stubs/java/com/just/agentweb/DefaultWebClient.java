// Stand-in for AgentWeb's DefaultWebClient (not served): the WebViewClient that wraps the app's one, shows the error page and handles other apps' links.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands every call on to the app's client first. Links that are not http(s) (another app's scheme) are opened in
 * that app, after asking the user when the ways are {@link OpenOtherPageWays#ASK}; when no app can open one and
 * unknown urls are intercepted, it is dropped instead of showing a broken page.
 */
public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays {
        /** open the other app at once */
        DERECT,
        /** ask the user first */
        ASK,
        /** never leave the page */
        DISALLOW
    }

    private final Activity activity;
    private final WebViewClient delegate;
    private final OpenOtherPageWays ways;
    private final boolean interceptUnknownUrl;
    private final AgentWeb agentWeb;

    DefaultWebClient(Activity activity, WebViewClient delegate, OpenOtherPageWays ways, boolean interceptUnknownUrl,
                     AgentWeb agentWeb) {
        this.activity = activity;
        this.delegate = delegate == null ? new WebViewClient() : delegate;
        this.ways = ways;
        this.interceptUnknownUrl = interceptUnknownUrl;
        this.agentWeb = agentWeb;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (delegate.shouldOverrideUrlLoading(view, request)) {
            return true;
        }
        return handleOtherScheme(view, request.getUrl());
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (delegate.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        return handleOtherScheme(view, Uri.parse(url));
    }

    private boolean handleOtherScheme(WebView view, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")) {
            return false;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (ways == OpenOtherPageWays.DISALLOW) {
            return true;
        }
        if (ways == OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(activity)
                    .setMessage("是否离开当前页面，打开其他应用？")
                    .setPositiveButton("打开", (d, w) -> open(view, intent))
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            open(view, intent);
        }
        return true;
    }

    /** Opens the link in the app that handles it; when there is none, the link is dropped if unknown urls are intercepted. */
    private void open(WebView view, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (!interceptUnknownUrl) {
                view.loadUrl(intent.getDataString());
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        delegate.onPageFinished(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return delegate.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        delegate.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        delegate.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            agentWeb.showErrorPage();
        }
    }
}

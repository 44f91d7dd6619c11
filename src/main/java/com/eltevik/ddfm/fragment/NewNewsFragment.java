/*
 * Shows a news web page in an X5 web view inside a fragment, with an optional title bar and a
 * skeleton placeholder shown until the page finishes loading. The page URL comes from the fragment
 * arguments or, when none is given, from a server request made by loadData. After a page loads,
 * the WebViewClient runs a login script that passes the current user's login state, id, avatar and
 * nickname to the page. Links other than the base URL open in a detail activity. During video
 * playback the WebChromeClient swaps the web view for a full-screen container and switches the X5
 * video parameters.
 */
package com.eltevik.ddfm.fragment;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.NewDetailActivity2;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.web.WebViewJavaScriptFunction;
import com.eltevik.ddfm.web.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.IOException;

public class NewNewsFragment extends Fragment {

    /**
     * Argument key for the page URL; newInstance stores it and onCreate reads it back.
     */
    public static final String NEWS_URL = "NEWS_URL";
    /**
     * Argument key for the title bar flag, written by newInstance and read in onCreate.
     */
    public static final String SHOW_TITLE_BAR = "showTitleBar";

    private String mNewsUrl;
    private CommonTitleBar mCommonTitleBar;
    private X5WebView webView;
    private ViewSkeletonScreen mSkeletonScreen;

    /**
     * Set by the one-argument constructor, but onCreate overwrites it whenever arguments are
     * present, so with newInstance the argument value is the one that counts.
     */
    private boolean isShowTitleBar;

    /**
     * Sets the flag without arguments, so mNewsUrl stays null and onCreateView fetches the URL
     * through loadData.
     */
    public NewNewsFragment(boolean isShowTitleBar) {
        this.isShowTitleBar = isShowTitleBar;
    }

    /**
     * Used by newInstance; without arguments the title bar stays hidden and the URL is fetched
     * from the server.
     */
    public NewNewsFragment() {
    }

    /**
     * 首页新闻显示
     */
    public static NewNewsFragment newInstance(String news, boolean isShowTitleBar) {
        // Values go into the arguments so onCreate can read them; a null news URL makes
        // onCreateView request the URL from the server instead.
        NewNewsFragment fragment = new NewNewsFragment();
        Bundle args = new Bundle();
        args.putString(NEWS_URL, news);
        args.putBoolean(SHOW_TITLE_BAR, isShowTitleBar);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep the values the constructor gave them.
        if (getArguments() != null) {
            mNewsUrl = getArguments().getString(NEWS_URL);
            isShowTitleBar = getArguments().getBoolean(SHOW_TITLE_BAR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_news, container, false);
        webView = view.findViewById(R.id.web_view_news);
        mCommonTitleBar = view.findViewById(R.id.titlebar);

        // When shown, the title bar has no back button and a fixed title; otherwise the whole bar
        // is hidden.
        if (isShowTitleBar) {
            mCommonTitleBar.getLeftImageButton().setVisibility(View.GONE);
            mCommonTitleBar.getCenterTextView().setText("新闻");
        } else {
            mCommonTitleBar.setVisibility(View.GONE);
        }

        // The skeleton covers the web view until onPageFinished hides it.
        mSkeletonScreen = Skeleton.bind(webView)
                .load(R.layout.fragment_news_skeleton)
                .duration(3000)
                .show();

        // The full-screen container is looked up before any page loads, because onShowCustomView
        // adds video views to it.
        videoFull = view.findViewById(R.id.video_fullView);
        webSetting();

        // With no URL in the arguments, loadData fetches it asynchronously and also sets baseurl.
        if (mNewsUrl == null) {
            loadData();
        } else {
            // baseurl must match the loaded URL so shouldOverrideUrlLoading keeps this page in
            // place.
            baseurl = mNewsUrl;
            webView.loadUrl(mNewsUrl);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed along with the fragment's view; a fresh one is inflated if
        // onCreateView runs again.
        webView.destroy();
        super.onDestroyView();
    }

    /**
     * Built by exaluateJS; onPageFinished sends the login script only while this is still null, so
     * the script is sent once per fragment instance.
     */
    private StringBuilder loginScript;

    /**
     * Attaches both clients and exposes an object to page scripts under the name Android, whose
     * two annotated methods let the page switch the X5 video mode between full screen and small
     * window.
     */
    private void webSetting() {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        webView.hideView(getActivity());
        webView.addJavascriptInterface(new WebViewJavaScriptFunction() {

            @Override
            public void onJsFunctionCalled(String tag) {
            }

            @JavascriptInterface
            public void onX5ButtonClicked() {
                enableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                enableLiteWndFunc();
            }

        }, "Android");
    }

    // WebChromeClient
    private WebChromeClient webChromeClient = new WebChromeClient() {
        // The view currently shown full screen; non-null means full-screen mode is active.
        View myVideoView;
        // Callback handed over with that view, told when the custom view is hidden.
        IX5WebChromeClient.CustomViewCallback callback;

        @Override
        public boolean onJsConfirm(WebView arg0, String arg1, String arg2, JsResult arg3) {
            return super.onJsConfirm(arg0, arg1, arg2, arg3);
        }

        /**
         * 全屏播放配置
         */
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            webView.setVisibility(View.GONE);
            // If a custom view is already shown, the new one is declined at once through its
            // callback and the current one stays.
            if (myVideoView != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }

            webView.setVisibility(View.GONE);
            videoFull.setVisibility(View.VISIBLE);
            videoFull.addView(view);
            myVideoView = view;
            callback = customViewCallback;

            // Turns off X5 small-window support while the video is full screen.
            enableX5FullscreenFunc();
        }

        @Override
        public void onHideCustomView() {
            // Notifies the player, then clears the callback so a second hide call does not notify
            // it again.
            if (callback != null) {
                callback.onCustomViewHidden();
                callback = null;
            }
            // Restores portrait orientation, removes the video view from the container, shows the
            // web view again and re-enables small-window support.
            if (myVideoView != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                myVideoView.setVisibility(View.GONE);
                videoFull.removeView(myVideoView);
                myVideoView = null;

                webView.setVisibility(View.VISIBLE);

                enableLiteWndFunc();
            }
        }


    };

    /**
     * Builds a call to xyAuth.appAuth with the login state and the user's id, avatar and nickname
     * as double-quoted string arguments, then runs it. Example: state yes, id 42, nickname Ann
     * gives xyAuth.appAuth("yes","42","<avatar>","Ann"). A null id or nickname is appended as the
     * text null inside the quotes. On API 19 and above it uses evaluateJavascript and logs the
     * returned value; below that it loads a javascript: URL.
     */
    private void exaluateJS(WebView mWebView, String state) {
        loginScript = new StringBuilder();
        String userId = LoginUserUtil.getLoginUser().getUser_id();

        String userAvatar = LoginUserUtil.getLoginUser().getUser_img();
        // A missing or empty avatar is replaced with a default image URL.
        if (userAvatar == null || userAvatar.isEmpty()) {
            userAvatar = "https://storage.media.example/default_user_logo.png";
        }

        String userNickName = LoginUserUtil.getLoginUser().getUser_nickname();

        loginScript.append("xyAuth.appAuth(")
                .append("\"").append(state).append("\",")
                .append("\"").append(escapeJs(userId)).append("\",")
                .append("\"").append(escapeJs(userAvatar)).append("\",")
                .append("\"").append(escapeJs(userNickName)).append("\"")
                .append(")");

        String call = loginScript.toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(call, value -> LogUtils.e(value));
        } else {
            mWebView.loadUrl("javascript:" + call);
        }
    }

    // 转义后作为 JS 字符串参数使用
    private static String escapeJs(String value) {
        // Null passes through unchanged, and the caller appends it as the text null.
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled; the result stays inside one double-quoted JS string. Example: a"b becomes
        // a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * The page's own URL, set whenever a URL is loaded; shouldOverrideUrlLoading compares every
     * navigation against it.
     */
    private String baseurl;
    // Video全屏参数配置
    private FrameLayout videoFull;

    /**
     * Sends setVideoParams to the X5 extension with small-window support off; does nothing when
     * the extension is null.
     */
    private void enableX5FullscreenFunc() {
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 2);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Same call as enableX5FullscreenFunc, except that supportLiteWnd is true.
     */
    private void enableLiteWndFunc() {
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", true);
            data.putInt("DefaultVideoScreen", 2);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /*X5高级功能*/
    private WebViewClient webViewClient = new WebViewClient() {
        // On API 21 and above, sub-resource requests for /favicon.ico are answered from a bundled
        // asset instead of the network; if the asset can't be opened, or on older APIs, returning
        // null lets the request go ahead normally.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!request.isForMainFrame() && "/favicon.ico".equals(request.getUrl().getPath())) {
                    //此处拦截默认图标请求，返回空图标，减少无用请求
                    try {
                        return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any non-empty URL that differs from baseurl goes to NewDetailActivity2, and true
            // stops the web view from loading it; the base URL itself and empty URLs load in
            // place. Example: with baseurl set to a list page, tapping an article link opens the
            // detail screen while the list stays.
            if (!TextUtils.isEmpty(url) && !baseurl.equals(url)) {
                // getActivity is null once the fragment is detached; the link is then not opened
                // but still blocked.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> NewDetailActivity2.open(url, "新闻详情"));
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Sends the login state once: no for a guest user, yes otherwise.
            if (loginScript == null) {
                if (LoginUserUtil.getLoginUser().isGuest()) {
                    exaluateJS(view, "no");
                } else {
                    exaluateJS(view, "yes");
                }
            }

             // Runs after every finished page load, not only the first.
             mSkeletonScreen.hide();
        }
    };

    /**
     * Requests the page URL on an IO thread and handles the result on the main thread; only a
     * result code of "0" sets baseurl and loads the page.
     */
    private void loadData() {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getNewUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<String>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<String> response) {
                        if ("0".equals(response.getResultcode())) {
                            baseurl = response.getData();
                            webView.loadUrl(baseurl);
                        }
                    }
                });
    }
}

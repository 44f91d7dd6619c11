/*
 * Shows one live broadcast in a WebView. gotoLiveActivity pauses app audio and sends users who
 * must log in to the login screen; otherwise it starts this activity with the live id. onCreate
 * shows a loading dialog, sets up the WebView, then fetches the live detail on an io thread. On
 * result code "0" the callback stores the title, cover, room id and app URL, then posts
 * LOAD_APP_URL_CODE to mHandler, which writes the stored token as a cookie for that URL and loads
 * it. The chrome client moves fullscreen video into video_fullView in landscape, and the back key
 * leaves fullscreen before it closes the page.
 */
package com.eltevik.ddfm.activities.livevideo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.bean.LiveBean;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.service.AodianyunService;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.SPUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.view.ScrollForeverTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "LiveVideoActivity";

    private WebChromeClient wcc;
    private View titlBar;
    private WebView mWebView;
    private FrameLayout video_fullView;
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    public static final int IMAGE_SIZE = 32 * 1024;
    public static String ID = "YOUR_APP_ID";
    public static String KEY = "YOUR_APP_KEY";
    private Dialog progressDialog;
    public static final int LOAD_APP_URL_CODE = 10000;
    private String mFID;
    /**
     * Intent extra key under which gotoLiveActivity passes the live id; onCreate reads it into
     * mFID.
     */
    public static final String FID = "fID";

    private String title;
    private LinearLayout llWebview;
    private String liveBgPictureUrl = "";
    private String programId;
    private String resutUrl = "https://1032.program.guangdianyun.tv/live/watch-6034.html";
    private String ChannelName;
    private String CRUserName;
    private ScrollForeverTextView titleTextView;
    /**
     * The handler is bound to the looper of the thread that creates the activity, so loadWebUrl
     * touches the WebView on the UI thread. Returning false passes the message on to
     * Handler.handleMessage, which is not overridden.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == LOAD_APP_URL_CODE) {
                loadWebUrl();
            }
            return false;
        }
    });
    private String mAppUrl;
    private String webUrl = "http://web.guangdianyun.tv/live?id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏

        AodianyunService.open(0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);

        mFID = getIntent().getStringExtra(FID);
        ChannelName = "叮咚FM";
        CRUserName = "有你想听，给你好看";

        // Order matters. initView creates mWebView and titleTextView, which the request callback
        // and init use. init runs before the asynchronous result arrives, so title is still null
        // and the title text is empty until onSuccess sets it.
        initView();
        initData();
        init();

        mWebView.saveState(savedInstanceState);
    }

    private void initView() {
        // dismissProgressDialog clears this field, so the check creates a dialog only when none is
        // held.
        if (progressDialog == null) {
            progressDialog = DialogUtil.createLoadingDialog(this);
        }
        progressDialog.show();
        mWebView = (WebView) findViewById(R.id.webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
        titlBar = findViewById(R.id.rl_all);
        llWebview = (LinearLayout) findViewById(R.id.ll_webview);
        titleTextView = (ScrollForeverTextView) findViewById(R.id.tv_num1_title);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves cached content even when it is stale. The
        // clearCache(true) call just below empties that cache, including disk files, each time the
        // activity sets up its WebView.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets http resources load inside https pages on Lollipop and later, where the default
            // would block them.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    private void initData() {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getLiveDetail(mFID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<LiveBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<LiveBean> bean) {
                        // Only result code "0" counts as success. Any other code leaves mAppUrl
                        // null, so no page is loaded and only the dialog closes.
                        if(bean.getResultcode().equals("0")) {
                            LiveBean liveBean = bean.getData();
                            Log.d(TAG, "onSuccess: " + liveBean.toString());
                            title = liveBean.getFName();
                            titleTextView.setText(title);
                            liveBgPictureUrl = liveBean.getFIcon();
                            programId = liveBean.getFLiveRoomId();
                            mAppUrl = liveBean.getAppUrl();
                            liveBean.getShareUrl();

                            // The URL is loaded through mHandler rather than directly, so the load
                            // happens on the main looper after this callback returns.
                            mHandler.sendEmptyMessage(LOAD_APP_URL_CODE);

                        } else {
                            dismissProgressDialog();
                            Toast.makeText(LiveVideoActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void init() {
        titleTextView.setText(title);
    }

    private void loadWebUrl() {
        // The cookie is written before loadUrl, so the first request for mAppUrl already carries
        // the token.
        syncCookie(this, mAppUrl);
        mWebView.loadUrl(mAppUrl);
    }

    /**
     * Every navigation, whatever its host, is loaded in this same WebView rather than handed to
     * another app. Returning true tells the WebView the load was handled here.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            LogUtils.e("地址", url);
            //如果不需要其他对点击链接事件的处理返回true，否则返回false
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.e("dizhi:", url);
            // Only pages on mAppUrl's host get the token cookie. If mAppUrl is on host A and the
            // page redirects to host B, isAppHost returns false and no cookie is written.
            if (isAppHost(url)) {
                syncCookie(LiveVideoActivity.this, url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.e("滴滴", url);
            // Runs for every finished page, including about:blank. Repeated calls do nothing more,
            // because dismissProgressDialog checks for null and clears the field.
            dismissProgressDialog();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时拒绝加载
            handler.cancel();
        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Orientation and the page layout change before the duplicate check. A second request
            // therefore still hides llWebview and switches to landscape, while its view is refused
            // through its own callback.
            super.onShowCustomView(view, callback);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            //改变播放样式
            llWebview.setVisibility(View.GONE);
            //已有全屏视图时立即结束新视图
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // video_fullView holds the video view until onHideCustomView removes it.
            // xCustomViewCallback is kept so the back key can ask the page to leave fullscreen.
            video_fullView.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            video_fullView.setVisibility(View.VISIBLE);
            titlBar.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (xCustomView == null)//不是全屏播放状态
                return;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            xCustomView.setVisibility(View.GONE);
            // Removing the view and nulling xCustomView restore the state that onShowCustomView
            // checks, so the next fullscreen request is accepted.
            video_fullView.removeView(xCustomView);
            xCustomView = null;
            video_fullView.setVisibility(View.GONE);
            llWebview.setVisibility(View.VISIBLE);
            titlBar.setVisibility(View.VISIBLE);
        }

    };

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the WebView's history and page from the bundle that the framework passes back
        // after recreation.
        mWebView.restoreState(savedInstanceState);
    }

    /**
     * 功能:关闭進度條
     */
    public void dismissProgressDialog() {
        // Locks on the class object, so the lock is shared by all instances. The finally block
        // clears the field even when dismiss throws, so later calls fall through at the null
        // check.
        synchronized (LiveVideoActivity.class) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressDialog = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back icon acts. The share view is registered with this listener, but its click
        // falls through.
        if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Builds the share JSON, then replaces a null ChannelName, title or CRUserName with an empty
     * string. When title is non-empty and equals ChannelName, only ChannelName is checked.
     */
    public void share(String media) {
        getDynamicData();

        if (!TextUtils.isEmpty(title) && title.equals(ChannelName)) {
            if (ChannelName == null) {
                ChannelName = "";
            }
        } else {
            if (ChannelName == null) {
                ChannelName = "";
            }

            if (title == null) {
                title = "";
            }

            if (CRUserName == null) {
                CRUserName = "";
            }

        }
    }

    private String getDynamicData() {
        JSONObject json = new JSONObject();
        try {
            json.put("fCommunityId", "");

            JSONObject object = new JSONObject();
            // An empty or null title falls back to a fixed label.
            object.put("fName", TextUtils.isEmpty(title) ? "叮咚直播" : title);
            object.put("fCover", liveBgPictureUrl);
            object.put("fLiveStarttime", "");
            object.put("fLiveEndtime", "");
            // The inner object is stored as its toString text, so fShareObject holds escaped JSON
            // rather than a nested object.
            json.put("fShareObject", object.toString());
            json.put("fShareObjectType", "8");
            json.put("fSource", 1);
            // If programId is still null because the detail request has not succeeded,
            // JSONObject.put removes the key, so fShareObjectId is absent from the output.
            json.put("fShareObjectId", programId);
            json.put("fSoundDuration", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Static entry point. Playing audio is paused first. When login is needed, LoginActivity opens
     * instead and this activity is not started for that call.
     */
    public static void gotoLiveActivity(Context context, String fid) {
        PansoftAudioServiceController audioController = PansoftAudioServiceController.getInstance();
        if (audioController != null && audioController.isPlaying()) {
            audioController.pause();
        }

        if (LoginUserUtil.getLoginUser().isNeedLogin()) {
            LoginActivity.open();
            return;
        }
        Intent intent = new Intent(context, LiveVideoActivity.class);
        intent.putExtra(FID, fid);
        context.startActivity(intent);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Passes the activity lifecycle on to the WebView, so it pauses and resumes along with the
        // screen.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown order: the fullscreen view is dropped, the page is replaced with about:blank,
        // the clients are detached so no callback reaches this activity, and then destroy runs.
        // mWebView is null afterwards, so nothing may use it after onDestroy.
        video_fullView.removeAllViews();
        mWebView.loadUrl("about:blank");
        mWebView.stopLoading();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.destroy();
        mWebView = null;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While fullscreen, back only asks the page to exit fullscreen and consumes the key.
            // Otherwise the page is blanked and the activity finishes. False is returned for the
            // back key outside fullscreen and for every other key, without calling
            // super.onKeyDown.
            if (xCustomView != null) {
                xCustomViewCallback.onCustomViewHidden();
                return true;
            }
            mWebView.loadUrl("about:blank");
            finish();
        }
        return false;
    }

    private boolean isAppHost(String url) {
        // Empty inputs, or a mAppUrl without a host, give false. Before the detail request
        // succeeds mAppUrl is null, so early page starts sync no cookie. Hosts are compared
        // case-insensitively.
        if (TextUtils.isEmpty(mAppUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        String appHost = Uri.parse(mAppUrl).getHost();
        return appHost != null && appHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    private void syncCookie(Context context, String url) {
        // On older platforms CookieSyncManager.getInstance needs createInstance to have run first.
        // removeSessionCookie drops session cookies before the token is written.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        String token = SPUtils.getInstance().getString(AodianyunService.TOKEN_VALUE);
        // The stored string is passed as the whole cookie text, so it takes effect only if it is
        // already in cookie header form such as name=value.
        cookieManager.setCookie(url, token);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A font scale other than 1 calls getResources, which resets the scale on Android N and
        // below.
        if (newConfig.fontScale != 1) {
            getResources();
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // On Android N and below, a font scale such as 1.3 is replaced with 1.0 by writing a
        // default configuration with fontScale 1. Newer versions return the resources unchanged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && res.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            configuration.fontScale = 1;//设置正常字体大小的倍数
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }
}

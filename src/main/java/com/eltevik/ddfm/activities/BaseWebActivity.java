/*
 * Hosts a web page inside an AgentWeb view and bridges that page to native features. The static
 * open overloads pack a URL, title, type and DuiBa base URL into a Bundle; onCreate reads them
 * back and calls brower, which builds the AgentWeb, registers the JavaScript objects and tunes the
 * WebView settings. The page-finished callback drives three things: DuiBa share-image scraping,
 * user-info sync for WenZheng pages through mHandle, and title updates. EventBus events can also
 * trigger the sync or reload a fresh DuiBa URL. A page file input is stored in
 * uploadMessageAboveL, then routed through an action sheet, a permission check, a capture or
 * picker screen and onActivityResult or the picker listener, and each of these must answer and
 * clear that callback.
 */
package com.eltevik.ddfm.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.activities.livevideo.ActionSheetDialog;
import com.eltevik.ddfm.activities.video.VideoRecordActivity;
import com.eltevik.ddfm.base.MultiStatusActivity;
import com.eltevik.ddfm.bean.BannerBean;
import com.eltevik.ddfm.common.AngentWebAndroidInterface;
import com.eltevik.ddfm.common.GetImagePath;
import com.eltevik.ddfm.common.TypeJumpUtil;
import com.eltevik.ddfm.events.DuiBaEvent;
import com.eltevik.ddfm.events.WenZhengEvent;
import com.eltevik.ddfm.imagepicker.ImagePickerConfig;
import com.eltevik.ddfm.imagepicker.WeChatPresenter;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.WebViewUserInfoUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.FileUtils;
import com.eltevik.ddfm.utils.blankj.PermissionPageUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.yanzhenjie.permission.AndPermission;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base screen for in-app web pages. Subclasses can supply a default address by overriding getUrl
 * and run page logic by overriding onPageFinished.
 */
public class BaseWebActivity extends MultiStatusActivity {
    private static final String TAG = "BaseWebActivity";
    /**
     * Only checked in onActivityResultAboveL: a successful result with a non-null intent under
     * this code skips every branch there, so the page receives null.
     */
    private static final int SELECT_MORE_PRICTURE = 1003;
    private TextView tvTitle;

    /**
     * Bundle key for the page type, read into mType. Types 116, 117 and TYPE_ZHANG_SHANG_WEN_ZHENG
     * make checkWebIsWenZheng sync user info after each page load.
     */
    public static final String TYPE = "type";

    /**
     * Bundle key for the DuiBa source URL. When it is present, mDuiBaBaseUrl is non-null, which
     * turns on share-image scraping after each page load and lets DuiBaEvent reload the page.
     */
    public static final String DUIBA_BASE_URL = "DUIBA_BASE_URL";

    /**
     * Stays 0 when the TYPE extra is absent, and 0 matches none of the WenZheng type checks.
     */
    private int mType;

    /**
     * WebView 的父容器
     */
    protected FrameLayout mContainer;

    /**
     * 打开网页；
     *
     * @param url   目标网页的URL地址；
     * @param title 目标网页的标题；
     */
    public static void open(String url, String title) {
        // Same as open(url, title, true, 0): the page title may replace the header text, and no
        // type is stored.
        open(url, title, true);
    }

    public static void open(String url, String title, Boolean isUseWebTitleWhenTitleIsEmpty) {
        // A type of 0 is never written to the Bundle, so onCreate reads the default of 0 back.
        open(url, title, isUseWebTitleWhenTitleIsEmpty, 0);
    }

    public static void open(String url, int type) {
        // Passes a null title, so no "title" extra is stored and the header starts empty until
        // onReceivedTitle supplies the page title.
        open(url, null, true, type);
    }

    /**
     * Empty url or title is left out of the Bundle rather than stored as "", so onCreate sees null
     * and can fall back to getUrl. Type is stored only when it is positive.
     */
    public static void open(String url, String title, Boolean isUseWebTitleWhenTitleIsEmpty, int type) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(url)) bundle.putString("url", url);
        if (!TextUtils.isEmpty(title)) bundle.putString("title", title);
        if (type > 0) bundle.putInt(TYPE, type);
        bundle.putBoolean("isUseWebTitleWhenTitleIsEmpty", isUseWebTitleWhenTitleIsEmpty);
        ActivityUtils.startActivity(bundle, BaseWebActivity.class);
    }

    /**
     * DuiBa variant: it stores no TYPE extra, so mType is 0, and a non-empty duiBaBaseUrl enables
     * the DuiBa handling in the page-finished callback.
     */
    public static void open(String url, String title, String duiBaBaseUrl, Boolean isUseWebTitleWhenTitleIsEmpty) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(url)) bundle.putString("url", url);
        if (!TextUtils.isEmpty(title)) bundle.putString("title", title);
        if (!TextUtils.isEmpty(duiBaBaseUrl)) bundle.putString(DUIBA_BASE_URL, duiBaBaseUrl);
        bundle.putBoolean("isUseWebTitleWhenTitleIsEmpty", isUseWebTitleWhenTitleIsEmpty);
        ActivityUtils.startActivity(bundle, BaseWebActivity.class);
    }

    /**
     * Value 6, one of the three types checkWebIsWenZheng accepts alongside 116 and 117.
     */
    public static final int TYPE_ZHANG_SHANG_WEN_ZHENG = 0x06; //掌上问政

    // 路径
    public String urlCar;
    // 标题
    public String titleCar;
    /**
     * Only honoured in the page-finished callback: when true, the header text follows the page
     * title.
     */
    private boolean isUseWebTitleWhenTitleIsEmpty = false;


    /**
     * Sets the fullscreen system UI flag on the decor view, which hides the status bar.
     */
    private void hideStatusBar() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Without this registration, the WenZhengEvent
        // and DuiBaEvent handlers never run.
        EventBus.getDefault().register(this);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            getResources().getDimensionPixelSize(resourceId);
        }
        Bundle b = getIntent().getExtras();
        // Must run before the extras are applied: tvTitle, webBottomView and mContainer are all
        // used below, and brower attaches the web view to mContainer.
        initFindView();
        if (b != null) {
            url = b.getString("url");
            title = b.getString("title");
            mType = b.getInt(TYPE, 0);
            mDuiBaBaseUrl = b.getString(DUIBA_BASE_URL);
            // Keeps the original title and URL from the Bundle, because onReceivedTitle later
            // overwrites title while the page-finished title logic still compares against these
            // copies.
            titleCar = title;
            urlCar = url;
            isUseWebTitleWhenTitleIsEmpty = b.getBoolean("isUseWebTitleWhenTitleIsEmpty", false);
        }
        // Falls back to the subclass address. The base getUrl returns "", so nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            url = getUrl();
        }
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("");
        }
        // brower runs only for a non-empty URL. Otherwise mAgentWeb stays null, which is why the
        // key, back and lifecycle methods check for null first.
        if (!TextUtils.isEmpty(url)) {
            brower(url);
        }
        // Reads the AgreeUserPolicy flag from the preferences file named after the package.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        boolean isAgree = sharedPreferences.getBoolean("AgreeUserPolicy", false);
        // Only on the page titled "隐私政策", and only once the user has agreed: a button added to the
        // bottom container lets the user withdraw consent, and confirming the tip dialog opens the
        // app's permission settings page.
        if ("隐私政策".equals(title)) {
            if (isAgree) {
                Button button = new Button(this);
                button.setBackgroundColor(getResources().getColor(R.color.white));
                button.setText("撤回同意收集个人信息");
                webBottomView.addView(button);
                button.setOnClickListener(v -> DialogUtils.showTipsDialog("提示", "是否前往设置页面，撤回授权的信息", "取消", "确定", isAgreeButton -> {
                    if (isAgreeButton) {
                        PermissionPageUtils permissionPageUtils = new PermissionPageUtils(this);
                        permissionPageUtils.jumpPermissionPage();
                    }
                }));
            }
        }
    }

    /**
     * Asks the server to resolve a DuiBa shop URL for the logged-in user's id. The request runs on
     * the io scheduler and the result is delivered on the main thread, where brower builds a new
     * AgentWeb for it.
     */
    private void getDuiBaUrl(String tiaoZhuanUrl) {
        RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .getDuiBaShopUrl(tiaoZhuanUrl, LoginUserUtil.getLoginUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean>() {
                    @Override
                    public void onSuccess(CommonResonseBean t) {
                        Log.d("BaseWebActivity", "onSuccess: " + t.toString());
                        String data = (String) t.getData();
                        // Null or empty data leaves the current page unchanged.
                        if (!TextUtils.isEmpty(data)) {
                            // runOnUiThread runs the Runnable at once when it is called on the
                            // main thread, which observeOn already provides here.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    brower(data);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * isFromWenZheng 为 true 时把用户信息同步给问政页面
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WenZhengEvent event) {
        Log.d(TAG, "onMessageEvent: " + event);
        // Posts message 10001 instead of syncing directly, so WebViewUserInfoUtils runs on a later
        // pass of the main loop through mHandle.
        if (event.isFromWenZheng) {
            mHandle.sendEmptyMessage(10001);
        }
    }


    /**
     * 重新获取兑吧地址并加载
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDuiBaMessageEvent(DuiBaEvent event) {
        Log.d(TAG, "onMessageEvent: " + event);
        // Only pages opened with a DuiBa base URL react to this event; for any other page it is
        // ignored.
        if (mDuiBaBaseUrl != null) {
            getDuiBaUrl(mDuiBaBaseUrl);
        }
    }


    /**
     * Each call builds a new AgentWeb inside mContainer and replaces mAgentWeb, so the lifecycle
     * calls and back handling always act on the latest view. The same Java objects are exposed
     * under several names: Mobile and test map to AndroidInterface, objFirsteye and local_obj map
     * to AndroidInterface2, and android maps to AngentWebAndroidInterface.
     */
    protected void brower(String url) {

        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page1, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(url);
        // These names must match what page scripts call, for example window.local_obj.showHTML,
        // which the base onPageFinished injects.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("Mobile", new AndroidInterface());
        mAgentWeb.getJsInterfaceHolder().addJavaObject("objFirsteye", new AndroidInterface2());
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AngentWebAndroidInterface(mAgentWeb, this));
        mAgentWeb.getJsInterfaceHolder().addJavaObject("local_obj", new AndroidInterface2());

        WebView webView = mAgentWeb.getWebCreator().getWebView();
        // Registered straight on the WebView under the name "test"; the DuiBa script injected
        // after load calls window.test.openImage.
        webView.addJavascriptInterface(new AndroidInterface(), "test");
        WebSettings settings = webView.getSettings();
        // With a wide viewport plus overview mode, the page is laid out at its declared width and
        // then zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);       //设置允许访问文件数据
        settings.setAllowContentAccess(true);
        // The mixed-content setting exists only from API 21. Compatibility mode lets an HTTPS page
        // load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    protected LinearLayout rlActivityWeb;

    private void initFindView() {
        rlActivityWeb = (LinearLayout) findViewById(R.id.rl_activity_web);
        mContainer = (FrameLayout) findViewById(R.id.container);
        webBottomView = findViewById(R.id.webBottomView);
        webTopView = findViewById(R.id.webTopView);
        titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        // The stock title bar is hidden. tvTitle serves both as the header text and as the back
        // control, and tapping it finishes the activity.
        titleBar.setVisibility(View.GONE);
        tvTitle = findViewById(R.id.tv_web_back);
        tvTitle.setOnClickListener(v -> finish());
    }

    private void checkWebIsWenZheng() {
        // Syncs user info only for types 116, 117 or 6, and only for a user who needs no login and
        // has a phone bound.
        if (mType == 116 || mType == 117 || mType == TYPE_ZHANG_SHANG_WEN_ZHENG) {
            if (!LoginUserUtil.getLoginUser().isNeedLogin() && LoginUserUtil.getLoginUser().hasLoginPhone()) {
                mHandle.sendEmptyMessage(10001);
            }
        }
    }

    /**
     * 页面加载完成后，把 srcontent 的内容交给 local_obj.showHTML
     *
     * @param view

     * @param url
     */
    protected void onPageFinished(WebView view, String url) {
        // If the page has no element with id srcontent, getElementById returns null, the script
        // throws inside the page, and showHTML is never reached.
        view.loadUrl("javascript:window.local_obj.showHTML(document.getElementById('srcontent').innerHTML);");
    }

    private class AndroidInterface2 {


        /**
         * 把分享信息交给 NewDetailActivity
         *
         * @param json
         */
        @JavascriptInterface
        public void appShare(String json) {
            JSONObject jsonObject = JSON.parseObject(json);
            String link = jsonObject.getString("link");
            // Appends a parameter assuming the link already has a query string: "a?id=5" becomes
            // "a?id=5&downloadTips=true".
            jsonObject.put("link", link + "&downloadTips=true");
            String shareContent = jsonObject.toJSONString();

            LogUtils.e(shareContent);
            Activity topActivity = ActivityUtils.getTopActivity();
            // The share data is handed over only when the top activity is a NewDetailActivity;
            // otherwise it is dropped.
            if (topActivity instanceof NewDetailActivity) {
                NewDetailActivity baseWebActivity = (NewDetailActivity) topActivity;
                baseWebActivity.setData(shareContent);
            }
        }

        /**
         * 跳转登陆界面
         */
        @JavascriptInterface
        public void needLogin() {
            LoginActivity.open();
        }

        /**
         * 解析全页面 <script> <style> 标签 过滤掉前端设计的代码，留下主要的文章文本。
         *
         * @param content
         */
        @JavascriptInterface
        public void showHTML(String content) {
            Log.d("BaseWebActivity", "showDescription: " + content);
            // Html2Text logs the extracted text itself.
            Html2Text(content);
        }

        /**
         * The order of the passes matters. Script and style blocks are removed whole first, so
         * their bodies don't survive as text. Then complete tags are removed, then a leftover
         * unclosed tag, then "&nbsp;" is deleted without leaving a space. Example:
         * "<p>Hi<script>x()</script></p>&nbsp;<b" becomes "<p>Hi</p>&nbsp;<b", then "Hi&nbsp;<b",
         * then "Hi&nbsp;", then "Hi". If any step throws, the result is "".
         */
        public String Html2Text(String inputString) {
            String htmlStr = inputString;
            String textStr = "";
            Pattern p_script;
            Matcher m_script;
            Pattern p_style;
            Matcher m_style;
            Pattern p_html;
            Matcher m_html;
            try {
                // [\s\S]*? matches across newlines lazily, up to the nearest closing tag, so two
                // script blocks separated by text are removed one at a time.
                String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>";
                //定义script的正则表达式
                String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>";
                //定义style的正则表达式
                String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
                // Runs after complete tags are gone, so it removes a "<" and everything after it
                // up to the next ">" or the end: "a < b" becomes "a ".
                String regEx_space = "<[^>]+"; // 定义未闭合HTML标签的正则表达式
                p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
                m_script = p_script.matcher(htmlStr);
                htmlStr = m_script.replaceAll(""); // 过滤script标签
                p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
                m_style = p_style.matcher(htmlStr);
                htmlStr = m_style.replaceAll(""); // 过滤style标签
                p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
                m_html = p_html.matcher(htmlStr);
                htmlStr = m_html.replaceAll(""); // 过滤html标签
                p_html = Pattern.compile(regEx_space, Pattern.CASE_INSENSITIVE);
                m_html = p_html.matcher(htmlStr);
                htmlStr = m_html.replaceAll(""); // 过滤未闭合的标签
                htmlStr = htmlStr.replace("&nbsp;","");
                textStr = htmlStr;
                Log.d("BaseWebActivity", "Html2Text: " + textStr);
            } catch (Exception e) {
                System.err.println("Html2Text: " + e.getMessage());
            }

            return textStr;// 返回文本字符串
        }
    }

    /**
     * Exposed to pages as Mobile and test.
     */
    private class AndroidInterface {


        /**
         * openImage 兑吧分享时候会调用，用来给分享图片赋值。
         *
         * @param urls
         */
        @JavascriptInterface
        public void openImage(String urls) {
            // Splits the page's image list on "|". StringUtils.split treats adjacent separators as
            // one, so "a.png||b.png" gives [a.png, b.png].
            mDuiBaShareList = Arrays.asList(StringUtils.split(urls, "|"));
            Log.d("BaseWebActivity", "openImage: " + mDuiBaShareList.toString());
        }

        /**
         * 首页跳转
         */
        @JavascriptInterface
        public void toIndexPageArry(String[] urls) {
            try {
                BannerBean t = new BannerBean();
                // Uses only elements 1 and 2 and ignores element 0: ["x","3","u"] jumps with type
                // 3 and URL "u". An array that is too short or a type that is not numeric throws,
                // is caught, and shows the failure toast.
                t.setFObjType(Integer.parseInt(urls[1]));
                t.setFUrl(urls[2]);
                TypeJumpUtil.jumpType(t);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("跳转失败");
            }
        }

        /**
         * 首页跳转
         */
        @JavascriptInterface
        public void toIndexPage(String id, String type) {
            try {
                BannerBean t = new BannerBean();
                t.setFObjId(id);
                // A type that is not numeric raises NumberFormatException, which is caught below
                // and reported with a toast.
                t.setFObjType(Integer.parseInt(type));
                TypeJumpUtil.jumpType(t);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("跳转失败");
            }
        }
    }

    /**
     * 获取Url
     *
     * @return
     */
    public String getUrl() {
        // The base version returns an empty string, so nothing loads unless the "url" extra was
        // given. Subclasses override this to supply a fixed address.
        return "";
    }

    /**
     * 设置界面标题
     *
     * @return
     */
    public String getActivityTitle() {
        return "标题";
    }

    /**
     * 兑吧抓取 图片链接
     */
    private List<String> mDuiBaShareList;

    /**
     * 兑吧来源链接
     */
    public String mDuiBaBaseUrl;

    /**
     * title begins as the Bundle extra and is then overwritten by onReceivedTitle. The
     * page-finished callback and onDestroy both read the latest value.
     */
    protected String url, title;
    protected AlertDialog mAlertDialog;
    protected AgentWeb mAgentWeb;
    protected FrameLayout webTopView;
    protected FrameLayout webBottomView;

    /**
     * Created with the activity, so it runs on the main looper. 10001 is the only message handled.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    Handler mHandle = new Handler(msg -> {
        switch (msg.what) {
            case 10001:
                WebViewUserInfoUtils.syncUserInfoToWenZheng(mAgentWeb);
                break;
        }
        return false;
    });

    private WebViewClient mWebViewClient = new WebViewClient() {
        // 在开始加载网页时会回调
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every page start switches the multi-status view back to its content state.
            multipleStatusView.showContent();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Answers non-main-frame requests for /favicon.ico with a bundled empty icon.
                    // A failure to open that asset is only logged, and the code falls through to
                    // null, which lets the WebView fetch the request normally.
                    if (!request.isForMainFrame() && "/favicon.ico".equals(request.getUrl().getPath())) {
                        return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        // 在结束加载网页时会回调
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // 新版兑吧 图片分享使用js代码赋值出来，链接在 mDuiBaShareList。
            if (mDuiBaBaseUrl != null) {
                // Clears the share list before each DuiBa page, so images from the previous page
                // are not kept. The script passes the content attribute of the duiba-share-url
                // meta tag to openImage; if that tag is missing, the script throws and the list
                // stays null.
                mDuiBaShareList = null;
                view.loadUrl("javascript:window.test.openImage(document.querySelector('meta[name=\"duiba-share-url\"]').getAttribute('content'));");
            }

            checkWebIsWenZheng();

            // Calls the subclass hook after the DuiBa and WenZheng steps. The base version injects
            // the srcontent extraction script.
            BaseWebActivity.this.onPageFinished(view, url);
            // 微信支付页面加载完成后返回上一页
            if (url.startsWith("https://wx.tenpay.com"))
                view.goBack();

            // Example: titleCar "叮咚汽车", urlCar "u", and a received title "u" restores "叮咚汽车". A
            // received title "Page" shows "Page".
            if (isUseWebTitleWhenTitleIsEmpty) {
                if (titleCar != null && (titleCar.equals("叮咚汽车") && title.equals(urlCar))) {
                    tvTitle.setText(titleCar);
                } else if (title != null) {
                    tvTitle.setText(title);
                }
            }
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Stored before any branch, so the picker listener, onActivityResult or
            // cancelFilePathCallback can answer it later.
            uploadMessageAboveL = filePathCallback;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            for (String str : acceptTypes) {
                Log.d(TAG, "acceptTypes=" + str);
            }
            if (acceptTypes.length > 0 && acceptTypes[0].equals("image/*")) {
                popupDialog("手机拍照", "手机相册", acceptTypes);
                return true;
            } else if (acceptTypes.length > 0 && acceptTypes[0].equals("video/*")) {
                popupDialog("手机拍摄", "本地视频", acceptTypes);
            } else {
                cancelFilePathCallback();
            }
            return true;

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtils.e("title", title);
            // The received page title replaces title, which then drives the header logic and the
            // cleanup in onDestroy.
            BaseWebActivity.this.title = title;
        }
    };

    /**
     * The camera label decides which capture runs: only "手机拍照" leads to a photo, and any other
     * label records video. The sheet cannot be dismissed by back or by an outside touch.
     */
    public void popupDialog(final String camera, final String albumText, final String[] acceptTypes) {
        ActionSheetDialog dialog = new ActionSheetDialog(BaseWebActivity.this).
                builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(camera, ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (camera.equals("手机拍照")) {
                                    // The request code carries the choice through the permission
                                    // round trip to passAllPermission.
                                    checkCameraPermission("手机拍照", PERMISSION_TAKE_PHOTO);
                                } else {
                                    checkCameraPermission("拍摄视频", PERMISSION_TAKE_VIDEO);
                                }
                            }
                        }).addSheetItem(albumText, ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                getPhonePictureVideo(acceptTypes);
                            }
                        });
        dialog.show();
        // The listener set here answers the pending callback with null.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFilePathCallback();
            }
        });
    }

    /**
     * Uses a looser substring check than onShowFileChooser. Images go to the multi-image picker;
     * videos go to the system content chooser, whose result arrives under
     * FILE_CHOOSER_RESULT_CODE.
     */
    private void getPhonePictureVideo(String[] acceptTypes) {
        if (acceptTypes.length > 0) {
            if (acceptTypes[0].contains("image")) {
                selectImages();
            } else if (acceptTypes[0].contains("video")) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                //过滤出视频
                i.setType("video/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
            }
        }
    }


    private File file;
    /**
     * Distinct request codes let onRequestPermissionsResult and onActivityResultAboveL tell the
     * permission requests, the chooser, the camera and the recorder apart.
     */
    private static final int PERMISSION_TAKE_PHOTO = 1001;
    private static final int PERMISSION_TAKE_VIDEO = 1002;
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    // 拍照的请求码
    private static final int TAKE_PHOTO = 300;
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 100;

    /**
     * Picks up to 9 images in a 4-column grid, with the camera entry and preview enabled. The
     * results go straight to uploadMessageAboveL rather than through onActivityResult.
     */
    private void selectImages() {
        ImagePicker
                .withMulti( new WeChatPresenter()) //指定presenter
                .setMaxCount(9) //设置选择的最大数
                .setColumnCount(4) //设置列数
                .mimeTypes(ImagePickerConfig.getMimeTypes())
                .setSelectMode(1)
                .showCamera(true) //显示拍照入口
                .setPreview(true) //是否开启预览功能
                .pick(this, new OnImagePickCompleteListener2() {
                    @Override
                    public void onPickFailed(PickerError error) {
                        if (PickerError.CANCEL.getCode() != error.getCode()) {
                            ToastUtils.showShort(error.getMessage());
                        }
                        // Every failure, including cancel, answers the page with null; only the
                        // toast is skipped when the user cancels.
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    }

                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        if(items!=null&&items.size()>0){
                            Uri[] results=new Uri[items.size()];
                            for(int i=0;i<items.size();i++){
                                if(items.get(i).getPath()!=null){
                                    String path = items.get(i).getPath();
                                    File temp = new File(path);
                                    // Turns each picked path into a content URI under the
                                    // authority packageName + ".fileprovider", which must match
                                    // the FileProvider declared for the app.
                                    results[i]=FileProvider.getUriForFile(BaseWebActivity.this, getPackageName() + ".fileprovider", temp);
                                }
                            }
                            uploadMessageAboveL.onReceiveValue(results);
                            uploadMessageAboveL = null;
                        }
                    }
                });
    }


    /**
     * The permissions checked before camera or video capture.
     */
    String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_NOTIFICATION_POLICY,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    List<String> permissionsList = new ArrayList<>();

    /**
     * Collects the permissions that are still missing, but once any is missing it requests the
     * whole array. Below API 23 there are no runtime grants, so capture starts directly.
     */
    private void checkCameraPermission(String type, int requestCode) {
        permissionsList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permissions[i]);
            }
        }

        //Android6.0申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionsList.size() > 0) {
                // The answer arrives in onRequestPermissionsResult under the same requestCode.
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            } else {
                takePhotoOrVideo(type);
            }
        } else {
            takePhotoOrVideo(type);
        }
    }

    private void takePhotoOrVideo(String type) {
        // Only the exact label "手机拍照" takes a photo; "拍摄视频" or null records video.
        if(type!=null&&type.equals("手机拍照")){
            takePhoto();
        }else{
            playVideo();
        }
    }

    /**
     * VideoRecordActivity is expected to return the recorded file path in the "path" extra, which
     * onActivityResultAboveL reads.
     */
    private void playVideo() {
        Intent intent = new Intent(BaseWebActivity.this, VideoRecordActivity.class);
        startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Null tells the page that no file was chosen. Clearing the field makes a later
     * onActivityResult return early.
     */
    private void cancelFilePathCallback() {
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    public Uri fileUri;

    /**
     * 拍照
     *
     */
    public Uri photoUri;

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("mime_type", "image/jpeg");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String date = dateFormat.format(new Date());
        ContentValues contentValue = new ContentValues();
        contentValue.put(MediaStore.Images.Media.TITLE, date);
        // Inserts an empty MediaStore image row titled with the yyyy_MM_dd_HH_mm_ss timestamp. The
        // camera writes into that row, and photoUri is kept for onActivityResultAboveL, which uses
        // it for TAKE_PHOTO.
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValue);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PERMISSION_TAKE_PHOTO == requestCode || PERMISSION_TAKE_VIDEO == requestCode) {

            // Starts as true only when there are results, so an empty grant array counts as
            // denied. A single denied entry sends the flow to noPassPermission.
            boolean isPermission = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                Log.d(TAG, "onRequestPermissionsResult: " + grantResults[i]);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isPermission = false;
                    break;
                }
            }
            if (isPermission) {
                switch (requestCode) {
                    case PERMISSION_TAKE_PHOTO:
                        passAllPermission(PERMISSION_TAKE_PHOTO);
                        break;
                    case PERMISSION_TAKE_VIDEO:
                        passAllPermission(PERMISSION_TAKE_VIDEO);
                        break;
                }
            } else {
                /**** 权限请求失败 *****/
                noPassPermission();
            }
        }
    }

    /**
     * Shows the settings prompt and then cancels the pending callback immediately. The dialog's
     * cancel action therefore usually finds nothing pending, and "去设置" opens the permission page.
     */
    private void noPassPermission() {
        DialogUtils.showCancelYesDialog2(
                "叮咚FM需要获取“相机，存储”权限，才可以正常使用拍照，拍摄功能，请开启相关权限。",
                "去设置",
                v -> cancelFilePathCallback(),
                v->{
                    PermissionPageUtils permissionPageUtils=new PermissionPageUtils(BaseWebActivity.this);
                    permissionPageUtils.jumpPermissionPage();
                }
                );
        cancelFilePathCallback();
    }

    private void passAllPermission(int mode) {
        if (mode == PERMISSION_TAKE_PHOTO) {
            takePhoto();
        } else if (mode == PERMISSION_TAKE_VIDEO) {
            playVideo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lets AgentWeb consume the key first, for example to go back in page history, before the
        // activity handles it.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // Steps back through web history first; the activity closes only when AgentWeb has nowhere
        // to go back to.
        if (mAgentWeb != null && mAgentWeb.back()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void loadData(boolean isRefresh) {

    }


    /**
     * 兼容版本5.0以下WebView，Js文件选择
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * 版本5.0及以上WebView，Js文件选择
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;


    @Override
    protected void onPause() {
        // Forwards the lifecycle to the web view; mAgentWeb is null when no URL was loaded.
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returns before calling super when no file-chooser callback is pending, so those results
        // never reach super.onActivityResult.
        if (uploadMessage == null && uploadMessageAboveL == null) return;
        if (uploadMessageAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, intent);
        } else {
            // Legacy single-URI path: a cancel or a missing intent answers null.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 兼容Android 5.0
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (uploadMessageAboveL == null) return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null || requestCode == TAKE_PHOTO) {
                results = new Uri[]{photoUri};
            } else if (requestCode != SELECT_MORE_PRICTURE) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        results[i] = uri;
                    }
                }
                if (FILE_CHOOSER_RESULT_CODE == requestCode) {
                    if (dataString != null) {
                        //vivo手机把选中的uri转换为FileProvider的uri
                        if(Build.MANUFACTURER != null && Build.MANUFACTURER.equals("vivo")){
                            String realPath = GetImagePath .getPath(this, Uri.parse(dataString));
                            results = new Uri[]{FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(realPath))};
                        }else{
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                } else if (CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE == requestCode) {
                    String path = intent.getStringExtra("path");
                    if (path != null) {
                        // Converts the recorder's file path into a URI through
                        // AndPermission.getFileUri.
                        results = new Uri[]{AndPermission.getFileUri(this, new File(path))};
                    }
                }
            }

        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Ensures the save directory exists and names the file from the current milliseconds, for
     * example 1700000000000video.mp4.
     */
    private File createMediaFile() {
        FileUtils.createOrExistsDir(Constants.SAVE_REAL_PATH);
        file = new File(Constants.SAVE_REAL_PATH, System.currentTimeMillis() + "video.mp4");
        return file;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mAgentWeb != null) {
            // Compares the final title, which may be the page's own title. On a match, all web
            // storage and the AgentWeb cache are cleared, so the next WenZheng visit starts with
            // no stored data.
            if (title != null && title.equals("掌上问政")) {
                WebStorage.getInstance().deleteAllData();
                mAgentWeb.clearWebCache();
            }
            mAgentWeb.getWebLifeCycle().onDestroy();
        }

        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除方法 删除文件夹及其中的文件，如果传入的directory是个文件，将不做处理
     *
     * @param filePath
     */
    public static void deleteDir(String filePath) {
        File directory = new File(filePath);
        deleteDirWihtFile(directory);
    }

    /**
     * Deletes the children first, recursing into subdirectories, so the directory is empty when
     * the final delete runs. The results of the delete calls are ignored.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

}

/*
 * Shows the logged-in user's registration details for one activity in an embedded web page and,
 * while sign-up is still open, lets the user cancel. onCreate reads the WonderfulItemEntity from
 * the launching intent, adds the entity id and the user id to the page URL, picks the title bar by
 * comparing the current time with the sign-up end time, then sets up and loads the WebView. For
 * activity type 2 it also shows the MultiStateTextView and gives it a chain of three work-check
 * Ratify objects with the entity. The WebView is resumed in onResume and torn down in onDestroy,
 * and cancelling posts an EventBus reload event before the screen closes.
 */
package com.eltevik.ddfm.activities;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.MultiStatusActivity;
import com.eltevik.ddfm.bean.SignInfoEntity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.bean.WorkInfoBean;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.ratify.responsibility.WonderfulResponsibilityClient;
import com.eltevik.ddfm.ratify.signInfoRatify.WorkCheckFailureRatify;
import com.eltevik.ddfm.ratify.signInfoRatify.WorkCheckPassRatify;
import com.eltevik.ddfm.ratify.signInfoRatify.WorkCheckingRatify;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.view.MultiStateTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 报名信息
 */
public class SignInfoActivity extends MultiStatusActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv)
    MultiStateTextView tv;
    private WonderfulItemEntity itemEntity;

    /**
     * Base page address only; onCreate replaces it with the full URL carrying the query string, so
     * read it after onCreate.
     */
    protected String url = JNTV.WEB_PREFIX + "/wx/appActivitySigninfo" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // getExtras() and the parcelable are used without null checks, so the screen must be
        // started through open(), which stores the entity under "itemEntity"; otherwise this
        // throws NullPointerException.
        itemEntity = getIntent().getExtras().getParcelable("itemEntity");
        // Example: with entity id "A1" and user id "U9" the URL becomes WEB_PREFIX +
        // "/wx/appActivitySigninfo?activityId=A1&userId=U9".
        url = new StringBuilder(url).append("?activityId=")
                .append(itemEntity.getFId())
                .append("&userId=")
                .append(LoginUserUtil.getLoginUser().getUser_id()).toString();

        // 当前时间戳
        if(new Date().getTime() > itemEntity.getfSignEndTime()){
            // Sign-up has closed: getfSignEndTime is compared against Date.getTime(), which is
            // epoch milliseconds, and once that time has passed only the plain title is shown,
            // with no cancel action.
            setTitleBar(titleBar, "报名信息");
        }else {
            // At or before the end time, the right-hand title action "取消报名" calls unSignActivity.
            setTitleBar(titleBar, "报名信息", "取消报名", view -> {
                unSignActivity();
            });
        }

        initFindView();
        addWebView(url);

        // Only type 2 shows the status text and gets the check chain; for any other type tv keeps
        // the visibility set by the layout.
        if(itemEntity.getFActivityType() == 2){
            tv.setVisibility(View.VISIBLE);
            // The chain is handed to tv in list order: failure, checking, pass. The raw (List)
            // cast lets this List<Ratify> be passed whatever element type the parameter declares.
            List<Ratify> chainRatifies = Arrays.asList(
                    new WorkCheckFailureRatify(),
                    new WorkCheckingRatify(),
                    new WorkCheckPassRatify()
            );
            tv.setChainResonsibilityClient((List) chainRatifies, itemEntity);
        }
    }

    /**
     * Cancels this user's sign-up for the activity on an IO thread and handles the reply on the
     * main thread, with bindToLifecycle tying the subscription to this screen. Only resultcode "0"
     * counts as success: it shows a toast, posts RELOAD_BUTTON_STATE so subscribers refresh their
     * button, then finishes. Any other code does nothing here.
     */
    private void unSignActivity() {
        RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .unSignActivity(LoginUserUtil.getLoginUser().getUser_id(), itemEntity.getFId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean>() {
                    @Override
                    public void onSuccess(CommonResonseBean bean) {
                        if("0".equals(bean.getResultcode())){
                            ToastUtils.showCustomeShortToast("您已取消报名");
                            EventBus.getDefault().post(EventString.RELOAD_BUTTON_STATE);
                            finish();
                        }
                    }
                });
    }


    /**
     * Requests the sign info for the current user and activity, with multipleStatusView passed to
     * the observer. The page itself comes from the WebView, and onPageFinished is what switches
     * the status view to content.
     */
    @Override
    protected void loadData(boolean more) {
        RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .getActivitySignInfo(LoginUserUtil.getLoginUser().getUser_id(), itemEntity.getFId())
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<SignInfoEntity>>(multipleStatusView) {
                    private WonderfulResponsibilityClient client;
                    private WorkInfoBean workInfo;

                    @Override
                    public void onSuccess(CommonResonseBean<SignInfoEntity> commonResonseBean) {
                        "SUCCESS".equals(commonResonseBean.getResult());
                    }
                });

    }

    @Deprecated
    public static void open(WonderfulItemEntity itemEntity, SignInfoEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("itemEntity", itemEntity);
        ActivityUtils.startActivity(bundle, SignInfoActivity.class);
    }

    /**
     * Starts this screen with the entity under the "itemEntity" key that onCreate reads back.
     */
    public static void open(WonderfulItemEntity itemEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("itemEntity", itemEntity);
        ActivityUtils.startActivity(bundle, SignInfoActivity.class);
    }


    private void initFindView() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_sign_info;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // resumeTimers restarts JavaScript timers, which the WebView API handles for all WebViews
        // in the process, not just this one.
        webView.onResume();// 调用onResume激活WebView为活跃状态
        webView.resumeTimers();// 恢复了timer运行

    }

    private void addWebView(String pageUrl) {
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, allows mixed http/https content in compatibility mode; older
            // versions lack this setting.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens inside this same WebView instead of going to another app;
                // returning true tells WebView the app has handled the URL.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {//页面加载完成
                super.onPageFinished(view, url);
                multipleStatusView.showContent();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load instead of continuing.
                handler.cancel();
            }
        });
        webView.loadUrl(pageUrl);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setVerticalFadingEdgeEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);            //隐藏原生的缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//  设置webview不加载缓存
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    @Override
    protected void onDestroy() {
        //首先加载空的字符串
        if (null != webView) {
            // An empty page is loaded first to stop the current page. The view is then detached
            // from its parent before destroy(), and the field is set to null. The null check skips
            // all of this if the view was never set.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}

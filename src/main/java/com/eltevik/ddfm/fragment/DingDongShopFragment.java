/*
 * Hosts a shop web page in an X5 WebView with pull-to-refresh and a loading animation, and links
 * the page to the app's login. newInstance stores the shop URL, onCreate appends a query flag, and
 * onCreateView registers on EventBus, builds the views and loads the page. The WebViewClient
 * tracks the current URL, hides the loading overlay when a page finishes, and triggers a single
 * token sync on the first finished shop-site page. JavaScript calls and login_success events also
 * lead to syncDDShopToken, which fetches an AuthBean and pushes it into the page only while it
 * still shows the shop site. onDestroyView destroys the WebView and unregisters from EventBus.
 */
package com.eltevik.ddfm.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import cc.shinichi.library.tool.image.DownloadPictureUtil;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.activities.account.PhoneBindingActivity;
import com.eltevik.ddfm.bean.AuthBean;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.WebViewUserInfoUtils;
import com.eltevik.ddfm.web.X5WebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DingDongShopFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DingDongShopFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";


    private View mView;
    private String mShopUrl;
    private X5WebView webview;
    private AnimationDrawable loadingAnimation;
    private ImageView mLoadingView;
    private RelativeLayout mRl_loadingView;
    private SmartRefreshLayout mRefreshLayout;

    private static final String TAG = "DingDongShopFragment";
    /**
     * Counts token syncs started from onPageFinished; it is never reset, so at most one such sync
     * happens per fragment instance.
     */
    private int onPageFinishTimes=0;
    private AuthBean authBean;
    /**
     * Written by WebViewClient callbacks and read by the JavaScript interface methods, which may
     * run on another thread, so writes must be visible across threads.
     */
    private volatile String mCurrentUrl;


    public DingDongShopFragment() {
        // Required empty public constructor
    }

    public static DingDongShopFragment newInstance(String shopUrl) {
        DingDongShopFragment fragment = new DingDongShopFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, shopUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mShopUrl = getArguments().getString(ARG_PARAM1) + "?from_app=1";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once.
        EventBus.getDefault().register(this);
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_ding_dong_shop, container, false);
        initView();
        if (mShopUrl != null && mShopUrl.length() > 0) {
            webview.loadUrl(mShopUrl);
        }
        return mView;
    }

    private void initView() {
        mRefreshLayout = mView.findViewById(R.id.refreshLayout);

        mLoadingView = mView.findViewById(R.id.iv_loading);
        mRl_loadingView = mView.findViewById(R.id.rl_loading_view);
        mLoadingView.setBackgroundResource(R.drawable.loding);
        // The cast requires R.drawable.loding to be an animation drawable.
        loadingAnimation = (AnimationDrawable) mLoadingView.getBackground();

        // Pull-to-refresh shows the loading overlay and reloads; onPageFinished later hides the
        // overlay and ends the refresh.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadingAnimation.start();
            mRl_loadingView.setVisibility(View.VISIBLE);
            webview.reload();
        });
        webview = mView.findViewById(R.id.ding_dong_shop);
        // Exposed to page scripts under the name "android".
        webview.addJavascriptInterface(new DDShopInterface(), "android");
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                try {
                    if (url.startsWith("weixin://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Recorded at load start so JavaScript calls made during the load are checked
                // against the new page.
                mCurrentUrl = s;
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mCurrentUrl = s;
                mRl_loadingView.setVisibility(View.GONE);
                mRefreshLayout.finishRefresh();
                Log.d(TAG, "onPageFinished: " + s);
                // Syncs only when no earlier page-load sync ran, the page is on the shop's site
                // and the user has a login phone.
                if (onPageFinishTimes<1&&isShopPage(s)&&LoginUserUtil.getLoginUser().hasLoginPhone()) {
                    LoginUserEntity loginUser = LoginUserUtil.getLoginUser();
                    if (loginUser != null && !TextUtils.isEmpty(loginUser.getUser_id())) {
                        syncDDShopToken(loginUser);
                        onPageFinishTimes++;
                    }
                }
            }

            @Override
            public void onPageCommitVisible(WebView webView, String s) {
                super.onPageCommitVisible(webView, s);
                Log.d(TAG, "onPageCommitVisible: " );

            }
        });
    }

    /**
     * Each bridge method checks isShopPage first, so pages from other sites opened in this WebView
     * cannot start login or downloads.
     */
    private class DDShopInterface {

        @JavascriptInterface
        public void shopAppIsLogin() {
            Log.d(TAG, "shopAppIsLogin:调取我 ");
            if (!isShopPage(mCurrentUrl)) {
                return;
            }
            loginApp();
        }

        @JavascriptInterface
        public void downLoadPosters(String imageUrl) {
            Log.d(TAG, "shopAppIsLogin:调取我 " + imageUrl);
            if (!isShopPage(mCurrentUrl)) {
                return;
            }
            DownloadPictureUtil.downloadPicture(JNTVApplication.getAppContext(),imageUrl);
        }
    }

    /**
     * The comparison is delegated to WebViewUserInfoUtils.isSameSite against mShopUrl, including
     * its added query.
     */
    private boolean isShopPage(String url) {
        return WebViewUserInfoUtils.isSameSite(url, mShopUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the animation each time the fragment starts; whether the overlay is visible is
        // left unchanged.
        loadingAnimation.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        webview.onPause();
    }

    @Override
    public void onResume() {
        webview.onResume();
        if (webview.getX5WebViewExtension() == null) {
            // Timers are resumed only when getX5WebViewExtension() returns null.
            webview.resumeTimers();
        }
        super.onResume();
    }

    /**
     * Posts {"userid": id} to ShopAuth, stores the returned data in authBean, then injects it into
     * the page on the UI thread.
     */
    private void syncDDShopToken(LoginUserEntity loginUser) {
        if (loginUser != null && loginUser.getUser_id() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("userid", loginUser.getUser_id());
            PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class)
                    .ShopAuth(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<CommonResonseBean<AuthBean>>() {
                        @Override
                        public void onSuccess(CommonResonseBean<AuthBean> authBeanCommonResonseBean) {
                            Log.d(TAG, "onSuccess: " +authBeanCommonResonseBean);
                            authBean=authBeanCommonResonseBean.getData();
                            if(getActivity() !=null){
                                getActivity().runOnUiThread(()->{
                                    // The WebView may have been destroyed or moved to another site
                                    // before the response arrives, so both are checked before
                                    // injecting.
                                    if (webview != null && isShopPage(webview.getUrl())) {
                                        WebViewUserInfoUtils.syncUserInfoToDDShop(webview,authBean);
                                    }
                                });
                            }

                        }
                    });
        }

    }


    /**
     * Only "login_success" changes anything here; it syncs the new login's token into the shop
     * page.
     */
    @Subscribe
    public void event(String event) {
        if ("login_success".equals(event)) {
           syncDDShopToken(LoginUserUtil.getLoginUser());
        } else {
            EventString.LOGIN_BACK_PRESSED_OR_FAIL.equals(event);
        }
    }

    /**
     * Returns true when the WebView consumed the back press by going back in its history;
     * otherwise the caller must handle back itself.
     */
    public boolean canBackPressed() {
        if (webview == null) {
            return false;
        }
        if (webview.canGoBack()) {
            webview.goBack();
            return true;
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        if (webview != null) {
            // Set to null after destroy so canBackPressed and the sync callback see no WebView.
            webview.destroy();
            webview = null;
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }
    /**
     * Checks run in order: not logged in opens login with request code 2, then a missing phone
     * number opens phone binding, then a logged-in user with a phone gets a token sync.
     */
    private void loginApp() {
        if (LoginUserUtil.getLoginUser().isNeedLogin()) {
            ToastUtils.showCustomeShortToast("请先登录");
            LoginActivity.open(getActivity(), 2);
        } else if (LoginUserUtil.getLoginUser().isNeedBindPhoneNum()) {
            PhoneBindingActivity.open(true);
            ToastUtils.showCustomeShortToast("请先绑定手机号");
        } else if(LoginUserUtil.getLoginUser().hasLoginPhone()) {
            LoginUserEntity  loginUser = LoginUserUtil.getLoginUser();
            if (loginUser!=null &&!TextUtils.isEmpty(loginUser.getUser_id())){
                syncDDShopToken(loginUser);
            }
        }
    }

}

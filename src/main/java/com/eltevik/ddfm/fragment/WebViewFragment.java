/*
 * Hosts a com.tencent.smtt WebView that loads the URL passed to newInstance and offers the page a
 * JavaScript bridge named "Mobile". Calls run in lifecycle order: onAttach picks up the host as
 * the title listener, onCreateView configures the WebView and reads the URL, and onActivityCreated
 * loads it and hooks the host's back button. The bridge lets page script play a video or submit an
 * activity sign-up, which on success posts EventBus events and closes the host. Back handling
 * walks the web history before leaving the page.
 */
package com.eltevik.ddfm.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.MediaPlayerActivity;
import com.eltevik.ddfm.activities.TempleteWebViewActivity;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.view.ScrollableHelper;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class WebViewFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
    public static final String html_location = "html_location";
    private com.tencent.smtt.sdk.WebView mWebView;
    private String mUrl;
    private String mTitle;
    /**
     * When true, openMedia returns at once without acting.
     */
    private boolean isQuerying = false;

    public WebViewFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements FragmentInteraction; otherwise title
        // changes are not reported.
        if (context instanceof FragmentInteraction) {
            listener = (FragmentInteraction) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_web, container, false);
        mWebView = (com.tencent.smtt.sdk.WebView) view.findViewById(R.id.webview);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Page script reaches the OpenMedia methods through the object named "Mobile";
        // onDestroyView removes the bridge under the same name.
        mWebView.addJavascriptInterface(new OpenMedia(), "Mobile");
        mWebView.getSettings().setJavaScriptEnabled(true);//允许js
        mWebView.getSettings().setDomStorageEnabled(true);//允许Html5中的本地存储
        mWebView.getSettings().setAllowFileAccess(true);//是否可以访问本地文件，默认值 true
        mWebView.getSettings().setBuiltInZoomControls(true);//允许缩放
        mWebView.getSettings().setAppCacheEnabled(true);//允许缓存
        mWebView.getSettings().setDatabaseEnabled(true);//使用数据库

        // Mixed-content modes exist only from API 21, so older devices keep the WebView's default.
        if (Build.VERSION.SDK_INT >= 21) {
            //This method sets whether the WebView should enable support for mixed content.
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
                super.onReceivedTitle(view, title);
                // sendTitle carries no arguments, so the host reads the stored value back through
                // getTitle.
                mTitle = title;
                if (listener != null)
                    listener.sendTitle();
            }

        });
        mWebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {


            // Returning false lets the WebView load the URL itself, and the view becomes visible
            // again if an earlier error had hidden it.
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                mWebView.setVisibility(View.VISIBLE);

                return false;
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The view stays hidden until the next navigation calls shouldOverrideUrlLoading.
                mWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error does not load.
                handler.cancel();
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // With LOAD_NO_CACHE every load goes to the network instead of the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // The URL is only stored here; onActivityCreated loads it once the view exists.
        mUrl = getArguments().getString(html_location);
        return view;
    }

    private class OpenMedia {

        @JavascriptInterface
        public void openMedia(String type, String id) {

            if(isQuerying) return;

            mObjectName = type;
            // Needs both type and id; if either is empty it shows a toast and fetches nothing.
            if (TextUtils.isEmpty(type) ||
                    TextUtils.isEmpty(id))
                Toast.makeText(getActivity(), "type和id不能为空", Toast.LENGTH_SHORT).show();
            else
                getMediaData(id);


        }

        @JavascriptInterface
        public void openVideo(String url) {
            //播放视频
            Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
            // MediaPlayerActivity gets the video address under the "URL" extra.
            intent.putExtra("URL", url);
            startActivity(intent);
        }

        @JavascriptInterface
        public void signUpActivity(String maps, String activityId) {
            Dialog dialog = DialogUtil.customLoadingDialog(getContext(), "请等待");
            // An empty maps string is refused before any request is made.
            if(TextUtils.isEmpty(maps)) {
                ToastUtils.showCustomeShortToast("参数不可为空");
                return;
            }

            // maps is sent unchanged as a JSON request body, together with the logged-in user id
            // and activityId.
            RequestBody jsonBody = RequestBody.create(
                    MediaType.parse("application/json"), maps);

            RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                    .signActivity(LoginUserUtil.getLoginUser().getUser_id(), jsonBody, activityId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<CommonResonseBean>(dialog) {
                        @Override
                        public void onSuccess(CommonResonseBean bean) {

                            // Only a "SUCCESS" result triggers the follow-up; the two events are
                            // posted first, and then the host activity is finished.
                            if("SUCCESS".equals(bean.getResult())) {
                                // 报名成功
                                // 通知刷新报名按钮
                                EventBus.getDefault().post(EventString.RELOAD_BUTTON_STATE);
                                // 发送消息跳转到提交作品 tab
                                EventBus.getDefault().post(EventString.JUMP_TO_SUBMIT_WORK);
                                // 关闭当前页面
                                getActivity().finish();
                            }
                        }
                    });

        }
    }

    /**
     * Returns the latest title from onReceivedTitle, or null before the first title arrives.
     */
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mWebView.loadUrl(mUrl);
        // Only TempleteWebViewActivity gets the custom back button, which goes back in web history
        // when it can and otherwise passes the press to the activity.
        if (getActivity() instanceof TempleteWebViewActivity) {
            ((TempleteWebViewActivity) getActivity()).backBtn.setOnClickListener(v -> {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else getActivity().onBackPressed();

            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers restarts JavaScript timers along with the resumed WebView.
        mWebView.onResume();
        mWebView.resumeTimers();
    }

    @Override
    public void onDestroyView() {
        // The WebView stops loading and loses its bridge before destroy, so no script call reaches
        // the fragment while it is torn down.
        mWebView.stopLoading();
        mWebView.removeJavascriptInterface("Mobile");
        mWebView.destroy();
        super.onDestroyView();
    }

    @Override
    public View getScrollableView() {
        return mWebView;
    }

    public static WebViewFragment newInstance(String url, String title) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(html_location, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns true when there is no web history, meaning the caller may leave the page; returns
     * false after going back one page.
     */
    public boolean onBackPressed() {
        boolean isExit = true;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            isExit = false;
        }
        return isExit;

    }

    /**
     * Implemented by a host that wants to hear when the page title changes.
     */
    public interface FragmentInteraction {
        void sendTitle();
    }

    private String mObjectName = "";

    public void getMediaData(String id) {
    }


    // 事件监听接口
    private FragmentInteraction listener;

}

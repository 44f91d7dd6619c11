/*
 * Shows an X5WebView page that is either a given url or, when the url is empty, the app page of a
 * live fetched by its id. It mirrors the page or live name into the host's title view and launches
 * MoreListActivity to share it. onCreate reads both arguments, and onCreateView wires the progress
 * and title callbacks and then picks one load path. loadLive fills mLiveBean asynchronously, and
 * once it is set, its name overrides page titles and its fields come first when sharing. The web
 * view is paused, resumed and destroyed with the fragment, and it is null after onDestroyView.
 */
package com.eltevik.ddfm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.MoreListActivity;
import com.eltevik.ddfm.bean.LiveBean;
import com.eltevik.ddfm.bean.MoreListShare;
import com.eltevik.ddfm.bean.NewsShareBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.web.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播详情页: a web page given by its url, or the page (appUrl) of the live with the given id.
 */
public class LiveDetailFragment extends Fragment {

    private static final String ARG_URL = "url";
    private static final String ARG_LIVE_ID = "live_id";

    private String mUrl;
    private String mLiveId;
    /**
     * Set only by the live request. While it is null, web page titles drive the title, and share
     * falls back to the arguments.
     */
    private LiveBean mLiveBean;
    /**
     * The last title shown, which share reuses as the share title.
     */
    private String mTitle;
    private X5WebView webView;
    private ProgressBar progressBar;

    public LiveDetailFragment() {
    }

    /**
     * @param url    页面地址, 为空时按 liveId 取直播
     * @param liveId 直播 id
     */
    public static LiveDetailFragment newInstance(String url, String liveId) {
        LiveDetailFragment fragment = new LiveDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_LIVE_ID, liveId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(ARG_URL);
            mLiveId = getArguments().getString(ARG_LIVE_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_detail_web, container, false);
        webView = view.findViewById(R.id.live_detail_webview);
        progressBar = view.findViewById(R.id.pb_live_detail);
        webView.hideView(getActivity());
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // progress runs from 0 to 100, and the bar hides once a page reports 100.
                progressBar.setProgress(progress);
                progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Once the live has been loaded, its name wins even over page titles that arrive
                // later.
                if (mLiveBean == null) {
                    setTitle(title);
                }
            }
        });
        // The url takes precedence over liveId. If both are empty, nothing is loaded.
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        } else if (!TextUtils.isEmpty(mLiveId)) {
            loadLive();
        }
        return view;
    }

    private void loadLive() {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getLive(mLiveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<LiveBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<LiveBean> bean) {
                        // mLiveBean is stored before the view check, so share can use the live's
                        // data even after the view is gone.
                        mLiveBean = bean.getData();
                        // The response arrives on the main thread, possibly after onDestroyView
                        // has nulled webView, and in that case loading is skipped.
                        if (mLiveBean == null || webView == null) {
                            return;
                        }
                        setTitle(mLiveBean.getFName());
                        if (!TextUtils.isEmpty(mLiveBean.getAppUrl())) {
                            webView.loadUrl(mLiveBean.getAppUrl());
                        }
                    }
                });
    }

    /**
     * 标题写到宿主页面的标题栏 (有的话)
     */
    private void setTitle(String title) {
        mTitle = title;
        if (getActivity() != null) {
            // The title view is looked up in the host activity's layout. Hosts without a TextView
            // of that id only get mTitle updated.
            View titleView = getActivity().findViewById(R.id.tv_live_title);
            if (titleView instanceof TextView) {
                ((TextView) titleView).setText(title);
            }
        }
    }

    /**
     * 分享当前直播 / 页面
     */
    public void share() {
        if (getActivity() == null) {
            return;
        }
        // Without a loaded live, the id comes from the arguments and the link from the url
        // argument. If that url is empty as well, the link is the page currently shown.
        String id = mLiveBean != null ? mLiveBean.getFId() : mLiveId;
        String link = mLiveBean != null && !TextUtils.isEmpty(mLiveBean.getShareUrl()) ? mLiveBean.getShareUrl() : mUrl;
        if (TextUtils.isEmpty(link) && webView != null) {
            link = webView.getUrl();
        }
        // A default title is used when neither a page nor the live has supplied one.
        String title = TextUtils.isEmpty(mTitle) ? "叮咚直播" : mTitle;
        String icon = mLiveBean != null ? mLiveBean.getFIcon() : null;
        String desc = mLiveBean != null ? mLiveBean.getFBriefIntroduce() : "";
        // A sticky post stays in EventBus, so a subscriber that registers after the activity below
        // starts still receives it.
        EventBus.getDefault().postSticky(new MoreListShare(icon, "直播|" + title, desc, 8, link, id));
        NewsShareBean newsShareBean = new NewsShareBean();
        newsShareBean.setObjId(id);
        newsShareBean.setTitle(title);
        newsShareBean.setLink(link);
        Intent intent = new Intent(getActivity(), MoreListActivity.class);
        intent.putExtra(MoreListActivity.FROM_LIVING, true);
        intent.putExtra(MoreListActivity.LIVING_DATA, newsShareBean);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // webView is non-null here because pause and resume happen only between onCreateView and
        // onDestroyView.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.destroy();
        // Nulling the field is what lets a late loadLive response detect a destroyed view.
        webView = null;
    }
}

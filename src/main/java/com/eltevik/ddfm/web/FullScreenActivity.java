/*
 * Hosts a live-stream detail screen: a title bar with back and share buttons above a container
 * that receives a LiveDetailFragment. The two static goToX5WebView overloads start the activity
 * with either a page URL or a video-living id, plus the user info. initData reads these extras and
 * builds the fragment from the URL when present, otherwise from the id, and share taps are passed
 * on to that fragment. getResources pins the font scale to 1.0 on Android N and earlier so the
 * system font size does not change the layout.
 */
package com.eltevik.ddfm.web;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.LiveBean;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.fragment.LiveDetailFragment;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.view.ScrollForeverTextView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import retrofit2.Retrofit;

public class FullScreenActivity extends AppCompatActivity {

    private static final String TAG = "FullScreenActivity";
    /**
     * Extra key for the page URL; in initData it takes priority over VIDEO_LIVING_ID.
     */
    public static final String URL = "url";
    private String mUrl;

    public static final String USER_INFO = "USER_INFO";
    private LoginUserEntity mUserInfo;
    public static final String VIDEO_LIVING_ID = "videoLivingID";
    public static final String LIVEBEAN = "LIVEBEAN";

    private X5WebView webView;
    private String mFID;
    private View xCustomView;
    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
    private FrameLayout mFrameLayoutVideo;
    private boolean mHasInitX5Core;
    private ProgressBar mProgressBar;
    private LinearLayout llLiveTab;
    private ImageView mIvBack, mIv_share;
    private ScrollForeverTextView mTv_title;
    private String mShareUrl;
    private String mIconUrl;
    private LiveBean mLiveBean;
    private String mTitle;
    private PansoftRetrofitInterface mPansoftRetrofitInterface;

    private Retrofit mRetrofit;
    private LiveDetailFragment mLiveDetailFragment;

    private String channelId;
    private String mLiveUrl;
    public static String ID = "YOUR_APP_ID";
    public static String KEY = "YOUR_APP_KEY";
    private String mAoDianYunKeyToken;
    public static final String AO_DIAN_YUN_KEY_TOKEN = "aoDianYunKeyToken";
    public static final String CHANNEL_NAME = "叮咚FM";
    public static final String CR_USER_NAME = "有你想听，给你好看";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filechooser_layout);
        //支持 webview 调试
        WebView.setWebContentsDebuggingEnabled(true);
        initView();
        initData();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

    }


    private void initData() {

        Bundle bundle = getIntent().getExtras();
        // With no extras nothing is loaded and the live container stays empty.
        if (bundle == null) {
            return;
        }

        mUrl = bundle.getString(URL);
        mUserInfo = (LoginUserEntity) bundle.getSerializable(USER_INFO);


        // A non-empty URL wins; the video-living id is read only when the URL is null or empty,
        // and if both are missing no fragment is added.
        if (!TextUtils.isEmpty(mUrl)) {
            mLiveDetailFragment = LiveDetailFragment.newInstance(mUrl, null);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frameLayoutLive, mLiveDetailFragment);
            fragmentTransaction.commit();
        } else {
            mFID = bundle.getString(VIDEO_LIVING_ID);
            if (!TextUtils.isEmpty(mFID)) {
                mLiveDetailFragment = LiveDetailFragment.newInstance(null, mFID);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frameLayoutLive, mLiveDetailFragment);
                fragmentTransaction.commit();
            }
        }


    }


    private void initView() {

        mIvBack = findViewById(R.id.iv_live_back);
        mIvBack.setOnClickListener(view -> {
            finish();
        });
        mTv_title = findViewById(R.id.tv_live_title);
        mIv_share = findViewById(R.id.iv_live_share);
        mIv_share.setOnClickListener(view -> {
            // Sharing does nothing until initData has created the fragment.
            if (mLiveDetailFragment != null) {
                mLiveDetailFragment.share();
            }
        });
    }

    /**
     * Puts the URL and user info into the extras that initData reads, then starts this activity.
     */
    public static void goToX5WebView(String url, LoginUserEntity userInfo, String fragment) {


        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putSerializable(USER_INFO, userInfo);
        ActivityUtils.startActivity(bundle, FullScreenActivity.class);
    }

    /**
     * Same launch with the video-living id instead, which initData uses only when no URL is
     * present.
     */
    public static void goToX5WebView(String videoLivingID, LoginUserEntity userInfo) {


        Bundle bundle = new Bundle();
        bundle.putString(VIDEO_LIVING_ID, videoLivingID);
        bundle.putSerializable(USER_INFO, userInfo);
        ActivityUtils.startActivity(bundle, FullScreenActivity.class);
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Calling getResources here lets the override below reset a non-default font scale after
        // the configuration change.
        if (config.fontScale != 1)//非默认值
            getResources();
        try {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横向
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖向
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * On Android N and earlier, any font scale other than 1 is replaced by a default configuration
     * with scale 1.0 applied to the returned Resources, so a system setting of 1.3 still renders
     * text at 1.0; newer versions return the resources unchanged.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            if (res.getConfiguration().fontScale != 1) {//非默认值
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults();//设置默认
                newConfig.fontScale = 1.0F;
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }


}

/*
 * Runs when the app process starts. It stores the application context and resources in static
 * fields for the two static getters, hands this Application to Utils, and calls
 * InitUtils.initAppSDK only when the boolean "AgreeUserPolicy" is true in the SharedPreferences
 * file named after the package. It then binds the audio service through the
 * PansoftAudioServiceController singleton.
 */
package com.eltevik.ddfm;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.InitUtils;
import com.eltevik.ddfm.utils.blankj.Utils;

/**
 * 应用入口：保存全局 Context，初始化启动时即需要的工具，并绑定播放服务。
 * 第三方 SDK 在用户同意隐私政策后由 {@link InitUtils#initAppSDK()} 初始化。
 */
public class JNTVApplication extends Application {

    /**
     * Set in onCreate; until then getAppContext returns null.
     */
    private static Context mContext;

    private static Resources mResources;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mResources = getResources();
        // 拦截器等通过 Utils.getApp() 取得 Application
        Utils.init(this);
        // 已同意过隐私政策时，WelcomeActivity 不再弹框，SDK 在此初始化
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("AgreeUserPolicy", false)) {
            InitUtils.initAppSDK();
        }
        // 车机端各页面直接使用播放控制器，服务在启动时绑定
        PansoftAudioServiceController.getInstance().bindAudioService(this);
    }

    /**
     * Returns the application context, not an Activity, so holding it statically does not keep any
     * screen alive.
     */
    public static Context getAppContext() {
        return mContext;
    }

    public static Resources getAppResources() {
        return mResources;
    }
}

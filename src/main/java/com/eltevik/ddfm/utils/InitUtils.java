/*
 * Starts the app's third-party SDKs from one entry point, and the class comment ties that call to
 * the user accepting the privacy policy. initAppSDK reads the application context and passes it
 * through three private initializers in a fixed order: Tencent IM, iFlytek speech, then the
 * Tencent X5 web core. A static flag makes every call after the first return at once, so the work
 * runs at most once per process.
 */
package com.eltevik.ddfm.utils;

import android.content.Context;
import android.util.Log;

import com.eltevik.ddfm.JNTVApplication;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 第三方 SDK 初始化，用户同意隐私政策后调用
 */
public class InitUtils {

    private static final String TAG = "InitUtils";

    /**
     * 腾讯 IM 的 SDKAppID（占位）
     */
    private static final int IM_SDK_APP_ID = 0;

    /**
     * 讯飞语音的 APPID（占位）
     */
    private static final String IFLYTEK_APP_ID = "YOUR_APP_ID";

    /**
     * Stays false until the first initAppSDK call and is never reset, so the SDKs are started once
     * per process.
     */
    private static boolean isInit;

    public static void initAppSDK() {
        if (isInit) {
            return;
        }
        // The flag is set before any SDK starts, so if one initializer throws, later calls still
        // return early and do not retry.
        isInit = true;
        // All three SDKs receive the application context, so none of them holds a reference to an
        // Activity.
        Context context = JNTVApplication.getAppContext();
        initIM(context);
        initTTS(context);
        initX5(context);
    }

    /**
     * 腾讯 IM（直播间群聊、私信）
     */
    private static void initIM(Context context) {
        // initSDK reports success as a boolean, which is only logged here, and the empty listener
        // means SDK connection events are not handled.
        boolean result = V2TIMManager.getInstance().initSDK(context, IM_SDK_APP_ID, new V2TIMSDKConfig(),
                new V2TIMSDKListener() {
                });
        Log.d(TAG, "initIM: " + result);
    }

    /**
     * 讯飞语音合成（资讯、AI 助手朗读）
     */
    private static void initTTS(Context context) {
        // The iFlytek configuration is passed as one "key=value" string built from the SDK's APPID
        // key and this class's id constant.
        SpeechUtility.createUtility(context, SpeechConstant.APPID + "=" + IFLYTEK_APP_ID);
    }

    /**
     * 腾讯 X5 内核：已安装的内核在此预加载，未安装时使用系统 WebView
     */
    private static void initX5(Context context) {
        // preInit returns at once and finishes in the background; both callbacks only log, and
        // nothing waits for them.
        QbSdk.preInit(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.d(TAG, "onCoreInitFinished: X5");
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.d(TAG, "onViewInitFinished: X5 " + isX5);
            }
        });
    }
}

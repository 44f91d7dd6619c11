/*
 * Exposes methods to JavaScript in an AgentWeb page. The two login entry points share loginApp,
 * passing flag 1 or 2 to say which page asked. loginApp sends a logged-out user to the login
 * screen with that flag, sends a user without a bound phone to phone binding, and, only for flag 2
 * with a phone-backed login, pushes the user's info into the page. The third method opens the
 * media player with a string sent by the page.
 */
package com.eltevik.ddfm.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.eltevik.ddfm.activities.MediaPlayerActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.activities.account.PhoneBindingActivity;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.WebViewUserInfoUtils;
import com.just.agentweb.AgentWeb;

/**
 * 功  能：AgentWeb 接口调用 类
 */
public class AngentWebAndroidInterface {

    private static final String TAG = "AngentWebAndroidInterfa";

    private final AgentWeb agent;
    private final Context context;
    public AngentWebAndroidInterface(AgentWeb agent, Context context) {
        this.agent = agent;
        this.context = context;

    }

    /**
     * 兑吧登录接口
     */
    @JavascriptInterface
    public void androidDuiBaLogin() {
        Log.d(TAG, "duibaLogin: 兑吧登录");
        loginApp(1);
    }

    /**
     * 掌上问政登录接口
     */
    @JavascriptInterface
    public void AppIsLogin() {
        Log.d(TAG, "AppIsLogin:掌上问政调取我 ");

        loginApp(2);
    }

    /**
     * Checks run in order and only the first match acts; a logged-in user with a phone who calls
     * with flag 1 gets no action at all.
     */
    private void loginApp(int flag){
        if (LoginUserUtil.getLoginUser().isNeedLogin()) {
            ToastUtils.showCustomeShortToast("请先登录");
            LoginActivity.open(context,flag);
        }else if (LoginUserUtil.getLoginUser().isNeedBindPhoneNum()){
            PhoneBindingActivity.open(true);
            ToastUtils.showCustomeShortToast("请先绑定手机号");
        }else if (LoginUserUtil.getLoginUser().hasLoginPhone() && flag == 2){
            //登录状态，同步 用户对象到 问政中去
            WebViewUserInfoUtils.syncUserInfoToWenZheng(agent);
        }
    }

    /**问政播放视频规范url*/

    @JavascriptInterface
    public void wenZhengPlayVideo(String data) {
        Log.d(TAG, "AppIsLogin:掌上问政调取我 "+data);
        // A null string is ignored; otherwise the context given to the constructor must be an
        // Activity, because it is cast here.
        if (data == null) {
            return;
        }

        MediaPlayerActivity.open((Activity) context,data);
    }
}

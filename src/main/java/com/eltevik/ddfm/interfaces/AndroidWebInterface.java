/*
 * Methods a WebView page can call from JavaScript. Share data is passed to the detail page, a
 * login request opens the login screen, and page HTML is sent out as plain text.
 */
package com.eltevik.ddfm.interfaces;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.activities.NewDetailActivity2;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.events.GetNewsContentEvent;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.Util;

import org.greenrobot.eventbus.EventBus;

public class AndroidWebInterface {
    private static final String TAG = "AndroidWebInterface";

    /**
     * Parses the JSON and adds &downloadTips=true to its link, so page?id=7 becomes
     * page?id=7&downloadTips=true. The re-serialized JSON goes to the top activity only when that
     * activity is a NewDetailActivity2; otherwise it is dropped.
     */
    @JavascriptInterface
    public void appShare(String data) {

        JSONObject jsonObject = JSON.parseObject(data);

        jsonObject.put("link",jsonObject.getString("link")+"&downloadTips=true");

        String s = jsonObject.toJSONString();
        LogUtils.e(s);

        Activity top = ActivityUtils.getTopActivity();
        if (top instanceof NewDetailActivity2){
            ((NewDetailActivity2)top).setData(s);
        }
    }

    @JavascriptInterface
    public void needLogin() {
        LoginActivity.open();
    }

    @JavascriptInterface
    public void showHTML(String html) {
        // Converts the HTML to plain text with Util.html2Text, then posts it as a
        // GetNewsContentEvent.
        html =  Util.html2Text(html);
        EventBus.getDefault().post(new GetNewsContentEvent(html));
    }
}

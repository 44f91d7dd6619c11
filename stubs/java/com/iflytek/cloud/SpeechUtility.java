// Stand-in for iFlytek MSC's SpeechUtility (vendor SDK not served; the cloud engine is not rebuilt): the app's
// "appid=..." setup call; there is no cloud here to present the appid to, so it is not checked.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }
}

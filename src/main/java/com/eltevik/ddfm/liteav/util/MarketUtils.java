package com.eltevik.ddfm.liteav.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.AppUtils;
import com.eltevik.ddfm.utils.blankj.Utils;

/**
 * 打开应用市场中本应用的详情页（去评分）
 */
public class MarketUtils {

    /**
     * 打开应用市场详情页，没有应用市场时提示
     */
    public static void goToMarket(Context context, String packageName) {
        try {
            context.startActivity(getMarketIntent(packageName));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showCustomeShortToast("没有找到应用市场");
        }
    }

    /**
     * 打开本应用的应用市场详情页，没有应用市场时抛出 ActivityNotFoundException
     */
    public static void goToMarket() {
        Utils.getApp().startActivity(getMarketIntent(AppUtils.getAppPackageName()));
    }

    private static Intent getMarketIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK is needed because the no-argument overload starts the activity from the
        // application context, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}

/*
 * Routes users to the DingDong shop screen, using a URL either taken from a menu entry's JSON
 * extras or fetched from the server. Both paths end in jumpDingDongShop(String), which opens
 * DingDongShopActivity only for a non-null URL.
 */
package com.eltevik.ddfm.utils;

import com.eltevik.ddfm.activities.DingDongShopActivity;
import com.eltevik.ddfm.bean.RecommendEntity;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class DingDongShopUtils {
    private static final String TAG = "DingDongShopUtils";

    /**
     * Parses the menu entry's extras as JSON and opens the shop only when the entry's type is 11.
     */
    public static void jumpDingDongShop(RecommendEntity.MenuBean menuBean) {
        String fExtObj = menuBean.getFExtObj();
        try {
            JSONObject jsonObject = new JSONObject(fExtObj);
            String url = jsonObject.getString("url");
            int type = menuBean.getFCtype();
            if (type == 11) {
                jumpDingDongShop(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void jumpDingDongShop(String ddUrl) {
        if (ddUrl != null) {
            DingDongShopActivity.open(ddUrl);
        }
    }

    /**
     * Fetches the shop URL on an IO thread and handles the reply on the main thread, where opening
     * the screen or showing a toast is allowed.
     */
    public static void getDingDongUrl() {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getDingDongShopUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<String>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<String> t) {
                        String data = t.getData();
                        // A null or empty URL shows a maintenance toast instead of opening the
                        // shop.
                        if (data != null && data.length() > 0) {
                            jumpDingDongShop(data);
                        } else {
                            ToastUtils.showShort("叮咚商城维护升级中，精彩即将呈现!");
                        }
                    }
                });
    }


}

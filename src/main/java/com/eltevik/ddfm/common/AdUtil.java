/*
 * Requests a popup ad for the logged-in user through Retrofit and RxJava, making the request on an
 * IO thread and handling the reply on the main thread. When the reply carries an icon, an image
 * dialog is shown; tapping it routes through TypeJumpUtil.jumpType and then reports the click with
 * the ad's log id. The per-media variant also stores the ad's interval and the time it was shown
 * in the "Live_Chat_ad_time" preferences, under keys prefixed with the media id. deleteAdTime
 * wipes that whole file.
 */
package com.eltevik.ddfm.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.bean.ADBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AdUtil {

    public static boolean firstClick = true;

    private static final String TAG = "AdUtil";

    /**
     * General request with type "0"; its reply goes to the public showAD, which stores no
     * timestamp.
     */
    public static void getAdData(Context context){
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getAdPopupWindowData(LoginUserUtil.getLoginUser().getUser_id(), "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<ADBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<ADBean> adBean) {
                        showAD(adBean);
                    }
                });
    }
    /**
     * Per-media request sending the media id and type "1"; its reply goes to the private showAD,
     * which also records timing.
     */
    public static void getAdData(Context context, String madiaID){
        Log.d(TAG, "getAdData: 显示礼物"+madiaID);
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getAdPopupWindowData(LoginUserUtil.getLoginUser().getUser_id(), madiaID,"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<ADBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<ADBean> adBean) {
                        showAD(adBean,madiaID);
                    }
                });
    }




    private static void showAD(CommonResonseBean<ADBean> adBean,String madiaID){
        ADBean data = adBean.getData();
        Log.d(TAG, "onSuccess: " + data.toString());

        // Without an icon no dialog appears and nothing is saved, so the stored values keep
        // describing the last ad that was shown for this media id.
        if (data.getfIcon() != null) {
            DialogUtils.showImageDialog(data.getfIcon(), view -> {
                TypeJumpUtil.jumpType(data);
                uploadClickEvent(data.getfLogId());
            });

            Log.d(TAG, "onSuccess: " + adBean.getData().getfInterval());
            SharedPreferences pref = JNTVApplication.getAppContext()
                    .getSharedPreferences("Live_Chat_ad_time",
                            Context.MODE_PRIVATE);

            Log.d(TAG, "onSuccess: 存时间");
            long saveTime = System.currentTimeMillis();
            Log.d(TAG, "showAD: SaveTime:" + saveTime);
            SharedPreferences.Editor editor = pref.edit();
            // Keys are the media id plus a suffix, e.g. id "42" writes "42fInterval" and
            // "42saveTime", so each media id keeps its own pair.
            editor.putInt(madiaID+"fInterval", adBean.getData()
                    .getfInterval());
            editor.putLong(madiaID+"saveTime", saveTime);
            // commit writes synchronously on the main thread before returning.
            editor.commit();
        }

    }
    /**
     * Clears every key in the file, removing the stored pair for all media ids at once.
     */
    public static void deleteAdTime(Context context){
        SharedPreferences pref = context.getSharedPreferences("Live_Chat_ad_time",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit() ;
    }

    public static void showAD(CommonResonseBean<ADBean> adBean) {
        ADBean data = adBean.getData();

        if (data.getfIcon() != null) {
            DialogUtils.showImageDialog(data.getfIcon(), view -> {
                TypeJumpUtil.jumpType(data);
                uploadClickEvent(data.getfLogId());
            });

        }
    }

    /**
     * Sends the user id and ad log id to the backend; a success reply is only logged.
     */
    public static void uploadClickEvent(String id){
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .uploadClickEvent(LoginUserUtil.getLoginUser().getUser_id(),id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean>() {
                    @Override
                    public void onSuccess(CommonResonseBean commonResonseBean) {
                        Log.d(TAG, "onSuccess: "+commonResonseBean.toString());
                    }
                });
    }
}

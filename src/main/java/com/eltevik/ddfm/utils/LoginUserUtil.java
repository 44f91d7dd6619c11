/*
 * Holds the signed-in user as a static LoginUserEntity, cached in memory and mirrored in the
 * "login" SharedPreferences file. Saving writes every declared field of LoginUserEntity as a
 * string under the field's name. Reading builds a new entity and assigns each non-final field from
 * its stored string, so both directions depend on the same reflection walk over the class.
 * getLoginUser loads lazily on first use, and saveToLocal replaces the cache, so the cache always
 * reflects the last save. Login checks, the LoginActivity redirect and logout cleanup (web
 * storage, cookies, guest registration and a "login_out" EventBus post) build on that state.
 */
package com.eltevik.ddfm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.listener.AbsOnCallBackListener;
import com.eltevik.ddfm.mediaplayer.PansoftAudioService;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.RequestDataManager;
import com.eltevik.ddfm.utils.blankj.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.greenrobot.eventbus.EventBus;

public class LoginUserUtil {


    private static final String TAG = "LoginUserUtil";
    /**
     * Null until the first getLoginUser or saveToLocal call. It is also reset to null when
     * saveToLocal receives null, which makes the next getLoginUser reload from preferences.
     */
    private static LoginUserEntity loginUserEntity;

    /**
     * 获取APP版本号
     */
    public static String getAppVersion(Context context) {
        // A failure such as a missing package, or a null versionName, leaves the empty string as
        // the result.
        String appVersion = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null && packageInfo.versionName != null) {
                appVersion = packageInfo.versionName;
            }
        } catch (Exception e) {
        }
        return appVersion;
    }


    /**
     * 从本地数据中获取登录用户信息
     *
     * @return LoginUserEntity
     */
    @Deprecated
    public static LoginUserEntity getLoginUser(Context context) {
        return getLoginUser();
    }

    public static LoginUserEntity getLoginUser() {
        // If Utils.getApp() is null, fromLocal returns null and the cache stays null, so the next
        // call tries again.
        if(loginUserEntity == null){
            loginUserEntity = fromLocal(Utils.getApp());
        }
        return loginUserEntity;
    }

    /**
     * 存储到本地数据中
     */
    public static void saveToLocal(LoginUserEntity loginUserEntity) {
        saveToLocal(Utils.getApp(), loginUserEntity);
    }

    @Deprecated
    public static void saveToLocal(Context context, LoginUserEntity loginUserEntity) {
        // The cache is replaced before the null check below. A null argument therefore clears the
        // cache but leaves the stored values untouched.
        LoginUserUtil.loginUserEntity = loginUserEntity;
        Log.d(TAG, "saveToLocal");
        SharedPreferences preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        if (preferences != null && loginUserEntity != null) {
            //返回Class对象的字段（包括private字段，但不包括继承字段）的Field对象数组;
            Field[] fields = LoginUserEntity.class.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                SharedPreferences.Editor editor = preferences.edit();
                for (int i = 0, length = fields.length; i < length; i++) {
                    Field field = fields[i];
                    //设置取消Java语言访问检查
                    field.setAccessible(true);
                    try {
                        // Values are stored through string concatenation, so a number or boolean
                        // becomes its text form (3 becomes "3"), and null becomes the empty
                        // string.
                        if (field.get(loginUserEntity) != null) {
                            editor.putString(field.getName(), "" + field.get(loginUserEntity));
                        } else {
                            editor.putString(field.getName(), "");
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                // commit writes synchronously and returns only after the file is saved.
                editor.commit();
            }
        }
    }


    /**
     * 从本地数据中取出数据
     */
    private static LoginUserEntity fromLocal(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Fields with no stored key come back as empty strings, not null, because "" is the
        // default passed to getString.
        LoginUserEntity user = new LoginUserEntity();

        Field[] fields = LoginUserEntity.class.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (int i = 0, length = fields.length; i < length; i++) {
                Field field = fields[i];
                field.setAccessible(true);
                try {
                    // Final fields are skipped because they cannot be assigned by reflection. A
                    // field whose type is not String throws IllegalArgumentException and keeps its
                    // default.
                    if (!Modifier.isFinal(field.getModifiers())) {
                        // 将sharedPreferences中保存的字符串写入对应字段
                        field.set(user, preferences.getString(field.getName(), ""));
                    }
                } catch (IllegalAccessException e) {
                } catch (IllegalArgumentException e) {
                }
            }
        }
        return user;
    }

    public static void clearLocal() {
        // Writes a fresh entity, so each stored value is overwritten with its default's string
        // form, or with "" where that default is null. The cache becomes the blank entity.
        saveToLocal(new LoginUserEntity());
    }

    /**
     * 清空登录用户数据
     */
    public static void clearUserData() {
        //清空cookie
        WebStorage.getInstance().deleteAllData();
        com.tencent.smtt.sdk.WebStorage.getInstance().deleteAllData();
        // removeAllCookies(null) clears asynchronously without a callback. The deprecated
        // removeAllCookie is also called, and flush then persists the emptied cookie store.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().flush();

        TIMUtils.setOfflinePush();

        //退出登录游客登录 刷新缓存
        RequestDataManager.guesterRegister(new AbsOnCallBackListener() {
            @Override
            public void onError(String str) {
                LogUtils.e(str);
            }

            @Override
            public void onCallBack() {
                // "login_out" is posted only after guesterRegister reports success. On error the
                // message is just logged and no event is sent.
                EventBus.getDefault().post("login_out");
            }
        });
    }

    /**
     * 重置音频一观放洲的状态
     */
    private static void resetYiGuanFangZhou() {
        Media media = PansoftAudioServiceController.getInstance().getCurrentMedia();
        if (media != null && media.isNowLiving() &&
                PansoftAudioServiceController.getInstance().isPlaying()) {
            PansoftAudioService.mMediaBeginPlayTime = 0;
        }
    }

    /**
     * 判断登陆或游客身份
     *
     * @return true 登陆状态 false  游客
     */
    public static boolean isSomeoneLogin() {
        // A user counts as logged in when the stored entity does not report isNeedLogin.
        return !getLoginUser().isNeedLogin();
    }

    /**
     * 操作判断登陆状态
     *
     * @return true 已经登陆 false  未登陆状态
     */
    public static boolean loginToDo() {
        // When no one is logged in, LoginActivity is opened and false tells the caller to stop the
        // action.
        if (!isSomeoneLogin()) {
            LoginActivity.open();
            return false;
        }
        return true;
    }

    /**
     * 操作判断登陆状态
     *
     * @param context    Context
     * @return true 已经登陆 false  未登陆状态
     */
    public static boolean loginToDo(Context context, boolean isFinished) {
        // Same check as loginToDo(). The context only reaches the deprecated
        // getLoginUser(Context), which ignores it.
        if (getLoginUser(context).isNeedLogin()) {
            LoginActivity.open();
            return false;
        }
        return true;
    }

}

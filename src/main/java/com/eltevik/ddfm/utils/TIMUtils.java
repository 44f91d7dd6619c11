/*
 * Wraps the Tencent IM SDK for the app's login session, profile updates and error reporting. Login
 * takes the signature stored on the user entity, or fetches one from AuthenManager when it is
 * empty, and then starts the SDK login and the offline-push setup. The SDK listener turns a
 * kick-off or an expired signature into a blocking dialog that closes the top activity.
 * getSendLetterErrorMsg turns an SDK error code into a user message and also sets the static
 * isFinish flag, which callers read afterwards through isIsFinish. The profile setters for face
 * URL and nickname log in first when the SDK has no logged-in user, then retry.
 */
package com.eltevik.ddfm.utils;

import android.text.TextUtils;
import android.util.Log;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.liteav.util.AuthenManager;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

public class TIMUtils {

    private static final String TAG = "TIMUtils";
    /**
     * Set only by getSendLetterErrorMsg and read by isIsFinish, so it must be read right after
     * that call; it is one static value, so each call overwrites the result of the previous one.
     */
    private static boolean isFinish=false;


    /**
     * Logs in the current user from LoginUserUtil; the entity is dereferenced with no null check.
     * An empty or null signature makes the login wait for the asynchronous AuthenManager.getSig
     * callback, so the caller's callback can fire later than with a stored signature.
     */
    public static void timLogin(V2TIMCallback callback){
        LoginUserEntity entity = LoginUserUtil.getLoginUser();
        String sign = entity.getTecentSig();
        String uid = entity.getUser_id();
        if(TextUtils.isEmpty(sign)){
            // uid is captured before the fetch, and the fetched signature is only passed on; it is
            // not written back to the entity.
            AuthenManager.getSig(resultUserSig -> timLogin(resultUserSig,uid,callback));
        }else{
            timLogin(sign,uid,callback);
        }
    }

    /**
     * 腾讯IM登录
     * @param loginUser
     * @param callback
     */
    public static void timLogin(LoginUserEntity loginUser, V2TIMCallback callback) {
        // Same flow as the no-argument overload, but for a given entity rather than the stored
        // login user.
        String sign = loginUser.getTecentSig();
        String uid= loginUser.getUser_id();
        if(TextUtils.isEmpty(sign)){
            AuthenManager.getSig(resultUserSig -> timLogin(resultUserSig,uid,callback));
        }else{
            timLogin(sign,uid,callback);
        }
    }

    /**
     * Both public overloads end here. The SDK login is asynchronous and reports to callback, but
     * setOfflinePush is called right after the login starts, so it runs whether or not the login
     * later succeeds.
     */
    private static void timLogin(String sign,String uid,V2TIMCallback callback) {
        V2TIMManager.getInstance().login(uid, sign, callback );
        setOfflinePush();
    }


    /**
     * 设置离线推送
     */
    public static void setOfflinePush(){
        // Passes a null config; the outcome is only logged, and no caller is told.
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(null, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: 关闭离线推送成功");
            }

            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "onError:关闭离线推送失败： " + i+"\u3000\u3000"+s);
            }
        });
    }



    /**
     * 监听账号在其他地方登录被挤下线/登陆时效过期
     */
    public static void setIMSDKListener(){
        // Each call creates and adds a new listener object.
        V2TIMManager.getInstance().addIMSDKListener(new V2TIMSDKListener() {


            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                // The top activity is looked up once to host the dialog and again when the button
                // is pressed, so the activity that is finished is whichever is on top at click
                // time.
                DialogUtil.showDialogNoCancel(ActivityUtils.getTopActivity(),
                        (dialog, which) -> ActivityUtils.getTopActivity().finish(),
                        "你的账号在另一设备登录", "确定");

            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                DialogUtil.showDialogNoCancel(ActivityUtils.getTopActivity(),
                        (dialog, which) -> ActivityUtils.getTopActivity().finish(),
                        "登录超时,请重新登录", "确定");
            }

        });
    }





    public static void loginFailed(){
        // The dialog is built on the application context, not an activity. The button checks that
        // a top activity exists before finishing it, so with no activity on top the click just
        // closes the dialog.
        DialogUtil.showDialogNoCancel(JNTVApplication.getAppContext(),
                (dialog, which) -> {
            if(ActivityUtils.getTopActivity()!=null){
                ActivityUtils.getTopActivity().finish();
            }
                },"登录腾讯云失败,请检查网络!","我知道啦");
    }


    /**
     * 标记已读
     * @param sendTo
     */
    public static void markRead(String sendTo){
        // sendTo is the peer of the one-to-one conversation; failures are only logged.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(sendTo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess:标记已读成功 ");
            }

            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "标记已读：onError: "+i+"  "+s);
            }
        });
    }

    /**
     * The switch picks both the message and isFinish. For example, 6206 returns "票据过期!" with
     * isFinish true, while 6200 returns a network message with isFinish false. Codes not listed
     * return "" and leave isFinish as it was.
     */
    public static String getSendLetterErrorMsg(int code){
        // This fallback survives only for 6012, 9519 and 9520; every other branch, including
        // default, replaces it.
        String message = "请求超时，请等网络恢复后重试！";
        switch (code){
            case 6200:
                isFinish = false;
                message = "请求时没有网络，请等网络恢复后重试!";
                break;
            case 6206:
                isFinish = true;
                message = "票据过期!";
                break;
            case 6208:
                isFinish = true;
                message = "其他终端登录帐号被踢，需重新登录!";
                break;
            case 6207:
                isFinish = true;
                message = "登录校验权限失败!";
                break;
            case 6201:
                isFinish = false;
                message = "响应时没有网络，请等网络恢复后重试!";
                break;
            case 6011:
                isFinish = true;
                message = "消息接收方无效，对方用户不存在！";
                break;
            case 6004: //会话不存在
                isFinish = true;
                message = "会话无效！";
                break;
            case 6012: //保留默认提示
                // Sets isFinish true but keeps the fallback timeout text.
                isFinish = true;
                break;
            case 6014:
                isFinish = true;
                message = "SDK未登录或被踢下线！";
                break;
            case 6013:
                isFinish = true;
                message = "SDK未初始化或者用户未登录成功！";
                break;
            case 6023: //用户在登录操作没有完成前进行了退出操作，或者被踢下线。
                isFinish = true;
                message = "在登录操作没有完成前进行了退出操作，或者被踢下线！";
                break;
            case 6028: //其他终端登录帐号被踢,
                isFinish = true;
                message = "其他终端登录帐号被踢！";
                break;
            case 6223:
                isFinish = false;
                message = "不能撤回2分钟之前的消息!";
                break;
            case 7000:
                isFinish = false;
                message = "未知错误，内部错误!";
                break;
            case 9519:
            case 9520: // 返回默认提示，不改变 isFinish
                // Returns early, so isFinish keeps its previous value.
                return message;
            case 80001:
                isFinish = false;
                message = "聊天内容违规，不允许发送!";
              break;
            case 10006: //操作频率限制
                isFinish = false;
                message ="操作频率限制!" ;
                break;

            case 10014: //群已满员，无法加入。
                isFinish = false;
                message = "群已满员!";
                break;

            case 10017: // 在群组中已经被禁言,但是还在发送消息!
                isFinish= false;
                message = "你已被禁言，暂时无法互动";
                break;

            case 10010:
                isFinish = true;
                message = "群组不存在!";
            break;
            case 10008:
                //请求非法，请根据错误信息检查请求是否合法。
                message = "请求非法!";
                isFinish = false;
                break;
            case 10002:
                //	后台内部错误，请重试。
                message = "后台内部错误，请重试!";
                isFinish = true;
                break;


           case 10033: //	群类型不支持消息撤回操作。
                isFinish = false;
                message = "群组类型不支持消息撤回操作！";
            break;
            case 10035: //群类型不支持消息删除。
                isFinish = false;
                message = "不支持删除消息！";
            break;
            case 10036: //超过预付费规格限制
                isFinish = false;
                message = "该请求超过预付费规格限制!";
                break;
            case 10030: //请求撤回的消息不存在。
                isFinish = false;
                message = "请求撤回的消息不存在！";
            break;
            case 10031: //	请求撤回的消息超出了时间限制。
                isFinish = false;
                message = "请求撤回的消息超出时间限制！";
                break;
            case 10032: //请求撤回的消息不支持撤回操作。
                isFinish = false;
                message = "请求撤回的消息不支持撤回操作！";
            break;
            case 10034: //该消息类型不支持撤回操作。
                isFinish = false;
                message = "该消息类型不支持撤回操作！";
                break;
            case 10007: //操作权限不足
                isFinish = false;
                message = "操作权限不足!";
                break;
            case 10003:
                isFinish = false;
                message = "命令字非法!";
                break;
           case 10004:
                isFinish =false;
                message = "参数非法，请根据错误描述检查请求是否正确!";
                break;
           case 10001:
                isFinish = false;
                message = "调用时所携带的签名校验失败，请检查签名是否正确!";
               break;
            case 90992:
                isFinish = false;
                message = "服务内部错误，请重试!";
                break;

            case 10023: //该账号持续太过频繁发消息。
                isFinish = false;
                message ="发消息的频率超限！" ;
                break;
            case 91101://轮询被踢
                isFinish = true;
                message = "轮询被踢!";
                break;
           case 91000:
                isFinish = false;
                message = "服务内部错误，请重试!";
                break;
            default:
                // An empty string signals an unmapped code; callers that show it should check for
                // emptiness.
                message = "";
                break;
        }
        return message;
    }

    public static boolean isIsFinish() {
        // false until getSendLetterErrorMsg first sets it.
        return isFinish;
    }


    /**
     * When the SDK reports a logged-in user, the URL is sent at once. Otherwise the method logs in
     * and calls itself again on success, which repeats the check, so the update is applied only
     * once a login user is present.
     */
    public static void setFaceUrl(String faceUrl){
        if(!TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser())){
            V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
            v2TIMUserFullInfo.setFaceUrl(faceUrl);
            timModifySelfProfile(v2TIMUserFullInfo);
        }else {
            timLogin(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    setFaceUrl(faceUrl);
                }

                @Override
                public void onError(int code, String s) {
                    Log.d(TAG, "onError: "+code+" "+s);
                }
            });
        }

    }

    /**
     * Unlike setFaceUrl and setNickName, there is no login check here, so the update goes straight
     * to the SDK.
     */
    public static void setLevel(int level){
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        v2TIMUserFullInfo.setLevel(level);
        timModifySelfProfile(v2TIMUserFullInfo);
    }


    /**
     * Sends the given info object to the SDK; success is logged at debug level and failure at
     * error level, and no result reaches the caller.
     */
    public static void timModifySelfProfile(V2TIMUserFullInfo v2TIMUserFullInfo) {
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: 修改用户信息成功！");
            }

            @Override
            public void onError(int code , String desc) {
                Log.e(TAG, "onError: "+code+"  "+desc);

            }
        });
    }

    /**
     * Mirrors setFaceUrl, but a failed login is ignored without logging, so the nickname is
     * silently not set.
     */
    public static void setNickName(String nikeName){
        if(!TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser())){
            V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
            v2TIMUserFullInfo.setNickname(nikeName);
            timModifySelfProfile(v2TIMUserFullInfo);
        }else {
            timLogin(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    setNickName(nikeName);
                }

                @Override
                public void onError(int code, String s) {
                }
            });
        }
    }
}

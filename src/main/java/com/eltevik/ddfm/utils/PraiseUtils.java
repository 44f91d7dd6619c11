/*
 * Sends like and unlike requests for a content item and updates the like widgets afterwards. Each
 * praise overload fills missing views or counts with null or 0 and forwards to the full version.
 * The full version checks login, picks the unlike or like endpoint from the current state, runs
 * the call on an IO thread and handles the reply on the main thread. videoPraise makes the same
 * request but only reports to the callback and shows a toast. setGoodState and setGoodStatus
 * redraw the icon and the count.
 */
package com.eltevik.ddfm.utils;

import android.widget.ImageView;
import android.widget.TextView;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.utils.blankj.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class PraiseUtils {

    /**
     * Shared by all pending requests: each successful reply overwrites it with that call's
     * starting count before adjusting it.
     */
    private static int likeNum = 0;

    public static void setGoodState(boolean isGood, TextView tv_good_photo, int allLike) {
        //点击点赞之后更改赞的状态
        if (isGood) {
            tv_good_photo.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.circle_good_pressed, 0, 0, 0);
        } else {
            tv_good_photo.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.circle_good_normal, 0, 0, 0);
        }
        // A count of zero or less shows the word "赞" in title color instead of a number. Larger
        // counts go through NumberUtils.getString, so 15000 shows "1.50万".
        if (allLike <= 0) {
            tv_good_photo.setText("赞");
            tv_good_photo.setTextColor(JNTVApplication.getAppResources().getColor(R.color.text_color_title));
        } else {
            tv_good_photo.setText(NumberUtils.getString(allLike));
            tv_good_photo.setTextColor(JNTVApplication.getAppResources().getColor(R.color.text_color_selected));
        }
    }


    public static void praise(boolean isPraised, String conntentId, int type, PraiseCallBack praiseCallBack) {
        praise(isPraised, conntentId, type, null, null, 0, praiseCallBack);
    }

    public static void praise(boolean isPraised, String conntentId, int type, ImageView ivGoodView, PraiseCallBack praiseCallBack) {
        praise(isPraised, conntentId, type, null, ivGoodView, 0, praiseCallBack);
    }


    /**
     * 点赞
     *
     * @param isPraised       是否已经点过赞了
     * @param conntentId      内容id
     * @param type            业务类型
     * @param fLikeNum        当前点赞数
     */
    public static void praise(boolean isPraised, String conntentId, int type, android.widget.TextView goodView, int fLikeNum, PraiseCallBack praiseCallBack) {
        praise(isPraised, conntentId, type, goodView, null, fLikeNum, praiseCallBack);
    }

    public static void praise(boolean isPraised, String conntentId, int type, android.widget.TextView goodView, android.widget.ImageView goodImageView, int fLikeNum, PraiseCallBack praiseCallBack) {

        // When the user is not logged in, a toast is shown and no request is sent; the callback is
        // not called.
        boolean loginToDo = LoginUtils.loginToDo(Utils.getApp(), false);
        if (!loginToDo){
            com.eltevik.ddfm.utils.ToastUtils.showCustomeShortToast("请先登录");
            return;
        }

        String userID = LoginUserUtil.getLoginUser().getUser_id();
        PansoftRetrofitInterface pansoftRetrofitInterface = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
        // isPraised is the state before the tap: true sends an unlike, false sends a like with the
        // extra "1" argument.
        Observable observable = isPraised ? pansoftRetrofitInterface.updateUnPraise(conntentId, type, userID) : pansoftRetrofitInterface.updatePraise(conntentId, type, userID, "1");

        // The network work runs on the IO scheduler. Results come back on the main thread because
        // the callbacks below touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean>() {
                    @Override
                    public void onSuccess(CommonResonseBean bean) {
                        // A reply whose isSuccess is false is ignored here: no callback, no view
                        // change and no toast.
                        if (bean.isSuccess()) {
                            if (praiseCallBack != null)
                                praiseCallBack.onResult(bean);
                            // The count is computed locally from the given count, not from the
                            // reply. With fLikeNum 5 and isPraised false it becomes 6 with a
                            // pressed icon; with isPraised true it becomes 4.
                            likeNum = fLikeNum;

                            String msg = "";
                            boolean isPraise = false;
                            if (isPraised) {
                                isPraise = false;
                                likeNum--;
                                msg = "点赞取消成功";
                            } else {
                                isPraise = true;
                                likeNum++;
                                msg = "点赞成功";
                            }
                            if (goodView != null)
                                setGoodState(isPraise, goodView, likeNum);

                            if (goodImageView != null)
                                setGoodStatus(isPraise,goodImageView);
                            ToastUtils.showCustomeShortToast(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left to CommonObserver's default handling, and the callback
                        // is not called.
                        super.onError(e);
                    }
                });

    }

    public static void setGoodStatus(boolean isPraised, ImageView ivGoodStatus) {

        //点击点赞之后更改赞的状态
        if (isPraised) {
            ivGoodStatus.setImageResource(R.mipmap.praise_thumb_blue);
        } else {
            ivGoodStatus.setImageResource(R.mipmap.praise_thumb_grey);
        }
    }

    /**
     * Unlike praise, this passes null to the callback on an unsuccessful reply or a failure, so
     * callers can restore their own state. No views are touched.
     */
    public static void videoPraise(boolean isPraised, String conntentId, int type, PraiseCallBack praiseCallBack) {

        boolean loginToDo = LoginUtils.loginToDo(Utils.getApp(), false);
        if (!loginToDo){
            ToastUtils.showCustomeShortToast("请先登录");
            return;
        }

        String userID = LoginUserUtil.getLoginUser().getUser_id();
        PansoftRetrofitInterface pansoftRetrofitInterface = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
        Observable observable = isPraised ? pansoftRetrofitInterface.updateUnPraise(conntentId, type, userID) : pansoftRetrofitInterface.updatePraise(conntentId, type, userID, "1");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean>() {
                    @Override
                    public void onSuccess(CommonResonseBean bean) {
                        if (bean.isSuccess()) {
                            if (praiseCallBack != null)
                                praiseCallBack.onResult(bean);
                            ToastUtils.showCustomeShortToast(isPraised ? "点赞取消成功" : "点赞成功");
                        } else {
                            if (praiseCallBack != null)
                                praiseCallBack.onResult(null);
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        if (praiseCallBack != null)
                            praiseCallBack.onResult(null);
                        // After notifying the callback, the return value comes from
                        // CommonObserver.
                        return super.onFailure(e);
                    }
                });

    }

    public interface PraiseCallBack {
        void onResult(CommonResonseBean responseBean);
    }


}

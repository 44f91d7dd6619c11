/*
 * Loads a topic's comments page by page and switches a topic between allowing and forbidding
 * comments, reporting back through CommentCallBack. The comment list is fetched with RxJava on the
 * io scheduler and delivered on the main thread. The comment switch uses a queued Retrofit call,
 * and its body is checked for a success flag before the callback and a toast run.
 */
package com.eltevik.ddfm.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Desc 评论工具类
 */
public final class CommentUtils {
    public static void comment(String topicId, int pageNumber, int pageSize, String orderBy, String sortby, SmartRefreshLayout smartRefreshLayout, final CommentCallBack commentCallBack){
        PansoftRetrofitInterface pansoftRetrofitInterface = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
        String userId = LoginUserUtil.getLoginUser().getUser_id();
        // Results arrive on the main thread so the handlers can touch views. The refresh layout is
        // handed to CommonObserver along with the result handling.
        pansoftRetrofitInterface.queryComment1(userId,topicId,pageNumber,pageSize,orderBy,sortby).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<CommonResonseBean<List<TopicCommentEntity>>>(smartRefreshLayout){
            @Override
            public void onSuccess(CommonResonseBean<List<TopicCommentEntity>> commentEntityCommonResonseBean) {
                // Responses with isSuccess false are reported through onError.
                if (commentEntityCommonResonseBean.isSuccess()){
                    commentCallBack.onResult(commentEntityCommonResonseBean);
                } else {
                    commentCallBack.onError("加载评论失败");
                }
            }
        });
    }



    public static void commentInquiry(final boolean isAllowComment, String topicId, int type, final CommentCallBack commentCallBack){
        // When loginToDo returns false the method exits without a request and without calling the
        // callback.
        boolean loginToDo = LoginUserUtil.loginToDo();
        if (!loginToDo) return;
        String userId = LoginUserUtil.getLoginUser().getUser_id();
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        PansoftRetrofitInterface pansoftRetrofitInterface = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
        Call<ResponseBody> call;
        params.put("topicid",topicId);
        // isAllowComment is the topic's current state: true sends the close request and false the
        // open request, and the messages below follow the same flag.
        if (isAllowComment){
            call  = pansoftRetrofitInterface.closeTopicComment(params);
        }else{
            call = pansoftRetrofitInterface.openTopicComment(params);
        }
        call.enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object data) {
                // The body is turned back into a string and re-parsed with fastjson. If isSuccess
                // is false, a toast is shown and onError is called.
                CommonResonseBean commonResonseBean = JSON.parseObject(data.toString(), CommonResonseBean.class);
                if (commonResonseBean.isSuccess()){
                    String tipMsg  = isAllowComment ?"禁止评论成功":"设置允许评论成功";
                    commentCallBack.onResult(commonResonseBean);
                    ToastUtils.showCustomeShortToast(tipMsg);
                } else {
                    String failMsg = isAllowComment ? "禁止评论失败" : "设置允许评论失败";
                    ToastUtils.showCustomeShortToast(failMsg);
                    commentCallBack.onError(failMsg);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // A transport failure only shows the error text. commentCallBack is not called, so
                // callers waiting on onResult or onError receive nothing.
                ToastUtils.show(JNTVApplication.getAppContext(),errorMsg);
            }
        });
    }

    public static void setTopTopic(Context activity, String topicId
             , String shieldReason, boolean isTop, final CallBack callBack) {
    }

    public static void topOpt(Dialog dialog, EditText relationPeopleActivity, String
            tvName, boolean flag, final CallBack callBack) {
    }

    public static void liveOpt(String tvNo, final String liveNo, final boolean isTop, final CallBack callBack) {
    }

    /**
     * onError receives failure text when a response arrives but reports no success; in
     * commentInquiry, network failures do not reach it.
     */
    public interface CommentCallBack {
        public void onResult(CommonResonseBean<List<TopicCommentEntity>> commonResonseBean);

        void onError(String errorMsg);
    }

    public interface CallBack {
        public void callBack();
    }
}

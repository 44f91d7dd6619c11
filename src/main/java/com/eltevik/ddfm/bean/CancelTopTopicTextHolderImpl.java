/*
 * Sends a cancel-top request for one topic when its holder is clicked, then reports the result
 * through ToastUtils. The title comes from TopicEnum.UN_TOP_TOPIC, the topic id from the
 * constructor, and the user id from the logged-in user at click time.
 */
package com.eltevik.ddfm.bean;

import android.view.View;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.enums.TopicEnum;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;

import java.util.HashMap;

/**
 * 取消置顶的点击
 */

public class CancelTopTopicTextHolderImpl extends AbstractTextHolder {
    private static final String TAG = "CancelTopTopicTextHolde";

    private String topicID;

    public CancelTopTopicTextHolderImpl(String topicID) {
        super(TopicEnum.UN_TOP_TOPIC.getDes());
        this.topicID = topicID;
    }

    @Override
    public void onClick(View v) {
        // The request is enqueued and runs asynchronously, so onClick returns at once, and each
        // click sends a new request.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", LoginUserUtil.getLoginUser().getUser_id());
        params.put("topicid", topicID);
        PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class).cancelTopTopic(params).enqueue(topTopicListener);
    }

    public void onOptionSuccess() {
    }

    /**
     * Set by a field initializer, so it exists before the constructor body runs and is shared by
     * every click. The success toast text is fixed, while failures show the message passed to
     * onError.
     */
    PansoftRetrofitCallback topTopicListener = new PansoftRetrofitCallback() {
        @Override
        public void onSucc(Object jsonfromStr) {
            ToastUtils.show(JNTVApplication.getAppContext(),"取消话题置顶成功");
        }

        @Override
        public void onError(String msg) {
            ToastUtils.show(JNTVApplication.getAppContext(),msg);
        }
    };
}

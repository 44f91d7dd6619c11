/*
 * A text action labelled 禁止评论 that, on click, asks the server to close comments on one topic and
 * toasts the outcome. It calls onOptionSuccess only when the result code is "0".
 */
package com.eltevik.ddfm.bean;

import android.view.View;

import com.eltevik.ddfm.enums.TopicEnum;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.RequestDataManager;
import com.eltevik.ddfm.utils.ToastUtils;

public class CloseCommentTextHolderImpl extends AbstractTextHolder {
    private int checkStatus;
    private String topicId;

    public CloseCommentTextHolderImpl(String topicId, int optionStatus) {
        super("禁止评论");
        this.topicId =topicId;
      this.checkStatus=optionStatus;

    }

    @Override
    public void onClick(View v) {
        // Any checkStatus other than 1 makes the click a no-op, with no request and no toast.
        if (checkStatus==1) {
            RequestDataManager.getInstance()
                    .optionTopic(TopicEnum.CLOSE_COMMENT, topicId)
                    .subscribe(new CommonObserver<CommonResonseBean>() {
                        @Override
                        public void onSuccess(CommonResonseBean t) {
                            // Calling equals on the literal keeps a null result code from
                            // throwing; null or any code other than "0" shows the server message
                            // instead.
                            if ("0".equals(t.getResultcode())) {
                                ToastUtils.showCustomeShortToast("操作成功");
                                onOptionSuccess();
                            } else {
                                ToastUtils.showCustomeShortToast(t.getMessage());
                            }
                        }
                    });

        }
    }

    /**
     * Empty here, so success only shows the toast unless a subclass overrides it.
     */
    public void onOptionSuccess() {
    }
}

/*
 * Clickable text entry that asks the server to open comments on one topic. A click sends an
 * OPEN_COMMENT request for topicId and then shows a toast. Only when the result code is "0" does
 * it also call the onOptionSuccess hook.
 */
package com.eltevik.ddfm.bean;

import android.view.View;

import com.eltevik.ddfm.enums.TopicEnum;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.RequestDataManager;
import com.eltevik.ddfm.utils.ToastUtils;

public class OpenCommentTextHolderImpl extends AbstractTextHolder {
    private String topicId;

    public OpenCommentTextHolderImpl(String topicId) {
        super("允许评论");
        this.topicId = topicId;
    }

    @Override
    public void onClick(View v) {
        RequestDataManager.getInstance().optionTopic(TopicEnum.OPEN_COMMENT, topicId).subscribe(new CommonObserver<CommonResonseBean>() {
            @Override
            public void onSuccess(CommonResonseBean bean) {
                // Comparing from the literal keeps a null result code from throwing: it simply
                // takes the else branch and toasts the server message.
                if ("0".equals(bean.getResultcode())) {
                    ToastUtils.showCustomeShortToast("操作成功");
                    onOptionSuccess();
                } else {
                    ToastUtils.showCustomeShortToast(bean.getMessage());
                }
            }
        });
    }

    /**
     * Empty by default. A subclass overrides it to react after a successful request, since onClick
     * itself changes no local state.
     */
    public void onOptionSuccess() {

    }
}

/*
 * A menu text entry for deleting one topic. Its label comes from TopicEnum.DELETE_TOPIC, and a
 * click sends optionTopic with that enum and the topic id, then reports the outcome in a toast.
 * Only result code "0" counts as success and triggers onOptionSuccess.
 */
package com.eltevik.ddfm.bean;

import android.view.View;

import com.eltevik.ddfm.enums.TopicEnum;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.RequestDataManager;
import com.eltevik.ddfm.utils.ToastUtils;

/**
 * 删除话题的点击事件
 */
public class DeleteTopicTextHolderImpl extends AbstractTextHolder {
    private String topicId;
    public DeleteTopicTextHolderImpl( String topicId) {
        super(TopicEnum.DELETE_TOPIC.getDes());
        this.topicId = topicId;
    }

    @Override
    public void onClick(View view) {
        RequestDataManager.getInstance().optionTopic(TopicEnum.DELETE_TOPIC, topicId)
                      .subscribe(new CommonObserver<CommonResonseBean>() {
                          @Override
                          public void onSuccess(CommonResonseBean commonResonseBean) {
                                  // The constant comes first, so a null result code falls to the
                                  // else branch instead of throwing.
                                  if ("0".equals(commonResonseBean.getResultcode())){
                                      ToastUtils.showCustomeShortToast("操作成功");
                                      // The qualified this is needed inside the anonymous
                                      // observer; it reaches any override a subclass supplies.
                                      DeleteTopicTextHolderImpl.this.onOptionSuccess();
                                  }else {
                                      ToastUtils.showCustomeShortToast(commonResonseBean.getMessage());
                                  }
                          }
                      });
    }
    /**
     * Does nothing here; a subclass can override it to act after a confirmed deletion.
     */
    public void onOptionSuccess(){

    }
}

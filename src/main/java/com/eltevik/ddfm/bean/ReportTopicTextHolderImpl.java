/*
 * On click opens the report dialog for a topic, but only when checkStaus is 1; the label comes
 * from TopicEnum.REPORT_TOPIC.getDes().
 */
package com.eltevik.ddfm.bean;

import android.view.View;

import com.eltevik.ddfm.activities.ReportDialogActivity;
import com.eltevik.ddfm.enums.TopicEnum;

public class ReportTopicTextHolderImpl extends AbstractTextHolder {
  private String topicId;
  private int checkStaus;

  public ReportTopicTextHolderImpl(String topicId,int checkStaus) {
    super(TopicEnum.REPORT_TOPIC.getDes());
    this.topicId = topicId;
    this.checkStaus=checkStaus;
  }

  @Override
  public void onClick(View view) {
    // Any status other than 1 makes the click do nothing.
    if(checkStaus==1) {
      ReportDialogActivity.open(topicId, 1);
    }
  }
}

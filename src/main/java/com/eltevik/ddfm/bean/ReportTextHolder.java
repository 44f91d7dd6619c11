/*
 * Click action that builds a ReportObjectBean from the chat message it was created for and opens
 * the report dialog with it. One constructor takes text, image path and sender id, the other a
 * voice URL, duration and sender id; both pass the same fixed label to AbstractTextHolder.
 */
package com.eltevik.ddfm.bean;

import android.util.Log;
import android.view.View;

import com.eltevik.ddfm.activities.ReportDialogActivity;

public class ReportTextHolder extends AbstractTextHolder {
  private static final String TAG = "ReportTextHolder";
  private CharSequence text;
  private String timText;
  private String imgPath;
  private String msgUserId;
  private String soundUrl;
  private int duration;
  public ReportTextHolder(CharSequence text,String timText,String imgPath,String msgUserId) {
    // Fixed escaped label handed to the superclass, identical in both constructors.
    super("\u4e3e\u62a5");
    this.text = text;
    this.timText = timText;
    this.imgPath=imgPath;
    this.msgUserId=msgUserId;
  }
  /**
   * Voice form: text, timText and imgPath stay null, so the report carries only the sound URL,
   * duration and sender id.
   */
  public ReportTextHolder(String soundUrl,int duration,String msgUserId) {
    super("\u4e3e\u62a5");
    this.soundUrl = soundUrl;
    this.duration = duration;
    this.msgUserId=msgUserId;
  }
  @Override
  public void onClick(View view) {
    // Logs soundUrl, which is null for reports built with the text constructor.
    Log.d(TAG, "onClick: "+soundUrl);
    ReportObjectBean reportObjectBean=new ReportObjectBean();
    reportObjectBean.setObjectType(31);
    reportObjectBean.setImImgUrl(imgPath);
    reportObjectBean.setImText(timText);
    reportObjectBean.setImMsgCreateID(msgUserId);
    reportObjectBean.setDuration(duration);
    reportObjectBean.setSoundUrl(soundUrl);
    ReportDialogActivity.open(reportObjectBean);
  }
}

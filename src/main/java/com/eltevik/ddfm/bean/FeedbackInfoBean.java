/*
 * Holds one complaint or suggestion record and turns some raw fields into display text.
 * getObjTypeString maps the numeric fObjType to a label, reading the JSON in fObjExt for the
 * comment, custom and chat types. getStatusStr maps the string status, and getHandleAnswer falls
 * back to a fixed thank-you message when no answer is set. Each of these getters writes its result
 * into a field and returns that field, so a case it does not cover returns whatever the field last
 * held.
 */
package com.eltevik.ddfm.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 描述:投诉和建议的具体数据
 */
public class FeedbackInfoBean {
    private String fAllowContact;
    private String fChdate;
    private String fContactNumber;
    private String fCrdate;
    private String fCreateUser;
    private String fFeedbackAnswer;
    private String fId;
    /**
     * fObjExt carries JSON text that getObjTypeString parses again on every call.
     */
    private String fObjExt;
    private String fObjId;
    private int fObjType;
    /**
     * objTypeString, statusStr and handleAnswer have no setters; they are filled only by their
     * getters.
     */
    private String objTypeString;
    private String fPicDesc;
    private String fProcessUserId;
    private String fProcessUserName;
    private String fReportDesc;
    private String fReportOwnDesc;
    /**
     * Status is a String here, so getStatusStr compares it against "0" and "1" as text.
     */
    private String fStatus;
    private String statusStr;
    private String handleAnswer;

    public String getFAllowContact() {
        return fAllowContact;
    }

    public void setFAllowContact(String fAllowContact) {
        this.fAllowContact = fAllowContact;
    }

    public String getFChdate() {
        return fChdate;
    }

    public void setFChdate(String fChdate) {
        this.fChdate = fChdate;
    }

    public String getFContactNumber() {
        return fContactNumber;
    }

    public void setFContactNumber(String fContactNumber) {
        this.fContactNumber = fContactNumber;
    }

    public String getFCrdate() {
        return fCrdate;
    }

    public void setFCrdate(String fCrdate) {
        this.fCrdate = fCrdate;
    }

    public String getFCreateUser() {
        return fCreateUser;
    }

    public void setFCreateUser(String fCreateUser) {
        this.fCreateUser = fCreateUser;
    }

    public String getFFeedbackAnswer() {
        return fFeedbackAnswer;
    }

    public void setFFeedbackAnswer(String fFeedbackAnswer) {
        this.fFeedbackAnswer = fFeedbackAnswer;
    }

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public String getFObjExt() {
        return fObjExt;
    }

    public void setFObjExt(String fObjExt) {
        this.fObjExt = fObjExt;
    }

    public String getFObjId() {
        return fObjId;
    }

    public void setFObjId(String fObjId) {
        this.fObjId = fObjId;
    }

    public int getFObjType() {
        return fObjType;
    }

    public void setFObjType(int fObjType) {
        this.fObjType = fObjType;
    }

    public String getFPicDesc() {
        return fPicDesc;
    }

    public void setFPicDesc(String fPicDesc) {
        this.fPicDesc = fPicDesc;
    }

    public String getFProcessUserId() {
        return fProcessUserId;
    }

    public void setFProcessUserId(String fProcessUserId) {
        this.fProcessUserId = fProcessUserId;
    }

    public String getFProcessUserName() {
        return fProcessUserName;
    }

    public void setFProcessUserName(String fProcessUserName) {
        this.fProcessUserName = fProcessUserName;
    }

    public String getFReportDesc() {
        return fReportDesc;
    }

    public void setFReportDesc(String fReportDesc) {
        this.fReportDesc = fReportDesc;
    }

    public String getFReportOwnDesc() {
        return fReportOwnDesc;
    }

    public void setFReportOwnDesc(String fReportOwnDesc) {
        this.fReportOwnDesc = fReportOwnDesc;
    }

    public String getFStatus() {
        return fStatus;
    }

    public void setFStatus(String fStatus) {
        this.fStatus = fStatus;
    }

    /**
     * 获取举报类型
     */
    public String getObjTypeString() {
        // When fObjExt is null or fails to parse, jsonObject stays null and the JSON-based cases
        // leave the label unchanged.
        String objExt = getFObjExt();
        JSONObject jsonObject = null;
        try {
            // The parse is caught on its own, so an unparseable fObjExt only affects the types
            // that read the JSON. For example, type 0 with bad JSON still gives "栏目".
            jsonObject = JSONObject.parseObject(objExt);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Fixed types map straight to a label; for example, 8 gives 直播 and 9999 gives 其他.
            // Unlisted codes such as 11 hit default and leave objTypeString as it was, which is
            // null on a fresh bean.
            switch (getFObjType()) {
                case 0:
                    objTypeString = "栏目";
                    break;
                case 1:
                    objTypeString = "话题";
                    break;
                case 2:
                    objTypeString = "声音";
                    break;
                case 3:
                    objTypeString = "新闻";
                    break;
                case 4:
                    objTypeString = "回听";
                    break;
                case 5:
                    objTypeString = "活动";
                    break;
                case 6:
                    objTypeString = "活动作品";
                    break;
                case 7:
                    // Text content wins over an image: {"content":"hi","url":"u"} gives "hi",
                    // {"url":"u"} gives 评论图片, and JSON with neither key keeps the previous label.
                    if(jsonObject!=null){
                        if(jsonObject.getString("content")!=null){
                            objTypeString = jsonObject.getString("content");
                        }else{
                            if(jsonObject.getString("url")!=null){
                                objTypeString = "评论图片";
                            }
                        }
                    }
                    break;
                case 8:
                    objTypeString = "直播";
                    break;
                case 9:
                    objTypeString = "用户";
                    break;
                case 10:
                    objTypeString = "专辑";
                    break;
                case 20:
                    objTypeString = "专题";
                    break;
                case 30:
                    if(jsonObject!=null){
                        // A JSON object without a name key sets the label to null here, replacing
                        // any earlier value.
                        objTypeString = jsonObject.getString("name");
                    }
                    break;
                case 9999:
                    objTypeString = "其他";
                    break;
                case 31:
                    // Same precedence as type 7, extended with a voice case: content first, then
                    // url for 聊天图片, then sound_url for 聊天语音; if none is present, the label stays
                    // unchanged.
                    if(jsonObject!=null){
                        if ((jsonObject.getString("content")!=null)) {
                            objTypeString =jsonObject.getString("content");
                        }else{
                            if((jsonObject.getString("url")!=null)){
                                objTypeString="聊天图片";
                            }else{
                                if((jsonObject.getString("sound_url")!=null)){
                                    objTypeString="聊天语音";
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return objTypeString;
    }

    public String getStatusStr() {
        // The constant goes first so a null status does not throw; any value other than "0" or
        // "1", null included, returns the previous statusStr.
        if("0".equals(getFStatus())){
            statusStr = "未受理";
        }else if("1".equals(getFStatus())){
            statusStr = "已受理";
        }
        return statusStr;
    }

    public String getHandleAnswer() {
        // Only null and "" count as missing, so an answer of " " is returned as is, while null
        // gives the fixed thank-you text.
        if(getFFeedbackAnswer()!=null&&!"".equals(getFFeedbackAnswer())){
            handleAnswer = getFFeedbackAnswer();
        }else{
            handleAnswer="您的反馈我们会尽快处理，感谢您一如既往的关注与支持！";
        }
        return handleAnswer;
    }
}

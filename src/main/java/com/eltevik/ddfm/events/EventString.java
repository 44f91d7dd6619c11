/*
 * Collects string keys used as event payloads, plus RadioIngCall, a small event object. Senders
 * post one of these strings and receivers compare what arrives with the same constant, so both
 * sides must use these fields, not literal copies. RadioIngCall carries either a program id or an
 * audio position with a direction flag, depending on which constructor built it.
 */
package com.eltevik.ddfm.events;

public class EventString {
    // usage eventBus post and receive param
    public static String COMMENT_CLICK = "comment_click" ;
    /**
     * Fields without final can be reassigned at runtime; a new value changes the key for every
     * later post and comparison.
     */
    public static String CHANGE_USER_INFO = "ChangeUserInfo";
    public static String TIM_LOGIN = "tim_login"; // 腾讯云登陆相关
    public static String BIND_UPDATE = "bind_update";
    public static String RELOAD_BUTTON_STATE = "reload_button_state";
    public static String CHANGE_AI_QUESTION = "change_ai_question"; // AI闲聊切换
    /**
     * Typed Object though the value is a String; a receiver calling equals on it still matches by
     * string content.
     */
    public static final Object JUMP_TO_SUBMIT_WORK = "jump_to_submit_work"; // 跳转报料
    public static final Object JUMP_TO_SUBMIT_WORK_INFO = "jump_to_submit_work_info"; // 跳转报料指南
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String LOGIN_OUT = "login_out";
    public static String CLEAR_ALL_HISTORY = "clear_all_history";
    public static String LOGIN_BACK_PRESSED_OR_FAIL = "login_back_pressed_or_fail"; // 登陆页点击返回或登陆失败
    public static String UPDATE_MESSAGE_NUM = "update_message_num";
    public static String HOME_TAB_UPDATE = "home_tab_update";
    public static final Object STOP_ANI = "stop_ani"; // 动画停止
    public static String UPDATE_USER_INFO = "update_user_info";


    /**
     * The two constructors fill disjoint fields: RadioIngCall("id") leaves audioPos 0 and
     * serviceToActivity false, while RadioIngCall(3, true) leaves programId null, so a receiver
     * must know which form was posted.
     */
    public static class RadioIngCall {
        private String programId;
        private int audioPos;
        private boolean serviceToActivity=false;
        public RadioIngCall(String pid){
            programId=pid;
        }
        public RadioIngCall(int position,boolean serviceToActivity){
            audioPos=position;
            this.serviceToActivity=serviceToActivity;
        }

        public String getProgramId() {
            return programId;
        }

        public int getAudioPos() {
            return audioPos;
        }

        public boolean isServiceToActivity() {
            return serviceToActivity;
        }
    }


    public static final String CAR_THEME = "car_theme_change";
    public static final String FINISH_ACTIVITY = "finish_activity";
    public static final String HAS_UPLOAD_YI_GUAN = "has_upload_yiGuan";
}

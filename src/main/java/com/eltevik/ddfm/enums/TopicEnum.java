/*
 * Enum of actions on a topic, each pairing a relative request path with a label; toString returns
 * the label, so a constant can be shown directly anywhere that renders objects with toString.
 */
package com.eltevik.ddfm.enums;

/**
 * 话题扩展功能
 */
public enum TopicEnum {

    /**
     * 禁止评论
     */
    CLOSE_COMMENT("v1/comment-off-topic","禁止评论"),

    /**
     * 放开评论
     */
    OPEN_COMMENT("v1/comment-on-topic","放开评论"),

    /**
     * 置顶
     */
    TOP_TOPIC("v1/top-topic","置顶话题"),

    /**
     * 删除
     */
    DELETE_TOPIC("v1/topic/del","删除话题"),

    /**
     * 取消置顶
     */
    UN_TOP_TOPIC("v1/un-top-topic","取消置顶"),

    /**
     * 举报
     */
    REPORT_TOPIC("","举报话题")
    ;


    /**
     * Relative path such as "v1/top-topic"; REPORT_TOPIC is the one constant whose path is the
     * empty string.
     */
    private String url;
    private String des;

    TopicEnum(String url, String des) {
        this.url = url;
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the label instead of the constant name, so TOP_TOPIC prints as its label.
     */
    @Override
    public String toString() {
        return this.getDes();
    }

}

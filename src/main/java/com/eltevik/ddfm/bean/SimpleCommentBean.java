/*
 * Holds one comment ready for display: the commenter's user bean, the comment text, a time value,
 * a second text, an optional picture and a topic flag. Values arrive through the constructors, and
 * afterwards only picture and isTopic can be changed.
 */
package com.eltevik.ddfm.bean;

public class SimpleCommentBean {
    CommentListBean.UserBean hostBean;//评论人信息
    CharSequence content;//评论内容
    long time;//评论时间
    CharSequence comment;
    String picture;//评论的配图
    boolean isTopic;


    /**
     * Leaves picture null; call setPicture or use the other constructor to attach one.
     */
    public SimpleCommentBean(CommentListBean.UserBean hostBean, CharSequence content, long time, CharSequence comment ,
							 boolean isTopic) {
        this.hostBean = hostBean;
        this.content = content;
        this.time = time;
        this.comment = comment;
        this.isTopic = isTopic;
    }

	/**
	 * Same as the shorter constructor, but also stores the picture.
	 */
	public SimpleCommentBean(CommentListBean.UserBean hostBean, CharSequence content, long time, CharSequence comment ,String picture ,
							 boolean isTopic) {
		this.hostBean = hostBean;
		this.content = content;
		this.time = time;
		this.comment = comment;
		this.picture = picture;
		this.isTopic = isTopic;
	}

	public boolean isTopic() {
		return isTopic;
	}

	public void setTopic(boolean topic) {
		isTopic = topic;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPicture() {
		return picture;
	}

	public CommentListBean.UserBean getHostBean() {
        return hostBean;
    }

    public CharSequence getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public CharSequence getComment() {
        return comment;
    }

    /**
     * Prints every field except isTopic.
     */
    @Override
    public String toString() {
        return "SimpleCommentBean{" +
                "hostBean=" + hostBean +
                ", content=" + content +
                ", time=" + time +
                ", comment=" + comment +
				", picture='" + picture + '\'' +
                '}';
    }
}

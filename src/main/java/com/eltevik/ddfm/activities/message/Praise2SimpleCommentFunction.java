/*
 * Converts a response carrying a list of praise records into a response carrying display rows
 * (SimpleCommentBean), for use as an RxJava map step. Each record becomes a headline such as
 * "赞了我的评论" plus a styled content line built with SpanUtils, with placeholders for deleted targets,
 * images, video, sound and shared objects. praiseType picks the wording and whose user info the
 * row shows, and mIsTopic is recomputed for each record and passed into its row.
 */
package com.eltevik.ddfm.activities.message;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.eltevik.ddfm.bean.CommenShareObjectBean;
import com.eltevik.ddfm.bean.CommentListBean;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.SimpleCommentBean;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.SpanUtils;

import io.reactivex.functions.Function;

import java.util.List;

import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * @description: 将点赞记录转换为列表展示用的简易评论数据
 */

public class Praise2SimpleCommentFunction implements Function<CommonResonseBean<List<CommentListBean>>,CommonResonseBean<List<SimpleCommentBean>>>{

    private static final String TAG = "Praise2SimpleCommentFun";
    /**
     * Compared with PRAISE_TYPE_RECEIVED to write "我" in the headline, and with PRAISE_TYPE_SEND
     * to show the logged-in user on the row.
     */
    private int praiseType;
    /**
     * This value is passed into every SimpleCommentBean. It is set true for a live topic with text
     * and false for every other item.
     */
    public boolean mIsTopic=false;

    public Praise2SimpleCommentFunction(int praiseType) {
        this.praiseType = praiseType;
    }

    @Override
    public CommonResonseBean<List<SimpleCommentBean>> apply(CommonResonseBean<List<CommentListBean>> listCommentResonseBean) {
        // The new response takes every property of the input except data, so status and message
        // carry over while data is replaced below.
        CommonResonseBean resonseBean=CommonResonseBean.clonePropertyExcludeData(listCommentResonseBean);
        Log.d(TAG, "apply: "+listCommentResonseBean.getData());
        // Optional.ofNullable turns null data into an empty stream, so a response without data
        // ends up holding an empty list rather than null.
        resonseBean.setData(
                Optional.ofNullable(listCommentResonseBean.getData())
                        .stream()
                        .flatMap(StreamSupport::stream)
                        .map(this::getSimpleCommentBean)
                        .collect(Collectors.toList()));
        return resonseBean;
    }

    private SimpleCommentBean getSimpleCommentBean(CommentListBean commentListBean) {
        CommentListBean.UserBean user = commentListBean.getUser();
        // The row's time is the praise time of the record.
        long date = commentListBean.getFLikeTime();

        StringBuilder messageType = new StringBuilder();
        SpanUtils contentSpan =new SpanUtils();

        // Deleted targets skip all content parsing and get a fixed "已删除" text.
        if (!commentListBean.hasDeleteTopicOrComment()) { //判断是否含有已经删除的评论或话题
            mIsTopic = false;
            // Object type 7 is handled as a comment, and every other type is handled as a topic.
            if (commentListBean.getObjType() == 7) {
                messageType.append("赞了")
                        .append(praiseType == PraiseRecordFragment.PRAISE_TYPE_RECEIVED ? "我" : user.getFHostName()).append("的评论");
                // Comments without text still get the "评论:" prefix so the row is not left blank.
                if (commentListBean.getObj().getFContent() == null) {  //评论文本为空 (可能是语音评论，或者图片评论)
                    contentSpan.append("评论:").append("");
                } else {
                    contentSpan.append("评论:").append("" + commentListBean.getObj().getFContent());
                }
                String fPictureContent = commentListBean.getObj().getFPictureContent();
                if (!TextUtils.isEmpty(fPictureContent)) {
                    // One "[图片]" is added per comma-separated entry, so "a.jpg,b.jpg" gives
                    // "[图片][图片]".
                    String[] urls = fPictureContent.split(",");
                    for (int i = 0; i < urls.length; i++) {
                        contentSpan.append("[图片]");
                    }
                }
            } else {
                messageType.append("赞了")
                        .append(praiseType == PraiseRecordFragment.PRAISE_TYPE_RECEIVED ? "我" : user.getFHostName()).append("的话题");
                String fTextContent = commentListBean.getObj().getFTextContent();
                String objectBean = commentListBean.getObj().getFShareObject(); //引用
                contentSpan.append("话题:");
                if (fTextContent != null) {  //话题文本
                    contentSpan.append(fTextContent);
                    // Only a topic with non-null text sets mIsTopic to true, and the field was
                    // already reset to false for this record above.
                    mIsTopic = true;
                }
                String fPictureContent = commentListBean.getObj().getFPictureContent();
                if (!TextUtils.isEmpty(fPictureContent)) {
                    String[] urls = fPictureContent.split(",");
                    for (int i = 0; i < urls.length; i++) {
                        contentSpan.append("[图片]");
                    }
                }
                if(!TextUtils.isEmpty(commentListBean.getObj().getFVideoContent()))
                {
                    contentSpan.append("[视频]");
                }
                if(!TextUtils.isEmpty(commentListBean.getObj().getFSoundContent()))
                {
                    contentSpan.append("[声音]");
                }

                String objectType = commentListBean.getObj().getFShareObjectType() + ""; //引用类型
                String objectJsonStr = commentListBean.getObj().getFShareObject();
                // The shared object is shown only when the topic has no text and its JSON is
                // neither empty nor "{}". It is parsed for its name and then labelled by the share
                // type code.
                if (fTextContent == null && !TextUtils.isEmpty(objectJsonStr) && !objectJsonStr.equals("{}")) {
                    CommenShareObjectBean dynamicObject = JSON.parseObject(objectJsonStr, CommenShareObjectBean.class);
                    String title = dynamicObject.getFName();
                    // A share type code that matches no branch adds nothing, so such a topic shows
                    // only "话题:" and any media placeholders.
                    if (objectType.equals("0")) {  //栏目
                        contentSpan.append(title + "[栏目] ");
                    } else if (objectType.equals("2")) { //声音
                        contentSpan.append(title + "[声音] ");
                    } else if (objectType.equals("3")) { //新闻
                        contentSpan.append(title + "[新闻] ");
                    } else if (objectType.equals("4")) { //回听
                        contentSpan.append(title + "[回听] ");
                    } else if (objectType.equals("5")) { //活动
                        contentSpan.append(title + "[活动] ");
                    } else if (objectType.equals("6")) { //活动作品
                        contentSpan.append(title + "[活动作品] ");
                    } else if (objectType.equals("8")) { //直播
                        contentSpan.append(title + "[直播] ");
                    } else if (objectType.equals("11")) { //专题
                        contentSpan.append(title + "[专题] ");
                    } else if (objectType.equals("13")) { //社区
                        contentSpan.append(title + "[社区] ");
                    } else if (objectType.equals("99")) { //链接
                        contentSpan.append(title + "[链接] ");
                    }
                }

            }
        } else {
            mIsTopic=false;
            if (commentListBean.getObjType() == 7) {
                messageType.append("赞了")
                        .append(praiseType == PraiseRecordFragment.PRAISE_TYPE_RECEIVED ? "我" : user.getFHostName()).append("的评论");
                contentSpan.append("评论:该评论已删除");
            } else {
                messageType.append("赞了")
                        .append(praiseType == PraiseRecordFragment.PRAISE_TYPE_RECEIVED ? "我" : user.getFHostName()).append("的话题");
                contentSpan.append("话题:该话题已删除");
            }
        }

        // This swap happens after the headline is built, so the host name in messageType still
        // comes from the record's own user, while the row's avatar and name show the logged-in
        // user.
        if(praiseType == PraiseRecordFragment.PRAISE_TYPE_SEND) {
            user = new CommentListBean.UserBean();
            LoginUserEntity loginUserEntity = LoginUserUtil.getLoginUser();
            user.setFHostId(loginUserEntity.getUser_id());
            user.setFHostName(loginUserEntity.getUser_nickname());
            user.setImgIcon(loginUserEntity.getUser_img());
        }


        return new SimpleCommentBean(
                user,
                messageType,
                date,
                contentSpan.create(),
                mIsTopic);
    }
}

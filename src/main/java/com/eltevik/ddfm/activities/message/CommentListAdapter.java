/*
 * Binds each comment-record row: the commenter's avatar, nickname, text, optional picture and
 * time, plus a one-line summary of the object that was commented on. convert fills the row and
 * stores the current item's ObjBean, content TextView and type codes in fields. The private
 * helpers (tpyeTopic, tpyeComment, hasShareTopic, setTopicContent, setContentData) read those
 * fields instead of taking parameters, so they only give correct output when called within the
 * same convert pass. The reply icon passes its click and the row position to the
 * ReplyCommentListener set by the owning screen.
 */
package com.eltevik.ddfm.activities.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.bean.CommenShareObjectBean;
import com.eltevik.ddfm.bean.CommentListBean;
import com.eltevik.ddfm.db.Dynamic;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Date;
import java.util.List;

/**
 * Des:评论列表，用于评论记录
 */
class CommentListAdapter extends CommonAdapter<CommentListBean> {

    public CommentListAdapter(Context context, List<CommentListBean> dataList) {
        // Every row inflates the same praise_list_item layout, and CommonAdapter calls convert for
        // each bound position.
        super(context, R.layout.praise_list_item, dataList);
    }

    /**
     * Reference instant taken once, when the adapter is built. It is passed to the time formatter
     * for every row, so all rows are measured against that same moment rather than the moment each
     * row is bound.
     */
    private Date standard = new Date();
    public ImageView mReplyComment, mImageView, mImageView1;
    public TextView mTextView;

    /**
     * Stays null until the owner sets it. The reply click checks for null and then does nothing.
     */
    public ReplyCommentListener mReplyCommentListener = null;

    public void setOnRepleyCommentClickListener(ReplyCommentListener mReplyCommentListener) {
        this.mReplyCommentListener = mReplyCommentListener;
    }

    /**
     * Scratch values written by tpyeTopic and hasShareTopic for the row being bound. They keep the
     * previous row's values until they are overwritten.
     */
    public String mFTopTopicTitle, mFTextContent, mShareTopicType;

    public CommenShareObjectBean mCommenShareObjectBean;

    /**
     * mObjType holds the item's object type and mShareObjectTpye the shared object's type. Both
     * are refreshed in each convert before the helpers that read them run.
     */
    public int mObjType, mShareObjectTpye;
    public TextView mCotentText;
    public CommentListBean.ObjBean mObjBean;
    public ImageView mCommentPicture;

    @Override
    protected void convert(final ViewHolder holder, CommentListBean item, int pos) {
        // The position is kept as the view's tag so it can be read back from the view later.
        holder.itemView.setTag(pos);
        final CommentListBean.ObjBean objBean = item.getObj();
        // Must be assigned before setDropLeftImage and the switch below, because those helpers
        // read mObjBean and mCotentText from fields.
        mObjBean = objBean;
        mCotentText = holder.getView(R.id.commentTv);
        mImageView = holder.getView(R.id.iv_icon);
        mReplyComment = holder.getView(R.id.iv_comment_item_comment);
        mCommentPicture = holder.getView(R.id.iv_comment_item);
        mImageView1 = holder.getView(R.id.iv_comment_item_image);
        mTextView = holder.getView(R.id.tv_text);

        // The lambda captures pos at bind time and reports it to the listener, which uses it to
        // index the owner's list.
        mReplyComment.setOnClickListener(v -> {
            if (mReplyCommentListener != null) {
                mReplyCommentListener.onClick(v, pos);
            }
        });


        // The attached picture is shown only for object type 1 with a non-null picture. Every
        // other case hides the view, which also resets recycled rows.
        if (item.getObjType() == 1) {
            if (item.getComment().getFPictureContent() != null) {
                mImageView1.setVisibility(View.VISIBLE);
                loadImage(item.getComment().getFPictureContent(), mImageView1, R.drawable.placehold_other);

            } else {
                mImageView1.setVisibility(View.GONE);
            }
        } else {
            mImageView1.setVisibility(View.GONE);
        }

        loadImage(item.getComment().getFCreateUserPicture(), mImageView, R.mipmap.default_anchor);
        holder.setText(R.id.tv_name, item.getComment().getFCreateUserNickname());
        // A null body hides the text view. Otherwise SmileUtils turns the text into styled text
        // with emoji before it is displayed.
        if (item.getComment().getFContent() != null) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(SmileUtils.getSmiledText(item.getComment().getFContent()));
        } else {
            mTextView.setVisibility(View.GONE);
        }
        // Read here because hasShareTopic, reached through tpyeTopic, picks its label from this
        // value.
        mShareObjectTpye = mObjBean.getFShareObjectType();
        // Attaches the left icon on every bind, so each row starts with the icon before the
        // type-specific text is set.
        setDropLeftImage();

        mObjType = item.getObjType();
        // Filled only by the type 7 and type 1 helpers. The other branches set the text directly
        // and ignore it.
        StringBuffer mStringBuffer = new StringBuffer();

        // label prefix depends on the commented object's type
        switch (mObjType) {
            case 3:
                setContentData(objBean, "新闻：");
                break;
            // Type 7 shows the commented comment's text or a picture marker, and type 1 shows a
            // topic summary.
            case 7:
                tpyeComment(mStringBuffer);
                break;
            case 1:
                tpyeTopic(mStringBuffer);
                break;
            case 8:
            case 9:
                setContentData(objBean, "直播：");
                break;
            case 0:
                setContentData(objBean, "栏目：");
                break;
            case 2:
                setContentData(objBean, "声音：");
                break;
            case 4:
                setContentData(objBean, "回听：");
                break;
            case 5:
                setContentData(objBean, "活动：");
                break;
            case 6:
                setContentData(objBean, "参赛作品：");
                break;
            case 13:
                setContentData(objBean, "社区：");
                break;
            case 16:
                setContentData(objBean, "频率：");
                break;
            case 99:
                setContentData(objBean, "链接：");
                break;
            case 10:
                setContentData(objBean, "专辑：");
                break;
            case 11:
                setContentData(objBean, "专题：");
                break;
            // Types not listed clear the text on commentTv.
            default:
                mCotentText.setText("");
                break;
        }
        // The check time is passed as a string together with the fixed reference date, and Dynamic
        // does the formatting.
        holder.setText(R.id.tvTime, Dynamic.formatCommentReleaseTime(standard, String.valueOf(item.getComment().getFCheckTime())));

        // Tapping the avatar opens the commenter's home page, using the item captured by this
        // bind.
        mImageView.setOnClickListener(v -> UserHomePageActivity.open(item.getComment().getFCreateUserid()));
    }

    /**
     * Builds the topic summary. A non-blank title wins, then the text body, and only when both are
     * missing does it fall back to the shared object. A whitespace-only title counts as missing,
     * so a title of "  " moves on to the body. setTopicContent appends media markers after
     * whichever text is chosen.
     */
    private void tpyeTopic(StringBuffer mStringBuffer) {
        mStringBuffer.append("话题：");
        this.mFTopTopicTitle = mObjBean.getFTopTopicTitle();
        mFTextContent = mObjBean.getFTextContent();
        if (mFTopTopicTitle != null && !mFTopTopicTitle.trim().equals("")) {
            setTopicContent(mStringBuffer, mFTopTopicTitle + " ");
        } else if (mFTextContent != null) {
            setTopicContent(mStringBuffer, mFTextContent + " ");
        } else {
            hasShareTopic(mStringBuffer);
        }
        mCotentText.setText(mStringBuffer);
    }

    /**
     * A picture takes precedence over text, so a comment with both shows only the picture marker.
     * With neither, only the prefix is shown.
     */
    private void tpyeComment(StringBuffer mStringBuffer) {
        mStringBuffer.append("评论：");
        if (mObjType == 7 && mObjBean.getFPictureContent() != null) {
            mStringBuffer.append("[图片]");
        } else if (mObjBean.getFContent() != null) {
            mStringBuffer.append(mObjBean.getFContent());
        }
        mCotentText.setText(mStringBuffer);
    }

    /**
     * Describes the object shared in the topic from its JSON form. A null field or the literal
     * "{}" counts as no share: only media markers are appended, and mCommenShareObjectBean is
     * cleared.
     */
    private void hasShareTopic(StringBuffer mStringBuffer) {
        String mFShareObject = mObjBean.getFShareObject();
        if (mFShareObject != null && !mFShareObject.equals("{}")) {
            mCommenShareObjectBean = JSON.parseObject(mFShareObject, CommenShareObjectBean.class);
            String mFName = mCommenShareObjectBean.getFName();
            // Maps the shared object's type to a bracketed label. Types not listed get an empty
            // label.
            switch (mShareObjectTpye) {
                case 0:
                    mShareTopicType = "[栏目] ";
                    break;
                case 1:
                    mShareTopicType = "[话题] ";
                    break;
                case 9:
                    mShareTopicType = "[主播] ";
                    break;
                case 2:
                    mShareTopicType = "[声音] ";
                    break;
                case 8:
                    mShareTopicType = "[直播] ";
                    break;
                case 3:
                    mShareTopicType = "[新闻] ";
                    break;
                case 4:
                    mShareTopicType = "[回听] ";
                    break;
                case 5:
                    mShareTopicType = "[活动] ";
                    break;
                case 6:
                    mShareTopicType = "[活动作品] ";
                    break;
                case 13:
                    mShareTopicType = "[社区] ";
                    break;
                case 99:
                    mShareTopicType = "[链接] ";
                    break;
                case 10:
                    mShareTopicType = "[专辑] ";
                    break;
                case 11:
                    mShareTopicType = "[专题] ";
                    break;
                default:
                    mShareTopicType = "";
                    break;
            }
            // The name is appended before the label. For example, a shared name "Evening" with
            // type 2 yields "Evening[声音] ".
            mStringBuffer.append(mFName).append(mShareTopicType);
        } else {
            setTopicContent(mStringBuffer, "");
            mCommenShareObjectBean = null;
        }
    }

    private void setTopicContent(StringBuffer mStringBuffer, String text) {
        mStringBuffer.append(text);

        // Only one media kind is marked, checked in the order video, sound, picture.
        if (mObjBean.getFVideoContent() != null) {
            mStringBuffer.append("[视频]");
        } else if (mObjBean.getFSoundContent() != null) {
            mStringBuffer.append("[声音]");
        } else if (mObjBean.getFPictureContent() != null) {
            // Appends one marker per comma-separated entry: "a.jpg,b.jpg" splits into two entries
            // and appends two markers. An input made only of commas splits into an empty array,
            // which still gets one marker.
            String[] data = mObjBean.getFPictureContent().split(",");
            if (data.length == 0) {
                mStringBuffer.append("[图片]");
            } else {
                for (int i = 0; i < data.length; i++) {
                    mStringBuffer.append("[图片]");
                }
            }
        }
    }

    /**
     * Adds the object's name after the type label. A null name leaves just the label.
     */
    private void setContentData(CommentListBean.ObjBean objBean, String content) {
        if (objBean.getFName() != null) {
            content = content + objBean.getFName();
        }
        mCotentText.setText(content);
    }

    /**
     * Sets the content text to "nickname: content" and makes the nickname part, including the
     * colon and space, a tappable span that opens that user's home page. Both the clickable and
     * the colored ranges use userName's length, so they cover exactly that prefix.
     */
    private void setUserNameTextColor(final CommentListBean.ObjBean objBean) {
        String userName = objBean.getFCreateUserNickname() + ": ";
        if (objBean.getFContent() != null) {
            mCotentText.setText(userName + objBean.getFContent());
        } else {
            mCotentText.setText(userName);
        }
        Spannable span1 = new SpannableString(mCotentText.getText());
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UserHomePageActivity.open(objBean.getFCreateUserid());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the clickable name from being underlined while leaving the other default
                // link styling in place.
                ds.setUnderlineText(false);
            }
        };
        span1.setSpan(clickSpan, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCotentText.setText(span1);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#1F5D9B")); // 改变颜色
        span1.setSpan(colorSpan, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside a TextView.
        mCotentText.setMovementMethod(LinkMovementMethod.getInstance());
        // Removes the left icon that setDropLeftImage adds.
        mCotentText.setCompoundDrawables(null, null, null, null);
        mCotentText.setText(span1);
    }

    private void setDropLeftImage() {
        Drawable lessonsDown = mContext.getResources().getDrawable(R.drawable.icom_comment_in);
        lessonsDown.setBounds(0, 0, 26, 26);//必须设置图片大小，否则不显示
        mCotentText.setCompoundDrawables(lessonsDown, null, null, null);
    }

    /**
     * 加载图片
     */
    private void loadImage(String url, ImageView view, int id) {
        // The same resource serves as the placeholder while loading and as the fallback on
        // failure. dontAnimate shows the result without a fade.
        Glide.with(mContext).load(url).error(id).placeholder(id).dontAnimate().into(view);
    }

    /**
     * Callback for the reply icon. It receives the clicked view and the adapter position captured
     * at bind time.
     */
    public interface ReplyCommentListener {
        void onClick(View v, int position);
    }
}

/*
 * Renders the replies nested under one comment, each as a single line of styled text. A row joins
 * the author's nickname, optionally "回复" plus the replied-to nickname, a colon and the content. It
 * then colours the names, sets a 12dp size over the whole string and passes the result through
 * SmileUtils.getSmiledText before display. The parent comment's author id, given at construction,
 * decides which of the two formats a reply gets.
 */
package com.eltevik.ddfm.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.eltevik.ddfm.utils.FileUtil;

import java.util.List;

/**
 * desc:评论内嵌回复adapter
 */
public class ChildCommentAdapter extends BaseAdapter {
    private static final String TAG = "ChildCommentAdapter";
    private List<TopicCommentEntity> mList;
    /**
     * Author id of the comment these replies belong to; replies that involve this user drop the
     * "回复" part.
     */
    private String mParentUserId;

    @Override
    public int getCount() {
        // The list must not be null; it is used exactly as passed in.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed; getView reads mList directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public ChildCommentAdapter(String parentUserId, List<TopicCommentEntity> list) {
        mList = list;
        mParentUserId = parentUserId;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Rows are created with no parent. The holder kept as the tag lets a recycled row skip
            // the id lookups.
            view = View.inflate(viewGroup.getContext(), R.layout.layout_text, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //赋值
        TopicCommentEntity commentEntity = mList.get(i);
        String fContent = commentEntity.getFContent();
        String fCreateUserNickname = commentEntity.getFCreateUserNickname();
        String replyName = commentEntity.getFReplyCommentOwnerNickname();
        String fCreateUserId = commentEntity.getFCreateUserid();
        String replyUserId = commentEntity.getFReplyCommentOwnerId();
        //判断字符串长度
        fCreateUserNickname = getNameString(fCreateUserNickname);

        // Nicknames longer than 10 characters were cut just above, so the span offsets below use
        // the shortened length.
        String styleString = null;
        SpannableStringBuilder spStringBuilder = null;
        //3.评论别人 -- 直接进行拼接
        if (!TextUtils.isEmpty(replyName) && !fCreateUserId.equals(mParentUserId) && !replyUserId.equals(mParentUserId) && !fCreateUserId.equals(replyUserId)) {
            // Reached only when a reply name exists, neither the author nor the replied-to user is
            // the parent author, and the author is not replying to themselves. The author id must
            // be non-null because it is compared with equals.
            styleString = fCreateUserNickname + "回复" + replyName + ":" + fContent;
            spStringBuilder = new SpannableStringBuilder(styleString);
            //字体变色
            int color = viewGroup.getContext().getResources().getColor(R.color.text_color_nickname);
            int fCreaterNameEnd = fCreateUserNickname.length();
            spStringBuilder.setSpan(new ForegroundColorSpan(color), 0, fCreaterNameEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            //字体变色
            int replywidth = replyName.length();
            // The 2 skips the two characters of "回复". For example, nickname "Ann" (3) and reply
            // name "Bo" (2) give "Ann回复Bo:hi", coloured at [0,3) and [5,7).
            spStringBuilder.setSpan(new ForegroundColorSpan(color), fCreaterNameEnd + 2, fCreaterNameEnd + replywidth + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            //只拼接用户名和内容
            styleString = fCreateUserNickname + ":" + fContent;
            spStringBuilder = new SpannableStringBuilder(styleString);
            //字体变色
            int color = viewGroup.getContext().getResources().getColor(R.color.text_color_nickname);
            int fCreaterNameWidth = fCreateUserNickname.length();
            spStringBuilder.setSpan(new ForegroundColorSpan(color), 0, fCreaterNameWidth, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        //字体大小
        spStringBuilder.setSpan(new AbsoluteSizeSpan(FileUtil.dip2px(viewGroup.getContext(), 12)), 0, styleString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        Spannable span = SmileUtils.getSmiledText(viewGroup.getContext(), spStringBuilder);

        //纯文本内容
        viewHolder.layout.setGravity(Gravity.LEFT);
        // Padding, gravity and colours are set on every bind, so each row looks the same whether
        // it is new or recycled.
        int left = FileUtil.dip2px(viewGroup.getContext(), 10f);
        viewHolder.tvOnlyText.setPadding(left, FileUtil.dip2px(viewGroup.getContext(), 4), left, FileUtil.dip2px(viewGroup.getContext(), 4));
        // Adds 6dp of extra space between lines; the multiplier of 1 keeps the normal line height.
        viewHolder.tvOnlyText.setLineSpacing(FileUtil.dip2px(viewGroup.getContext(), 6), 1);
        viewHolder.tvOnlyText.setTextColor(viewGroup.getContext().getResources().getColor(R.color.text_color_comment));
        viewHolder.tvOnlyText.setGravity(Gravity.LEFT);
        viewHolder.tvOnlyText.setText(span);

        return view;
    }

    private String getNameString(String fCreateUserNickname) {
        if (fCreateUserNickname.length() > 10) {
            // Example: a 12-character nickname keeps its first 10 characters plus "...", 13
            // characters in all. A null nickname throws here.
            return fCreateUserNickname.substring(0, 10) + "...";
        }
        return fCreateUserNickname;
    }

    /**
     * ButterKnife fills both fields from their ids in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.tv_only_text)
        TextView tvOnlyText;
        @BindView(R.id.layout_text)
        LinearLayout layout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Shows one recommended entry as a title line and a second line with a red label and the formatted
 * read count, both in the text color given to the three-argument constructor. bindData fills both
 * text views and ignores null.
 */
package com.eltevik.ddfm.activities.subject.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.beans.InfosBean;
import com.eltevik.ddfm.utils.SpecialUtils;
import com.eltevik.ddfm.utils.StringFormat;

public class SpecialRecommendItemView extends LinearLayout {

    private TextView mTvMorePicTitle, mTvMorePicTime;
    private String backgroundImg;
    private String textColor;
    private Context mContext;

    public SpecialRecommendItemView(Context context, String backgroundImg, String textColor) {
        this(context, null);
        this.backgroundImg = backgroundImg;
        this.textColor = textColor;
    }

    /**
     * Inflating with attach true places the item layout inside this view before the two text views
     * are looked up.
     */
    public SpecialRecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.item_special_common, this, true);

        mTvMorePicTitle = findViewById(R.id.tv_more_pic_title);
        mTvMorePicTime = findViewById(R.id.tv_read_count);
    }

    public void bindData(InfosBean infosBean) {
        if (infosBean == null) return;

        SpecialUtils.setTextColor(mTvMorePicTime, textColor);
        SpecialUtils.setTextColor(mTvMorePicTitle, textColor);

        mTvMorePicTitle.setText(infosBean.getfTitle());
        // Built as HTML so that the font tag colors only the leading label, while the count and
        // the trailing suffix keep the color set above; Html.fromHtml turns the string into styled
        // text.
        String content = " <font color=\"#f34646\">专题 </font>" + StringFormat.getVoteString(infosBean.getfReadNum()) + "阅读";
        mTvMorePicTime.setText(Html.fromHtml(content));
    }
}

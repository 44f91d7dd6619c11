package com.eltevik.ddfm.activities.subject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.beans.InfosBean;
import com.eltevik.ddfm.utils.SpecialUtils;

/**
 * Row with the title and time on the left and the picture on the right, plus badge icons set by
 * SpecialUtils.showIcon.
 */
public class LeftTextRightPicView extends LinearLayout {

    private TextView mTvTitle;
    private TextView mTvTime;
    private ImageView mIvPic;
    private ImageView mIvVideo;
    private ImageView mIvVoice;
    private TextView tvAdTag;
    private Context mContext;
    private String textColor;
    private String backgroundImg;

    public LeftTextRightPicView(Context context, String backgroundImg, String textColor) {
        this(context, null);
        this.backgroundImg = backgroundImg;
        this.textColor = textColor;
    }

    public LeftTextRightPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.item_left_text_right_pic, this, true);
        mTvTitle = findViewById(R.id.tv_left_text_right_pic_title);
        mTvTime = findViewById(R.id.tv_left_text_right_pic_time);
        mIvPic = findViewById(R.id.iv_left_text_right_pic);
        mIvVideo = findViewById(R.id.iv_left_text_right_video);
        mIvVoice = findViewById(R.id.iv_left_text_right_voice);
        tvAdTag = findViewById(R.id.tv_left_text_right_pic_ad);
    }

    public void bindData(InfosBean infosBean) {
        if (infosBean == null) {
            return;
        }
        SpecialUtils.setTextColor(mTvTitle, textColor);
        SpecialUtils.setTextColor(mTvTime, textColor);
        SpecialUtils.showModuleTitleTime(infosBean, mTvTitle, mTvTime);
        SpecialUtils.loadModuleImg(mContext, infosBean.getfPic(), mIvPic);
        SpecialUtils.showIcon(tvAdTag, mIvVideo, mIvVoice, infosBean.getfIconType(), infosBean.getfIconShow());
    }
}

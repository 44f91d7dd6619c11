/*
 * Row view that inflates a title, time and picture layout into itself and fills it from an
 * InfosBean in bindData. The title is set directly, the time text through
 * SpecialUtils.showModuleTitleTime, the picture through SpecialUtils.loadModuleImg, and the video,
 * voice and ad badges through SpecialUtils.showIcon. The text colour comes from the three-argument
 * constructor and is applied again on every bind.
 */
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

public class TopTextBottomPicView extends LinearLayout {

    private TextView mTvTopTextBottomPicTitle;
    private TextView mTvTopTextBottomPicTime;
    private ImageView mIvTopTextBottomPic;
    private ImageView mIvTopTextBottomVideo;
    private ImageView mIvTopTextBottomVoice;
    private TextView tvAdTag;
    private Context mContext;
    private String textColor;
    private String backgroundImg;

    public TopTextBottomPicView(Context context, String backgroundImg, String textColor) {
        // The two-argument constructor runs first, so textColor is still null when it calls
        // setTextColor; the colour fields are assigned only after that call returns.
        this(context,null);
        this.backgroundImg = backgroundImg;
        this.textColor = textColor;
    }

    public TopTextBottomPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        LayoutInflater.from(context).inflate(R.layout.item_top_text_bottom_pic, this, true);

        mTvTopTextBottomPicTitle = findViewById(R.id.tv_top_text_bottom_pic_title);
        mTvTopTextBottomPicTime = findViewById(R.id.tv_top_text_bottom_pic_time);
        mIvTopTextBottomPic = findViewById(R.id.iv_top_text_bottom_pic);
        mIvTopTextBottomVideo = findViewById(R.id.iv_top_text_bottom_video);
        mIvTopTextBottomVoice = findViewById(R.id.iv_top_text_bottom_voice);
        tvAdTag = findViewById(R.id.tv_top_text_bottom_ad);

        // When this view is built through the three-argument constructor, textColor is null at
        // this point, and only bindData applies the real colour.
        SpecialUtils.setTextColor(mTvTopTextBottomPicTitle,textColor);
        SpecialUtils.setTextColor(mTvTopTextBottomPicTime,textColor);
    }

    /**
     * 显示数据
     *
     * @param infosBean
     */
    public void bindData(InfosBean infosBean) {
        // A null bean leaves every child showing whatever it was last bound to.
        if (infosBean == null) {
            return;
        }
        SpecialUtils.setTextColor(mTvTopTextBottomPicTime,textColor);
        SpecialUtils.setTextColor(mTvTopTextBottomPicTitle,textColor);
        // The title text is set before showModuleTitleTime runs, and that method receives the
        // title view, so it can change the title after this line.
        mTvTopTextBottomPicTitle.setText(infosBean.getfTitle());
        SpecialUtils.showModuleTitleTime(infosBean, mTvTopTextBottomPicTitle, mTvTopTextBottomPicTime);
        SpecialUtils.loadModuleImg(mContext, infosBean.getfPic(), mIvTopTextBottomPic);

        int iconShow = infosBean.getfIconShow();
        int iconType = infosBean.getfIconType();
        SpecialUtils.showIcon(tvAdTag,mIvTopTextBottomVideo,mIvTopTextBottomVoice,iconType,iconShow);
    }
}

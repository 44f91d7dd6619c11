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
 * Row with the title above three pictures side by side and the time below. The pictures come
 * from fPic, a comma-separated list of addresses; unused places stay empty.
 */
public class MorePicView extends LinearLayout {

    private TextView mTvTitle;
    private TextView mTvTime;
    private ImageView[] mIvPics;
    private ImageView mIvVideo;
    private ImageView mIvVoice;
    private TextView tvAdTag;
    private Context mContext;
    private String textColor;
    private String backgroundImg;

    public MorePicView(Context context, String backgroundImg, String textColor) {
        this(context, null);
        this.backgroundImg = backgroundImg;
        this.textColor = textColor;
    }

    public MorePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.item_more_pic, this, true);
        mTvTitle = findViewById(R.id.tv_more_pic_title);
        mTvTime = findViewById(R.id.tv_more_pic_time);
        mIvPics = new ImageView[]{findViewById(R.id.iv_more_pic_one), findViewById(R.id.iv_more_pic_two),
                findViewById(R.id.iv_more_pic_three)};
        mIvVideo = findViewById(R.id.iv_more_pic_video);
        mIvVoice = findViewById(R.id.iv_more_pic_voice);
        tvAdTag = findViewById(R.id.tv_more_pic_ad);
    }

    public void bindData(InfosBean infosBean) {
        if (infosBean == null) {
            return;
        }
        SpecialUtils.setTextColor(mTvTitle, textColor);
        SpecialUtils.setTextColor(mTvTime, textColor);
        SpecialUtils.showModuleTitleTime(infosBean, mTvTitle, mTvTime);
        String[] pics = infosBean.getfPic() == null ? new String[0] : infosBean.getfPic().split(",");
        for (int i = 0; i < mIvPics.length; i++) {
            if (i < pics.length && !pics[i].trim().isEmpty()) {
                SpecialUtils.loadModuleImg(mContext, pics[i].trim(), mIvPics[i]);
            } else {
                mIvPics[i].setImageDrawable(null);
            }
        }
        SpecialUtils.showIcon(tvAdTag, mIvVideo, mIvVoice, infosBean.getfIconType(), infosBean.getfIconShow());
    }
}

/*
 * A recommended album tile that shows a cover and an album name. setItemData fills it from a
 * SoundRecommendBean and makes a tap open the album detail, and showLabel reveals a small label
 * icon.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.bean.SoundRecommendBean;
import com.eltevik.ddfm.utils.LoadImageUtils;

public class SoundItemNewView extends RelativeLayout {


    private RelativeLayout mConstraintLayout;
    private ImageView mImageView;
    private TextView mSoundName;
    private ImageView mIvLabel;

    public SoundItemNewView(Context context) {
        super(context);
        initView();
    }

    public SoundItemNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SoundItemNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.recommend_sound_item_new, this);
        mConstraintLayout = findViewById(R.id.constraintLayout);
        mImageView = findViewById(R.id.imageView1);
        mIvLabel = findViewById(R.id.iv_sound_small_label);
        mSoundName = findViewById(R.id.soundName1);
    }

    public void setItemData(SoundRecommendBean bean) {
        String FObjPic = bean.getFObjPic();
        SoundRecommendBean.OBJ objBean = bean.getFObj();
        // Without the nested object the method returns before touching any view, so a reused tile
        // keeps its previous image, text and click target.
        if (null == objBean) {
            return;
        }
        String FAlbumName = objBean.getFAlbumName();
        String FPicture = objBean.getFPicture();
        // The bean's own picture wins and the nested picture is only a fallback; likewise a
        // non-empty custom album name overrides the plain one.
        if (TextUtils.isEmpty(FObjPic)) {
            FObjPic = FPicture;
        }
        String fAlbumCustomName = objBean.getfAlbumCustomName();
        if (!TextUtils.isEmpty(fAlbumCustomName)) {
            FAlbumName = fAlbumCustomName;
        }
        // When neither picture is set, no load happens, and the view keeps whatever image it
        // already held.
        if (!TextUtils.isEmpty(FObjPic)) {
            LoadImageUtils.loadRoundImg(mImageView, FObjPic, R.mipmap.placehold_sound,20);
        }
        mConstraintLayout.setOnClickListener(v -> {
            // getFObj() is read again at tap time, so the album id reflects the bean's state when
            // tapped, not when bound.
            AlbumDetailActivity.open(bean.getFObj().getFAlbumId(), bean.getFObjId());
        });
        mSoundName.setText(FAlbumName);
    }

    public void showLabel() {
        // Nothing in this class hides the label again.
        mIvLabel.setVisibility(View.VISIBLE);
    }
}

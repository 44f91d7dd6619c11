/*
 * An older recommended sound tile, marked deprecated, that shows a cover, an album name and an
 * item name. setItemData fills them from a SoundRecommendBean, falling back to nested-object
 * values when the bean's own fields are empty. It also sets a tap on the tile to open the album
 * detail.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.bean.SoundRecommendBean;
import com.eltevik.ddfm.utils.LoadImageUtils;
import com.eltevik.ddfm.utils.QNImageUtil;

@Deprecated
public class SoundItemView extends RelativeLayout {

    private RelativeLayout mConstraintLayout;
    private ImageView mImageView;
    private TextView mAlbumName;
    private TextView mSoundName;

    public SoundItemView(Context context) {
        super(context);
        initView();
    }

    public SoundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SoundItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.recommend_sound_item, this);
        mConstraintLayout = findViewById(R.id.constraintLayout);
        mImageView = findViewById(R.id.imageView1);
        mAlbumName = findViewById(R.id.albumName1);
        mSoundName = findViewById(R.id.soundName1);
    }

    public void setItemData(SoundRecommendBean bean) {
        String FObjPic = bean.getFObjPic();
        String FObjName = bean.getFObjName();
        SoundRecommendBean.OBJ objBean = bean.getFObj();
        // A missing nested object returns early, leaving the tile's previous contents and listener
        // in place.
        if(null == objBean){
            return;
        }
        String FAlbumName = objBean.getFAlbumName();
        String FName = objBean.getFName();
        String FPicture = objBean.getFPicture();
        if (TextUtils.isEmpty(FObjPic)) {
            FObjPic = FPicture;
        }
        // The item name and picture prefer the bean's own fields, but the album name always comes
        // from the nested object.
        if (TextUtils.isEmpty(FObjName)) {
            FObjName = FName;
        }
        if (!TextUtils.isEmpty(FObjPic)) {
            // The picture URL is passed through QNImageUtil with 200 and 200 before loading, and
            // nothing is loaded when both pictures are empty.
            LoadImageUtils.loadRoundImg(mImageView, QNImageUtil.getSixPImage(FObjPic,200,200), R.mipmap.placehold_sound,16);
        }
        mConstraintLayout.setOnClickListener(v -> {
            // The album id is looked up from the bean at tap time.
            AlbumDetailActivity.open(bean.getFObj().getFAlbumId(),bean.getFObjId());
        });
        mAlbumName.setText(FAlbumName);
        mSoundName.setText(FObjName);
    }
}

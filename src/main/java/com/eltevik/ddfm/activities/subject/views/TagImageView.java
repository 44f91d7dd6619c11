/*
 * Compound view that inflates an image layout into itself and, through setData, loads a picture
 * URL into the main ImageView with Glide, then sets the corner badges through
 * SpecialUtils.showIcon. The previewLayout argument picks the loading path: 1 rounds only the top
 * corners, 3 rounds only the bottom corners, and any other value loads the picture uncropped. All
 * three paths use the same placeholder and error drawable.
 */
package com.eltevik.ddfm.activities.subject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.utils.SpecialUtils;

public class TagImageView extends RelativeLayout{

    private ImageView ivImage, ivVideoTag, ivVoiceTag;
    private TextView tvAdTag;
    private Context mContext;

    public TagImageView(Context context){
        this(context,null);
    }

    public TagImageView(Context context, AttributeSet attrs){
        super(context,attrs);
        mContext = context;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);

        // Inflating with this as the root attaches the layout's children to this view, so the four
        // findViewById lookups below must come after this call.
        LayoutInflater.from(context).inflate(R.layout.special_image,this);

        ivImage = findViewById(R.id.iv_special_image);
        ivVideoTag = findViewById(R.id.iv_special_video_tag);
        ivVoiceTag = findViewById(R.id.iv_special_voice_tag);
        tvAdTag = findViewById(R.id.tv_special_ad_tag);
    }

    /**
     *
     * @param imgUrl 图片链接
     * @param fIconType 角标类型
     * @param fIconShow 角标是否显示
     * @param previewLayout 1:顶部圆角;3:底部圆角;其余不裁剪
     */
    public void setData(String imgUrl, int fIconType, int fIconShow,int previewLayout) {
        // For example, previewLayout 1 calls cutOutImg(url, true, false), which rounds the two top
        // corners only; a value of 2 or 0 reaches the plain Glide branch.
        if (previewLayout == 1){
            //裁剪顶部圆角
            cutOutImg(imgUrl,true,false);
        }
        else if (previewLayout == 3){
            //裁剪底部圆角
            cutOutImg(imgUrl,false,true);
        }
        else {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.special_default_img)
                    .error(R.drawable.special_default_img);
            Glide.with(mContext)
                    .load(imgUrl)
                    .apply(requestOptions)
                    .into(ivImage);
        }

        // The badges are updated after the image request starts, whichever branch ran, so every
        // setData call refreshes both the picture and the badges.
        SpecialUtils.showIcon(tvAdTag,ivVideoTag,ivVoiceTag,fIconType,fIconShow);
    }

    /**
     * 先将图片转为bitmap,在根据是否需要圆角属性对其进行圆角处理
     * @param imgUrl 图片链接
     * @param top 顶部是否需要圆角
     * @param bottom 底部是否需要圆角
     */
    private void cutOutImg(String imgUrl, boolean top, boolean bottom) {
        // The transform is built with the context and a corner radius of 20, and a new one is
        // created on every call.
        RoundedCornersTransform transform = new RoundedCornersTransform(mContext, 20);
        // Passes top, top, bottom, bottom, so only the positions tied to the true flag get
        // corners.
        transform.setNeedCorner(top,top,bottom,bottom);
        // The transform and the placeholder and error drawables are kept in two RequestOptions
        // objects, and both are applied to the same request below.
        RequestOptions options = new RequestOptions().transform(transform);

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.special_default_img)
                .error(R.drawable.special_default_img);
        // asBitmap makes Glide decode the URL to a bitmap, which is the form the rounded-corner
        // transform works on.
        Glide.with(mContext)
                .asBitmap()
                .load(imgUrl)
                .apply(options)
                .apply(requestOptions)
                .into(ivImage);
    }
}

/*
 * Tangram cell view that shows the first ad from the cell's "items" JSON as a full-width, rounded
 * image and opens its target on click. postBindView parses the list and asks Glide for the bitmap
 * only to learn its size. onResourceReady then sizes the ImageView to the screen width minus two
 * margins, keeping the image's aspect ratio. It then loads the image again through LoadImageUtils
 * with rounded corners. If the download fails, onLoadFailed uses a fixed 0.4 height-to-width ratio
 * and still starts the rounded load, so the placeholder appears at that size.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ADBean;
import com.eltevik.ddfm.common.TypeJumpUtil;
import com.eltevik.ddfm.utils.LoadImageUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

public class AdView extends LinearLayout implements ITangramViewLifeCycle {
    private static final String TAG = "AdView";

    private View mInflate;
    private ImageView mAdImageView;
    private TextView mAdTitle;

    /**
     * Filled from the downloaded bitmap in onResourceReady and used there to compute the displayed
     * height.
     */
    private int imgOriginalWidth;
    private int imgOriginalHeight;

    public AdView(Context context) {
        super(context);
        initView();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With this view as the root, inflate returns this view itself, so the click listener set
        // on mInflate covers the whole ad.
        mInflate = inflate(getContext(), R.layout.ad_item_delegate, this);
        mAdImageView = findViewById(R.id.adImageView);
        mAdTitle = findViewById(R.id.adTitle);
    }


    @Override
    public void cellInited(BaseCell cell) {
    }

    @Override
    public void postBindView(BaseCell cell) {
        String str = cell.optStringParam("items");
        // The null and size checks below cover a missing or empty list; only element 0 is ever
        // shown.
        List<ADBean> list = JSONObject.parseArray(str, ADBean.class);
        if (list != null && list.size() > 0) {
            ADBean bean = list.get(0);
            String fUrl = bean.getFRecommendIcon();
            Glide.with(this).asBitmap().load(fUrl).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    imgOriginalWidth = resource.getWidth();
                    imgOriginalHeight = resource.getHeight();
                    ViewGroup.LayoutParams layoutParams = mAdImageView.getLayoutParams();
                    // The dimension is cast to int before doubling. For example, a 1080 px screen
                    // with a 30 px margin gives 1080 - 60 = 1020 px.
                    int bitmapWidth = JNTVApplication.getAppResources().getDisplayMetrics().widthPixels - (int) JNTVApplication.getAppResources().getDimension(R.dimen.qb_px_30) * 2;
                    int bitmapHeight;
                    // Multiplying before dividing keeps integer precision. For example, a 750x300
                    // image at width 1020 gives 300 * 1020 / 750 = 408. A zero width falls back to
                    // 0.4, which also gives 408.
                    if (imgOriginalWidth > 0) bitmapHeight = imgOriginalHeight * bitmapWidth / imgOriginalWidth;
                    else bitmapHeight = (int) (bitmapWidth * 0.4);
                    layoutParams.width = bitmapWidth;
                    layoutParams.height = bitmapHeight;
                    mAdImageView.setLayoutParams(layoutParams);
                    // The measured bitmap itself is not displayed; the image is loaded again with
                    // a corner radius of 20 and the placeholder.
                    LoadImageUtils.loadRoundImg(mAdImageView, fUrl, R.mipmap.placehold_special, 20);
                }
                @Override
                public void onLoadFailed(@Nullable Drawable placeholder) {
                    super.onLoadFailed(placeholder);
                    ViewGroup.LayoutParams layoutParams = mAdImageView.getLayoutParams();
                    int bitmapWidth = JNTVApplication.getAppResources().getDisplayMetrics().widthPixels - (int) JNTVApplication.getAppResources().getDimension(R.dimen.qb_px_30) * 2;
                    layoutParams.width = bitmapWidth;
                    // Without a bitmap to measure, the height is 0.4 of the width, such as 408 for
                    // 1020.
                    layoutParams.height = (int) (bitmapWidth * 0.4);
                    mAdImageView.setLayoutParams(layoutParams);
                    LoadImageUtils.loadRoundImg(mAdImageView, fUrl, R.mipmap.placehold_special, 20);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
            // Set right away rather than in the Glide callbacks, so clicking works even while the
            // image is still loading or has failed.
            mInflate.setOnClickListener(v -> TypeJumpUtil.jumpType(bean));

        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }
}

/*
 * Rotates news in a ViewFlipper, two items per page, switching pages every 3000 ms with custom in
 * and out animations. addNotice rebuilds all pages from a new list, filling each page's two image
 * and title slots from consecutive entries; the caller starts flipping afterwards.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.NewsEntity;

import java.util.List;

/**
 * 新闻轮播 每隔3秒轮播数据，每页两条
 */
public class NewsViewFlipperView extends ViewFlipper {

    private Context mContext;
    private List<NewsEntity> mNotices;

    public NewsViewFlipperView(Context context) {
        super(context);
        init(context);
    }

    public NewsViewFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        this.mContext = context;
        // 3000 ms between page changes.
        setFlipInterval(3000);
        setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
        setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_come_in));
        setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_get_out));
    }

    public void addNotice(List<NewsEntity> notices) {
        this.mNotices = notices;

        removeAllViews();
        // even() rounds an odd count up, so the last odd item still gets its own page: 5 items
        // gives i = 0, 2, 4 and three pages, an empty or null list gives none.
        for (int i = 0; mNotices != null && i < even(mNotices.size()); i += 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.news_item, null, false);

            ImageView img1 = view.findViewById(R.id.img1);
            TextView title1 = view.findViewById(R.id.tv_carouse_text1);

            ImageView img2 = view.findViewById(R.id.img2);
            TextView title2 = view.findViewById(R.id.tv_carouse_text2);



            if (i < mNotices.size()) {
                NewsEntity entity = mNotices.get(i);
                Glide.with(JNTVApplication.getAppContext())
                        .load(entity.getFNewsLabel())
                        .into(img1);

                title1.setText(entity.getFNewsTitle());
            }
            // On the last page of an odd list there is no second entry, and the second slot keeps
            // its layout defaults.
            if (i + 1 < mNotices.size()) {
                NewsEntity entity = mNotices.get(i + 1);
                Glide.with(JNTVApplication.getAppContext())
                        .load(entity.getFNewsLabel())
                        .into(img2);

                title2.setText(entity.getFNewsTitle());
            }
            // Each page is tagged with the index of its first entry.
            view.setTag(i);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(view, layoutParams);
        }
    }

    public static int even(int num) {
        // Rounds up to the next even number: 4 stays 4, 5 becomes 6.
        return (num % 2) == 0 ? num : num + 1;
    }

    /**
     * dp转px
     *
     * @param dpValue
     * @return
     */
    private int dp2px(float dpValue) {
        // Converts dp to pixels with the display density and truncates, e.g. 5 dp at density 2.0
        // gives 10 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
    }
}

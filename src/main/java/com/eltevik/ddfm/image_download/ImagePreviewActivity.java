/*
 * Shows the picture addresses passed in the intent as swipeable full-screen pages with a
 * "current/total" counter. onCreate reads the urls array and the start position, attaches a
 * PagerAdapter that builds one Glide-loaded ImageView per page, and registers a page listener that
 * refreshes the counter through showIndex. The urls field is shared by the adapter and showIndex,
 * so it is filled before the adapter is set.
 */
package com.eltevik.ddfm.image_download;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;

/**
 * 全屏看图：{@link ImageUtils#preview} 传入的图片地址可左右滑动，点击图片关闭
 */
public class ImagePreviewActivity extends AppCompatActivity {

    private String[] urls;
    private TextView indexTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // A missing extra becomes an empty array, so the pager has no pages and showIndex clears
        // the counter instead of failing on null.
        urls = getIntent().getStringArrayExtra(ImageUtils.EXTRA_URLS);
        if (urls == null) {
            urls = new String[0];
        }
        int position = getIntent().getIntExtra(ImageUtils.EXTRA_POSITION, 0);
        indexTv = findViewById(R.id.tv_image_preview_index);
        ViewPager viewPager = findViewById(R.id.vp_image_preview);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough, and destroyItem can remove that same object.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The placeholder shows while loading and stays when the load fails.
                Glide.with(ImagePreviewActivity.this).load(urls[position])
                        .placeholder(R.mipmap.placehold_sound)
                        .error(R.mipmap.placehold_sound)
                        .into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // If position is already the pager's current item, the page listener is not called, so
        // showIndex is called directly to set the first counter.
        viewPager.setCurrentItem(position, false);
        showIndex(position);
    }

    /**
     * 多张时显示 "当前/总数"
     */
    private void showIndex(int position) {
        // With three addresses and position 1 the text is "2/3"; with one address or none it is
        // empty.
        if (urls.length > 1) {
            indexTv.setText((position + 1) + "/" + urls.length);
        } else {
            indexTv.setText("");
        }
    }
}

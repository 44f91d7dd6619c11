/*
 * Lays out a comment's or topic's images in an arrangement chosen by how many there are: a single
 * image, a two-column grid, a fixed row of three, or a top part plus a three-column bottom grid.
 * init inflates the views and sets up both grids once, and setImages then toggles visibility and
 * attaches adapters for the given array. Every tap opens ImageUtils.preview on the full array, so
 * the adapters for the lower grid add an offset to turn their local position into an index in the
 * whole list. Counts with no branch, such as 0 or more than 9, change no visibility and keep the
 * previous layout.
 */
package com.eltevik.ddfm.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.TopicImageAdapter;
import com.eltevik.ddfm.adapter.TopicImageThreeAdapter;
import com.eltevik.ddfm.image_download.ImageUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import java.util.Arrays;

public class TopicImagesView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout mRlThreeImg;//3张
    private LabelImageView mImage0;//1张
    private LabelImageView mIvThreeOne, mIvThreeTwo, mIvThreeThree;//3张图

    Context context;
    /**
     * The full array is kept so that taps on any part preview all images from the tapped one.
     */
    String images[];
    /**
     * Index into images of the last tapped fixed view, which onClick sets before opening the
     * preview.
     */
    private int imgPosition;
    private RecyclerView mRecycleViewImgTwoThree;
    private RecyclerView mRecycleViewBottomThree;

    public TopicImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicImagesView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.item_topics_pic, this);
        mImage0 = findViewById(R.id.pic_icon_0);
        mImage0.setOnClickListener(this);

        mRlThreeImg = findViewById(R.id.rl_three_img);
        mIvThreeOne = findViewById(R.id.iv_img3_one);
        mIvThreeOne.setOnClickListener(this);
        mIvThreeTwo = findViewById(R.id.iv_img3_two);
        mIvThreeTwo.setOnClickListener(this);
        mIvThreeThree = findViewById(R.id.iv_img3_three);
        mIvThreeThree.setOnClickListener(this);

        // One decoration instance draws the dividers for both grids.
        Drawable decoration = context.getResources().getDrawable(R.drawable.new_topic_image_divider);
        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(context, decoration);

        mRecycleViewImgTwoThree = findViewById(R.id.recycleViewImgTwoThree);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        mRecycleViewImgTwoThree.setLayoutManager(layoutManager);
        mRecycleViewImgTwoThree.addItemDecoration(dividerGridItemDecoration);

        mRecycleViewBottomThree = findViewById(R.id.recycleViewBottomThree);
        GridLayoutManager layoutManager2 = new GridLayoutManager(context, 3);
        mRecycleViewBottomThree.addItemDecoration(dividerGridItemDecoration);
        mRecycleViewBottomThree.setLayoutManager(layoutManager2);
    }

    /**
     * The index must be below images.length; the callers pass 0 for one image and 0 to 2 for
     * counts of three or more.
     */
    public void inflateImage(int index, LabelImageView imageView) {
        imageView.setImageData(images[index]);
    }

    public void setImages(String[] images) {
        this.images = images;
        if (images.length == 1) {
            mImage0.setVisibility(VISIBLE);
            mRlThreeImg.setVisibility(GONE);
            mRecycleViewImgTwoThree.setVisibility(GONE);
            mRecycleViewBottomThree.setVisibility(GONE);
            inflateImage(0, mImage0);
        } else if (images.length == 2 || images.length == 4) {
            mImage0.setVisibility(GONE);
            mRlThreeImg.setVisibility(GONE);
            mRecycleViewImgTwoThree.setVisibility(VISIBLE);
            mRecycleViewBottomThree.setVisibility(GONE);
            TopicImageAdapter topicImageAdapter = new TopicImageAdapter(images, images.length, (position) -> {
                //点击回调
                ImageUtils.preview(images, ActivityUtils.getTopActivity(), position);
            });
            mRecycleViewImgTwoThree.setAdapter(topicImageAdapter);
        } else if (images.length == 3) {
            mImage0.setVisibility(GONE);
            mRlThreeImg.setVisibility(VISIBLE);
            mRecycleViewImgTwoThree.setVisibility(GONE);
            mRecycleViewBottomThree.setVisibility(GONE);
            loadTopThreeImg();
        } else if (images.length == 5 || images.length == 7 || images.length == 8) {
            mImage0.setVisibility(GONE);
            mRlThreeImg.setVisibility(GONE);
            mRecycleViewImgTwoThree.setVisibility(VISIBLE);
            mRecycleViewBottomThree.setVisibility(VISIBLE);

            String[] strings = null;
            String[] subStrings = null;
            if (images.length == 5 || images.length == 8) {
                strings = Arrays.copyOfRange(images, 0, 2);
                subStrings = images.length == 5 ? Arrays.copyOfRange(images, 2, 5) : Arrays.copyOfRange(images, 2, 8);
            } else {
                strings = Arrays.copyOfRange(images, 0, 4);
                subStrings = Arrays.copyOfRange(images, 4, 7);
            }
            TopicImageAdapter topicImageAdapter1 = new TopicImageAdapter(strings, images.length, (position) -> {
                //点击回调
                ImageUtils.preview(images, ActivityUtils.getTopActivity(), position);
            });
            mRecycleViewImgTwoThree.setAdapter(topicImageAdapter1);

            // 下方图片的位置接在上方图片之后
            int offset = strings.length;
            TopicImageThreeAdapter topicImageAdapter = new TopicImageThreeAdapter(subStrings, images.length, (position) -> {
                //点击回调
                ImageUtils.preview(images, ActivityUtils.getTopActivity(), position + offset);
            });
            mRecycleViewBottomThree.setAdapter(topicImageAdapter);


        } else if (images.length == 6 || images.length == 9) {
            mImage0.setVisibility(GONE);
            mRlThreeImg.setVisibility(VISIBLE);
            mRecycleViewImgTwoThree.setVisibility(GONE);
            mRecycleViewBottomThree.setVisibility(VISIBLE);
            loadTopThreeImg();

            String[] strings = null;
            if (images.length == 6) {
                strings = Arrays.copyOfRange(images, 3, 6);
            } else {
                strings = Arrays.copyOfRange(images, 3, 9);
            }
            TopicImageThreeAdapter topicImageAdapter = new TopicImageThreeAdapter(strings, images.length, (position) -> {
                //点击回调
                ImageUtils.preview(images, ActivityUtils.getTopActivity(), position + 3);
            });
            mRecycleViewBottomThree.setAdapter(topicImageAdapter);
        }

    }

    /**
     * Reads indexes 0 to 2, so this is only called for counts of 3, 6 and 9.
     */
    private void loadTopThreeImg() {
        inflateImage(0, mIvThreeOne);
        inflateImage(1, mIvThreeTwo);
        inflateImage(2, mIvThreeThree);
    }

    @Override
    public void onClick(View v) {
        // Maps each fixed image view to its index: the single view and the first of three are 0,
        // the others are 1 and 2.
        switch (v.getId()) {
            case R.id.iv_img3_one:
                imgPosition = 0;
                break;
            case R.id.iv_img3_three:
                imgPosition = 2;
                break;
            case R.id.iv_img3_two:
                imgPosition = 1;
                break;
            case R.id.pic_icon_0:
                imgPosition = 0;
                break;
        }
        Activity topActivity = ActivityUtils.getTopActivity();
        ImageUtils.preview(images, topActivity, imgPosition);
    }
}

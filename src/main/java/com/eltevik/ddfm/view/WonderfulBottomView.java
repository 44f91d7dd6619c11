/*
 * Bottom bar that switches between a comment bar and a sign-up icon-and-text area according to
 * which tab of an attached TabLayout is selected. Both layouts are inflated into this frame;
 * update shows the comment bar on the last tab and the sign-up area elsewhere, the latter only
 * while isShowImage is set. Until setUpWithViewPager records a tab count, update only logs and
 * changes nothing, so visibility stays as inflated.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.utils.LogUtils;

public class WonderfulBottomView extends FrameLayout {


    private View commentView;
    private ImageView praiseView;
    private View shareView;
    private View signUpFl;
    private ImageView sinupIv;
    private TextView sinupTv;
    //是否显示用户报名
    private boolean isShowImage = false;
    //页面个数
    private int tabCount;
    /**
     * Starts at 0, the first tab, until a selection event arrives.
     */
    private int currentPosition = 0;


    public WonderfulBottomView(Context context) {
        super(context);
        initView();
    }


    public WonderfulBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public WonderfulBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Both layouts attach to this FrameLayout and overlap, so visibility alone decides which
        // one is seen.
        inflater.inflate(R.layout.bottom_comment, this, true);
        inflater.inflate(R.layout.bottom_image, this, true);
        commentView = findViewById(R.id.rl_topic_detail_bottom);
        signUpFl = findViewById(R.id.signUpFl);
        sinupTv = findViewById(R.id.sinupTv);
        sinupIv = findViewById(R.id.sinupIv);
        praiseView = (ImageView) findViewById(R.id.iv_topic_detail_praise);
        shareView = findViewById(R.id.iv_topic_detail_share);
        praiseView.setImageResource(R.mipmap.rt_emotion);
    }


    public View getShareView() {
        return shareView;
    }


    public ImageView getPraiseView() {
        return praiseView;
    }

    /**
     * Re-evaluates visibility at once; before setup this only logs.
     */
    public void setIsShowImage(boolean isShow) {
        isShowImage = isShow;
        update();
    }


    public void setImageResource(int src, String text) {
        sinupIv.setImageResource(src);
        sinupTv.setText(text);

    }


    public TextView getSinupTv() {
        return sinupTv;
    }

    /**
     * Only later selections call update, so the bar keeps its current state until a tab is
     * selected or setIsShowImage runs.
     */
    public void setUpWithViewPager(TabLayout tabLayout) {
        tabCount = tabLayout.getTabCount();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                currentPosition = tab.getPosition();
                update();


            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }


            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
    }

    private void update() {
        int itemCount = tabCount;
        if (itemCount == 0) {
            LogUtils.e("未设置tablayout");
            return;
        }
        // Example: with 3 tabs, position 2 shows the comment bar and positions 0 and 1 show the
        // sign-up area.
        if (currentPosition == itemCount - 1) {
            showComment();
        } else {
            showImageView();
        }
    }


    /**
     * 显示comment
     */
    public void showComment() {
        commentView.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps both layouts taking space, so switching does not change
        // the frame's size.
        signUpFl.setVisibility(View.INVISIBLE);
    }


    public void showImageView() {
        commentView.setVisibility(View.INVISIBLE);
        signUpFl.setVisibility(isShowImage ? View.VISIBLE : View.INVISIBLE);
    }


    public View getImageView() {
        return sinupIv;
    }


    public View getCommentView() {
        return commentView;
    }


    /**
     * Only restores the sign-up text color to white; the icon and visibility are left as they are.
     */
    public void reset() {
        sinupTv.setTextColor(getResources().getColor(R.color.white));
    }
}

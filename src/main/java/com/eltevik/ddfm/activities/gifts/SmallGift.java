/*
 * Gift notice row: the constructors inflate small_gift_layout into this layout and look up its
 * views. setGiftData fills the avatar, sender, gift image, gift name and count from a
 * SendGiftBean. setGiftCount later replaces the count and pulses it with the gift_zoom_in_out
 * animation, which setCancelAnim can stop.
 */
package com.eltevik.ddfm.activities.gifts;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;

public class SmallGift extends RelativeLayout{

    private static final String TAG = "SmallGift";
    private Context context;
    private View view;
    private RelativeLayout mGiftLayout;
    private RelativeLayout mGiftSizeLayout;
    private CircleImageView circleImageView;//送礼用户头像
    private TextView sendName;//用户名称
    private TextView giftName;//礼物名称
    private ImageView giftImage;//礼物图标
    private TextView giftCount;//礼物个数

    private SendGiftBean sendGiftBean;

    /**
     * Public and replaced on every setGiftCount call, so setCancelAnim acts on the latest pulse;
     * it stays null until the first call.
     */
    public ScaleAnimation scaleAnimation;

    public SmallGift(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public SmallGift(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * 实例化控件
     *
     * @param context
     */
    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout to this view, so the returned view
        // is this layout itself and the lookups below search its children.
        view = LayoutInflater.from(context).inflate(R.layout.small_gift_layout, this);
        mGiftLayout = view.findViewById(R.id.rl_gift_layout);
        mGiftSizeLayout = view.findViewById(R.id.rl_gift);
        circleImageView = view.findViewById(R.id.iv_small_gift_user_img);
        sendName = view.findViewById(R.id.tv_gift_user_id);
        giftName = view.findViewById(R.id.tv_gift_name);
        giftImage = view.findViewById(R.id.iv_gift_image);
        giftCount = view.findViewById(R.id.tv_gift_count);
    }

    /**
     * 设置送礼物数据
     * @param giftData
     */
    public void setGiftData(SendGiftBean giftData){

        // giftData must not be null, because toString is called on it before anything else.
        Log.d(TAG, "setGiftData: "+giftData.toString());
        String avatar = giftData.getGiftUserImagUrl();
        // An empty or null URL skips the load, so the view keeps whatever image it showed before.
        if (!TextUtils.isEmpty(avatar)){
            Glide.with(getContext()).load(avatar).into(circleImageView);
        }

        sendName.setText(giftData.getSendUserName());

        String image = giftData.getGiftImageUrl();
        if (!TextUtils.isEmpty(image)){
            Glide.with(getContext()).load(image).into(giftImage);
        }

        // Example: a count of 5 shows "x 5".
        giftCount.setText("x "+giftData.getCount());

        giftName.setText("送出 "+giftData.getGiftName());
    }

    /**
     * 设置礼物的送礼数量，和执行动画
     * @param giftCountNumber
     */
    public void setGiftCount(int giftCountNumber){

        giftCount.setText("x "+giftCountNumber);
        // Loaded again on every call so that repeated counts restart the pulse; the cast requires
        // the resource's root to be a scale animation.
        scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(context,R.anim.gift_zoom_in_out);
        giftCount.startAnimation(scaleAnimation);
    }

    /**
     * 取消播放动画
     */
    public void setCancelAnim(){
        // Before the first setGiftCount there is nothing to cancel.
        if (scaleAnimation != null){
            scaleAnimation.cancel();
        }
    }
}

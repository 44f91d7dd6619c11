/*
 * Shows a centered popup for one lucky bag, counts down to the moment grabbing opens, then lets a
 * logged-in user grab once and reveals a win or no-win panel. The constructor stores its arguments
 * and builds the dialog at once. It binds the layout's views into fields and starts a
 * CountDownTimer whose ticks update the tip text and the round view until showGrabButton takes
 * over. A tap on the grab image sends the request, and its result flows through noGrabUi and
 * showGrabResult to the caller's listener. The hasGrab flag is shared by the click handler and
 * showGrabButton, and a separate button loads the list of results.
 */
package com.eltevik.ddfm.luckybag;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.LuckyBagReslutAdapter;
import com.eltevik.ddfm.anims.LuckeyBagAnimation;
import com.eltevik.ddfm.bean.LuckyBagBean;
import com.eltevik.ddfm.bean.LuckyBagGrabResultBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.view.LuckyBagRoundView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LuckyBagDialog {

    private static final String TAG="LuckyBagDialog";
    private Context context;
    private DialogPlus dialogPlus;
    private LuckyBagBean luckyBagBean;
    /**
     * Created in showLuckyBagDialog; it is cancelled by the dismiss listener, and its onFinish
     * dismisses the dialog.
     */
    private CountDownTimer countDownTimer;
    private TextView mTvGrabTimeTips;
    private RelativeLayout mRlGrab;
    private ImageView mIvGrab;
    private RelativeLayout rlRedBagHead;
    private LinearLayout llRedBagContent;
    private Button btCheckWinList;
    private TextView tvWinIntegral;
    private TextView tvWinIntegralTips;
    private ImageView ivGrabResult;
    private ImageView ivGrabNoResult;
    /**
     * Set before the grab request is sent and never cleared, so only one request is made per
     * dialog and the grab button is not shown again afterwards.
     */
    private boolean hasGrab;
    /**
     * Total length in milliseconds handed to the CountDownTimer; the tick math treats the
     * remaining part of it as the remaining part of the bag's duration.
     */
    private long currentDownTime;
    private LuckyBagRoundView mRoundView;
    /**
     * Makes sure the round view is started only on the first tick that still has time left.
     */
    private boolean beginRoundView;
    private LinearLayout llWin;
    private LinearLayout llNoWin;
    /**
     * May be null; it is called on every grab outcome, whether the request succeeded, was refused
     * or failed.
     */
    private LuckyBagGrabResultListener mLuckyBagGrabResultListener;

    public interface LuckyBagGrabResultListener{
        void luckyBagGrabListener();
    }

    /**
     * Builds and shows the dialog straight away. The stored context is only passed on to the
     * result list adapter; the dialog itself attaches to the top activity.
     */
    public LuckyBagDialog(Context context, long currentTime, LuckyBagBean luckyBagBean,LuckyBagGrabResultListener luckyBagGrabResultListener) {
        this.context = context;
        this.currentDownTime = currentTime;
        this.luckyBagBean = luckyBagBean;
        mLuckyBagGrabResultListener=luckyBagGrabResultListener;
        showLuckyBagDialog();
    }

    public void showLuckyBagDialog() {
        // With no bean nothing is built and dialogPlus stays null, which is why dismissDialog
        // checks it.
        if(luckyBagBean==null){
            return;
        }
        LuckyBagBean.FudaiBean fudaiBean = luckyBagBean.getFudai();
        // Views are looked up only after show(), through the holder view, and are cached in fields
        // for use by the later callbacks.
        dialogPlus = DialogPlus.newDialog(ActivityUtils.getTopActivity())
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_lucky_bag))
                .setContentBackgroundResource(android.R.color.transparent)
                .setOnDismissListener(dialog -> {
                    countDownTimer.cancel();
                }).create();

        if (dialogPlus.isShowing()) {
            return;
        }
        dialogPlus.show();
        ImageView bt_lucky_bag_close = (ImageView) dialogPlus.getHolderView().findViewById(R.id.bt_lucky_bag_close);

        bt_lucky_bag_close.setOnClickListener(v -> dialogPlus.dismiss());
        mRoundView = (LuckyBagRoundView) dialogPlus.getHolderView().findViewById(R.id.roundView);
        TextView tvUserName = (TextView) dialogPlus.getHolderView().findViewById(R.id.tv_lucky_bag_user_name);
        tvUserName.setText(fudaiBean.getFNickName());
        mTvGrabTimeTips = (TextView) dialogPlus.getHolderView().findViewById(R.id.tv_grab_time_tips);
        mRlGrab = (RelativeLayout) dialogPlus.getHolderView().findViewById(R.id.rl_grab);
        mIvGrab = (ImageView) dialogPlus.getHolderView().findViewById(R.id.iv_lucky_bag_grab);
        rlRedBagHead = (RelativeLayout) dialogPlus.getHolderView().findViewById(R.id.rl_red_bag_head);
        llRedBagContent = (LinearLayout) dialogPlus.getHolderView().findViewById(R.id.ll_red_bag_content);
        btCheckWinList = (Button) dialogPlus.getHolderView().findViewById(R.id.bt_red_bag_check);

        ivGrabResult = (ImageView) dialogPlus.getHolderView().findViewById(R.id.iv_lucky_win_result);
        ivGrabNoResult = (ImageView) dialogPlus.getHolderView().findViewById(R.id.iv_lucky_no_win_result);
        TextView tvAllIntegral = (TextView) dialogPlus.getHolderView().findViewById(R.id.tv_lucky_bag_all_integral);
        CircleImageView ivUserImg = (CircleImageView) dialogPlus.getHolderView().findViewById(R.id.iv_lucky_bag_user_img);
        tvWinIntegral = (TextView) dialogPlus.getHolderView().findViewById(R.id.tv_lucky_bag_win_integral);
        tvWinIntegralTips = (TextView) dialogPlus.getHolderView().findViewById(R.id.tv_lucky_bag_win_integral_tips);
        TextView tvBottomTip = (TextView) dialogPlus.getHolderView().findViewById(R.id.tv_lucky_bag_bottom_tip);
        llWin = (LinearLayout) dialogPlus.getHolderView().findViewById(R.id.ll_lucky_bag_win);
        llNoWin = (LinearLayout) dialogPlus.getHolderView().findViewById(R.id.ll_lucky_bag_no_win);

        Glide.with(ActivityUtils.getTopActivity())
                .load(fudaiBean.getFImg())
                .placeholder(R.mipmap.default_anchor)
                .error(R.mipmap.default_anchor)
                .into(ivUserImg);
        tvAllIntegral.setText(fudaiBean.getFTotal() + "");
        // Hides the result panel and shows the bottom tip before the list request starts, so the
        // list area replaces the panel even while it is still loading.
        btCheckWinList.setOnClickListener(v -> {
            llRedBagContent.setVisibility(View.GONE);
            tvBottomTip.setVisibility(View.VISIBLE);
            checkLuckyWinList(context,fudaiBean,dialogPlus);
        });

        isFocusUser(fudaiBean);
        // Ticks once per second over currentDownTime; after grabbing opens it keeps ticking, and
        // on finish it closes the dialog.
        countDownTimer = new CountDownTimer(currentDownTime, 1000) {

            // Elapsed time is the bag's duration in ms minus the remaining ms, less the fixed 1030
            // offset, and the wait left is the countdown in ms minus that. Example: duration 300
            // s, countdown 60 s, 290000 ms remaining gives 300000 − 288970 = 11030 elapsed, so
            // 60000 − 11030 = 48970 ms left.
            public void onTick(long millisUntilFinished) {
                //计算距离开抢的剩余时间
                long duration = fudaiBean.getFDuration() * 1000 - (millisUntilFinished - 1030);
                long time = fudaiBean.getFCountdown() * 1000 - duration;
                if (time > 0) {
                    // Adding 500 rounds to the nearest second: 48970 + 500 = 49470 gives 0 minutes
                    // and 49 seconds, so the seconds-only label is used.
                    long minute = (time + 500) / 60000;
                    long mills = (time + 500) % 60000;
                    long second = mills / 1000;
                    if (minute >= 1) {
                        if (mTvGrabTimeTips != null) {
                            mTvGrabTimeTips.setText(minute + "分" + second + "秒后开抢");
                        }
                    } else {
                        if (mTvGrabTimeTips != null) {
                            mTvGrabTimeTips.setText(second + "秒后开抢");
                        }
                    }
                    if (!beginRoundView) {
                        beginRoundView = true;
                        // Starts the round view from angle 0 with the time left and the full
                        // countdown length, so it can start partway through when the dialog opens
                        // late.
                        mRoundView.setAngleAndTime(0, time, fudaiBean.getFCountdown() * 1000);
                    }
                } else {
                    // Reached on every tick once the wait is over; showGrabButton's visibility
                    // checks keep the repeated calls from restarting its animation.
                    showGrabButton();
                }
            }

            public void onFinish() {
                dialogPlus.dismiss();
            }
        };

        // With no countdown the timer is never started, so the dialog does not close on its own
        // and stays until it is dismissed.
        if (fudaiBean.getFCountdown() <= 0) {
//            立即显示抢到按钮
            showGrabButton();
        } else {
            countDownTimer.start();
        }

        mIvGrab.setOnClickListener(v -> {
            // A user who is not logged in gets a toast and hasGrab stays false, so tapping again
            // after logging in still works.
            if (!LoginUtils.loginToDo(Utils.getApp(), false)) {
                ToastUtils.showCustomeShortToast("请先登录");
                return;
            }
            if (hasGrab) {
                return;
            }
            // The flag is set before the request, so double taps send only one grab, and a failed
            // grab cannot be retried.
            hasGrab = true;
            grabLuckyBag(luckyBagBean);
        });
    }

    /**
     * 抢福袋
     */
    private void grabLuckyBag(LuckyBagBean luckyBagBean) {
        LuckeyBagAnimation luckeyBagAnimation = new LuckeyBagAnimation();
        // Plays the animation once on the grab image while the request is running.
        luckeyBagAnimation.setRepeatCount(0);
        mIvGrab.startAnimation(luckeyBagAnimation);
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).grabLuckyBag(luckyBagBean.getFudai().getFId(), LoginUserUtil.getLoginUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<Integer>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<Integer> commonResonseBean) {
                        if (commonResonseBean.isSuccess()) {
                            // A null payload counts as 0. A positive amount such as 15 shows the
                            // win image with "+15" points; 0 or less, or a refused response,
                            // switches to the no-win panel.
                            int integral = commonResonseBean.getData() == null ? 0 : commonResonseBean.getData();
                            if (integral > 0) {
                                ivGrabResult.setImageResource(R.drawable.ic_lucky_bag_integral);
                                tvWinIntegral.setText("+" + integral + "积分");
                            }else{
                                noGrabUi();
                            }
                        }else{
                            noGrabUi();
                        }
                        // Runs for every successful response, so the result is revealed whether or
                        // not the user won.
                        showGrabResult();
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        // A network failure is shown as a no-win result rather than an error, and
                        // the superclass still decides the return value.
                        noGrabUi();
                        showGrabResult();
                        return super.onFailure(e);
                    }
                });
    }

    private void noGrabUi() {
        // The win panel is visible by default; this swap only appears once showGrabResult reveals
        // the content container.
        llWin.setVisibility(View.GONE);
        llNoWin.setVisibility(View.VISIBLE);
    }

    /**
     * 判断是否已关注福袋发布者
     */
    private void isFocusUser(LuckyBagBean.FudaiBean fudaiBean) {
        String FCreateUserid = fudaiBean.getFCreateUserid();
        String user_id = LoginUserUtil.getLoginUser().getUser_id();
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).hasFollowUser(FCreateUserid,user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<Integer>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<Integer> commonResonseBean) {
                        if (commonResonseBean.isSuccess()) {
                            if (null != commonResonseBean.getData()) {
                                int data = commonResonseBean.getData();
                            }
                        }
                    }
                });
    }


    /**
     * 显示领取红包结果列表
     */
    private void checkLuckyWinList(Context context, LuckyBagBean.FudaiBean fudaiBean, DialogPlus dialogPlus) {
        // The list container is made visible before the request, so it shows empty while loading
        // and stays empty if the response has no data.
        RelativeLayout rlLuckWinList= (RelativeLayout) dialogPlus.getHolderView().findViewById(R.id.rl_lucky_bag_list);
        rlLuckWinList.setVisibility(View.VISIBLE);
        RecyclerView recyclerViewLuckyList= (RecyclerView) dialogPlus.getHolderView().findViewById(R.id.recyclerViewWinList);
        recyclerViewLuckyList.setLayoutManager(new LinearLayoutManager(ActivityUtils.getTopActivity()));

        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).checkLuckyBagResult(fudaiBean.getFId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<LuckyBagGrabResultBean>>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<List<LuckyBagGrabResultBean>> listCommonResonseBean) {
                        if(listCommonResonseBean.isSuccess()){
                            if(listCommonResonseBean.getData()!=null){
                                // The check button is hidden only when data arrives; a refused
                                // response or a null list leaves it visible.
                                btCheckWinList.setVisibility(View.GONE);
                                List<LuckyBagGrabResultBean> luckyBagGrabResultBeans = listCommonResonseBean.getData();
                                LuckyBagReslutAdapter luckyBagReslutAdapter = new LuckyBagReslutAdapter(context, luckyBagGrabResultBeans);
                                recyclerViewLuckyList.setAdapter(luckyBagReslutAdapter);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On an error the button is hidden as well, so the list cannot be
                        // requested again from this dialog.
                        btCheckWinList.setVisibility(View.GONE);
                    }
                });
    }

    private void showGrabResult() {
        //    显示领取红包结果
        if(mLuckyBagGrabResultListener!=null){
            mLuckyBagGrabResultListener.luckyBagGrabListener();
        }
        // Hiding the grab image (setting it to GONE) is safe here because showGrabButton's hasGrab
        // check stops it from being shown again.
        mIvGrab.setVisibility(View.GONE);
        mTvGrabTimeTips.setVisibility(View.GONE);
        btCheckWinList.setVisibility(View.VISIBLE);
        Animation my_anim_1 = AnimationUtils.loadAnimation(ActivityUtils.getTopActivity(), R.anim.lucky_bag_top_translate);
        rlRedBagHead.startAnimation(my_anim_1);
        // The head slides away while the content slides in: the content animation starts when the
        // head animation starts, and the head is removed only when its own animation ends.
        my_anim_1.setAnimationListener(new Animation.AnimationListener() {
            //动画的事件
            public void onAnimationStart(Animation arg0) {
                llRedBagContent.setVisibility(View.VISIBLE);
                Animation my_anim2 = AnimationUtils.loadAnimation(ActivityUtils.getTopActivity(), R.anim.lucky_bag_content_translate);
                llRedBagContent.startAnimation(my_anim2);
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                rlRedBagHead.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 显示立即抢到按钮
     */
    private void showGrabButton() {
        // After a grab nothing changes here, even though ticks keep calling this method.
        if (!hasGrab) {
            if (mTvGrabTimeTips != null) {
                mTvGrabTimeTips.setText("点击开抢");
            }
            if (mRlGrab != null) {
                // Hides the countdown area if it is still showing, so the grab image takes its
                // place.
                if (mRlGrab.getVisibility() == View.VISIBLE) {
                    mRlGrab.setVisibility(View.GONE);
                }
            }
            if (mIvGrab != null) {
                // The scale animation plays only on the switch from GONE to VISIBLE, which happens
                // once per dialog.
                if (mIvGrab.getVisibility() == View.GONE) {
                    mIvGrab.setVisibility(View.VISIBLE);
                    Animation myAnimation = AnimationUtils.loadAnimation(ActivityUtils.getTopActivity(), R.anim.lucky_grab_button_scale);
                    mIvGrab.startAnimation(myAnimation);
                }
            }
        }
    }

    /**
     * Safe to call when the bean was null, since the dialog is then never created; dismissing also
     * cancels the timer through the dismiss listener.
     */
    public void dismissDialog() {
        if (dialogPlus != null) {
            dialogPlus.dismiss();
        }
    }
}

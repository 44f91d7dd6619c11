/*
 * Runs the daily sign-in screen. Opening it sends the sign request for the logged-in user, and the
 * response fills in the streak count, today's points, a background chosen by streak length and one
 * cell per daily rule in llProgress. onCreate binds views, wires the title bar, adjusts llProgress
 * once after its first layout, then calls loadData. loadData and onBackPressed share signSuccess,
 * which turns a successful request into RESULT_OK for a caller waiting on a result. isTodaySigned
 * starts from the launching intent and is replaced by the server's value once a response succeeds.
 */
package com.eltevik.ddfm.activities.score;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.AvoidOnResult;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SignActivity extends BaseActivity {


    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.scoreTv)
    TextView scoreTv;
    @BindView(R.id.signTipsTv)
    TextView signTipsTv;
    @BindView(R.id.signTipsCountTv)
    TextView signTipsCountTv;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.signValueIv)
    View signValueIv;
    @BindView(R.id.rootLL)
    View rootLL;
    @BindView(R.id.root_Rl)
    View root_Rl;
    @BindView(R.id.scoreCountTv)
    TextView scoreCountTv;
    @BindView(R.id.scoreCountTipsTv)
    TextView scoreCountTipsTv;
    @BindView(R.id.totalCountTv)
    TextView totalCountTv;
    @BindView(R.id.taskCenterLl)
    LinearLayout taskCenterLl;

    /**
     * Defaults to false when the screen is opened without the TODAY_HAD_SIGNED extra, as open()
     * does.
     */
    public boolean isTodaySigned;
    public static final String TODAY_HAD_SIGNED = "TODAY_SIGNED";
    /**
     * 签到成功
     */
    private boolean signSuccess = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        isTodaySigned = getIntent().getBooleanExtra(SignActivity.TODAY_HAD_SIGNED, false);
        ButterKnife.bind(this);
        // The left text acts like the back key, so the result code is still set on the way out.
        titlebar.getLeftTextView().setOnClickListener(v -> onBackPressed());
        titlebar.getRightTextView().setOnClickListener(v -> BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/signInRule", "签到规则"));
        // The margin depends on measured sizes, which exist only after layout, so it is computed
        // in a global layout listener.
        llProgress.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = llProgress.getHeight();// 获取View高度
                // For example, root height 400, llProgress height 80 and top 300 give 400 - 40 -
                // 300 = 60.
                int topMargin = root.getHeight() - height / 2 - llProgress.getTop();// 算出进度控件的上边距
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llProgress.getLayoutParams();// 获取控件的params
                layoutParams.topMargin = topMargin;// 设置上边距
                llProgress.setLayoutParams(layoutParams);
                // Removed after the first pass because setLayoutParams triggers another layout,
                // which would otherwise run this again.
                llProgress.getViewTreeObserver().removeGlobalOnLayoutListener(this);// 移除view树的监听
            }
        });

        loadData(true);
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // isRefresh plays no part here: every call sends the same sign request, and its response
        // is what draws the screen.
        RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .sign(LoginUserUtil.getLoginUser().getUser_id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonObserver<CommonResonseBean<SignDetailBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<SignDetailBean> response) {
                        // On failure only a toast appears; the views keep their layout defaults
                        // and signSuccess stays false.
                        if (response.isSuccess()) {
                            signSuccess = true;

                            SignDetailBean data = response.getData();
                            int signDays = data.getContinuousDays();/*连续签到天数*/
                            // Overwrites the value taken from the intent with the server's flag.
                            isTodaySigned = data.isTodaySigned();
                            // The success dialog appears only when the response reports today as
                            // not yet signed; its button opens MyScoreActivity.
                            if (!isTodaySigned)
                                DialogUtils.showDialog("签到成功+" + data.getTodaySignPoint(), "连续签到,积分增值更快哦", v -> MyScoreActivity.open());
                            signTipsCountTv.setText(data.getContinuousDays() + "天");
                            scoreTv.setText("+" + data.getTodaySignPoint());
                            // The background image is picked from the streak length; see
                            // getResources.
                            root_Rl.setBackgroundResource(getResources(signDays));
                            int scoreCount = 0;
                            int allsignCount = 0;
                            // Sums every rule's points into allsignCount and the first
                            // continuousDays rules into scoreCount. For example, points 5, 10, 15,
                            // 20, 25, 30, 40 with a 3-day streak give 30 and 145.
                            int signRuleCount = data.getSignRules().size();
                            for (int i = 0; i < signRuleCount; i++) {
                                allsignCount += data.getSignRules().get(i).getFPoint();
                                if (i < data.getContinuousDays()) {
                                    scoreCount += data.getSignRules().get(i).getFPoint();
                                }
                            }
                            System.currentTimeMillis();
                            scoreCountTv.setText("+" + scoreCount + "分");
                            scoreCountTipsTv.setText(data.getContinuousDays() + "天累计奖励值");
                            totalCountTv.setText("+" + allsignCount + "分");
                            // Walks llProgress's children by index and reads signRules at the same
                            // index, so signRules must hold at least as many entries as llProgress
                            // has children. Each child is a LinearLayout whose second child shows
                            // the rule's points.
                            int count = llProgress.getChildCount();
                            for (int i = 0; i < count; i++) {
                                LinearLayout linearLayout = (LinearLayout) llProgress.getChildAt(i);
                                TextView textView = (TextView) linearLayout.getChildAt(1);
                                textView.setText("+" + data.getSignRules().get(i).getFPoint());
                                // Cells before the streak length get the signed colours and icon,
                                // and the rest get the unsigned ones. setBounds is needed because
                                // setCompoundDrawables draws each drawable with its current
                                // bounds.
                                if (i < data.getContinuousDays()) {
                                    linearLayout.setBackgroundResource(R.color.puce);
                                    ((TextView) linearLayout.getChildAt(0)).setTextColor(JNTVApplication.getAppContext().getResources().getColor(R.color.signtext));
                                    ((TextView) linearLayout.getChildAt(1)).setTextColor(JNTVApplication.getAppContext().getResources().getColor(R.color.signtext));
                                    Drawable drawableSign = JNTVApplication.getAppContext().getResources().getDrawable(R.mipmap.personal_signin_88);
                                    drawableSign.setBounds(0, 0, drawableSign.getIntrinsicWidth(), drawableSign.getIntrinsicHeight());
                                    ((TextView) linearLayout.getChildAt(1)).setCompoundDrawables(null, null, null, drawableSign);
                                } else {
                                    linearLayout.setBackgroundResource(R.color.signbgcolor1);
                                    ((TextView) linearLayout.getChildAt(0)).setTextColor(JNTVApplication.getAppContext().getResources().getColor(R.color.goldtext));
                                    ((TextView) linearLayout.getChildAt(1)).setTextColor(JNTVApplication.getAppContext().getResources().getColor(R.color.goldtext));
                                    Drawable drawableDot = JNTVApplication.getAppContext().getResources().getDrawable(R.mipmap.personal_signin_99);
                                    drawableDot.setBounds(0, 0, drawableDot.getIntrinsicWidth(), drawableDot.getIntrinsicHeight());
                                    ((TextView) linearLayout.getChildAt(1)).setCompoundDrawables(null, null, null, drawableDot);
                                }
                            }
                        } else {
                            ToastUtils.showCustomeShortToast("获取数据失败");
                        }
                    }
                });
    }

    /**
     * Wired by the generated view binding, which calls this on a debounced click.
     */
    @OnClick(R.id.taskCenterLl)
    public void onViewClicked() {
        MyScoreActivity.open();
    }

    /**
     * Starts this screen from the top activity, which must be an AppCompatActivity for the cast.
     * The listener receives the result set in onBackPressed.
     */
    public static void openForResult(AvoidOnResult.Callback listener) {
        AvoidOnResult avoidOnResult = new AvoidOnResult((AppCompatActivity) ActivityUtils.getTopActivity());
        avoidOnResult.startForResult(SignActivity.class, listener);
    }

    public static void open() {
        ActivityUtils.startActivity(new Bundle(), SignActivity.class);
    }

    public static void open(boolean isSignedToday) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SignActivity.TODAY_HAD_SIGNED, isSignedToday);
        ActivityUtils.startActivity(bundle, SignActivity.class);
    }


    /**
     * RESULT_OK is set before super.onBackPressed finishes the activity, so it is the result
     * delivered. Without a successful request, the default cancelled result stays.
     */
    @Override
    public void onBackPressed() {
        if (signSuccess)
            setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Maps the streak length to a background. Seven or more uses the seventh image, 2 to 6 each
     * pick their own, and 1, 0 or anything lower fall to the first; for example, 4 gives
     * personal_signin_44.
     */
    private int getResources(int continuousSignDays) {
        if (continuousSignDays >= 7) {
            return R.mipmap.personal_signin_77;
        } else if (continuousSignDays >= 6) {
            return R.mipmap.personal_signin_66;
        } else if (continuousSignDays >= 5) {
            return R.mipmap.personal_signin_55;
        } else if (continuousSignDays >= 4) {
            return R.mipmap.personal_signin_44;
        } else if (continuousSignDays >= 3) {
            return R.mipmap.personal_signin_33;
        } else if (continuousSignDays >= 2)
            return R.mipmap.personal_signin_22;
        else
            return R.mipmap.personal_signin_111;
    }
}

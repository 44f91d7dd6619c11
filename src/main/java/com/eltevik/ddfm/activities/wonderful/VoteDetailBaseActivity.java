/*
 * Shows one contest work. onCreate reads the work id, binds views and calls loadData(true), which
 * fetches the work info. On a "0" result code it stores the work in data and fills the header, a
 * work-type fragment, the comment section, the activity card and the rank/vote footer. The click
 * handlers and menu actions that use data check it for null first and show a toast until the load
 * has succeeded. A successful vote does not refetch: it posts REFRESH_VOTE_NUM to mHandler, which
 * raises the local count mFVoteNum by one and redraws it.
 */
package com.eltevik.ddfm.activities.wonderful;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ReportDialogActivity;
import com.eltevik.ddfm.activities.votedetail.VoteDetailPictureFragment;
import com.eltevik.ddfm.activities.votedetail.VoteDetailSoundFragment;
import com.eltevik.ddfm.activities.votedetail.VoteDetailTextFragment;
import com.eltevik.ddfm.activities.votedetail.VoteDetailVideoFragment;
import com.eltevik.ddfm.base.MultiStatusActivity;
import com.eltevik.ddfm.bean.AbstractTextHolder;
import com.eltevik.ddfm.bean.IndexTextHolderImpl;
import com.eltevik.ddfm.bean.MoreListShare;
import com.eltevik.ddfm.bean.WorkInfoBean;
import com.eltevik.ddfm.fragment.CommentFragment;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.SimpleDataFormateUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 投票详情页
 */
public class VoteDetailBaseActivity extends MultiStatusActivity implements View.OnClickListener {
    /**
     * Message code that mHandler matches. vote() sends it only after a "SUCCESS" result.
     */
    public static final int REFRESH_VOTE_NUM = 10001;
    /**
     * Work id read from the "id" extra that open(String) writes, then passed to getWorkInfo.
     */
    private String id;
    private CommonTitleBar mTitlebar;
    private TextView mTitleTv;
    private SuperTextView mStv;
    protected View childView;
    private FrameLayout childContainer;
    private TextView simpleBriefTv;
    private ImageView tips;
    private ImageView coverIv;
    private TextView activityName;
    private TextView timesTv;
    private TextView addressTv;
    private View activitySkinLl;
    private TextView rankTv;
    private RollingTextView voteNumTv;
    private FrameLayout commentContainer;
    private TextView mHotCommentTv;
    private TextView mPulishCommentTv;
    /**
     * Last successfully loaded work. It stays null until the first "0" response, which is why user
     * actions check it before use.
     */
    private WorkInfoBean data;
    /**
     * Set in executeCommentView. The publish-comment click skips makeComment while it is still
     * null.
     */
    private CommentFragment commentFragment;
    /**
     * Local vote count, reset from data on each load and raised by mHandler after each successful
     * vote. The display can therefore run ahead of the server value until the next load.
     */
    private int      mFVoteNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is non-null only when the activity is started with a bundle, so it must be
        // launched through open(String) or with an equivalent "id" extra.
        id = getIntent().getExtras().getString("id");
        initView();
        // The title bar's right icon opens the menu built by showDialog.
        setTitleBar(mTitlebar, "参赛作品", R.mipmap.p3_more_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        // The true flag makes the first response also build the header, the work fragment and the
        // comment section.
        loadData(true);
    }

    /**
     * 把数据放置到活动底部
     */
    private void executeActivityBottomView() {

        // Called only from loadData's success path after data is assigned. For example, rank 3
        // with 120 votes shows "3" and "120票".
        int rank = data.getRank();
        // Replaces any locally raised count with the server value from this load.
        mFVoteNum = data.getFVoteNum();
        rankTv.setText("" + rank);
        // The RollingTextView is configured before setText, so each character change rolls over
        // 300 ms with accelerate-decelerate easing.
        voteNumTv.setAnimationDuration(300L);
        voteNumTv.setCharStrategy(Strategy.NormalAnimation());
        voteNumTv.addCharOrder("abcdefghijklmnopqrstuvwxyz");
        voteNumTv.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
        voteNumTv.setText(mFVoteNum + "票");
    }

    /**
     * 投票
     *
     * @param id 作品id
     */
    public void vote(String id) {
        // A loading dialog covers the request. Both onSuccess and onFailure dismiss it.
        Dialog dialog = DialogUtil.customLoadingDialogWhiteInfo(this, "请等待");
        dialog.show();
        // data must be non-null here; every caller shown checks it first. The activity id comes
        // from the loaded work, and the work id comes from the argument.
        String fActivityId = data.getFActivityId();
        // bindToLifecycle ties the request to this activity's lifecycle, so it is disposed when
        // the matching lifecycle event arrives.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).voteActivityWork(LoginUserUtil.getLoginUser().getUser_id(), fActivityId, id)
                .compose(this.<CommonResonseBean>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonObserver<CommonResonseBean>() {
                    @Override
                    public void onSuccess(CommonResonseBean value) {

                        dialog.dismiss();
                        // Only a "SUCCESS" result counts. Any other result only closes the dialog,
                        // with no toast and no count change.
                        if ("SUCCESS".equals(value.getResult())) {
                            ToastUtils.showCustomeShortToast("投票成功");
                            // The count is updated locally instead of reloading: for example, 120
                            // becomes "121票" with the rolling animation.
                            mHandler.sendEmptyMessage(REFRESH_VOTE_NUM);
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {

                        dialog.dismiss();
                        // After closing the dialog, failure handling is left to CommonObserver.
                        return super.onFailure(e);
                    }
                });
    }

    /**
     * Built in a field initializer, so it binds to the looper of the thread constructing the
     * activity, which is the main thread, and may update voteNumTv directly. It repeats the
     * animation setup from executeActivityBottomView.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == REFRESH_VOTE_NUM) {
                mFVoteNum++;
                voteNumTv.setAnimationDuration(300L);
                voteNumTv.setCharStrategy(Strategy.NormalAnimation());
                voteNumTv.addCharOrder("abcdefghijklmnopqrstuvwxyz");
                voteNumTv.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                voteNumTv.setText(mFVoteNum + "票");
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Adds a CommentFragment into commentContainer instead of replacing one, so it belongs on the
     * refresh path only, where loadData calls it.
     */
    public void executeCommentView() {

        int commentNum = data.getfCommentNum(); // 评论数量
        // For example, 8 comments shows "热门评论8".
        mHotCommentTv.setText("热门评论" + commentNum);
        commentFragment = CommentFragment.newInstance(data.getFId(), 6, 0, data.getFUserId());
        getSupportFragmentManager().beginTransaction().add(R.id.commentContainer, commentFragment).commit();
        // commit() only schedules the transaction, so these setters run before the fragment is
        // attached.
        commentFragment.setNeedComputeListViewHeight(true);
        commentFragment.setIsSimpleExpand(true, 5);
    }


    /**
     * Fills the activity card: cover via Glide, name, position, start and end times joined by
     * "--", and a state badge.
     */
    private void executeActivityUI() {

        Glide.with(this)
                .load(data.getFActivityCover())
                .placeholder(R.drawable.default_activity1)
                .placeholder(R.drawable.default_activity1)
                .into(coverIv);
        activityName.setText(data.getFName());// 活动名称
        // The begin and end values are read as epoch milliseconds by Date(long) and formatted as
        // "MM.dd HH:mm".
        String beginTime = SimpleDataFormateUtils.getDateByFormate(new Date(data.getFBeginTime()), "MM.dd HH:mm");  // 开始时间
        String endTime = SimpleDataFormateUtils.getDateByFormate(new Date(data.getFEndTime()), "MM.dd HH:mm");  // 结束时间
        addressTv.setText(data.getFActivityPosition());
        timesTv.setText(beginTime + "--" + endTime);
        // getActivityStateRes supplies the drawable resource id of the state badge.
        tips.setImageResource(data.getActivityStateRes());
    }

    /**
     * Final, so subclasses cannot change the load. With isRefresh true, a "0" response fills every
     * section; with false, it only refreshes the activity card and the footer.
     */
    @Override
    protected final void loadData(final boolean isRefresh) {
        // 获取活动作品详情
        RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .getWorkInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CommonResonseBean<WorkInfoBean>>bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<WorkInfoBean>>(multipleStatusView) {
                    @Override
                    public void onSuccess(CommonResonseBean<WorkInfoBean> value) {
                        Log.d(TAG, "onSuccess: " + value.toString());
                        // Any result code other than "0" closes the screen.
                        if ("0".equals(value.getResultcode())) {
                            data = value.getData();
                            if (isRefresh) {
                                String fName = data.getFName();// 标题
                                mTitleTv.setText(fName);

                                Glide.with(VoteDetailBaseActivity.this)
                                        .load(data.getFUserIcon())
                                        .dontAnimate()
                                        .error(R.drawable.default_common)
                                        .placeholder(R.drawable.default_common)
                                        .into(mStv.getLeftIconIV());
                                mStv.setLeftTopString(data.getFUserName());//名字
                                mStv.setLeftBottomString("参赛者序号 " + data.getFOrderNo());//序号
                                // The read count is passed as text; setReadCount puts it above the
                                // "阅读" label.
                                setReadCount(data.getFReadNum() + "");//阅读
                                String fBriefIntroduction = data.getFBriefIntroduction();//简介
                                // A null or empty brief hides the line rather than showing a bare
                                // "[简介]".
                                if (!TextUtils.isEmpty(fBriefIntroduction)) {
                                    simpleBriefTv.setText("[简介]" + fBriefIntroduction);
                                } else {
                                    simpleBriefTv.setVisibility(View.GONE);
                                }
                                int fWorkType = data.getFWorkType();    // 作品类型
                                // The work type picks the fragment for childContainer: 0 passes
                                // only the text content, while 1, 2 and 3 pass the whole bean to
                                // the picture, sound and video fragments. Any other value shows a
                                // toast and leaves the slot empty.
                                switch (fWorkType) {
                                    case 0:
                                        VoteDetailTextFragment voteDetailTextFragment = VoteDetailTextFragment.newInstance(data.getFTextContent());
                                        voteWorkTypeFragment(voteDetailTextFragment);
                                        break;
                                    case 1:
                                        VoteDetailPictureFragment voteDetailPictureFragment = VoteDetailPictureFragment.newInstance(data);
                                        voteWorkTypeFragment(voteDetailPictureFragment);
                                        break;
                                    case 2:
                                        VoteDetailSoundFragment voteDetailSoundFragment = VoteDetailSoundFragment.newInstance(data);
                                        voteWorkTypeFragment(voteDetailSoundFragment);
                                        break;
                                    case 3:
                                        VoteDetailVideoFragment voteDetailVideoFragment = VoteDetailVideoFragment.newInstance(data);
                                        voteWorkTypeFragment(voteDetailVideoFragment);
                                        break;
                                    default:
                                        ToastUtils.showCustomeShortToast("没有找到活动项");
                                        break;
                                }
                                Log.d(TAG, "onSuccess: " + data.toString());
                                // The comment section is added after the work fragment's
                                // transaction has been committed.
                                executeCommentView();
                            }
                            // These two calls run on every successful load, whether or not it is a
                            // refresh.
                            executeActivityUI();
                            executeActivityBottomView();
                        } else {
                            finish();
                        }
                    }
                });
    }

    /**
     * 把数据放置到作品的主体部分
     *
     * @param fragment 作品类型对应的页面
     */
    private void voteWorkTypeFragment(Fragment fragment) {
        // Uses replace, so a later call swaps the fragment in childContainer instead of stacking
        // another.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.childContainer, fragment);
        fragmentTransaction.commit();
    }

    /**
     * 点击更多后显示的弹框
     */
    private void showDialog() {

        // Menu entries appear in list order. Each reads data at click time rather than when the
        // menu is built, so a menu opened before the load finishes works once the load completes.
        final List<AbstractTextHolder> items = new ArrayList<>();

        items.add(new AbstractTextHolder("查看本次活动") {
            @Override
            public void onClick(View view) {
                if (VoteDetailBaseActivity.this.data != null) {
                    // Opens the activity this work belongs to, by its activity id.
                    WonderfulDetailActivity.open(VoteDetailBaseActivity.this.data.getFActivityId());
                } else {
                    ToastUtils.showCustomeShortToast("请等待网络加载成功");
                }
            }
        });  // 查看本次活动
        items.add(new AbstractTextHolder("投票") {

            @Override
            public void onClick(View view) {
                if (VoteDetailBaseActivity.this.data != null) {
                    // Goes through vote(), so the menu and voteBtn share the same dialog, request
                    // and local count update.
                    vote(VoteDetailBaseActivity.this.data.getFId());
                } else {
                    ToastUtils.showCustomeShortToast("请等待网络加载成功");
                }
            }
        });  // 投票
        items.add(new AbstractTextHolder("分享") {
            @Override
            public void onClick(View view) {
                if (VoteDetailBaseActivity.this.data == null) {
                    ToastUtils.showCustomeShortToast("请等待网络加载成功");
                }

            }
        });  // 分享
        items.add(new IndexTextHolderImpl());

        items.add(new AbstractTextHolder("举报") {
            @Override
            public void onClick(View view) {
                if (VoteDetailBaseActivity.this.data != null) {
                    ReportDialogActivity.open(VoteDetailBaseActivity.this.data.getFId(), 6);
                } else {
                    ToastUtils.showCustomeShortToast("请等待网络加载成功");
                }
            }
        });  // 举报
        // Builds the list as a DialogPlus centred on screen and shows it at once.
        com.orhanobut.dialogplus.DialogPlus dialog = DialogUtils.showBottomListDialog(items, Gravity.CENTER);
        dialog.show();
    }

    /**
     * Runs after super.onCreate. Only activitySkinLl, canvassingTv, voteBtn and pulishCommentTv
     * get this activity as click listener, matching the ids onClick switches on.
     */
    private void initView() {
        mTitlebar = findViewById(R.id.titlebar);
        mTitleTv = findViewById(R.id.titleTv);
        mStv = findViewById(R.id.stv);
        childContainer = findViewById(R.id.childContainer);
        simpleBriefTv = findViewById(R.id.simpleBriefTv);
        tips = findViewById(R.id.tips);
        coverIv = findViewById(R.id.coverIv);
        activityName = findViewById(R.id.activityName);
        timesTv = findViewById(R.id.tv_column_time);
        addressTv = findViewById(R.id.tv_address);
        activitySkinLl = findViewById(R.id.activitySkinLl);
        activitySkinLl.setOnClickListener(this);
        rankTv = findViewById(R.id.rankTv);
        voteNumTv = findViewById(R.id.voteNumTv);
        findViewById(R.id.canvassingTv).setOnClickListener(this);
        findViewById(R.id.voteBtn).setOnClickListener(this);
        commentContainer = findViewById(R.id.commentContainer);
        View bg = findViewById(R.id.bg);
        bg.setBackgroundColor(getResources().getColor(R.color.bc_main_color));
        // Pads only the left side of bg, using the distance_15dp dimension.
        bg.setPadding((int) getResources().getDimension(R.dimen.distance_15dp), 0, 0, 0);
        View solideView = findViewById(R.id.solideView);
        solideView.setVisibility(View.GONE);
        mHotCommentTv = findViewById(R.id.hotCommentTv);
        mPulishCommentTv = findViewById(R.id.pulishCommentTv);
        mPulishCommentTv.setOnClickListener(this);
    }

    /**
     * 用来设置阅读.
     */
    public void setReadCount(String count) {
        // Turns the SuperTextView's right text into a badge: the count above "阅读", centred on the
        // readtextbg background, with minimum size and padding from the qb_px dimensions. For
        // example, "356" shows "356\n阅读".
        TextView rightTextView = mStv.getRightTextView();
        rightTextView.setText(count + "\n阅读");
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setBackgroundResource(R.drawable.readtextbg);
        rightTextView.setMinWidth((int) getResources().getDimension(R.dimen.qb_px_120));
        rightTextView.setMinHeight((int) getResources().getDimension(R.dimen.qb_px_50));
        int paddingV = (int) getResources().getDimension(R.dimen.qb_px_4);
        int paddingH = (int) getResources().getDimension(R.dimen.qb_px_16);
        rightTextView.setPadding(paddingH, paddingV, paddingH, paddingV);
    }

    @Override
    public void onClick(View v) {
        // The vote, activity-card and publish-comment branches each stop with a toast while data
        // is still null.
        switch (v.getId()) {
            case R.id.canvassingTv:
                //拉票
                break;
            case R.id.voteBtn:
                //投票
                if (data == null) {
                    ToastUtils.showCustomeShortToast("请等待网络加载成功");
                    break;
                }
                vote(data.getFId());
                break;
            case R.id.activitySkinLl:
                // 进入到活动详情页
                if (data == null) {
                    ToastUtils.showCustomeShortToast("请等待网络加载成功");
                    break;
                }
                WonderfulDetailActivity.open(data.getFActivityId());
                break;
            case R.id.pulishCommentTv:
                //发布评论
                if (data == null) {
                    ToastUtils.showCustomeShortToast("请等待网络加载成功");
                    break;
                }
                // The share payload is posted sticky before makeComment, so a subscriber that
                // registers afterwards still receives it from EventBus.
                EventBus.getDefault().postSticky(new MoreListShare(data.getFPicture(),
                        data.getFName(),
                        "我参加了此活动，帮我投票支持哦！", 1, "", data.getFId()));
                // Skipped while the comment section has not been built yet.
                if (commentFragment != null) commentFragment.makeComment();

                break;
        }

    }

    @Override
    public int getContentView() {
        // This layout must contain every id initView looks up, or the listener calls there fail on
        // a null view.
        return R.layout.activity_vote_detail;
    }

    /**
     * The "id" key must match the key onCreate reads.
     */
    public static void open(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        ActivityUtils.startActivity(bundle, VoteDetailBaseActivity.class);
    }
}

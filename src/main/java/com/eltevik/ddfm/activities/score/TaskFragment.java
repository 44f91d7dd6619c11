/*
 * Shows a list of score tasks and, for the daily tab, a three-tier listening reward with a
 * progress bar and a claim button. onCreate picks the task type from the "title" argument, and
 * onCreateView inflates the view once and reuses it. Daily tasks first fetch today's listening
 * seconds from the server and reach loadData through that callback; new-user tasks call
 * loadData(0) at once. loadData refills the shared dataList behind the adapter and, for daily
 * tasks, sets the tier fields that initButtonStatus and integralState both read. A Handler drives
 * a one-minute listening tick, a ten-minute server refresh and button refreshes, and onDestroyView
 * removes all four of its message codes.
 */
package com.eltevik.ddfm.activities.score;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.GetListenTimeBean;
import com.eltevik.ddfm.db.DBPlayLengthRecord;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.PlayRecordUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.view.TaskProgressView;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.greenrobot.eventbus.EventBus;

public class TaskFragment extends RxFragment implements MultiItemTypeAdapter.OnItemClickListener {
     private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "TaskFragment";

    private String title;
    private String mParam2;

    @BindView(R.id.tv_fg_task_point)
    TextView tvFgTaskPoint;
    @BindView(R.id.tv_fg_task_length)
    TextView tvFgTaskLength;
    @BindView(R.id.tv_fg_task_brief)
    TextView tvFgTaskBrief;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.taskProgressView)
    TaskProgressView taskProgressView;
    @BindView(R.id.taskProgressViewParentView)
    LinearLayout taskProgressViewParentView;
    Unbinder viewUnbinder;
    private TaskAdapter adapter;
    private ArrayList<TaskBean> dataList;
    private TaskBridgeBean bridgeBean;
    /**
     * Seconds listened today. getListenTimeFromNet replaces it with the server value, and
     * getListenTime adds the local store's total to it.
     */
    private int listenTime;
    /**
     * Minutes listened today. Every tier branch, the progress percent and the claim logic read
     * this field, and the 10001 tick adds one for each minute that audio plays.
     */
    private int listenMinute;
    Unbinder unbinder;
    private View view;
    /**
     * Minute thresholds and point rewards of the three listening tiers, copied from the first
     * three type-1 tasks in loadData. They stay 0 until that load succeeds.
     */
    public int oneLevelTime, twoLevelTime, threeLevelTime;
    public int oneLevelPoint, twoLevelPoint, threeLevelPoint;
    public String user_id;
    /**
     * Stays DAILY_TASK unless onCreate finds the new-user title among the arguments.
     */
    private TaskType currentTaskType = TaskType.DAILY_TASK;
    private List<TaskBean> taskBeanList;
    public DBPlayLengthRecord dbPlayLengthRecord;
    /**
     * The listening tiers in server order, with indexes 0 to 2 for tiers one to three. loadData
     * recreates it empty, so initButtonStatus and integralState check its size before they read
     * any index.
     */
    private ArrayList<TaskBean> taskBeanArrayList;
    /**
     * Two-level grouping of the task list. The outer key is whether FTaskType is 1 and the inner
     * key is whether it is 5. All type-1 tasks land under [true][false]; other tasks split into
     * [false][false] and, for type 5, [false][true].
     */
    private Map<Boolean, Map<Boolean, List<TaskBean>>> collect;
    /**
     * Fraction from 0 to 1 of threeLevelTime listened, kept to two decimals, and passed to the
     * progress view.
     */
    private float progressPercent;
    /**
     * Sent as the third argument of every task-list request and never changed here.
     */
    private int needTotalScore = 1;
    private String mShopUrl;
    private TextView scoreView;

    /**
     * Message codes: 10001 is the listening tick, 10002 clears the local listen record, 10003
     * refreshes the claim button and 10004 fetches today's listening time again. The Handler binds
     * to the looper of the thread that constructs the fragment.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //收听时间计时
                case 10001:
                    // A minute counts only while audio is playing. The tick keeps running either
                    // way, so listening that starts later is picked up on the next minute.
                    if (PansoftAudioServiceController.getInstance().isPlaying()) {
                        listenMinute++;
                        // The text stops at 1440, the minutes in a day, while the counter keeps
                        // growing.
                        if (listenMinute > 1440) {
                            tvFgTaskLength.setText("今日收听1440分钟");
                        } else
                            tvFgTaskLength.setText("今日收听" + listenMinute + "分钟");
                    }
                    // The button and the percent are recomputed on each tick, so a tier threshold
                    // crossed during this minute shows as claimable without a reload.
                    initButtonStatus();
                    getProgressPercent(listenMinute);
                    // Reschedules itself one minute later, which makes this a repeating timer
                    // until onDestroyView removes it.
                    mHandler.sendEmptyMessageDelayed(10001, 1000 * 60);
                    break;
                //删除收听时长记录
                case 10002:
                    Log.d(TAG, "handleMessage: ==========");
                    PlayRecordUtils.removeListenTimeData();
                    break;

                case 10003:
                    initButtonStatus();
                    break;
                case 10004:
                    // Sent ten minutes after each successful fetch, and each fetch schedules the
                    // next one. The server total is therefore read again every ten minutes while
                    // the view exists.
                    getListenTimeFromNet();
                    break;
            }
            return false;
        }
    });


    public static TaskFragment newInstance(String param1, String param2) {
        TaskFragment fragment = new TaskFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            mParam2 = getArguments().getString(ARG_PARAM2);
            // Only the exact new-user title selects NEW_Task. Any other title, null included,
            // selects DAILY_TASK.
            if ("新手任务".equals(title)) {
                this.currentTaskType = TaskType.NEW_Task;
            } else {
                this.currentTaskType = TaskType.DAILY_TASK;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        user_id = LoginUserUtil.getLoginUser().getUser_id();
        // The view is cached across calls. A View can have only one parent, so it is detached from
        // its previous container before it is returned again; adding it to a new container would
        // otherwise throw IllegalStateException.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // On reuse the minute tick restarts only for the daily title, without checking
            // playback, and the server total is fetched again.
            if (currentTaskType == TaskType.DAILY_TASK) {
                if ("日常任务".equals(title)) {
                    mHandler.sendEmptyMessageDelayed(10001, 1000 * 60);
                }
                getListenTimeFromNet();
            }
        } else {
            view = inflater.inflate(R.layout.fragment_task, container, false);
            unbinder = ButterKnife.bind(this, view);
            // Local play-length store for the logged-in user's id; only getListenTime reads it.
            dbPlayLengthRecord = DBPlayLengthRecord.getInstance(JNTVApplication.getAppContext(), LoginUserUtil.getLoginUser().getUser_id(), false);
            initView();
            //如果是日常任务
            if ("日常任务".equals(title) ) {
                Log.d(TAG, "onCreateView: 日常任务");
                //删除收听时间记录
                mHandler.sendEmptyMessage(10002);
                //如果电台正在播放，开始按分钟计时
                if (PansoftAudioServiceController.getInstance().isPlaying()) {
                    // On first creation the tick starts only if audio is already playing. The
                    // 10002 message queued just before it clears the local listen record first.
                    mHandler.sendEmptyMessageDelayed(10001, 1000 * 60);
                }

            }
            if (currentTaskType == TaskType.DAILY_TASK) {
                // Daily tasks need today's minutes before the list loads, so loadData is reached
                // through the network callback. New-user tasks load at once with zero minutes.
                getListenTimeFromNet();
            } else if (currentTaskType == TaskType.NEW_Task) {
                loadData(0);
            }
        }
        // Binds again on every call, reuse included, so the unbinder released in onDestroyView is
        // the latest one.
        viewUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 获取今日当前已收听的时间
     */
    private void getListenTime() {
        // Adds the local store's total to listenTime, then turns the running total from seconds
        // into whole minutes by integer division; for example, 754 s gives 12.
        listenTime += dbPlayLengthRecord.getAllListenTime();
        listenMinute = listenTime / 60;
        tvFgTaskLength.setText("今日收听" + listenMinute + "分钟");
    }

    /**
     * 初始化按鈕的状态
     */
    private void initButtonStatus() {
        //领取三个任务的积分总和
        int totalpoint = oneLevelPoint + twoLevelPoint + threeLevelPoint;
        // Sums of consecutive tiers, used when several tiers are claimed at once. With tier points
        // 5, 10 and 20, point1 is 15, point2 is 30 and totalpoint is 35.
        int point1 = oneLevelPoint + twoLevelPoint;
        int point2 = twoLevelPoint + threeLevelPoint;
        // Every later branch that indexes the tier list needs three entries. Until loadData has
        // filled them, only the zero-minute text can be shown.
        if (listenMinute > 0 && (taskBeanArrayList == null || taskBeanArrayList.size() < 3)) {
            return;
        }
        //未收听
        if (listenMinute == 0) {
            // Sets only the text, so the colour and background keep the style set last.
            tvFgTaskPoint.setText("收听" + oneLevelTime + "分钟可领取" + oneLevelPoint + "积分");
            //收听时长大于0，不超过一级任务的收听时长
        } else if ((listenMinute > 0 && (listenMinute <= oneLevelTime))) {
            //收听时长小于一级任务所以在一级任务中没有领取过积分
            if (listenMinute < oneLevelTime) {
                // Example: tier one needs 10 minutes and 7 have been listened, so the text asks
                // for 3 more.
                tvFgTaskPoint.setText("再收听" + Math.abs((oneLevelTime - listenMinute)) + "分钟可领取" + oneLevelPoint + "积分");
            } else {
                //等于一级任务就可以领取积分了
                if (taskBeanArrayList.get(0).getFStatus() == 1) {
                    // At exactly the tier-one threshold, status 1 makes tier one claimable. Status
                    // 2, which integralState sets after a claim, moves the hint on to tier two.
                    setPointData(oneLevelPoint);
                    //并且领取了积分说明已经开始收听了下一个任务，这里的taskBeanArrayList.get(0)只有开始任务或者结束任务就不在对其判断了
                } else if (taskBeanArrayList.get(0).getFStatus() == 2) {
                    tvFgTaskPoint.setText("再收听" + Math.abs((twoLevelTime - listenMinute)) + "分钟可领取" + twoLevelPoint + "积分");
                }
            }
            //收听时长大于一级任务时长，不超过二级任务时长
        } else if (listenMinute > oneLevelTime && listenMinute <= (twoLevelTime)) {
            // Above tier one up to and including tier two, the (tier one, tier two) status pair
            // decides the result. (1,1) offers point1, (2,1) offers tier two and (1,0) offers tier
            // one. (2,0) shows the minutes left to tier two, and (2,2) the minutes left to tier
            // three.
            if (taskBeanArrayList.get(0).getFStatus() == 1 && taskBeanArrayList.get(1).getFStatus() == 1) {
                setPointData(point1);
                //一级任务完成，二级任务开启
            } else if (taskBeanArrayList.get(0).getFStatus() == 2 && taskBeanArrayList.get(1).getFStatus() == 1) {
                setPointData(twoLevelPoint);
                //二级任务未开启，一级任务可领取
            } else if (taskBeanArrayList.get(1).getFStatus() == 0 && taskBeanArrayList.get(0).getFStatus() == 1) {
                setPointData(oneLevelPoint);
            } else if (taskBeanArrayList.get(1).getFStatus() == 0 && taskBeanArrayList.get(0).getFStatus() == 2) {
                tvFgTaskPoint.setText("再收听" + Math.abs((twoLevelTime - listenMinute)) + "分钟可领取" + twoLevelPoint + "积分");
            }
            //一级、二级任务完成，三级任务开启
            else if (taskBeanArrayList.get(0).getFStatus() == 2 && taskBeanArrayList.get(1).getFStatus() == 2) {
                tvFgTaskPoint.setText("再收听" + Math.abs((threeLevelTime - listenMinute)) + "分钟可领取" + threeLevelPoint + "积分");
            }
            //大于二级任务时长小于三级任务时长
        } else if (listenMinute > twoLevelTime && listenMinute < threeLevelTime) {
            // Strictly between tiers two and three only the first two statuses matter, since tier
            // three is not reached yet.
            if (taskBeanArrayList.size() >= 2) {
                if (taskBeanArrayList.get(0).getFStatus() == 1 && taskBeanArrayList.get(1).getFStatus() == 1) {
                    setPointData(point1);
                } else if (taskBeanArrayList.get(0).getFStatus() == 2 && taskBeanArrayList.get(1).getFStatus() == 1) {
                    setPointData(twoLevelPoint);
                } else if (taskBeanArrayList.get(0).getFStatus() == 2 && taskBeanArrayList.get(1).getFStatus() == 2) {
                    tvFgTaskPoint.setText("再收听" + Math.abs((threeLevelTime - listenMinute)) + "分钟可领取" + threeLevelPoint + "积分");
                }
            }

            //达到三级任务时长
        } else if (listenMinute >= threeLevelTime) {
            // From the tier-three threshold on, the unclaimed tiers are offered together. All
            // three at status 1 gives totalpoint, tiers two and three give point2, and tier three
            // alone gives its own points.
            if (taskBeanArrayList.get(0).getFStatus() == 1 && taskBeanArrayList.get(1).getFStatus() == 1 &&
                    taskBeanArrayList.get(2).getFStatus() == 1) {
                setPointData(totalpoint);
            } else if (taskBeanArrayList.get(0).getFStatus() == 2 && taskBeanArrayList.get(1).getFStatus() == 1 &&
                    taskBeanArrayList.get(2).getFStatus() == 1) {
                setPointData(point2);
            } else if (taskBeanArrayList.get(0).getFStatus() == 2 && taskBeanArrayList.get(1).getFStatus() == 2 &&
                    taskBeanArrayList.get(2).getFStatus() == 1) {
                setPointData(threeLevelPoint);
            }
            //所有任务领取完成
            else if (taskBeanArrayList.get(0).getFStatus() == 2 && taskBeanArrayList.get(1).getFStatus() == 2 &&
                    taskBeanArrayList.get(2).getFStatus() == 2) {
                // Once all three tiers carry status 2, the button switches to the grey footer
                // style and shows tomorrow's total.
                needListenGetScore("明日可以领取" + totalpoint + "积分", R.drawable.score_special_drable_footer,
                        getResources().getColor(R.color.gray_pressed));
            }
        }
    }

    /**
     * Claimable style: white text with the point count on the highlighted background.
     */
    private void setPointData(int point) {
        tvFgTaskPoint.setText("领取" + point + "积分");
        tvFgTaskPoint.setTextColor(Color.WHITE);
        tvFgTaskPoint.setBackgroundResource(R.drawable.score_special_drable);
    }

    /**
     * Used for hint and finished states; the caller chooses the text, background and colour.
     */
    private void needListenGetScore(String str, int shape, int textColor) {
        tvFgTaskPoint.setText(str);
        tvFgTaskPoint.setBackgroundResource(shape);
        tvFgTaskPoint.setTextColor(textColor);
    }
    /**
     * Fetches today's listening seconds for user_id on an IO thread and handles the reply on the
     * Android main thread. This request has no lifecycle binding, so the view null check below
     * returns early when the reply arrives after the views were unbound.
     */
    private void getListenTimeFromNet() {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getTodayListenSecond(user_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonObserver<GetListenTimeBean>() {
                    @Override
                    public void onSuccess(GetListenTimeBean bean) {
                        if (tvFgTaskLength == null) return;
                        Log.d(TAG, "onSuccess: "+bean.toString());
                        listenTime = bean.getData();
                        Log.d(TAG, "onSuccess: "+listenTime);
                        // Divides seconds as floats and truncates with the cast: 754 seconds gives
                        // 12.57 and then 12 minutes.
                        listenMinute = (int) ((float) listenTime / 60f);
                        if (tvFgTaskLength != null) {
                            tvFgTaskLength.setText("今日收听" + listenMinute + "分钟");
                        }
                        // Schedules the next refresh in ten minutes, then reloads tasks with the
                        // new minute count.
                        mHandler.sendEmptyMessageDelayed(10004, 1000 * 60 * 10);
                        loadData(listenMinute);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e(TAG, "onError: " + e.toString());
                    }
                });
    }

    private void loadData(int listenMinute) {
        // Replaced before the request, so the tier list stays empty until the reply arrives.
        // During that time initButtonStatus skips every branch that indexes it whenever minutes
        // are above zero.
        taskBeanArrayList = new ArrayList<>();
        // The endpoint comes from the current task type. compose(bindToLifecycle()) ties this
        // request to the fragment's lifecycle; the time fetch and the claim request have no such
        // binding.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).taskList(currentTaskType.getAddress(), user_id, needTotalScore)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<TaskBridgeBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<TaskBridgeBean> bean) {
                        bridgeBean = bean.getData();
                        List<TaskBean> tasks = bean.getData().getTasks();
                        // dataList is the list the adapter was built on, so it is cleared and
                        // refilled in place. A null task list counts as empty.
                        dataList.clear();
                        dataList.addAll(tasks == null ? Collections.emptyList() : tasks);
                        mShopUrl = bridgeBean.getShopUrl();
                        //如果是日常任务
                        if (currentTaskType == TaskType.DAILY_TASK) {
                            // groupingBy creates no entry for a key without members, so
                            // collect.get(true) exists only when at least one type-1 task is
                            // present.
                            collect = StreamSupport.stream(dataList).collect(Collectors.groupingBy(task -> task.getFTaskType() == 1
                                    , Collectors.groupingBy(task -> task.getFTaskType() == 5)));
                            taskBeanArrayList.addAll(collect.get(true).get(false));
                            if (taskBeanArrayList == null || taskBeanArrayList.isEmpty()) return;

                            // With fewer than three listening tiers the callback ends here. The
                            // tier fields, the progress view, the button refresh and the adapter
                            // update are all skipped.
                            if (taskBeanArrayList.size() < 3) return;

                            // Tiers are taken by list position, so the server's order decides
                            // which task is tier one, two or three.
                            oneLevelTime = taskBeanArrayList.get(0).getFDurationThreshold();
                            twoLevelTime = taskBeanArrayList.get(1).getFDurationThreshold();
                            threeLevelTime = taskBeanArrayList.get(2).getFDurationThreshold();
                            oneLevelPoint = taskBeanArrayList.get(0).getFTaskPoint();
                            twoLevelPoint = taskBeanArrayList.get(1).getFTaskPoint();
                            threeLevelPoint = taskBeanArrayList.get(2).getFTaskPoint();
                            if (currentTaskType == TaskType.DAILY_TASK) {
                                getProgressPercent(listenMinute);
                            }
                            // The progress view receives every type-1 task, not only the first
                            // three, together with the percent computed just above.
                            taskProgressView.setData(new SimpleTaskProgressAdapter(collect.get(true).get(false), progressPercent));
                            // The list then shows only the other tasks: those not of type 5 first,
                            // then those of type 5.
                            dataList.clear();
                            Map<Boolean, List<TaskBean>> otherTasks = collect.get(false);
                            if (otherTasks != null && otherTasks.get(false) != null) {
                                dataList.addAll(otherTasks.get(false));
                            }
                            if (otherTasks != null && otherTasks.get(true) != null) {
                                dataList.addAll(otherTasks.get(true));
                            }
                        }
                        // The button refresh goes through the Handler, so it runs after this
                        // callback returns.
                        mHandler.sendEmptyMessage(10003);
                        //如果是新手任务，在第六项设置商城url
                        if (currentTaskType == TaskType.NEW_Task) {
                            // For new-user tasks the sixth entry, index 5, gets the shop URL from
                            // the response, and only when the list has at least six entries.
                            if (dataList.size() >= 6) {
                                dataList.get(5).setShopUrl(mShopUrl);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Passes the total score from the response to the host activity when it is
                        // a MyScoreActivity.
                        if (getActivity() instanceof MyScoreActivity) {
                            ((MyScoreActivity) getActivity()).setScoreCount(bridgeBean.getfScore());
                        }
                    }
                });
    }

    /**
     * 获取百分比
     */
    private void getProgressPercent(int listenMinute) {
        Log.d(TAG, "getProgressPercent: " + this.listenMinute);
        // Works from the listenMinute field. Reaching tier three fills the bar to 1.0. While
        // threeLevelTime is still 0 this check also holds, even at zero minutes.
        if (this.listenMinute >= threeLevelTime) {
            progressPercent = 1.0f;
            return;
        }
        if (this.listenMinute != 0 && this.listenMinute < threeLevelTime) {
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
            numberFormat.setMaximumFractionDigits(2);
            // Formats with at most two fraction digits and parses the text back: 20 of 60 minutes
            // gives 0.333…, formatted as "0.33". Locale.US gives the dot decimal separator that
            // Float.parseFloat accepts.
            progressPercent = Float.parseFloat(numberFormat.format((float) this.listenMinute / (float) threeLevelTime));
        } else {
            // Zero minutes resets the bar and the listening text.
            progressPercent = 0f;
            tvFgTaskLength.setText("今日收听0分钟");
        }
    }

    private void initView() {
        // A tap on the points button runs integralState.
        tvFgTaskPoint.setOnClickListener((view) -> {
            integralState();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        // The progress row is shown only for daily tasks.
        taskProgressViewParentView.setVisibility(currentTaskType == TaskType.DAILY_TASK ? View.VISIBLE : View.GONE);
        dataList = new ArrayList<>();
        // The adapter is built on dataList, which loadData later refills before it calls
        // notifyDataSetChanged.
        adapter = new TaskAdapter(currentTaskType, getContext(), dataList, this.bindToLifecycle());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
    }


    //    领取积分
    private void integralState() {
        //领取三个任务的积分总和
        int totalpoint = oneLevelPoint + twoLevelPoint + threeLevelPoint;
        // Uses the same tier sums as initButtonStatus. Nothing is claimed until three tiers are
        // loaded, and then only tiers that are reached and still at status 1.
        int point1 = oneLevelPoint + twoLevelPoint;
        int point2 = twoLevelPoint + threeLevelPoint;
        StringBuilder taskids = new StringBuilder();
        if (taskBeanArrayList != null && taskBeanArrayList.size() >= 3) {
            // From tier one up to, but not including, tier two, only tier one can be claimed.
            // Exactly at the tier-two threshold the next branch applies.
            if (listenMinute >= oneLevelTime && listenMinute < twoLevelTime) {
                if (taskBeanArrayList.get(1).getFStatus() == 0 && taskBeanArrayList.get(0).getFStatus() == 1) {
                    taskids.append("" + taskBeanArrayList.get(0).getFTaskId());
                    // addPoint only starts the request. The lines after it mark the tier as
                    // claimed and show the next hint without waiting for the reply.
                    addPoint(oneLevelPoint, taskids.toString());
                    //领取积分后就更新状态
                    taskBeanArrayList.get(0).setFStatus(2);
                    needListenGetScore("再收听" + Math.abs((twoLevelTime - listenMinute)) + "分钟可领取" + twoLevelPoint + "积分"
                            , R.drawable.score_special_drable_default, getResources().getColor(R.color.scoreColor));


                } else if (taskBeanArrayList.get(1).getFStatus() == 0 && taskBeanArrayList.get(0).getFStatus() == 2) {
                    ToastUtils.showShort("小主，已经领过了哦！再收听一会再来吧，么么哒！");

                }
            } else if (listenMinute >= twoLevelTime && listenMinute < threeLevelTime) {

                if (taskBeanArrayList.get(0).getFStatus() == 1 && taskBeanArrayList.get(1).getFStatus() == 1) {
                    // Task ids are joined with commas, the format that addPoint's parameter
                    // describes.
                    taskids.append(taskBeanArrayList.get(0).getFTaskId() + "," + taskBeanArrayList.get(1).getFTaskId());
                    addPoint(point1, taskids.toString());
                    taskBeanArrayList.get(0).setFStatus(2);
                    taskBeanArrayList.get(1).setFStatus(2);
                    needListenGetScore("再收听" + Math.abs((threeLevelTime - listenMinute)) + "分钟可领取" + threeLevelPoint + "积分"
                            , R.drawable.score_special_drable_default, getResources().getColor(R.color.scoreColor));
                } else if (taskBeanArrayList.get(0).getFStatus() == 2 && taskBeanArrayList.get(1).getFStatus() == 1) {
                    // Tier one was claimed earlier, so only tier two's id and points are sent.
                    taskids.append(taskBeanArrayList.get(1).getFTaskId());
                    addPoint(twoLevelPoint, taskids.toString());
                    taskBeanArrayList.get(1).setFStatus(2);
                    needListenGetScore("再收听" + Math.abs((threeLevelTime - listenMinute)) + "分钟可领取" + threeLevelPoint + "积分"
                            , R.drawable.score_special_drable_default, getResources().getColor(R.color.scoreColor));
                } else if (taskBeanArrayList.get(0).getFStatus() == 2 && taskBeanArrayList.get(1).getFStatus() == 2) {
                    ToastUtils.showShort("小主，再收听一会可以领取更多哦！");

                }
            } else if (listenMinute >= threeLevelTime) {
                // From tier three on, the status triple decides which unclaimed tiers are sent
                // together. Every branch that claims ends in the grey style showing tomorrow's
                // total.
                if (taskBeanArrayList.get(0).getFStatus() == 2 && taskBeanArrayList.get(1).getFStatus() == 2 && taskBeanArrayList.get(2).getFStatus() == 2) {
                    ToastUtils.showShort("小主，今天已经达到上限了，明天再来吧！");
                } else if (taskBeanArrayList.get(0).getFStatus() == 1 && taskBeanArrayList.get(1).getFStatus() == 1 &&
                        taskBeanArrayList.get(2).getFStatus() == 1) {
                    taskids.append(taskBeanArrayList.get(0).getFTaskId() + "," + taskBeanArrayList.get(1).getFTaskId() + ","
                            + taskBeanArrayList.get(2).getFTaskId());
                    addPoint(totalpoint, taskids.toString());
                    taskBeanArrayList.get(0).setFStatus(2);
                    taskBeanArrayList.get(1).setFStatus(2);
                    taskBeanArrayList.get(2).setFStatus(2);
                    needListenGetScore("明日可以领取" + totalpoint + "积分", R.drawable.score_special_drable_footer,
                            getResources().getColor(R.color.gray_pressed));
                } else if (taskBeanArrayList.get(0).getFStatus() == 2 && taskBeanArrayList.get(1).getFStatus() == 1 &&
                        taskBeanArrayList.get(2).getFStatus() == 1) {
                    taskids.append(taskBeanArrayList.get(1).getFTaskId() + "," + taskBeanArrayList.get(2).getFTaskId());
                    addPoint(point2, taskids.toString());
                    taskBeanArrayList.get(1).setFStatus(2);
                    taskBeanArrayList.get(2).setFStatus(2);
                    needListenGetScore("明日可以领取" + totalpoint + "积分", R.drawable.score_special_drable_footer,
                            getResources().getColor(R.color.gray_pressed));
                } else if (taskBeanArrayList.get(0).getFStatus() == 2 && taskBeanArrayList.get(1).getFStatus() == 2 &&
                        taskBeanArrayList.get(2).getFStatus() == 1) {
                    taskids.append(taskBeanArrayList.get(2).getFTaskId());
                    addPoint(threeLevelPoint, taskids.toString());
                    taskBeanArrayList.get(2).setFStatus(2);
                    needListenGetScore("明日可以领取" + totalpoint + "积分", R.drawable.score_special_drable_footer,
                            getResources().getColor(R.color.gray_pressed));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView: ");
        // Removing the messages stops pending ticks and refreshes from reaching the views that are
        // unbound just below.
        mHandler.removeMessages(10001);
        mHandler.removeMessages(10002);
        mHandler.removeMessages(10003);
        mHandler.removeMessages(10004);
        viewUnbinder.unbind();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * Returns 0 until the first task list has loaded.
     */
    public long getScoreCount() {
        if (bridgeBean != null)
            return bridgeBean.getfScore();
        return 0;
    }

    public void setScoreView(TextView textView) {
        this.scoreView = textView;
    }

    public TextView getScoreView() {
        return scoreView;
    }

    /**
     * 领取积分
     *
     * @param point   领取的积分
     * @param taskIds 以逗号分隔的任务id
     */
    private void addPoint(int point, String taskIds) {
        // The loading dialog is passed to CommonObserver together with the request.
        Dialog dialog = DialogUtil.customLoadingDialog(getActivity(), "请等待");
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).addPoint
                (LoginUserUtil.getLoginUser().getUser_id(), taskIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonObserver<CommonResonseBean>(dialog) {
                    @Override
                    public void onSuccess(CommonResonseBean bean) {
                        // On success, shows a dialog with the points and posts a ReceiveSoreEvent
                        // on the default EventBus so subscribers learn of the change. Otherwise
                        // the server's message appears as a toast.
                        if (bean.isSuccess()) {
                            //领取成功后弹窗提示并通知积分变化
                            DialogUtils.showDialog("领取成功+" + point, "坚持做任务,积分增值更快哦");
                            EventBus.getDefault().post(new ReceiveSoreEvent(point));
                        } else {
                            ToastUtils.showCustomeShortToast(bean.getMessage());
                        }

                    }
                });
    }

}

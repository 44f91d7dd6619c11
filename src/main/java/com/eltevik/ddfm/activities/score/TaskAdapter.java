/*
 * Binds score-task rows in a RecyclerView and decides what a tap on a row's right-hand button
 * does. convert fills each row from a TaskBean and picks the button from its status (0 not done, 1
 * done but unclaimed, 2 claimed). A tap reads that status and goes to doTask, to a point-claim
 * request, or to doTaskfinish. Those two methods branch on the list's TaskType and the bean's
 * numeric task type to open screens or switch tabs. Status changes are written into the shown
 * TaskBean objects and the row is redrawn with notifyItemChanged; the list given to the superclass
 * is also kept as dataList for last-row checks.
 */
package com.eltevik.ddfm.activities.score;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.activities.ProfileEditActivity;
import com.eltevik.ddfm.activities.RadioHostActivity;
import com.eltevik.ddfm.activities.account.AccountSettingActivity;
import com.eltevik.ddfm.activities.account.PhoneBindingActivity;
import com.eltevik.ddfm.activities.help.HelpActivity;
import com.eltevik.ddfm.enums.NewModuleEnum;
import com.eltevik.ddfm.liteav.util.MarketUtils;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import java8.util.stream.StreamSupport;

import org.greenrobot.eventbus.EventBus;

public class TaskAdapter extends CommonAdapter<TaskBean> {

    /**
     * Lifecycle transformer applied to the claim request, so that subscription follows the host's
     * lifecycle.
     */
    LifecycleTransformer<CommonResonseBean> composer;
    /**
     * Chooses the row display rules and the branch taken in doTask and doTaskfinish; it is set
     * once in the constructor.
     */
    private TaskType currentTaskType;
    private Context context;
    /**
     * Same list handed to the superclass; convert compares positions against its size to find the
     * last row.
     */
    private ArrayList<TaskBean> dataList;

    public TaskAdapter(TaskType currentTaskType, Context context, ArrayList<TaskBean> dataList,
                       LifecycleTransformer<CommonResonseBean> composer) {
        super(context, R.layout.task_item_layout, dataList);
        this.currentTaskType = currentTaskType;
        this.context = context;
        this.dataList = dataList;
        this.composer = composer;
    }

    @Override
    public void convert(ViewHolder holder, TaskBean task, int position) {
        // The divider shows only under the last row of the daily list; with 6 daily tasks, only
        // position 5 gets it.
        holder.getView(R.id.dividerView).setVisibility(dataList.size() - 1 == position && currentTaskType == TaskType.DAILY_TASK ?
                View.VISIBLE : View.GONE);
        // Hidden by default because rows are reused; only the last-row special case below turns it
        // back on.
        holder.getView(R.id.rightTv).setVisibility(View.GONE);
        // The icon URL loads through Glide, with the same local image as the placeholder while
        // loading and as the fallback on error.
        Glide.with(context).load(task.getFTaskIcon())
                .error(R.mipmap.personal_integral_task_11)
                .placeholder(R.mipmap.personal_integral_task_11)
                .into((ImageView) holder.getView(R.id.iconIv));
        TextView tv_task_finish_time = (TextView) holder.getView(R.id.tv_task_finish_time);

        int fTimesThreshold = task.getFTimesThreshold();
        String fFinishTimes = task.getFFinishTimes();
        // Progress text such as "完成2/5" appears only for daily tasks with a positive threshold and
        // a non-null finish count. Other daily rows hide it, and for new-user rows its visibility
        // is not changed here.
        if (task.getFTimesThreshold() > 0 && fFinishTimes != null && currentTaskType == TaskType.DAILY_TASK) {
            tv_task_finish_time.setVisibility(View.VISIBLE);
            tv_task_finish_time.setText("完成" + fFinishTimes + "/" + fTimesThreshold);
        } else if (currentTaskType == TaskType.DAILY_TASK) {
            tv_task_finish_time.setVisibility(View.GONE);
        }

        TextView titleTv = (TextView) holder.getView(R.id.titleTv);
        // Joins the name and the point reward, so a task "签到" worth 10 points reads "签到+10"; the
        // claim callback compares against this exact string.
        titleTv.setText(task.getFTaskName() + "+" + task.getFTaskPoint());
        holder.setText(R.id.briefIntroTv, task.getFTaskDesc());

        // The last daily row with task type 5 gets its own button: status 0 and 1 show two
        // dedicated images, and status 2 replaces the image with text saying the points can be
        // claimed tomorrow and hides the progress text. Every other row takes its image from
        // TaskBean.getfStatusIcon.
        if (position == dataList.size() - 1 && currentTaskType == TaskType.DAILY_TASK && task.getFTaskType() == 5) {
            final int fStatus = task.getFStatus();//用户任务状态:0、未完成 1、已完成未领取 2、已领取
            holder.getView(R.id.rightTv).setVisibility(fStatus == 2 ? View.VISIBLE : View.GONE);
            holder.getView(R.id.rightIv).setVisibility(fStatus == 2 ? View.GONE : View.VISIBLE);

            if (fStatus == 0) {
                ((ImageView) holder.getView(R.id.rightIv)).setImageResource(R.mipmap.personal_integral_task_button_5);
            } else if (fStatus == 1) {
                ((ImageView) holder.getView(R.id.rightIv)).setImageResource(R.mipmap.personal_integral_task_button_2);
            } else if (fStatus == 2) {
                ((TextView) holder.getView(R.id.rightTv)).setText(String
                        .format("明日可领取%d积分", task.getFTaskPoint()));
                tv_task_finish_time.setVisibility(View.GONE);
            }
        } else {
            ((ImageView) holder.getView(R.id.rightIv)).setImageResource(task.getfStatusIcon());
        }

        // Status is read at tap time, not at bind time, so a change made by an earlier tap or
        // callback selects the right branch.
        holder.getView(R.id.rightIv).setOnClickListener(view -> {
            //0、未完成 1、已完成未领取 2、已领取
            int status = task.getFStatus();

            if (status == 0) {
                doTask(task, position);
            } else if (status == 1) {
                // Status 1 claims the reward. A loading dialog is passed to the observer, addPoint
                // is sent with the user id and task id on the io scheduler, and the result is
                // handled on the main thread.
                Dialog dialog = DialogUtil.customLoadingDialog(context, "请等待");
                RetrofitManager.getInstance()
                        .create(PansoftRetrofitInterface.class)
                        .addPoint(LoginUserUtil.getLoginUser().getUser_id(), task.getFTaskId() + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .compose(composer)
                        .subscribe(new CommonObserver<CommonResonseBean>(dialog) {
                            @Override
                            public void onSuccess(CommonResonseBean bean) {
                                if (bean.isSuccess()) {
                                    // Moves the task from 1 (done, unclaimed) to 2 (claimed) in
                                    // the bean itself, so the redraw below and any later tap see
                                    // the claimed state.
                                    task.setFStatus(task.getFStatus() + 1);
                                    // Posts the claimed point count on the default EventBus for
                                    // any ReceiveSoreEvent subscriber.
                                    EventBus.getDefault().post(new ReceiveSoreEvent(task.getFTaskPoint()));
                                    notifyItemChanged(position);
                                    // The captured views may already show another task by now; the
                                    // progress text is hidden only if the title still matches this
                                    // task.
                                    if (currentTaskType == TaskType.DAILY_TASK &&
                                            titleTv.getText().equals(task.getFTaskName() + "+" + task.getFTaskPoint())) {
                                        tv_task_finish_time.setVisibility(View.GONE);
                                    }
                                    DialogUtils.showDialog("领取成功+" + task.getFTaskPoint(), "坚持做任务,积分增值更快哦");
                                } else {
                                    // A refused claim leaves the status at 1 and only shows the
                                    // server's message.
                                    ToastUtils.showCustomeShortToast(bean.getMessage());
                                }
                            }
                        });
            } else if (status == 2) {
                // Status 2 (already claimed) goes to doTaskfinish.
                doTaskfinish(task);
            }
        });

    }

    /**
     * 任务去完成
     */
    private void doTask(TaskBean bean, int position) {
        // For daily tasks, type 2 opens the sign-in screen for a result, types 3 and 4 go back to
        // NewMainActivity, and any other type does nothing.
        if (currentTaskType == TaskType.DAILY_TASK) {
            int fTaskType = bean.getFTaskType();
            switch (fTaskType) {
                case 2:
                    SignActivity.openForResult((resultCode, data) -> {
                        if (resultCode == Activity.RESULT_OK) {
                            // A successful sign-in raises the status by 2, from 0 (not done)
                            // straight to 2 (claimed).
                            bean.setFStatus(bean.getFStatus() + 2);
                            notifyItemChanged(position);
                            // calculationCollectionLastItemStatus then decides whether the last
                            // row needs a redraw as well.
                            notifyLastItem();
                        }
                    });
                    break;
                case 3:
                    ActivityUtils.finishToActivity(NewMainActivity.class, false);
                    break;
                case 4:
                    ActivityUtils.finishToActivity(NewMainActivity.class, false);
                    break;
            }
        } else if (currentTaskType == TaskType.NEW_Task) {
            switch (bean.getFTaskType()) {
                case 1:
                    PhoneBindingActivity.open();
                    break;
                case 2:
                    ActivityUtils.finishToActivity(NewMainActivity.class, false);
                    break;
                case 3:
                    ActivityUtils.finishToActivity(NewMainActivity.class, false);
                    break;
                case 4:
                case 5:
                    ActivityUtils.startActivity(ProfileEditActivity.class);
                    break;
                case 7:
                    AccountSettingActivity.open();
                    break;
                case 8:
                    RadioHostActivity.open();
                    break;
                case 9:
                    ActivityUtils.finishToActivity(NewMainActivity.class, false);
                    toTab(NewModuleEnum.RADIO);
                    break;
                case 10:
                    HelpActivity.open();
                    break;
                // Type 11 opens an app market; if that throws, a store web page is opened through
                // an ACTION_VIEW intent instead. The task log is sent on both paths.
                case 11:
                    try {
                        MarketUtils.goToMarket();
                        addTaskLog(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Uri uri = Uri.parse("https://android.myapp.com/myapp/detail.htm?apkName=com.pansoft.dingdongfm3&ADTAG=mobile");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                        addTaskLog(bean);
                    }

                    break;
            }
        }
    }

    /**
     * Reports the task to the server and, on success, raises the bean's status by one in memory
     * only; no redraw is requested, so the row changes on its next bind.
     */
    private void addTaskLog(TaskBean task) {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .addTaskLog(LoginUserUtil.getLoginUser().getUser_id(), "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean>() {

                    @Override
                    public void onSuccess(CommonResonseBean bean) {
                        task.setFStatus(task.getFStatus() + 1);
                        Log.d("商店好评成功！", "onSuccess: " + bean);
                    }
                });
    }

    /**
     * Redraws only the last row, and only when calculationCollectionLastItemStatus returns true.
     */
    public void notifyLastItem() {
        if (calculationCollectionLastItemStatus()) {
            notifyItemChanged(mDatas.size() - 1);
        }
    }

    public boolean calculationCollectionLastItemStatus() {
        if (mDatas.size() > 0 && currentTaskType == TaskType.DAILY_TASK &&
                mDatas.get(mDatas.size() - 1).getFTaskType() == 5) {
            StreamSupport.stream(mDatas)
                    .parallel()
                    .filter(bean -> bean.getFTaskType() != 5)
                    .allMatch(bean -> bean.getFTaskType() != 0);
        }
        return false;
    }

    /**
     * Scans the activity list for the first NewMainActivity and switches it to the given module's
     * tab. If no such activity is found, nothing happens.
     */
    private void toTab(NewModuleEnum module) {
        for (int i = 0; i < ActivityUtils.getActivityList().size(); i++) {
            Activity activity = ActivityUtils.getActivityList().get(i);
            if (activity instanceof NewMainActivity) {
                ((NewMainActivity) activity).setCurrentItem(module);
                return;
            }
        }
    }

    /**
     * 任务完成
     */
    private void doTaskfinish(TaskBean bean) {
        // Reached from a tap on a claimed task. For the daily sign-in task (type 2), status 1
        // reopens the sign-in screen with false and status 2 shows a "signed in today" toast. The
        // new-user branches for types 3 and 4 are empty, so those taps do nothing.
        if (currentTaskType == TaskType.DAILY_TASK) {
            if (bean.getFTaskType() == 2) {
                final int fStatus = bean.getFStatus();
                if (fStatus == 1) {
                    SignActivity.open(false);
                } else if (fStatus == 2) {
                    ToastUtils.showShort("今天已签到");
                }
            }
        } else if (currentTaskType == TaskType.NEW_Task) {
            switch (bean.getFTaskType()) {
                case 3:
                    break;
                case 4:
                    break;
            }
        }

    }
}

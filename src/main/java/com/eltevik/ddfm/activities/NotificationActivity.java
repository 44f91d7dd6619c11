/*
 * Paged list of the user's system notifications. onCreate installs the adapter, shows the loading
 * state and loads the first page, then clears the stored system-message count and posts
 * UPDATE_MESSAGE_NUM. loadData picks the cursor: empty for a refresh, otherwise the creation time
 * of the last loaded item. The server is asked for items after that cursor. A page with result
 * code "0" is merged into dataList, which the adapter reads directly; other codes leave the list
 * as it was.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.NotificationAdapter;
import com.eltevik.ddfm.base.RecyclerViewActivity;
import com.eltevik.ddfm.bean.NotificationBean;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.MessageNumUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统通知列表：按最后一条的创建时间分页，点击"点击查看"跳转并标记已读（NotificationAdapter）
 */
public class NotificationActivity extends RecyclerViewActivity {

    private NotificationAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is changed in place and never reassigned.
     */
    private final ArrayList<NotificationBean> dataList = new ArrayList<>();
    /**
     * 分页游标：刷新时为空，加载更多时为最后一条的创建时间
     */
    private String timestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(titlebar, "通知");
        adapter = new NotificationAdapter(this, R.layout.notification_activity_item, dataList);
        recyclerView.setAdapter(adapter);
        multipleStatusViewSmall.showLoading();
        loadData(true);

        // 先清零系统消息计数，再通知消息中心刷新角标
        MessageNumUtils.clearMessageNum(MessageNumUtils.SYSTEM_NOTIFICATION);
        EventBus.getDefault().post(EventString.UPDATE_MESSAGE_NUM);
    }

    @Override
    protected void loadData(boolean isRefresh) {
        if (isRefresh) {
            // Also resets the null start value, so the first request sends "".
            timestamp = "";
        } else if (dataList.size() > 0) {
            // Example: if the last item has creation time 1700, the next request sends "1700".
            timestamp = String.valueOf(dataList.get(dataList.size() - 1).getFCrdate());
        }
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getNotificationsData(LoginUserUtil.getLoginUser().getUser_id(), timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<List<NotificationBean>>>(refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<List<NotificationBean>> result) {
                        // Any code other than "0" returns before the list is touched, so a failed
                        // refresh keeps the old items.
                        if (!"0".equals(result.getResultcode())) {
                            return;
                        }
                        List<NotificationBean> data = result.getData();
                        if (isRefresh) {
                            dataList.clear();
                            // A refresh clears an earlier no-more state so loading more works
                            // again.
                            refreshLayout.resetNoMoreData();
                        }
                        // An empty or null page ends paging; after a refresh it also means there
                        // is nothing to show.
                        if (data == null || data.isEmpty()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (isRefresh) {
                                multipleStatusViewSmall.showEmpty();
                            }
                        } else {
                            dataList.addAll(data);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public static void open() {
        ActivityUtils.startActivity(new Bundle(), NotificationActivity.class);
    }
}

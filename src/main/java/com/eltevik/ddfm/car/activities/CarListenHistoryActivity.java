/*
 * Lists the signed-in user's listening history and lets them delete one entry, the checked entries
 * or everything. Records come from ListenHistoryLab for the current user ID into dataList, which
 * CarListenHistoryAdapter shows; each deletion updates the store, the list and the adapter, and
 * posts CLEAR_ALL_HISTORY on EventBus. If playback is running when the screen opens, a Handler
 * loop writes the player's position and length into the history every minute until onDestroy
 * removes the message. The header select-all checkbox and the per-row check states are kept in
 * step through selectAll and isCheck. On Android 7.0 and below, getResources forces the font scale
 * back to 1.
 */
package com.eltevik.ddfm.car.activities;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.activities.history.ListenHistoryAdapter;
import com.eltevik.ddfm.activities.history.ListenHistoryLab;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.car.adapters.CarListenHistoryAdapter;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarListenHistoryActivity extends BaseActivity implements ListenHistoryAdapter.CheckBoxInterface {

    private static final String TAG = "ListenHistoryActivity";
    @BindView(R.id.recyclerView_history)
    RecyclerView recyclerViewHistory;
    private CarListenHistoryAdapter listenHistoryAdapter;
    @BindView(R.id.checkBox_all_history)
    CheckBox checkBoxHistory;
    private ListenHistoryLab listenHistoryLab;
    /**
     * Replaced by loadData with the store's list before the adapter is built on it; later removals
     * are made in place so the adapter sees them.
     */
    private List<Media> dataList;
    private boolean selectAll;
    @BindView(R.id.bt_history_delete)
    Button tvHistoryDelete;
    @BindView(R.id.ll_bottom_history)
    LinearLayout llBottomHistory;
    @BindView(R.id.multiple_status_view_history)
    MultipleStatusView multipleStatusViewHistory;
    private PansoftAudioServiceController pansoftAudioServiceController;
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_listen_history);
        ButterKnife.bind(this);
        // This user ID selects the history store opened here and in the periodic update.
        userID = LoginUserUtil.getLoginUser().getUser_id();
        dataList = new ArrayList<>();
        listenHistoryLab = ListenHistoryLab.getListenHistoryLab(this,userID,false);
        pansoftAudioServiceController = PansoftAudioServiceController.getInstance();
        // The update loop starts only if something is playing when the screen opens; once started
        // it repeats until onDestroy.
        if (pansoftAudioServiceController.isPlaying()) {
            mHandler.sendEmptyMessage(UPDATE_HISTOORY_DATA);
        }
        // Runs before the adapter is created so the adapter receives the loaded list rather than
        // the empty one assigned above.
        loadData(true);
        initView();

        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(this));
        if (listenHistoryAdapter == null) {
            listenHistoryAdapter = new CarListenHistoryAdapter(this, dataList);
            recyclerViewHistory.setAdapter(listenHistoryAdapter);
        } else {
            listenHistoryAdapter.notifyDataSetChanged();
        }
        // Type 3 entries are keyed by their current column ID and all others by album ID, the same
        // choice the bulk delete makes.
        listenHistoryAdapter.setDeleteClickInterface(position -> {
            //删除一条本地历史
            List<String> ids = new ArrayList<>();
            Media media = dataList.get(position);
            if (media.getType() == 3) {
                ids.add(media.getCurrentColumnId());
            } else {
                //其他
                ids.add(media.getAlbumId());
            }
           listenHistoryLab.deleteMedia(ids);
            // Removed by position from the list the adapter shows, after which the whole list
            // redraws.
            dataList.remove(position);
            listenHistoryAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(EventString.CLEAR_ALL_HISTORY);
        });
    }

    private void initView() {
        TextView historyBack = findViewById(R.id.tv_history_back);
        historyBack.setOnClickListener(view -> finish());
        AppCompatImageView ivClearAll = findViewById(R.id.iv_clear_all);
        ivClearAll.setOnClickListener(view -> {
           deleteHistory();
        });
    }

    /**
     * Each UPDATE_HISTOORY_DATA message saves progress and schedules the next one 60 * 1000 ms
     * later; returning false lets the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == UPDATE_HISTOORY_DATA) {
                updateHistoryDatat();
                mHandler.sendEmptyMessageDelayed(UPDATE_HISTOORY_DATA,60 * 1000);
            }
            return false;
        }
    });

    public static final int UPDATE_HISTOORY_DATA = 10001;

    /**
     * Reads the current playback time and total length from the player and hands them to the store
     * after asking it for the last history entry.
     */
    private void updateHistoryDatat() {
        ListenHistoryLab listenHistoryLab = ListenHistoryLab.getListenHistoryLab(this,userID,false);
        long time = pansoftAudioServiceController.getTime();
        long length = pansoftAudioServiceController.getLength();
        listenHistoryLab.getLastListenHistory();
        listenHistoryLab.updateHistoryMedia(length,time);
    }

    @Override
    protected void loadData(boolean isVisibleToUser) {
        dataList = listenHistoryLab.getListenHistoryList();
        // Shows the empty-state message when the store returns no records.
        if (dataList == null || dataList.size() == 0) {
            multipleStatusViewHistory.showEmpty("暂无收听历史","快去听听吧");
        }
    }

    public static void open() {
        // Users who still need to log in are sent to the login screen instead of this one.
        if (LoginUserUtil.getLoginUser().isNeedLogin()) {
            LoginActivity.open();
        } else {
            Bundle bundle = new Bundle();
            ActivityUtils.startActivity(bundle,CarListenHistoryActivity.class);
        }
    }

    @OnClick({R.id.checkBox_all_history, R.id.bt_history_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkBox_all_history:
                selectAll();
                break;
            case R.id.bt_history_delete: {
                List<String> ids = new ArrayList<>();
                // Walks backwards so removing index i does not shift entries not yet visited; with
                // rows 1 and 2 of 3 checked, row 2 is removed first and row 1 keeps its index.
                for (int i = dataList.size() - 1; i >= 0; i--) {
                    Media media = dataList.get(i);
                    if (media != null && media.isCheck()) {
                        ids.add(media.getType() == 3 ? media.getCurrentColumnId() : media.getAlbumId());
                        dataList.remove(i);
                    }
                }
                // Nothing checked means no store call, no event and no redraw.
                if (ids.isEmpty()) {
                    break;
                }
                listenHistoryLab.deleteMedia(ids);
                // Removing the last entry switches to the empty state and hides the delete bar.
                if (dataList.isEmpty()) {
                    multipleStatusViewHistory.showEmpty("暂无收听历史","快去听听吧");
                    llBottomHistory.setVisibility(View.GONE);
                }
                EventBus.getDefault().post(EventString.CLEAR_ALL_HISTORY);
                listenHistoryAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Clears the store and the shown list together, then shows the empty state and hides the
     * delete bar.
     */
    private void deleteHistory() {
        listenHistoryLab.deleteAllData();
        dataList.clear();
        multipleStatusViewHistory.showEmpty("暂无收听历史","快去听听吧");
        llBottomHistory.setVisibility(View.GONE);
        //通知
        EventBus.getDefault().post(EventString.CLEAR_ALL_HISTORY);
        listenHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the header checkbox state to every non-null entry; an empty list is left untouched.
     */
    private void selectAll() {
        if (dataList.size() == 0) {
            //没有数据就不处理
            return;
        }
        //选中所有的item
        if (checkBoxHistory.isChecked()) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) != null)
                    dataList.get(i).setCheck(true);
            }
            selectAll = true;
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) != null)
                    dataList.get(i).setCheck(false);
            }
            selectAll = false;
        }
        listenHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void isCheck(int position,boolean check) {
        dataList.get(position).setCheck(check);
        for (int i = 0; i < dataList.size(); i++) {
            Media media = dataList.get(i);
            if (media != null) {
                if (media.isCheck() == false) {
                    selectAll = false;
                    checkBoxHistory.setChecked(false);
                    break;
                } else {
                    selectAll = true;
                    checkBoxHistory.setChecked(true);
                }

            }
        }
        listenHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Any font scale other than 1 leads to getResources, which resets the scale on older
        // releases.
        boolean fontScale = configuration.fontScale != 1;
        if (fontScale) {
            getResources();
        }
    }

    /**
     * On Android 7.0 (N) and below, a non-default font scale is overwritten with a default
     * configuration at scale 1, so text here ignores the system font size; on newer releases the
     * resources are returned unchanged.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            boolean fontScale = resources.getConfiguration().fontScale != 1;
            if (fontScale) {
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults();
                newConfig.fontScale = 1;
                resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the once-a-minute loop so it does not keep running after the screen is gone.
        mHandler.removeMessages(UPDATE_HISTOORY_DATA);
    }
}

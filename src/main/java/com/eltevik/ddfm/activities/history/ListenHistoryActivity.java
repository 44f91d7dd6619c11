/*
 * Lists the logged-in user's listening history and lets the user check entries and delete them.
 * Entries come from ListenHistoryLab for the current user ID into dataList, which the adapter is
 * built over and which it reports row checks against through isCheck. The title bar's right text
 * toggles a manage mode that shows checkboxes and the bottom bar with select-all and delete;
 * deleteHistory then removes either the checked entries or everything. When audio is playing at
 * creation, a handler message repeats every 60 seconds to write the player's current position and
 * length into the history until onDestroy removes it. On API 24 and below the font scale is forced
 * back to 1.0.
 */
package com.eltevik.ddfm.activities.history;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// 收听历史
public class ListenHistoryActivity extends BaseActivity implements ListenHistoryAdapter.CheckBoxInterface{


    private static final String TAG = "ListenHistoryActivity";
    /**
     * Message code handled only by mHandler; each handling schedules the next one.
     */
    public static final int UPDATE_HISTOORY_DATA = 10001;
    @BindView(R.id.recyclerView_history)
    RecyclerView recyclerViewHistory;
    @BindView(R.id.checkBox_all_history)
    CheckBox checkBoxHistory;
    @BindView(R.id.bt_history_delete)
    Button tvHistoryDelete;
    @BindView(R.id.ll_bottom_history)
    LinearLayout llBottomHistory;

    private CommonTitleBar commonTitleBar;
    private TextView titleBarRightText;

    private ListenHistoryLab listenHistoryLab;
    private List<Media> dataList;

    private ListenHistoryAdapter listenHistoryAdapter;
    @BindView(R.id.multiple_status_view_history)
    MultipleStatusView multipleStatusViewHistory;
    private String userID;
    /**
     * True when every row is checked, either through the select-all box or row by row;
     * deleteHistory then wipes all data instead of deleting by id.
     */
    private boolean selectAll;
    private PansoftAudioServiceController pansoftAudioServiceController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_listen_history);
        commonTitleBar = findViewById(R.id.historyTitleBar);


        ButterKnife.bind(this);

        commonTitleBar.getLeftImageButton().setOnClickListener((view)->{
            finish();
        });
        titleBarRightText = commonTitleBar.getRightTextView();


        titleBarRightText.setOnClickListener((view)->{
            clickManage();
        });

        // open() sends users who still need to log in to the login screen, so a logged-in user is
        // expected here.
        userID = LoginUserUtil.getLoginUser().getUser_id();
        dataList = new ArrayList<>();
        listenHistoryLab = ListenHistoryLab.getListenHistoryLab(this, userID, false);

        pansoftAudioServiceController = PansoftAudioServiceController.getInstance();
        // Periodic updates start only if playback is active when the screen is created; starting
        // playback later does not begin them.
        if (pansoftAudioServiceController.isPlaying()) {
            mHandler.sendEmptyMessage(UPDATE_HISTOORY_DATA);
        }

        // loadData reassigns dataList, so it has to run before the adapter is created over that
        // list; otherwise the adapter would hold the empty list made above.
        loadData(true);

        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(this));


        if (listenHistoryAdapter == null) {
            listenHistoryAdapter = new ListenHistoryAdapter(this, dataList);
            recyclerViewHistory.setAdapter(listenHistoryAdapter);
        } else {
            listenHistoryAdapter.notifyDataSetChanged();
        }

        listenHistoryAdapter.setCheckInterface(this);
    }

    /**
     * Each handled message updates the history, then posts itself again 60 * 1000 ms (60 s) later,
     * forming a loop that stops only when onDestroy removes pending messages.
     */
    private Handler mHandler = new Handler((msg) -> {
        switch (msg.what) {
            case UPDATE_HISTOORY_DATA:
                updateHistoryDatat();
                ListenHistoryActivity.this.mHandler.sendEmptyMessageDelayed(UPDATE_HISTOORY_DATA, 60 * 1000);
                break;
        }
        return false;
    });

    private void updateHistoryDatat() {

        ListenHistoryLab  listenHistoryLab = ListenHistoryLab.getListenHistoryLab(ListenHistoryActivity.this, userID, false);
        // Position and length are read from the player controller and passed as (total, position)
        // to update the history entry.
        long seekPosition = pansoftAudioServiceController.getTime();
        long totalTime = pansoftAudioServiceController.getLength();
        listenHistoryLab.getLastListenHistory();
        listenHistoryLab.updateHistoryMedia(totalTime, seekPosition);
    }

    @Override
    protected void loadData(boolean isRefresh) {
        dataList = listenHistoryLab.getListenHistoryList();
        // A null or empty result shows the empty state with its two messages.
        if (dataList == null || dataList.size() == 0) {
            multipleStatusViewHistory.showEmpty("暂无收听历史", "快去听听吧");
        }

    }


    public static void open() {
        if (LoginUserUtil.getLoginUser().isNeedLogin()) {
            LoginActivity.open();
        } else {
            Bundle bundle = new Bundle();
            ActivityUtils.startActivity(bundle, ListenHistoryActivity.class);
        }
    }

    @OnClick({R.id.checkBox_all_history, R.id.bt_history_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkBox_all_history:
                selectAll();
                break;
            case R.id.bt_history_delete:
                deleteHistory();
                break;
        }
    }

    private void deleteHistory() {
        List<String> stringList = new ArrayList<>();
        // Only checked entries are deleted: type 3 entries are identified by their current column
        // id, all others by album id. Each one is removed from the list through the iterator while
        // looping. Example: [A type 3 checked, B type 1 unchecked, C type 1 checked] yields ids [A
        // column id, C album id] and leaves [B].
        if (!selectAll) {
            Iterator<Media> its = dataList.iterator();
            while (its.hasNext()) {
                Media entity = its.next();
                if (entity != null && entity.isCheck()) {
                    if (entity.getType() == 3) {
                        stringList.add(entity.getCurrentColumnId());
                    } else {
                        stringList.add(entity.getAlbumId());
                    }
                    its.remove();
                }
            }
            listenHistoryLab.deleteMedia(stringList);
        } else {
            // Select-all clears the stored history and the list together, then shows the empty
            // state and hides the bottom bar, since nothing is left to manage.
            listenHistoryLab.deleteAllData();
            dataList.clear();
            multipleStatusViewHistory.showEmpty("暂无收听历史", "快去听听吧");
            llBottomHistory.setVisibility(View.GONE);
        }
        listenHistoryAdapter.notifyDataSetChanged();
    }

    private void clickManage() {
        // Manage mode is toggled only when there are entries; the current title text decides the
        // direction.
        if (dataList.size() > 0) {
            if (titleBarRightText.getText().equals("管理")) {
                titleBarRightText.setText("取消");
                listenHistoryAdapter.showCheckBox(true);
                llBottomHistory.setVisibility(View.VISIBLE);
            } else {
                // Leaving manage mode unchecks every entry so no hidden selection survives to the
                // next manage session.
                for (int i = 0; i < dataList.size(); i++) {
                    Media entity = dataList.get(i);
                    entity.setCheck(false);
                }
                titleBarRightText.setText("管理");
                listenHistoryAdapter.showCheckBox(false);
                llBottomHistory.setVisibility(View.GONE);
                listenHistoryAdapter.notifyDataSetChanged();
            }
        }
    }


    private void selectAll() {
        if (dataList.size() == 0) {
            return;
        }
        // A click toggles the CheckBox before the listener runs, so isChecked already gives the
        // new state.
        boolean isSelect = checkBoxHistory.isChecked();
        if (isSelect) {
            for (int i = 0; i < dataList.size(); i++) {
                Media entity = dataList.get(i);
                if (entity == null)
                    continue;
                entity.setCheck(true);
            }
            selectAll = true;
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                Media entity = dataList.get(i);
                if (entity == null)
                    continue;
                entity.setCheck(false);
            }
            selectAll = false;
        }

        listenHistoryAdapter.notifyDataSetChanged();
    }


    @Override
    public void isCheck(int position, boolean isCheck) {

        // position comes from the adapter, so it indexes this same list.
        dataList.get(position).setCheck(isCheck);

        // Null rows are skipped. The first unchecked row sets the flag and box to false and stops
        // the scan; if no row is unchecked, the last row leaves both true. Example: checks [true,
        // true, false] end with false at index 2.
        for (int i = 0; i < dataList.size(); i++) {
            Media entity = dataList.get(i);
            if (entity == null)
                continue;

            if (!entity.isCheck()) {
                selectAll = false;
                checkBoxHistory.setChecked(false);
                break;
            } else {
                selectAll = true;
                checkBoxHistory.setChecked(true);
            }

        }
        listenHistoryAdapter.notifyDataSetChanged();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)  {
        super.onConfigurationChanged(newConfig);
        // The getResources call is made for its side effect of resetting the font scale.
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
    }

    @Override
    public Resources getResources(){
        Resources res=super.getResources();
        if(android.os.Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.N){//API>24屏蔽该修改
            // When the system font scale is not 1.0, the whole configuration is replaced with
            // defaults at fontScale 1.0, so text ignores the user's font size setting.
            if(res.getConfiguration().fontScale!=1.0f){
                android.content.res.Configuration newConfig=new android.content.res.Configuration();
                newConfig.setToDefaults();//设置默认
                newConfig.fontScale=1.0f;
                res.updateConfiguration(newConfig,res.getDisplayMetrics());
            }
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages ends the 60-second update loop so the handler does not run
        // after the activity is gone.
        mHandler.removeMessages(UPDATE_HISTOORY_DATA);
    }
}

/*
 * Shows the radio station list and marks the program each station is airing now. The first load
 * always goes to the network. The JSON result is parsed into station beans, and their chat room
 * ids are handed to the audio controller. The list is then put in the user's saved channel order,
 * cached to a file and posted as a sticky EventBus event. setMinEndTime stores the earliest end
 * time among the live programs, and a once-a-minute time tick compares it with the clock to
 * trigger a refetch. The sort screen returns a new name order, which reLoadData applies and
 * persists.
 */
package com.eltevik.ddfm.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ChannelOrderActivity;
import com.eltevik.ddfm.adapter.RadioAdapter;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.ColumnPlayEvent;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.SharedPreferenceUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.tool.DateUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class RadioFragment extends LazyTemplateListFragment implements PlayControllManager.OnStateChangedListener {
    private String TAG = "RadioFragment";
    private RadioAdapter radioAdapter;
    final int REQUEST_CODE_SORT = 1;
    /**
     * Stations in the server's order from the last response, or the cached list read by loadData;
     * the adapter is first built over this list.
     */
    private List<RadioEntity.DataBean> originalList = new ArrayList<>();
    /**
     * originOrder stays null until a network response with at least one station arrives, and the
     * sort button checks for that; channelStr holds the displayed names in display order, and
     * reLoadData uses it to map names back to positions.
     */
    private ArrayList<String> originOrder, channelStr = new ArrayList<>();
    /**
     * Stays true until the first successful response, so loadData skips the cache file until a
     * network load has worked.
     */
    private boolean isNetLoad = true;
    private ColumnPlayEvent lastPlayEvent;
    private SimpleDateFormat sd;
    private PlayControllManager playControllManager;
    private boolean programChanged;
    /**
     * Single-request guard: cleared when a request is sent and set again in both callback
     * branches, so loadNetData drops calls while one is in flight.
     */
    private boolean isTaskOver = true;
    /**
     * Stations in display order; the adapter, the cache file, the EventBus event and setMinEndTime
     * all work from this list.
     */
    private List<RadioEntity.DataBean> dataList = new ArrayList<>();
    /**
     * Date of the last successful response, compared with today in programReceiver to detect a day
     * change.
     */
    private String currentDate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        playControllManager = PlayControllManager.getInstance();
        // Removed again in onDestroy.
        playControllManager.addStateChangeListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint: 进入聊天直播聊天室:" + isVisibleToUser);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout.setEnableLoadMore(false);
        mCommonTitleBar.setVisibility(View.VISIBLE);
        mCommonTitleBar.getLeftImageButton().setVisibility(View.GONE);
        mCommonTitleBar.getCenterTextView().setText("电台");
        // The reload button reruns the same cache-or-network path as the first load.
        mTvReload.setOnClickListener(v -> loadData());
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // ACTION_TIME_TICK is sent by the system once a minute, so the schedule is checked at most
        // once per minute; the receiver is unregistered in onDestroyView.
        getActivity().registerReceiver(programReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(programReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playControllManager.removeStateChangeListener(this);
    }

    BroadcastReceiver programReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing is checked until setMinEndTime has stored an end time.
            if (time != null) {
                // Under the sign convention setMinEndTime relies on, a negative result means the
                // stored end time is earlier than now.
                int end = DateUtil.compare_date(time, DateUtil.getCurrentTime());
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int date = DateUtil.compareDateYMD(currentDate, DateUtil.getCurrentDate());
                // A program ending at 23:59:59 would still compare as later than a clock time just
                // past midnight, so that case is caught by the hour being 0; a stored date earlier
                // than today also triggers a refetch.
                if (("23:59:59".equals(time) && hour == 0) || end < 0 || date < 0) {
                    SharedPreferences sp = JNTVApplication.getAppContext().getSharedPreferences("common_sp", Context.MODE_PRIVATE);
                    // The shared flag is true for a day change and false when only a program ended
                    // within the same day.
                    if (("23:59:59".equals(time) && hour == 0) || date < 0) {
                        SharedPreferenceUtils.putData(sp, "update_radio_list", true);
                    } else {
                        SharedPreferenceUtils.putData(sp, "update_radio_list", false);
                    }
                    loadNetData();
                    // Makes the next setMinEndTime replace the stored end time instead of keeping
                    // the smaller one, since the old value has already passed.
                    programChanged = true;
                }
            }
        }
    };

    private void loadData() {
        // The file read back is the one the network and sort paths last wrote, already in display
        // order.
        originalList = (List<RadioEntity.DataBean>) FileUtil.readDataFromSD(TAG + "_0");
        // The cache is used only after one network load has succeeded; otherwise, or when the file
        // is empty or missing, the network is asked.
        if (originalList != null && originalList.size() > 0 && !isNetLoad) {
            if (radioAdapter != null) {
                radioAdapter.setData(originalList);
            }
            channelStr.clear();
            for (int i = 0; i < originalList.size(); i++) {
                String label = originalList.get(i).getFName();
                channelStr.add(label);
            }
            setMinEndTime();
            pushLiveData();
            stopRefrsh();
            return;
        }
        loadNetData();
    }


    private void loadNetData() {
        if (!isTaskOver) return;
        isTaskOver = false;
        String token = LoginUserUtil.getLoginUser(JNTVApplication.getAppContext()).getAccess_token();
        PansoftRetrofitInterface service = ServiceGenerator.createService(PansoftRetrofitInterface.class, token);
        service.QueryRadioStation().enqueue(jsonCallback);
    }

    PansoftRetrofitCallback jsonCallback = new PansoftRetrofitCallback() {
        @Override
        public void onSucc(Object response) {
            hideLoading();
            isTaskOver = true;
            stopRefrsh();
            if (response != null) {
                // An empty body starts a new request straight away; isTaskOver was reset just
                // above, so the guard lets it through.
                if (TextUtils.isEmpty(response.toString())) {
                    loadNetData();
                    return;
                }
                currentDate = DateUtil.getCurrentDate();
                emptView.setVisibility(View.GONE);
                isNetLoad = false;
                Type listType = new TypeToken<List<RadioEntity.DataBean>>() {
                }.getType();
                Gson gson = new Gson();
                originalList = gson.fromJson(response.toString(), listType);
                if (originalList != null) {
                    // Maps each station id to its chat room id; a repeated id keeps the last
                    // station's value.
                    TreeMap<String, String> map = new TreeMap<>();
                    for (int i = 0; i < originalList.size(); i++) {
                        String chatRoomId = originalList.get(i).getfChatRoomId();
                        map.put(originalList.get(i).getFId(), chatRoomId);
                    }
                    PansoftAudioServiceController.getInstance().setChatRoomId(map);

                }
                // Reordering and caching need the adapter and at least one station; otherwise only
                // the event below is posted, carrying the previous dataList.
                if (radioAdapter != null && originalList.size() > 0) {
                    originOrder = new ArrayList<>();
                    for (RadioEntity.DataBean radioEntity : originalList) {
                        originOrder.add(radioEntity.getFName());
                    }
                    Context appContext = JNTVApplication.getAppContext();
                    SharedPreferences sp = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
                    // Order saved by onActivityResult; Gson returns null for the empty default,
                    // which falls through to server order.
                    String str = sp.getString("channel_name_list", "");
                    List<String> list = gson.fromJson(str, new TypeToken<List<String>>() {
                    }.getType());
                    dataList.clear();
                    // For each saved name, the first station with that name is taken, so names no
                    // longer on the server are skipped and stations missing from the saved list
                    // are not shown. Example: saved [B, A] and server [A, B, C] give [B, A].
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < originalList.size(); j++) {
                                if (list.get(i).equals(originalList.get(j).getFName())) {
                                    dataList.add(originalList.get(j));
                                    break;
                                }
                            }
                        }
                    } else {
                        dataList.addAll(originalList);
                    }
                    channelStr.clear();
                    for (int i = 0; i < dataList.size(); i++) {
                        String label = dataList.get(i).getFName();
                        channelStr.add(label);
                    }
                    // Runs after dataList is rebuilt, since it walks dataList and sets live
                    // positions on the adapter.
                    setMinEndTime();
                    radioAdapter.setData(dataList);
                    // Cache file that loadData and reLoadData read back.
                    FileUtil.writeData2SD(dataList, TAG + "_" + 0);
                }
                // Posted even when the adapter branch was skipped.
                pushLiveData();
            }
        }

        @Override
        public void onError(String error) {
            hideLoading();
            isTaskOver = true;
            stopRefrsh();
            // An empty error shows nothing; "after_login" defers the reload to the next onResume.
            if (!TextUtils.isEmpty(error)) {
                if ("after_login".equals(error)) {
                    mAfterLogin = true;
                } else {
                    loadFail(error, "网络不给力,请检查网络设置");
                }
            }
        }
    };

    private void pushLiveData() {
        // Sticky, so subscribers that register later still receive the last list; the list object
        // itself is posted.
        EventBus.getDefault().postSticky(dataList);
    }

    /**
     * Static, so the earliest end time is shared by every instance and outlives the fragment.
     */
    private static String time;


    /**
     * For each station with columns, finds the first column with start at or before now and end at
     * or after now. Its index becomes the adapter's live position (0 if none is live), and its end
     * time is folded into time as a running minimum. Example: live programs ending at 10:30 and
     * then 10:00 give 10:30 first, then 10:00. The result, null included, goes to setRadioTime.
     */
    private void setMinEndTime() {
        for (int i = 0; i < dataList.size(); i++) {
            List<ColumnEntity> columns = dataList.get(i).getColumns();
            if (columns != null) {
                int pos = 0;
                for (int j = 0; j < columns.size(); j++) {
                    String startTime = columns.get(j).getfStartTime();
                    String endTime = columns.get(j).getfEndTime();
                    String currentTime = DateUtil.getCurrentTime();
                    int start = DateUtil.compare_date(startTime, currentTime);
                    int end = DateUtil.compare_date(endTime, currentTime);
                    if (start <= 0 && end >= 0) {
                        // programChanged is cleared on first use, so only the first live program
                        // overwrites the old value and later ones keep the minimum.
                        if (time == null || programChanged) {
                            programChanged = false;
                            time = endTime;
                        } else {
                            int temp = DateUtil.compare_date(endTime, time);
                            if (temp < 0) {
                                time = endTime;
                            }
                        }
                        pos = j;
                        break;
                    }
                }
                radioAdapter.setLivePos(i, pos);
            }
        }
        setRadioTime(JNTVApplication.getAppContext(), time);
    }

    private boolean mAfterLogin;

    @Override
    public void onResume() {
        super.onResume();
        // Retries, once, the load that onError deferred for the login case.
        if (mAfterLogin) {
            loadData();
            mAfterLogin = false;
        }
    }

    private void setRadioTime(Context context, String time) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("min_end_time", time);
        // commit writes synchronously, so getRadioTime sees the new value at once.
        editor.commit();
    }

    /**
     * Reads the value stored by setRadioTime; returns an empty string when none has been stored.
     */
    public static String getRadioTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sp.getString("min_end_time", "");
    }


    @Override
    public RadioAdapter getAdapter() {
        // The reference kept in radioAdapter is the one the load and sort paths later update.
        radioAdapter = new RadioAdapter(getActivity(), originalList);
        return radioAdapter;
    }


    @Override
    public void loadMore(boolean isRefresh) {
        // Only a non-refresh call fetches; load-more is disabled in onViewCreated.
        if (!isRefresh) {
            loadNetData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_order:
                // originOrder is set only by a successful network response, so sorting waits for
                // it.
                if (originOrder == null) {
                    ToastUtils.showCustomeShortToast("请等待数据加载");
                    return;
                }
                Intent intent = new Intent(v.getContext(), ChannelOrderActivity.class);
                // The sort screen gets the current display order and the server order.
                intent.putStringArrayListExtra("sort_list", channelStr);
                intent.putStringArrayListExtra("origin_list", originOrder);
                startActivityForResult(intent, REQUEST_CODE_SORT);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SORT) {
            List<String> list = data.getStringArrayListExtra("sort_list");
            // A result whose length differs from the displayed names is ignored, since reLoadData
            // maps by position.
            if (list == null || list.size() != channelStr.size()) return;
            boolean changeOrder = false;
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).equals(channelStr.get(i))) {
                    changeOrder = true;
                    break;
                }
            }
            if (changeOrder) {
                // Runs before the order is saved while channelStr still holds the old order that
                // reLoadData maps against.
                reLoadData(list);
                SharedPreferences sp = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                Gson gson = new Gson();
                String temp = gson.toJson(list);
                // Read back by the next network response to reapply this order.
                editor.putString("channel_name_list", temp);
                editor.commit();
            }
        }
    }

    private void reLoadData(List<String> list) {
        List<RadioEntity.DataBean> tempList = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            String channelItem = list.get(j);
            // Position of the name in the current display order, used to pick the same station
            // from dataList. Example: channelStr [A, B, C] and list [C, A, B] give indices 2, 0,
            // 1, so tempList is [C, A, B].
            int index = channelStr.indexOf(channelItem);
            if (dataList == null || dataList.size() == 0) {
                // Falls back to the cache file when dataList has not been filled.
                dataList = (List<RadioEntity.DataBean>) FileUtil.readDataFromSD(TAG + "_" + 0);
            }
            if (dataList != null && dataList.size() > 0) {
                tempList.add(dataList.get(index));
            }
        }
        if (radioAdapter != null && tempList.size() > 0) {
            dataList.clear();
            dataList.addAll(tempList);
            radioAdapter.setData(tempList);
            FileUtil.writeData2SD(tempList, TAG + "_" + 0);
            // Rebuilt so the next sort maps names against this order.
            channelStr.clear();
            for (int i = 0; i < tempList.size(); i++) {
                String label = tempList.get(i).getFName();
                channelStr.add(label);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position) {

    }

    @Override
    public void onStateChanged(int state) {
        // Player state changes are only logged here.
        Log.d("电台", "onStateChanged: " + state);
    }

    /**
     * Track changes and playback end from the player are ignored on this page.
     */
    @Override
    public void onPlayMusicChanged(Media music) {

    }

    @Override
    public void onPlayFinish() {

    }
}

/*
 * Shows the logged-in user's listening history as a two-column grid and reloads it when all
 * history is cleared or when the player reports that buffering has ended. onCreate resolves the
 * user id, gets that user's ListenHistoryLab and registers the fragment as an audio player
 * listener. onCreateView registers on EventBus and finds the views, and onViewCreated attaches the
 * adapter and fills the list. loadData refills dataList in place from the lab and switches the
 * status view between empty and content. onDestroy undoes both registrations.
 */
package com.eltevik.ddfm.car.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.history.ListenHistoryLab;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.car.activities.CarListenHistoryActivity;
import com.eltevik.ddfm.car.adapters.MyPageListenHistoryAdapter;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Of the IAudioPlayer callbacks, only BufferUpdateEnd changes anything: it reloads the history.
 * The others are empty or only log.
 */
public class HistoryFragment extends Fragment implements IAudioPlayer {
    private static final String TAG = "HistoryFragment";
    private RecyclerView recyclerView;
    private View view;
    private MyPageListenHistoryAdapter listenHistoryAdapter;
    private ListenHistoryLab listenHistoryLab;
    /**
     * Shared with the adapter and refilled in place, so a notify call is enough for the grid to
     * show new contents.
     */
    private List<Media> dataList;
    private MultipleStatusView multipleStatusView;
    private String userID;

    public HistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userID = LoginUserUtil.getLoginUser().getUser_id();
        dataList = new ArrayList<>();
        listenHistoryLab = ListenHistoryLab.getListenHistoryLab(getContext(), userID, false);
        // Registered here and removed in onDestroy, so the registration lasts across view
        // recreation.
        PansoftAudioServiceController.getInstance().addAudioPlayer(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again when the view is rebuilt, while unregistering happens only in
        // onDestroy. EventBus rejects a second register of the same subscriber, so the check
        // guards against it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view = inflater.inflate(R.layout.fragment_history, container, false);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built once around dataList. Later passes notify it and attach it to the new view.
        if (listenHistoryAdapter == null) {
            listenHistoryAdapter = new MyPageListenHistoryAdapter(getContext(), dataList);
        } else {
            listenHistoryAdapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(listenHistoryAdapter);
        loadData();
    }

    private void loadData() {
        dataList.clear();
        // Replaces the whole list with the lab's current history instead of appending.
        dataList.addAll(listenHistoryLab.getListenHistoryList());
        // An empty history shows a placeholder with two texts, and any entries show the content.
        if (dataList.size() <= 0) {
            multipleStatusView.showEmpty("暂无收听历史", "快去听听吧");
        } else {
            multipleStatusView.showContent();
        }
    }

    private void initView() {
        TextView tvHistoryMore = (TextView) view.findViewById(R.id.tv_history_more);
        // Opens the full history screen only when there is history to show. Otherwise it shows a
        // short toast.
        tvHistoryMore.setOnClickListener(view -> {
            if (dataList == null || dataList.size() == 0) {
                ToastUtils.showShort("暂无收听历史");
            } else {
                CarListenHistoryActivity.open();
            }
        });


        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_history);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multiple_status_view_history);

        // Two columns, so entries fill the grid row by row, two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

    }

    /**
     * Receives every String posted to the default bus. Only CLEAR_ALL_HISTORY triggers a reload,
     * and any other value is ignored.
     */
    @Subscribe
    public void onEventMainThread(String params) {
        if (EventString.CLEAR_ALL_HISTORY.equals(params)) {
            showListenHistory();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        PansoftAudioServiceController.getInstance().removeAudioPlayer(this);
    }

    /**
     * Reloads the data, then either creates and attaches the adapter or notifies the existing one,
     * which normally exists after onViewCreated.
     */
    private void showListenHistory() {
        loadData();
        if (listenHistoryAdapter == null) {
            listenHistoryAdapter = new MyPageListenHistoryAdapter(getContext(), dataList);
            recyclerView.setAdapter(listenHistoryAdapter);
        } else {
            listenHistoryAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Left empty. Playback, progress and buffer changes don't affect the history list.
     */
    @Override
    public void playing(String s) {

    }

    @Override
    public void update() {

    }

    @Override
    public void updateProgress() {

    }

    @Override
    public void updateBuffer(int i) {

    }

    @Override
    public void programChange() {

        Log.d(TAG, "programChange: ");
    }

    @Override
    public void BufferUpdateStart() {
        Log.d(TAG, "BufferUpdateStart: ");
    }



    @Override
    public void BufferUpdateEnd() {
        Log.d(TAG, "BufferUpdateEnd: ");
        // When buffering ends, the history is re-read so that the grid reflects what the lab
        // currently holds.
        showListenHistory();
    }
}

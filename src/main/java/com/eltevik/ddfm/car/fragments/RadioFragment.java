/*
 * Shows the radio channel list passed in through newInstance's arguments, and lays it out again
 * when the orientation or the car theme changes. onCreate restores the list from the Bundle.
 * onCreateView builds the RadioAdapter, picks the layout manager and spacing for the current
 * orientation and registers for EventBus strings. onDestroyView ends that registration and
 * detaches the adapter from the audio controller.
 */
package com.eltevik.ddfm.car.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.car.adapters.RadioAdapter;
import com.eltevik.ddfm.car.view.RadioItemDecoration;
import com.eltevik.ddfm.car.view.RadioItemPortraitDecoration;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * 车机版 电台页: the channel cards of RadioAdapter, two columns in landscape and one list in portrait.
 * Play/pause and opening the live room are done by the adapter itself.
 */
public class RadioFragment extends Fragment {

    public static final String RADIO_DATA_LIST = "RadioDataList";

    /**
     * Starts as an empty list, so the adapter still gets a non-null list when no arguments were
     * given.
     */
    private ArrayList<RadioEntity.DataBean> radioEntities = new ArrayList<>();
    private RecyclerView rvRadio;
    private RadioAdapter radioAdapter;
    private RecyclerView.ItemDecoration itemDecoration;

    public RadioFragment() {
    }

    /**
     * @param radioDatas 电台列表
     */
    public static RadioFragment newInstance(ArrayList<RadioEntity.DataBean> radioDatas) {
        Bundle args = new Bundle();
        RadioFragment fragment = new RadioFragment();
        // The list travels as a Serializable in the arguments Bundle, which the system keeps when
        // it recreates the fragment.
        args.putSerializable(RADIO_DATA_LIST, radioDatas);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast relies on newInstance having stored an ArrayList of DataBean under this key.
        if (getArguments() != null && getArguments().getSerializable(RADIO_DATA_LIST) != null) {
            radioEntities = (ArrayList<RadioEntity.DataBean>) getArguments().getSerializable(RADIO_DATA_LIST);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_radio, container, false);
        // Paired with unregister in onDestroyView, so each view lifetime registers once; EventBus
        // rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        rvRadio = view.findViewById(R.id.rv_car_radio);
        radioAdapter = new RadioAdapter(radioEntities);
        setOrientation(getResources().getConfiguration().orientation);
        rvRadio.setAdapter(radioAdapter);
        return view;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // rvRadio is null until onCreateView has run, so a configuration change before then is
        // ignored.
        if (rvRadio != null) {
            setOrientation(newConfig.orientation);
            // 卡片宽度在绑定时按横竖屏计算
            radioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 横屏两列网格, 竖屏单列列表
     */
    private void setOrientation(int orientation) {
        // Removing the previous decoration first keeps the spacing from being applied twice after
        // a rotation.
        if (itemDecoration != null) {
            rvRadio.removeItemDecoration(itemDecoration);
        }
        // Both layouts use the same spacing; only the decoration class differs.
        int space = (int) getResources().getDimension(R.dimen.x40);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rvRadio.setLayoutManager(new GridLayoutManager(getContext(), 2));
            itemDecoration = new RadioItemDecoration(space);
        } else {
            rvRadio.setLayoutManager(new LinearLayoutManager(getContext()));
            itemDecoration = new RadioItemPortraitDecoration(space);
        }
        rvRadio.addItemDecoration(itemDecoration);
    }

    /**
     * 主题切换后重新设置卡片样式
     */
    @Subscribe
    public void event(String msg) {
        if ("car_theme_change".equals(msg)) {
            // Reads the theme flag from the preferences file named after the package; a missing
            // key counts as false.
            SharedPreferences sp = JNTVApplication.getAppContext().getSharedPreferences(JNTVApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);
            radioAdapter.setItemTheme(sp.getBoolean("Theme_Color", false));
            radioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Detaches the adapter from the controller's audio players, so it gets no player callbacks
        // once the view is gone.
        PansoftAudioServiceController.getInstance().removeAudioPlayer(radioAdapter);
    }
}

/*
 * Shows the current play list in a bottom sheet and marks the item that is playing. Callers create
 * it with from, then chain setData and the listener setters; setData reverses the list first when
 * the controller's order calls for it. While shown, the dialog is registered as an audio player
 * with PansoftAudioServiceController so it can receive player callbacks, and update re-marks and
 * scrolls to the playing item. Header clicks flip the sort order or the loop type through
 * PlayControllManager and refresh the header text and icons.
 */
package com.eltevik.ddfm.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.PlayListRecyclerAdapter;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.PlayListBean;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlayListDialog<T extends PlayListBean> extends BottomSheetDialog implements IAudioPlayer {

    private static final String TAG = "PlayListDialog";

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same list object.
     */
    private List<T> dataList = new ArrayList<>();
    private PlayListRecyclerAdapter<T> recyclerAdapter;

    /**
     * Index of the playing item in dataList, used for scrolling; it keeps its last value when
     * nothing is playing.
     */
    private int playPosition;

    private PlayControllManager controllerManager;

    @BindView(R.id.tv_playlist_type)
    TextView tvPlaylistType;
    @BindView(R.id.tv_playlist_loop_type)
    TextView tvPlaylistLoopType;
    @BindView(R.id.lv_playlist)
    RecyclerView lvPlaylist;
    @BindView(R.id.iv_playlist_close)
    TextView tvPlaylistClose;

    private View contentView;

    /**
     * True for ascending order; read from the controller at creation and flipped by
     * changePlayList.
     */
    private boolean orderFlag;

    /**
     * Private, so instances are created only through from.
     */
    private PlayListDialog(Context context) {
        super(context);
        initDialog();
    }

    private void initDialog() {
        // The layout goes in through super.setContentView because this class's own setContentView
        // overrides do nothing; ButterKnife.bind must come after so the bound views can be found.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_play_list_recycler, null);
        super.setContentView(contentView);
        ButterKnife.bind(this);

        recyclerAdapter = new PlayListRecyclerAdapter<>(getContext(), dataList);
        // recyclerview
        lvPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));
        lvPlaylist.setAdapter(recyclerAdapter);

        controllerManager = PlayControllManager.getInstance();
        orderFlag = controllerManager.isAudioPlayRiseOrder();

        setPlayOrderAndLoopType();

    }

    /**
     * Header text and icon follow orderFlag, while the loop label and icon are set to the
     * list-loop ones. Drawable bounds are set to the intrinsic size because setCompoundDrawables
     * draws nothing without bounds.
     */
    private void setPlayOrderAndLoopType() {
        int playTypeStringRes;
        int playTypeIconRes;

        playTypeStringRes = orderFlag ? R.string.up_order : R.string.down_order;
        playTypeIconRes = orderFlag ? R.mipmap.car_sort_up : R.mipmap.car_playlist_sort_down_deep;

        tvPlaylistType.setText(playTypeStringRes);
        Drawable playTypeDrawable = getContext().getResources().getDrawable(playTypeIconRes);
        playTypeDrawable.setBounds(0, 0, playTypeDrawable.getIntrinsicWidth(), playTypeDrawable.getIntrinsicHeight());
        tvPlaylistType.setCompoundDrawables(playTypeDrawable, null, null, null);

        // 循环方式
        tvPlaylistLoopType.setText(R.string.list_loop);
        Drawable playLoopTypeDrawable = getContext().getResources().getDrawable(R.mipmap.car_playlist_dialog_order_deep);
        playLoopTypeDrawable.setBounds(0, 0, playLoopTypeDrawable.getIntrinsicWidth(), playLoopTypeDrawable.getIntrinsicHeight());
        tvPlaylistLoopType.setCompoundDrawables(playLoopTypeDrawable, null, null, null);
    }

    public static <T extends PlayListBean> PlayListDialog from(Context context) {
        return new PlayListDialog<T>(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so the controller holds the dialog only while it is
        // started.
        PansoftAudioServiceController.getInstance().addAudioPlayer(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PansoftAudioServiceController.getInstance().removeAudioPlayer(this);
    }

    public PlayListDialog<T> setData(List<T> dataList) {
        // A null or empty list returns null and leaves the current data as is, so callers chaining
        // on the result must pass a non-empty list.
        if (dataList == null || dataList.size() <= 0) {
            return null;
        }

        this.dataList.clear();

        // The caller's own list is reversed before copying, so the caller sees the new order too.
        if (!controllerManager.lastCompareWithFirstOrder()) {
            Collections.reverse(dataList);
        }

        this.dataList.addAll(dataList);

        update();

        return this;
    }

    @Override
    public void programChange() {
    }

    @Override
    public void playing(String coverUrl) {
    }

    @Override
    public void update() {

        Media media = PansoftAudioServiceController.getInstance().getCurrentMedia();

        // Without current media, the marks and scroll position stay as they were.
        if (media == null) {
            return;
        }

        // Only the item whose fId matches the current program id is marked playing, and only while
        // the player is playing; all others are cleared. Example: items A, B, C with B current and
        // playing give playPosition 1.
        for (int i = 0; i < dataList.size(); i++) {
            PlayListBean programInfo = dataList.get(i);
            if (programInfo.getfId().equals(media.getCurrentProgramId())) {
                if (PansoftAudioServiceController.getInstance().isPlaying()) {
                    programInfo.setPlaing(true);
                    playPosition = i;
                } else {
                    programInfo.setPlaing(false);
                }
            } else {
                programInfo.setPlaing(false);
            }
        }

        recyclerAdapter.notifyDataSetChanged();
        lvPlaylist.scrollToPosition(playPosition);
        LinearLayoutManager layoutManager = ((LinearLayoutManager) lvPlaylist.getLayoutManager());
        // Offset 0 puts the playing item at the top of the visible list.
        layoutManager.scrollToPositionWithOffset(playPosition, 0);

    }

    @Override
    public void updateBuffer(int progress) {

    }

    @Override
    public void updateProgress() {

    }

    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void BufferUpdateEnd() {

    }

    @OnClick({R.id.tv_playlist_type, R.id.tv_playlist_loop_type, R.id.iv_playlist_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_playlist_type:
                changePlayList();
                setPlayOrderAndLoopType();
                break;

            case R.id.tv_playlist_loop_type:
                controllerManager.changePlayType();
                setPlayOrderAndLoopType();
                break;

            case R.id.iv_playlist_close:
                dismiss();
                break;

        }
    }

    /**
     * Flips the order, stores it in the controller and reverses the list in place. The mirrored
     * index still points at the same item: with 5 items and playPosition 1 it becomes 5 - 1 - 1 =
     * 3. While playing, the loop then sets it to the matching item's index.
     */
    private void changePlayList() {
        orderFlag = !orderFlag;
        controllerManager.setPlayOrder(orderFlag);
        Collections.reverse(dataList);
        playPosition = dataList.size() - 1 - playPosition;
        Media media = PansoftAudioServiceController.getInstance().getCurrentMedia();
        for (int i = 0; i < dataList.size(); i++) {
            PlayListBean programInfo = dataList.get(i);
            if (media != null && programInfo.getfId().equals(media.getCurrentProgramId())) {
                if (PansoftAudioServiceController.getInstance().isPlaying()) {
                    playPosition = i;
                }
            }
        }
        recyclerAdapter.notifyDataSetChanged();
        lvPlaylist.scrollToPosition(playPosition);
        LinearLayoutManager layoutManager = ((LinearLayoutManager) lvPlaylist.getLayoutManager());
        layoutManager.scrollToPositionWithOffset(playPosition, 0);

    }

    /**
     * Delegates to the adapter and returns this for chaining.
     */
    public PlayListDialog<T> setOnItemDelListener(PlayListRecyclerAdapter.ItemDelListener listener) {
        recyclerAdapter.setOnItemDelListener(listener);
        return this;
    }

    public PlayListDialog<T> setOnListItemClickListener(MultiItemTypeAdapter.OnItemClickListener listener) {
        recyclerAdapter.setOnItemClickListener(listener);
        Log.d(TAG, "setOnListItemClickListener: ");
        return this;
    }

    /**
     * The three setContentView overrides ignore their arguments, so the layout installed by
     * initDialog can't be replaced.
     */
    @Override
    public void setContentView(int layoutResId) {

    }

    @Override
    public void setContentView(View view) {

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

    }
}

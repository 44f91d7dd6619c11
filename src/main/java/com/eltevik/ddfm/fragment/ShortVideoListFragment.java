/*
 * Shows a two-column staggered grid of short videos fetched from the server page by page, with
 * pull-to-refresh and load-more that both go through loadData. Paging uses the fCheckTime of the
 * last loaded item as a cursor; a refresh sends an empty cursor and replaces the list. The
 * fragment registers on EventBus in onCreateView and unregisters in onDestroyView. In between,
 * events patch items in the shared list (delete, follow, collect, praise, comment and share
 * counts) and drive publishing: record or pick a video, trim it, open the release screen, then
 * refresh when publishing returns OK. The picker activity and camera executor are held in fields
 * between those events.
 */
package com.eltevik.ddfm.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.classic.common.MultipleStatusView;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ReleaseTopicActivity;
import com.eltevik.ddfm.activities.ShortVideoPlayActivity;
import com.eltevik.ddfm.activities.video.VideoRecordActivity;
import com.eltevik.ddfm.activities.video.VideoTrimActivity;
import com.eltevik.ddfm.adapter.ShortVideoListAdapter;
import com.eltevik.ddfm.bean.VideoBean;
import com.eltevik.ddfm.bean.VideoCollectEventBean;
import com.eltevik.ddfm.bean.VideoDeleteEventBean;
import com.eltevik.ddfm.bean.VideoFocusEventBean;
import com.eltevik.ddfm.bean.VideoInfoBean;
import com.eltevik.ddfm.bean.VideoPraiseEventBean;
import com.eltevik.ddfm.events.CommentEvent;
import com.eltevik.ddfm.events.ShortVideoShareEvent;
import com.eltevik.ddfm.events.VideoRecordFinishEvent;
import com.eltevik.ddfm.events.VideoShortRecordEvent;
import com.eltevik.ddfm.events.VideoShortTrimEvent;
import com.eltevik.ddfm.events.VideoTrimFinishEvent;
import com.eltevik.ddfm.fragment.core.LazyAndroidXFragment;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.ImageVideoPickerUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.SizeUtils;
import com.eltevik.ddfm.view.RecyclerItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.utils.PPermissionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 短视频列表 Fragment
 */
public class ShortVideoListFragment extends LazyAndroidXFragment {

    /**
     * Request code for ReleaseTopicActivity; a RESULT_OK under it scrolls to the top and refreshes
     * the list.
     */
    public static final int REQUEST_CODE_PIC_TOPIC = 2;
    /**
     * Request code for the combined camera and audio permission request, matched in
     * onRequestPermissionsResult.
     */
    public static final int REQ_CAMERA = 1431;
    /**
     * Shared by the recorder and the trimmer launches, so onActivityResult handles both the same
     * way and forwards the returned VideoBean to the release screen.
     */
    private static final int REQUEST_CODE_VIDEO_SELECT = 6;
    @BindView(R.id.rv_video)
    RecyclerView videoRv;
    @BindView(R.id.refresh_Layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.statusView)
    MultipleStatusView statusView;
    /**
     * Final, so the instance handed to the adapter and to ShortVideoPlayActivity stays the one
     * that loadData and the event handlers change.
     */
    private final List<VideoInfoBean> list = new ArrayList<>();
    private ShortVideoListAdapter adapter;
    /**
     * Paging cursor sent with each request: empty on refresh, otherwise the last item's fCheckTime
     * as text.
     */
    private String checkTimestamp;
    /**
     * Placeholder rows shown over the grid until the first response arrives; loadData hides it on
     * a refresh success or on any error.
     */
    public RecyclerViewSkeletonScreen mSkeletonScreen;
    private ImageView ivReleaseVideo;
    /**
     * Picker activity taken from the record or select events, later finished after trimming or
     * used to host the permission settings dialog.
     */
    private Activity videoSelectActivity;
    /**
     * Camera callback from the last record event; it gets a result once recording finishes.
     */
    private ICameraExecutor iCameraExecutor;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Pairs with unregister in onDestroyView. EventBus rejects a second registration of the
        // same object, so these two calls must stay balanced.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        // Fills the three @BindView fields, so it must run before videoRv, refreshLayout or
        // statusView is touched below.
        ButterKnife.bind(this, mView);
        ivReleaseVideo = mView.findViewById(R.id.iv_release_video_topic);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Gap handling is off, so the scroll listener instead calls invalidateSpanAssignments on
        // every scroll, making the layout recompute which span each item sits in.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        videoRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
                }
            }
        });
        videoRv.setHasFixedSize(true);
        videoRv.setLayoutManager(layoutManager);
        videoRv.addItemDecoration(new RecyclerItemDecoration(SizeUtils.dp2px(3), SizeUtils.dp2px(10), SizeUtils.dp2px(3), SizeUtils.dp2px(10)));
        adapter = new ShortVideoListAdapter(list, getContext());
        videoRv.setAdapter(adapter);
        // The skeleton shows item_short_video_list_skeleton rows in place of the real adapter
        // until hide() is called.
        mSkeletonScreen = Skeleton.bind(videoRv)
                .load(R.layout.item_short_video_list_skeleton)
                .adapter(adapter)
                .show();

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Opens the player at the tapped index with the whole current list, so positions in the
        // player match the grid.
        adapter.setOnItemClickListener(position -> ShortVideoPlayActivity.start(getActivity(), position, list, true));
        refreshLayout.setOnRefreshListener(refreshLayout -> loadData(true));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(false));
        ivReleaseVideo.setOnClickListener(view -> {
            if (LoginUserUtil.loginToDo()) {
                selectVideo();
            }
        });
        statusView.setOnRetryClickListener(view -> loadData(true));
    }

    @Override
    protected void initData() {
        super.initData();
        // The first page is always requested in refresh mode, so the cursor starts empty.
        loadData(true);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取数据
     *
     * @param isRefresh 是否是刷新
     */
    private void loadData(boolean isRefresh) {
        // Example: if the last loaded item has fCheckTime 12345, load-more sends "12345". If the
        // list is empty on load-more, the cursor keeps its previous value.
        if (isRefresh) {
            checkTimestamp = "";
        } else {
            if (list.size() > 0) {
                checkTimestamp = "" + list.get(list.size() - 1).fCheckTime;
            }
        }
        // Asks for 20 items after the cursor. The network call runs on the io scheduler and the
        // callbacks run on the main thread, so they can touch views and the adapter.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getVideoTopicList(LoginUserUtil.getLoginUser().getUser_id(), checkTimestamp, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<VideoInfoBean>>>(statusView) {
                    @Override
                    public void onSuccess(CommonResonseBean<List<VideoInfoBean>> response) {
                        // A refresh replaces the list and closes the pull-to-refresh indicator.
                        if (isRefresh) {
                            mSkeletonScreen.hide();
                            refreshLayout.finishRefresh();
                            list.clear();
                            List<VideoInfoBean> data = response.getData();
                            // Only a null payload switches to the empty state; a non-null empty
                            // list just leaves the grid empty.
                            if (data == null) {
                                adapter.notifyDataSetChanged();
                                ShortVideoListFragment.this.statusView.showEmpty();
                                return;
                            }
                            list.addAll(data);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Load-more appends and notifies only the new range. Example: with 20
                            // items and 20 more returned, start is 20 and
                            // notifyItemRangeInserted(20, 20) is called.
                            refreshLayout.finishLoadMore(true);
                            List<VideoInfoBean> data = response.getData();
                            if (data != null) {
                                int start = list.size();
                                list.addAll(data);
                                adapter.notifyItemRangeInserted(start, data.size());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On any failure the skeleton is hidden and the matching indicator closed
                        // before CommonObserver handles the error.
                        mSkeletonScreen.hide();
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        super.onError(e);
                    }
                });
    }

    /**
     * @description: 短视频拍摄事件
     */
    @Subscribe
    public void event(VideoShortRecordEvent event) {
        // Both permissions must be granted to start recording. Otherwise both are requested, and
        // onRequestPermissionsResult starts recording once both are granted.
        videoSelectActivity = event.getActivity();
        // Saved before the permission check so onRequestPermissionsResult can still reach the
        // picker activity when a grant is needed.
        iCameraExecutor = event.getTakePhoto();
        int permissionCheck = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA);
        int recordAudioCheck = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO);
        if ((permissionCheck == PackageManager.PERMISSION_GRANTED) && (recordAudioCheck == PackageManager.PERMISSION_GRANTED)) {
            startActivityForResult(new Intent(requireContext(), VideoRecordActivity.class), REQUEST_CODE_VIDEO_SELECT);
            return;
        }
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQ_CAMERA);
    }

    /**
     * @description: 短视频拍摄完成
     */
    @Subscribe
    public void recordFinishRecord(VideoRecordFinishEvent event) {
        // Hands the picker's camera callback an empty ImageItem when recording ends; nothing
        // happens if no record event has come yet.
        if (iCameraExecutor != null) {
            iCameraExecutor.onTakePhotoResult(new ImageItem());
        }
    }

    /**
     * @description: 短视频剪辑完成
     */
    @Subscribe
    public void recordFinishTrim(VideoTrimFinishEvent event) {
        // After trimming, closes the picker activity saved by the last record or select event.
        if (videoSelectActivity != null) {
            videoSelectActivity.finish();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("孙三娘", "setUserVisibleHint: " + isVisibleToUser);
    }

    /**
     * @description: 短视频选择
     */
    @SuppressLint("CheckResult")
    @Subscribe(sticky = true)
    public void videoSelectFinishEvent(VideoShortTrimEvent event) {
        // Sticky event: EventBus can deliver it at registration even if it was posted earlier. It
        // is consumed only when this fragment's activity class name ends with the event's
        // release-activity name; otherwise it stays sticky for another subscriber.
        String className = event.getReleaseVideoActivity().getLocalClassName();
        String localClassName = getActivity().getLocalClassName();
        if (!localClassName.endsWith(className)) {
            return;
        }
        // Removing it stops the same selection from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event);
        ArrayList<ImageItem> selectedList = event.getSelectedList();
        videoSelectActivity = event.getActivity();
        // Only the first selected item is used, and the list must hold at least one entry. Its
        // duration is cast to int for the VideoBean passed to the trimmer.
        if (selectedList.get(0) != null) {
            ImageItem imageItem = selectedList.get(0);
            VideoBean videoBean
                    = new VideoBean(
                    imageItem.getPath(),
                    (int) imageItem.duration,
                    0,
                    imageItem.width,
                    imageItem.height);
            Intent intent = new Intent(getContext(), VideoTrimActivity.class);
            intent.putExtra(Constants.CHECK_VIDEO, videoBean);
            startActivityForResult(intent, REQUEST_CODE_VIDEO_SELECT);
        }
    }

    private void selectVideo() {
        // The callback passed here is empty, so this fragment reacts to the picker only through
        // its EventBus subscribers.
        ImageVideoPickerUtils.shortVideoListSelectVideo(getActivity(), videoBean -> {

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A recorded or trimmed video comes back under REQUEST_CODE_VIDEO_SELECT and is forwarded
        // to the release screen under the key "check_video".
        if (requestCode == REQUEST_CODE_VIDEO_SELECT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                VideoBean videoBean = data.getParcelableExtra(Constants.CHECK_VIDEO);
                Intent intent = new Intent(getContext(), ReleaseTopicActivity.class);
                intent.putExtra("check_video", videoBean);
                startActivityForResult(intent, REQUEST_CODE_PIC_TOPIC);
            }
        }
        // A successful publish scrolls to the top and triggers a refresh through autoRefresh.
        if (requestCode == REQUEST_CODE_PIC_TOPIC && resultCode == Activity.RESULT_OK) {
            autoRefresh();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDeleteUi(VideoDeleteEventBean bean) {
        // Removes only the first item with that id. Example: removing index 3 of 10 notifies the
        // removal, then rebinds from index 3 on so the shifted items show their new positions.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).fId.equals(bean.getfId())) {
                list.remove(i);
                adapter.notifyItemRemoved(i);
                adapter.notifyItemRangeChanged(i, adapter.getItemCount());
                return;
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFocusBean(VideoFocusEventBean bean) {
        // Updates every item by that creator.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).fCreateUserid.equals(bean.getfCreateUserid())) {
                list.get(i).isLikeCreateUser = bean.isFocus();
                adapter.notifyItemChanged(i);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCollectBean(VideoCollectEventBean bean) {
        for (int i = 0; i < list.size(); i++) {
            // Stops at the first item whose id matches.
            if (list.get(i).fId.equals(bean.getfId())) {
                list.get(i).isCollect = bean.isCollect();
                break;
            }
        }
    }

    /**
     * 更新视频评论数量
     *
     * @param event
     */
    @Subscribe
    public void updateCommentCount(CommentEvent event) {
        // Uses the event's position as a direct index into the list and ignores a null event or an
        // out-of-range position. With no threadMode set, it runs on the posting thread.
        if (event != null && list.size() > event.position) {
            list.get(event.position).setfCommentNum(event.commentCount);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePraiseBean(VideoPraiseEventBean bean) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).fId.equals(bean.getfId())) {
                list.get(i).isPraise = bean.isPraise();
                // The like count from the event goes into fLikeNumFake; only the first matching
                // item is updated.
                list.get(i).fLikeNumFake = bean.getfLikeNum();
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLogInState(String name) {
        // The request carries the logged-in user id, so both login and logout scroll to the top
        // and reload the first page.
        if ("login_out".equals(name) || "login_success".equals(name)) {
            videoRv.scrollToPosition(0);
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareVideoSuccess(ShortVideoShareEvent event) {
        // Adds one share at the event's position, for example 5 becomes 6, then redraws the whole
        // grid; an out-of-range position is ignored.
        if (list.size() > event.position) {
            int fShareNum = list.get(event.position).getfShareNum();
            fShareNum++;
            list.get(event.position).setfShareNum(fShareNum);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (REQ_CAMERA == requestCode) {
            // Recording starts once both permissions are granted; otherwise the settings dialog is
            // shown, but only while the picker activity is still alive.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(requireContext(), VideoRecordActivity.class), REQUEST_CODE_VIDEO_SELECT);
            } else {
                if (videoSelectActivity != null && !videoSelectActivity.isDestroyed()) {
                    PPermissionUtils.create(videoSelectActivity)
                            .showSetPermissionDialog(getString(R.string.picker_str_camera_permission));
                }
            }
        }
        // Runs for every request code, after this fragment's own handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the event subscriptions with the view, matching the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_short_video_list;
    }

    public void autoRefresh() {
        ((StaggeredGridLayoutManager) videoRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        refreshLayout.autoRefresh();
    }
}

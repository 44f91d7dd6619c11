/*
 * Lists unfinished Aria downloads with their progress and lets the user restart, resume, stop or
 * delete each one, or resume, stop or delete them all. onCreateView binds the views, registers the
 * fragment with Aria, builds the adapter and then loads the list; onDestroyView unbinds and
 * unregisters. Aria progress and completion events reach running and taskComplete, which find the
 * row with the same download path and replace or remove it. After a completion, the host
 * MyDownloadActivity is asked half a second later to refresh its finished-download data.
 */
package com.eltevik.ddfm.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTarget;
import com.arialyy.aria.core.download.DownloadTask;
import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.MyDownloadActivity;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.utils.LogUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Its edit-mode overrides only record a flag; they change nothing on screen.
 */
public class DownloadingFragment extends AbstractMyDownFragment {

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CommonAdapter<DownloadEntity> commonAdapter;
    @BindView(R.id.multiple_status_view_small)
    MultipleStatusView multipleStatusViewSmall;
    @BindView(R.id.allBeginFl)
    FrameLayout allBeginFl;
    @BindView(R.id.deleteFl)
    FrameLayout deleteFl;
    private ArrayList<DownloadEntity> dataList;
    @BindView(R.id.bottomContainerLl)
    LinearLayout bottomContainerLl;
    @BindView(R.id.allBeginTv)
    TextView allBeginTv;
    private boolean isEditState = false;
    /**
     * Starts false, so the first tap on allBeginFl resumes all tasks. Each tap flips the flag, so
     * taps alternate between resume-all and stop-all.
     */
    private boolean isBegin = false;

    public static DownloadingFragment newInstance() {
        return new DownloadingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_downloading, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        // Registering lets task events reach running and taskComplete; onDestroyView undoes it.
        Aria.download(this).register();//注册广播
        initRecyclerView();
        loaddata();
        return inflate;
    }

    /**
     * Copies Aria's unfinished tasks into dataList. If there are none, it shows the empty view and
     * returns without touching the list.
     */
    private void loaddata() {
        List<DownloadEntity> allNotCompleteTask = Aria.download(this).getAllNotCompleteTask();
        if (allNotCompleteTask == null || allNotCompleteTask.size() == 0) {
            multipleStatusViewSmall.showEmpty();
            return;
        }
        dataList.clear();
        dataList.addAll(allNotCompleteTask);
        commonAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dataList = new ArrayList<>();
        commonAdapter = new CommonAdapter<DownloadEntity>(getContext(), R.layout.downloading_fragment_item, dataList) {

            @Override
            protected void convert(ViewHolder holder, DownloadEntity downloadEntity, int position) {
                String str = downloadEntity.getStr();
                Gson gson = new Gson();
                // A lenient JsonReader lets Gson accept metadata JSON that strict parsing would
                // reject.
                JsonReader jsonReader = new JsonReader(new StringReader(str));
                jsonReader.setLenient(true);
                SoundBean bean = gson.fromJson(jsonReader, SoundBean.class);
                ImageView imageView = (ImageView) holder.getView(R.id.icon);
                holder.setText(R.id.albumName, bean.getFName());
                String fileSize = Formatter.formatFileSize(getContext(), downloadEntity.getFileSize());
                holder.setText(R.id.size, fileSize);

                ProgressBar progressBar = holder.getView(R.id.progressBar);
                int percent = downloadEntity.getPercent();
                progressBar.setProgress(percent);

                // States 0, 2 and 4 each have their own icon; every other value uses
                // personal_download_3.
                int state = downloadEntity.getState();
                switch (state) {
                    case 0:
                        imageView.setImageResource(R.mipmap.personal_download_4);
                        break;
                    case 2:
                        imageView.setImageResource(R.mipmap.personal_download_1);
                        break;
                    case 4:
                        imageView.setImageResource(R.mipmap.personal_download_2);

                        break;
                    default:
                        imageView.setImageResource(R.mipmap.personal_download_3);
                        break;
                }
                // Both listeners capture the position this row was bound at and are set again on
                // every bind.
                holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteFile(position);
                    }
                });
                holder.getView(R.id.icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadEntity downloadEntity = dataList.get(position);
                        DownloadTarget downloadTarget = Aria.download(DownloadingFragment.this).load(downloadEntity.getUrl());
                        // States 0, 2, 3 and 4 lead to restart, resume, stop and stop. Any other
                        // state does nothing, and then the rows are redrawn.
                        int state = downloadEntity.getState();
                        switch (state) {
                            case 0:
                                downloadTarget.reStart();
                                break;
                            case 2:
                                downloadTarget.resume();
                                break;
                            case 3:
                            case 4:
                                downloadTarget.stop();
                                break;
                        }
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        recyclerView.setAdapter(commonAdapter);
        // Row taps do nothing here, and long presses are consumed.
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // After this, Aria task events no longer reach this fragment.
        Aria.download(this).unRegister();//注销广播
    }

    /**
     * Removes the finished task's row, matched by download path; only the first match is removed.
     * With 5 rows and a match at index 1, the removal is notified and rows 1 to 3 of the remaining
     * 4 are rebound.
     */
    public void taskComplete(DownloadTask task) {
        LogUtils.e("下载成功");
        DownloadEntity downloadEntity = task.getEntity();
        // Both event handlers lock on the fragment while they walk dataList, so neither changes
        // the list while the other is scanning it.
        synchronized (this) {
            for (int i = 0; i < dataList.size(); i++) {
                DownloadEntity item = dataList.get(i);
                if (downloadEntity.getDownloadPath().equals(item.getDownloadPath())) {
                    dataList.remove(i);
                    commonAdapter.notifyItemRemoved(i);
                    commonAdapter.notifyItemRangeChanged(i, dataList.size() - i);
                    break;
                }
            }
        }
        // Posted 500 ms later on a new Handler. It refreshes only if the fragment is then attached
        // to a MyDownloadActivity.
        new Handler().postDelayed(() -> {
            MyDownloadActivity myDownloadActivity = null;
            if (getActivity() instanceof MyDownloadActivity) {
                myDownloadActivity = (MyDownloadActivity) getActivity();
            }
            if (myDownloadActivity != null) {
                myDownloadActivity.refreshDownloadCompleteData();
            }
        }, 500);
    }

    /**
     * Swaps in the task's latest entity so the next bind shows the current percent and state; the
     * task name and state are also logged.
     */
    public void running(DownloadTask task) {
        DownloadEntity downloadEntity = task.getEntity();
        String str = "下载中:" + task.getTaskName() + "状态:" + downloadEntity.getState();
        LogUtils.e(str);
        synchronized (this) {
            for (int i = 0; i < dataList.size(); i++) {
                DownloadEntity item = dataList.get(i);
                if (downloadEntity.getDownloadPath().equals(item.getDownloadPath())) {
                    dataList.set(i, downloadEntity);
                    commonAdapter.notifyItemChanged(i);
                    commonAdapter.notifyItemRangeChanged(i, 1);
                    break;
                }
            }
        }
    }

    @Override
    public void exitEdit() {
        isEditState = false;
    }

    @Override
    public void enterEdit() {
        isEditState = true;
    }

    @Override
    public boolean isEditState() {
        return isEditState;
    }

    /**
     * ButterKnife binds this method to both bottom buttons.
     */
    @OnClick({R.id.allBeginFl, R.id.deleteFl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.allBeginFl:
                if (!isBegin) {
                    //开始
                    Aria.download(this).resumeAllTask();
                    // The label names the next action, so after resuming everything it offers
                    // pause-all.
                    allBeginTv.setText("全部暂停");
                    Drawable drawable = getResources().getDrawable(R.mipmap.personal_download_continue);
                    allBeginTv.setCompoundDrawables(drawable, null, null, null);
                } else {
                    //暂停
                    Aria.download(this).stopAllTask();
                    allBeginTv.setText("全部开始");
                    Drawable drawable = getResources().getDrawable(R.mipmap.personal_download_continue);
                    allBeginTv.setCompoundDrawables(drawable, null, null, null);
                }
                isBegin = !isBegin;
                commonAdapter.notifyDataSetChanged();
                break;
            case R.id.deleteFl:
                deleteFile(-1);
                break;
        }
    }

    /**
     * A position of -1 cancels every task with true and empties the list. Any other position
     * removes that one row, notifies the shift, then cancels its task. For example, removing index
     * 2 of 6 rebinds rows 2 to 4 of the remaining 5.
     */
    private void deleteFile(int position) {
        if (position == -1) {
            //全部删除
            for (int i = 0, length = dataList.size(); i < length; i++) {
                DownloadEntity downloadEntity = dataList.get(i);
                DownloadTarget downloadTarget = Aria.download(this).load(downloadEntity.getUrl());
                downloadTarget.cancel(true);//删除数据库记录 & 下载实体
            }
            dataList.clear();
            commonAdapter.notifyDataSetChanged();
            multipleStatusViewSmall.showEmpty();
        } else {
            DownloadEntity downloadEntity = dataList.remove(position);
            commonAdapter.notifyItemRemoved(position);
            commonAdapter.notifyItemRangeChanged(position, dataList.size() - position);
            DownloadTarget downloadTarget = Aria.download(this).load(downloadEntity.getUrl());
            downloadTarget.cancel(true);//删除数据库记录 & 下载实体
            // The empty view appears once the last row has been removed.
            if (dataList.size() == 0) {
                multipleStatusViewSmall.showEmpty();
            }
        }
    }

}

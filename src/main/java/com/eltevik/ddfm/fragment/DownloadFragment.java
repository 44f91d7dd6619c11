/*
 * Shows finished downloads from the Aria download manager and lets the user play them or, in edit
 * mode, select and delete them. onCreateView binds the views, wires the click listeners, builds
 * the adapter over dataList and then fills it, so loadData depends on initRecyclerView having
 * created dataList and commonAdapter first. The shared isEditState flag decides whether each row
 * shows a check box and whether a row tap toggles its selection or opens the player. Deleting
 * cancels each selected task through Aria, removes its download path from disk and then asks the
 * hosting MyDownloadActivity to change state.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTarget;
import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.MyDownloadActivity;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.bean.DownloadEntityWrapp;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.manager.DataCleanManager;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.utils.SongUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Overrides enterEdit, exitEdit and isEditState from AbstractMyDownFragment, and handles clicks on
 * the select-all row and the delete button itself.
 */
public class DownloadFragment extends AbstractMyDownFragment implements View.OnClickListener {

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CommonAdapter<DownloadEntityWrapp> commonAdapter;
    @BindView(R.id.multiple_status_view_small)
    MultipleStatusView multipleStatusViewSmall;
    /**
     * Created once in initRecyclerView and handed to commonAdapter. The code only changes it in
     * place (clear, add, remove) and follows each change with a notify call.
     */
    private List<DownloadEntityWrapp> dataList;
    @BindView(R.id.allSelectCb)
    CheckBox allSelectCb;
    @BindView(R.id.allSelectLl)
    LinearLayout allSelectLl;
    @BindView(R.id.deleteTv)
    TextView deleteTv;
    @BindView(R.id.bottomContainerLl)
    LinearLayout bottomContainerLl;
    /**
     * Set by enterEdit and cleared by exitEdit. convert reads it to show or hide check boxes, and
     * the item click listener reads it to choose between toggling selection and starting playback.
     */
    boolean isEditState = false;

    public static DownloadFragment newInstance() {
        return new DownloadFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_download, container, false);
        // Binding must happen before initView and initRecyclerView because both use the bound
        // views; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, inflate);
        initView();
        initRecyclerView();
        // Runs last because it writes into dataList and commonAdapter, which initRecyclerView
        // creates.
        loadData();
        return inflate;
    }

    private void initView() {
        allSelectLl.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
    }

    /**
     * Wraps each completed Aria task in a DownloadEntityWrapp so a selection flag sits beside the
     * entity. It clears the list before refilling, so calling it again replaces the rows instead
     * of appending. On a null or empty result it only shows the empty view and leaves dataList as
     * it was.
     */
    public void loadData() {
        List<DownloadEntity> allCompleteTask = Aria.download(this).getAllCompleteTask();
        if (allCompleteTask != null && allCompleteTask.size() != 0) {
            multipleStatusViewSmall.showContent();
            dataList.clear();
            for (int i = 0; i < allCompleteTask.size(); i++) {
                DownloadEntityWrapp downloadEntityWrapp = new DownloadEntityWrapp(allCompleteTask.get(i));
                dataList.add(downloadEntityWrapp);
            }
            commonAdapter.notifyDataSetChanged();
        } else {
            multipleStatusViewSmall.showEmpty();
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dataList = new ArrayList<>();
        commonAdapter = new CommonAdapter<DownloadEntityWrapp>(getContext(), R.layout.download_fragment_item, dataList) {

            @Override
            protected void convert(ViewHolder holder, DownloadEntityWrapp downloadEntityWrapp, int position) {
                // Each row's metadata is stored as JSON in the entity's str field and is parsed
                // into a SoundBean on every bind. The cover falls back to placehold_sound both
                // while it loads and on error.
                DownloadEntity item = downloadEntityWrapp.getDownloadEntity();
                String str = item.getStr();
                Gson gson = new Gson();
                SoundBean bean = gson.fromJson(str, SoundBean.class);
                Glide.with(DownloadFragment.this).load(bean.getFPicture()).error(R.mipmap.placehold_sound).placeholder(R.mipmap.placehold_sound).into((ImageView) holder.getView(R.id.icon));
                holder.setText(R.id.albumName, bean.getFName());
                holder.setText(R.id.times, SongUtils.getDurationSecod(bean.getFDuration()));
                holder.setText(R.id.albumIntroduct, bean.getFBriefIntroduction());

                String fileSize = Formatter.formatFileSize(getContext(), item.getFileSize());

                holder.setText(R.id.size, fileSize);
                CheckBox checkBox = holder.getView(R.id.checkBox);
                // Check boxes appear only in edit mode. The checked state is restored from the
                // wrapper so a recycled row does not keep another row's check.
                checkBox.setVisibility(isEditState ? View.VISIBLE : View.GONE);
                checkBox.setChecked(downloadEntityWrapp.isCheck());
            }
        };

        recyclerView.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // In edit mode a tap toggles that row's selection. Unchecking any row also
                // unchecks select-all, so select-all never stays ticked while a row is unselected.
                if (isEditState) {
                    DownloadEntityWrapp downloadEntityWrapp = dataList.get(position);
                    downloadEntityWrapp.setCheck(!downloadEntityWrapp.isCheck());
                    if (!downloadEntityWrapp.isCheck()) {
                        allSelectCb.setChecked(false);
                    }
                    commonAdapter.notifyDataSetChanged();
                    //检测删除按钮是否能够点击
                    boolean hasCheck = false;
                    // The scan stops at the first checked row, so delete stays enabled while at
                    // least one row is selected and is disabled once none is.
                    int length = dataList.size();
                    for (int i = 0; i < length; i++) {
                        hasCheck = dataList.get(i).isCheck();
                        if (hasCheck) {
                            break;
                        }
                    }
                    deleteTv.setEnabled(hasCheck);
                } else {
                    //跳转
                    List<Media> mediaList = StreamSupport.stream(dataList).map(downloadEntityWrapp -> {
                        DownloadEntity downloadEntity = downloadEntityWrapp.getDownloadEntity();
                        String str = downloadEntity.getStr();
                        Gson gson = new Gson();
                        return gson.fromJson(str, SoundBean.class);
                    }).map(Media::fromSoundBean).collect(Collectors.toCollection(ArrayList::new));
                    // The playlist follows dataList's order, so position still points at the
                    // tapped row. Each Media is marked downloaded and its URL is set to a file
                    // under FileUtil.getMusicFile named after its current program with spaces
                    // removed; for example, "Morning News" becomes "MorningNews".
                    for (Media media : mediaList) {
                        media.setDownloaded(true);
                        File file = FileUtil.getMusicFile();
                        String currentProgram = media.getCurrentProgram();
                        file = new File(file, currentProgram.replace(" ", ""));
                        media.setFSoundUrl(file.getAbsolutePath());
                    }
                    // The player controller receives the playlist and start index before
                    // PlayProgramActivity opens with the same list and position.
                    PlayControllManager.getInstance().setPlayInfo(mediaList, position, -1);
                    PlayProgramActivity.openDownload("from_sound", mediaList, position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning true consumes long presses, so they have no effect.
                return true;
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; unbinding a second time throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void enterEdit() {
        isEditState = true;
        if (bottomContainerLl != null) {
            bottomContainerLl.setVisibility(View.VISIBLE);
            Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.download_bottom_btn_up);
            bottomContainerLl.startAnimation(loadAnimation);
        }
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void exitEdit() {
        isEditState = false;
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.download_bottom_btn_down);
        bottomContainerLl.startAnimation(loadAnimation);
        bottomContainerLl.setVisibility(View.GONE);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isEditState() {
        return isEditState;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.allSelectLl) {
            allSelectCb.setChecked(!allSelectCb.isChecked());
            deleteTv.setEnabled(allSelectCb.isChecked());
            for (int i = 0, length = dataList.size(); i < length; i++) {
                DownloadEntityWrapp downloadEntityWrapp = dataList.get(i);
                downloadEntityWrapp.setCheck(allSelectCb.isChecked());
            }
            commonAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.deleteTv) {
            deleteData();
            // The state change is requested only when the host is a MyDownloadActivity; any other
            // host is skipped.
            MyDownloadActivity myDownloadActivity = null;
            if (getActivity() instanceof MyDownloadActivity) {
                myDownloadActivity = (MyDownloadActivity) getActivity();
            }
            if (myDownloadActivity != null) {
                myDownloadActivity.changeState(this);
            }
        }
    }

    /**
     * When select-all is checked, every entry is deleted and the list is emptied at once.
     * Otherwise only checked entries are removed, one at a time.
     */
    private void deleteData() {
        int length = dataList.size();
        if (allSelectCb.isChecked()) {
            for (int i = 0; i < length; i++) {
                DownloadEntityWrapp downloadEntityWrapp = dataList.get(i);
                deleteDownload(downloadEntityWrapp);
            }
            dataList.clear();
            commonAdapter.notifyDataSetChanged();
            multipleStatusViewSmall.showEmpty();
            allSelectCb.setChecked(false);
            deleteTv.setEnabled(false);
        } else {
            // With checked flags [true, false, true], index 0 is removed and checked again, the
            // old second row is kept at index 0, and the old third row at index 1 is removed,
            // leaving one row. A failure on one row is printed and the loop continues.
            for (int i = 0; i < dataList.size(); i++) {
                try {
                    DownloadEntityWrapp downloadEntityWrapp = dataList.get(i);
                    if (downloadEntityWrapp.isCheck()) {
                        downloadEntityWrapp = dataList.remove(i);
                        // the next item has moved into index i
                        i--;
                        deleteDownload(downloadEntityWrapp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            commonAdapter.notifyDataSetChanged();
            // The empty view is shown only when nothing is left.
            if (dataList.size() == 0) {
                multipleStatusViewSmall.showEmpty();
            }
        }
    }

    /**
     * Looks up the Aria task by its URL, cancels it with true, and then deletes the stored
     * download path through DataCleanManager.
     */
    private void deleteDownload(DownloadEntityWrapp downloadEntityWrapp) {
        DownloadEntity downloadEntity = downloadEntityWrapp.getDownloadEntity();

        DownloadTarget downloadTarget = Aria.download(this).load(downloadEntity.getUrl());
        downloadTarget.cancel(true);
        deleteLoadData(downloadEntity.getDownloadPath());
    }

    private void deleteLoadData(String downloadPath) {
        DataCleanManager.deleteDir(new File(downloadPath));
    }
}

/*
 * Picker for local audio files, returned to the caller as a Parcelable-style "song" extra.
 * onCreate builds a one-line-per-song adapter, shows loading and asks for storage permission. Only
 * when it is granted does loadData run. loadData queries the media store on an IO thread and
 * replaces dataList on the main thread. Tapping a row sets RESULT_OK with that Song and finishes.
 * Paging is off, so each load reads the whole library at once.
 */
package com.eltevik.ddfm.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.RecyclerViewActivity;
import com.eltevik.ddfm.bean.Song;
import com.eltevik.ddfm.utils.SongUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地声音：列出媒体库中的音频，点击后以 "song"（{@link Song}）返回
 */
public class PickLocalSoundActivity extends RecyclerViewActivity {

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place and never
     * replaced.
     */
    private final ArrayList<Song> dataList = new ArrayList<>();
    private CommonAdapter<Song> adapter;

    public static void openForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PickLocalSoundActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(titlebar, "本地声音");
        refreshLayout.setEnableLoadMore(false);
        adapter = new CommonAdapter<Song>(this, R.layout.pick_local_sound_item, dataList) {
            @Override
            protected void convert(ViewHolder holder, Song song, int position) {
                holder.setText(R.id.tv_pick_sound_name, song.getFileName());
                // Duration is stored in ms and formatted by SongUtils; size is already display
                // text, set in querySongs.
                holder.setText(R.id.tv_pick_sound_info, SongUtils.getDuration(song.getDuration()) + "  " + song.getSize());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // position indexes dataList directly, which is valid because the list only changes
                // together with notifyDataSetChanged.
                intent.putExtra("song", dataList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        multipleStatusViewSmall.showLoading();
        AndPermission.with(this).runtime().permission(Permission.Group.STORAGE)
                .onGranted(permissions -> loadData(true))
                .onDenied(permissions -> {
                    ToastUtils.showCustomeShortToast("无法获取存储权限");
                    multipleStatusViewSmall.showEmpty();
                })
                .start();
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // Load-more requests are ignored, since one query returns every song.
        if (!isRefresh) {
            return;
        }
        // The query runs on an IO thread; bindToLifecycle drops the result if the activity is
        // gone.
        Observable.fromCallable(this::querySongs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(songs -> {
                    refreshLayout.finishRefresh();
                    dataList.clear();
                    dataList.addAll(songs);
                    adapter.notifyDataSetChanged();
                    // An empty library shows the empty view, and any query error shows the error
                    // view; both cases first stop the refresh spinner.
                    if (dataList.isEmpty()) {
                        multipleStatusViewSmall.showEmpty();
                    } else {
                        multipleStatusViewSmall.showContent();
                    }
                }, throwable -> {
                    refreshLayout.finishRefresh();
                    multipleStatusViewSmall.showError();
                });
    }

    /**
     * 媒体库中的音频，按添加时间倒序；时长为毫秒，大小为显示用文字
     */
    private List<Song> querySongs() {
        List<Song> songs = new ArrayList<>();
        // Column order matters: the cursor reads below use indexes 0–3 in this order.
        String[] projection = {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE
        };
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty list, which the caller shows as the empty state.
        if (cursor == null) {
            return songs;
        }
        try {
            while (cursor.moveToNext()) {
                Song song = new Song();
                // DATA is the file path, kept as the song's URL for the caller.
                song.setFileUrl(cursor.getString(0));
                song.setFileName(cursor.getString(1));
                song.setDuration(cursor.getInt(2));
                // Bytes become text; for example 3,145,728 bytes turns into something like "3.00
                // MB", depending on locale.
                song.setSize(Formatter.formatFileSize(this, cursor.getLong(3)));
                songs.add(song);
            }
        } finally {
            // Closed in finally so the cursor is released even if a read throws.
            cursor.close();
        }
        return songs;
    }
}

/*
 * Sound variant of the entry screen. It relabels the two choices as recording and local sound.
 * Recording goes through RecordActivity with a result callback that builds a Song from the
 * returned file. A local pick goes through PickLocalSoundActivity with request code 200, and its
 * result returns a Song. Both paths open SubmitWorkSoundActivity with the Song and the entity.
 */
package com.eltevik.ddfm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.Formatter;
import android.view.View;

import butterknife.OnClick;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.Song;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import java.io.File;

import java8.util.Optional;

//声音选择
public class ChoosePickSoundTypeActivity extends ChoosePickBaseActivity {
    private String mCurrentPic;
    public static void open(WonderfulItemEntity wonderfulEntity){
        Bundle data = new Bundle();
        data.putParcelable("wonderfulEntity", wonderfulEntity);
        ActivityUtils.startActivity(data, ChoosePickSoundTypeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, where the text views are bound.
        setTextAndDrawable("录音", R.mipmap.upload5, "本地声音", R.mipmap.upload6);
    }

    @OnClick({R.id.captureTv, R.id.localPictureTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.captureTv:
                // Only RESULT_OK is handled; any other result leaves the screen unchanged.
                RecordActivity.openForResult(this, (resultCode, data) -> {
                    if (resultCode == RESULT_OK){
                        String recordPath = data.getStringExtra("recordPath");
                        // If the extra is absent this defaults to 0. intValue narrows the boxed
                        // long to an int.
                        Long recodeTime = data.getLongExtra("recodeTime", 0);
                        Song newSong = new Song();
                        newSong.setFileUrl(recordPath);
                        File file = new File(recordPath);
                        newSong.setFileName(file.getName());
                        newSong.setDuration(recodeTime.intValue());
                        // Turns the byte length into display text; for example, 1536 bytes comes
                        // out near "1.5 kB". A missing file has length 0.
                        String size = Formatter.formatFileSize(this, file.length());
                        newSong.setSize(size);
                        SubmitWorkSoundActivity.open(newSong, wonderfulEntity);
                    }
                });
                break;

            case R.id.localPictureTv:
                // Request code 200 is matched in onActivityResult below.
                PickLocalSoundActivity.openForResult(this, 200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is skipped before reading the extra.
        if (requestCode == 200 && resultCode == RESULT_OK && data != null){
            Parcelable song = data.getParcelableExtra("song");
            // A missing "song" extra shows a toast. A present one is cast to Song, so the picker
            // must return that type.
            Optional.ofNullable(song)
                    .ifPresentOrElse(
                            param -> {
                                SubmitWorkSoundActivity.open(((Song) param), wonderfulEntity);
                            }, () -> {
                                ToastUtils.showCustomeShortToast("未选择声音文件");
                            }
                    );
        }
    }
}

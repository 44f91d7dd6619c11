/*
 * Binds non-revoked sound letters into item_c2c_sound and plays them through the shared
 * AudioPlayerManager instance. Each bind shows the duration, applies self or other styling, and
 * starts or stops the play-button animation from playerManager.isPlaying(position). A tap plays
 * the local copy at /im/sound/<uuid> under the app's external files dir when it exists. Otherwise
 * it asks the sound element for its URL and plays that. ivAudio, animationDrawable and playingUuid
 * are single fields shared by all rows and hold the values from the latest bind or tap.
 */
package com.eltevik.ddfm.view.chatview;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ImageSoundViewClick;
import com.eltevik.ddfm.bean.PersonLetter;
import com.eltevik.ddfm.manager.AudioPlayerManager;
import com.eltevik.ddfm.utils.LiveChatItemUtil;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class ChatSoundItemView  implements ItemViewDelegate<PersonLetter> {
    private static final String TAG = "SoundItemView";
    private final List<PersonLetter> messages;
    /**
     * Obtained once from AudioPlayerManager.getInstance; stopPlayer and releasePlayer both act on
     * this one object.
     */
    private final AudioPlayerManager playerManager;
    private AnimationDrawable animationDrawable;
    /**
     * Reassigned on every bind, so startAni and stopAni act on the button of the last bound row.
     */
    private ImageButton ivAudio;
    private String playingUuid;

    public ChatSoundItemView(Activity activity, List<PersonLetter> messages) {
        this.messages = messages;
        this.playerManager = AudioPlayerManager.getInstance(activity);
    }

    @Override
    public boolean isForViewType(PersonLetter item, int position) {
        if (item.getType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND && !item.isHasRevoke()) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, PersonLetter letter, int position) {
        LiveChatItemUtil.initTopView(holder,letter,position,messages);


        TextView mAudioTime = (TextView) holder.getView(R.id.tv_audio_time);
        ivAudio = (ImageButton) holder.getView(R.id.iv_audio);
        V2TIMMessage v2TIMMessages = letter.getTIMMessage();

        // Duration is set whenever the message has a sound element. Otherwise the time text
        // is cleared.
        if (v2TIMMessages.getSoundElem()!=null){
            // A duration of 5 reads 5".
            mAudioTime.setText(v2TIMMessages.getSoundElem().getDuration()+"\"");
        } else {
            mAudioTime.setText("");
        }
        // Both branches set background, frame drawable and text colour, so a recycled row never
        // keeps the other side's styling.
        if (letter.isSelf()){
            holder.setBackgroundRes(R.id.ll_c2c_item_sound, R.drawable.topic_voice_bg);
            ivAudio.setImageResource(R.drawable.frame_play_voice);
            mAudioTime.setTextColor(Color.parseColor("#1F5D9B"));
        }else {
            holder.setBackgroundRes(R.id.ll_c2c_item_sound, R.drawable.topic_voice_play_bg);
            ivAudio.setImageResource(R.drawable.frame_play_voice_other);
            mAudioTime.setTextColor(Color.parseColor("#AC6509"));
        }
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_c2c_item_sound);

        // Runs after the frame drawable is set above, so startAni casts and starts this row's
        // fresh drawable.
        updatePlayButton(playerManager.isPlaying(position));
        linearLayout.setOnLongClickListener(view -> {
            // Stops any playback before posting the event; returning false leaves the long press
            // unconsumed, so a click may still be delivered.
            stopPlayer();
            EventBus.getDefault().post(new ImageSoundViewClick(position));
            return false;
        });


        linearLayout.setOnClickListener(view -> {
            // 播放语音
            V2TIMSoundElem sound = v2TIMMessages.getSoundElem();
            // The sound element is read at tap time, and its UUID names both the cached file and
            // playingUuid.
            playingUuid = sound.getUUID();
            String soundPathName = "/im/sound/" + playingUuid;
            // getExternalFilesDir returns null when shared storage is unavailable, and
            // requireNonNull then throws inside the click handler.
            String fileName = Objects.requireNonNull(JNTVApplication.getAppContext().getExternalFilesDir("")).getAbsolutePath() + soundPathName;

            if (new File(fileName).exists()) {
                Log.d(TAG, "convert: 文件已经存在");
                playSoundFile(fileName, position);
            } else {
                // The URL arrives asynchronously; onSuccess plays it with the position captured at
                // bind, and a failure is only logged.
                sound.getUrl(new V2TIMValueCallback<String>() {
                    @Override
                    public void onSuccess(String url) {
                        playSoundFile(url, position);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Log.d(TAG, "onError: 声音播放失败");
                    }
                });
            }
        });
    }
    private void playSoundFile(String url, int position) {
        playerManager.playAudio(url, position);
    }
    /**
     * Casts the button's current drawable, so the frame drawable set in convert must be an
     * AnimationDrawable.
     */
    private void startAni() {
        if (ivAudio != null) {
            Log.d("C2cAdapter", "startAni: ++++++");
            animationDrawable = (AnimationDrawable) ivAudio.getDrawable();
            animationDrawable.start();
        }
    }

    /**
     * Does nothing until startAni has run once; after that it re-reads ivAudio's drawable, stops
     * it and shows frame 0 again.
     */
    public void stopAni() {
        if (animationDrawable != null) {
            animationDrawable = (AnimationDrawable) ivAudio.getDrawable();
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    public void stopPlayer() {
        if (playerManager != null) {
            playerManager.stopPlayback();
        }
    }

    /**
     * Releases the manager held since construction, whereas stopPlayer only halts current
     * playback.
     */
    public void releasePlayer() {
        if (playerManager != null) {
            playerManager.release();
        }
    }
    private void updatePlayButton(boolean isPlaying) {
        if (isPlaying){
            startAni();
        }else {
            stopAni();
        }

    }
    /**
     * Uses the system display density and truncates: at density 2.75, 16 dp gives 44 px and 15 dp
     * gives 41 px (41.25 cut down).
     */
    public static int dpToPx(int dp) {
        // 将dp转换为px
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_c2c_sound;
    }
}

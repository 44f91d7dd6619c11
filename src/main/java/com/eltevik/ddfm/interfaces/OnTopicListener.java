package com.eltevik.ddfm.interfaces;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevik.ddfm.bean.TopicEntity;

/**
 * Audio controls of a topic cell: play (isPlay true) or stop the topic's audio at position, with the
 * cell's views to restyle; onAudioStop when the cell leaves for another screen.
 */
public interface OnTopicListener {
    void onAudioPlay(int position, ImageView playView, RelativeLayout layout, TextView textView, boolean isPlay, TopicEntity topicEntity);

    void onAudioStop();
}

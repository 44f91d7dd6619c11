/*
 * Feeds a list view of community topics from two lists, with pinned topics first and common topics
 * after them. getCount, getItemViewType and getItem all offset positions by the pinned count.
 * Pinned rows are inflated header views with dividers. Common rows are TopicCell views whose
 * listener plays the topic's voice clip through a single MediaPlayer field. startPlayAudio stops
 * any current clip, pauses the background audio service if it is playing and records that in
 * mPlayServiceIsPlaying, and replayBottomSound resumes the service once a clip stops or completes.
 * The loaders replace, append or prepend common topics, and every change calls
 * notifyDataSetChanged.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.TopicBean;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.eltevik.ddfm.fragment.TopicDialogFragment;
import com.eltevik.ddfm.interfaces.OnTopicListener;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.view.TopicCell;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表适配
 */

public class TopicAdapter extends MediaControlAdapter {
    private String TAG = "TopicAdapter";
    private List<TopicEntity> mCommonTopic = new ArrayList<TopicEntity>();//普通话题
    private List<TopicEntity> mTopTopic = new ArrayList<TopicEntity>(); //置顶话题

    private LayoutInflater mLayoutInflater;
    private TopicDialogFragment.IReceiveResult mCallback;
    /**
     * Holds the clip started most recently; each start replaces it, and stopMediaPlay or a failed
     * start sets it back to null.
     */
    public MediaPlayer mediaPlayer;
    /**
     * The play-icon animation of the row now playing, kept so the next start or stop can halt it.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Overwritten each time a new common row view is created.
     */
    private TopicCell topicCell;
    public PansoftAudioServiceController mController;
    /**
     * True only while a clip has paused the audio service; replayBottomSound clears it after
     * resuming.
     */
    public boolean mPlayServiceIsPlaying = false;
    private Context mContext;
    private onSoundPlayListener playListener;

    /**
     * Chooses which TopicCell constructor new common rows use; cells already created keep their
     * variant.
     */
    private boolean mIndependentCommunityManager;

    private String mColumnId;

    public TopicAdapter(Context context, String columnId, TopicDialogFragment.IReceiveResult callback, onSoundPlayListener listener) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mController = PansoftAudioServiceController.getInstance();
        this.mCallback = callback;
        this.mColumnId = columnId;
        this.playListener = listener;
    }

    //替换第一条无id的缓存数据
    public void updateCacheDate(TopicEntity topicBean, boolean isFav) {
        if (mCommonTopic == null) return;
        if (mCommonTopic.size() > 0) {
            for (int i = 0; i < mCommonTopic.size(); i++) {
                TopicEntity tempBean = mCommonTopic.get(i);
                // Every entry with a non-empty id is skipped, so only the first id-less entry is
                // touched; e.g. ids ["a", "", ""] affect index 1 only. With isFav the new bean
                // takes that slot, otherwise the entry is just dropped. The loop breaks at once,
                // so the index shift caused by remove does not matter.
                if (tempBean.getFId() != null && !"".equals(tempBean.getFId())) continue;
                mCommonTopic.remove(i);
                if (isFav) mCommonTopic.add(i, topicBean);
                notifyDataSetChanged();
                break;
            }
        }
    }


    //刷新数据
    public void setCommData(List<TopicEntity> list) {
        // The list is cleared in place rather than replaced, so a list obtained from getCommonData
        // stays live. Null or empty input leaves it empty but still refreshes the view.
        mCommonTopic.clear();
        if(list != null && list.size() > 0) {
            mCommonTopic.addAll(list);
        }
        notifyDataSetChanged();
    }

    //刷新数据
    public void setCommData(List<TopicEntity> list, boolean IndependentCommunityManager) {
        mCommonTopic.clear();
        // The flag is stored even when the list is empty.
        this.mIndependentCommunityManager = IndependentCommunityManager;
        if(list != null && list.size() > 0) {
            mCommonTopic.addAll(list);
        }
        notifyDataSetChanged();
    }

    //清空数据
    public void clearData() {
        mTopTopic.clear();
        mCommonTopic.clear();
        notifyDataSetChanged();
    }

    //添加更多数据
    public void appendCommData(List<TopicEntity> list) {
        if(list != null && list.size() > 0) {
            mCommonTopic.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void appendCommData(List<TopicEntity> list, boolean independentCommunityManager) {
        if(list != null && list.size() > 0) {
            mCommonTopic.addAll(list);
            notifyDataSetChanged();
            // Here the flag changes only when the list has items.
            this.mIndependentCommunityManager = independentCommunityManager;
        }
    }

    //刷新置顶数据
    public void setTopData(List<TopicEntity> list) {
        // Keeps the caller's list itself, not a copy, so insertHeadBean, clearTopicData and
        // clearData later change that same list.
        this.mTopTopic = list;
        notifyDataSetChanged();
    }

    public void setmIndependentCommunityManager(boolean mIndependentCommunityManager) {
        this.mIndependentCommunityManager = mIndependentCommunityManager;
    }

    //清空置顶数据
    public void clearTopicData() {
        mTopTopic.clear();
        notifyDataSetChanged();
    }

    //返回数据
    public List<TopicEntity> getCommonData() {
        // Returns the live list, so changes made through it appear on the next refresh.
        return mCommonTopic;
    }

    //返回置顶数据
    public List<TopicEntity> getTopData() {
        return mTopTopic;
    }

    //插入置顶话题
    public void insertHeadBean(TopicEntity tBean) {
        // Removing an equal entry first moves an already pinned topic to the top instead of adding
        // a duplicate.
        if (mTopTopic.contains(tBean)) {
            mTopTopic.remove(tBean);
        }
        mTopTopic.add(0, tBean);
        notifyDataSetChanged();
    }


    //删除置顶话题
    public void removeTopBean(TopicBean tBean) {
        // Nothing is refreshed unless the bean is found.
        if (mTopTopic != null && mTopTopic.size() > 0 && mTopTopic.contains(tBean)) {
            mTopTopic.remove(tBean);
            notifyDataSetChanged();
        }
    }

    //插入新话题
    public void insertNewsTopic(TopicEntity tBean) {
        if (mCommonTopic == null) mCommonTopic = new ArrayList<TopicEntity>();
        if (tBean != null) {
            // A null bean is not inserted, but the view is still refreshed.
            mCommonTopic.add(0, tBean);
        }
        notifyDataSetChanged();
    }

    //添加更多
    public void appendData(List<TopicEntity> list) {
        if (mCommonTopic == null) mCommonTopic = new ArrayList<TopicEntity>();
        if (list != null && list.size() != 0) {
            mCommonTopic.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getRealSize(int value) {
        return FileUtil.getRealSize(value, mContext);
    }

    @Override
    public int getViewTypeCount() {
        // Two row types, 0 for pinned headers and 1 for topic cells; they match getItemViewType so
        // convertView is reused only within one type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int topCount = mTopTopic == null ? 0 : mTopTopic.size();
        // E.g. with 2 pinned topics, positions 0 and 1 are type 0 and positions from 2 on are type
        // 1.
        return position < topCount ? 0 : 1;
    }

    @Override
    public int getCount() {
        int topCount = mTopTopic == null ? 0 : (mTopTopic.size());
        // E.g. 2 pinned plus 5 common topics give 7 rows.
        return topCount + (mCommonTopic == null ? 0 : mCommonTopic.size());
    }

    @Override
    public TopicEntity getItem(int position) {
        int topCount = mTopTopic == null ? 0 : mTopTopic.size();
        //返回置顶数据
        if (mTopTopic.size() > 0 && position < topCount) {
            return mTopTopic.get(position);
        } else {
            // Common positions are shifted by the pinned count; e.g. with 2 pinned, position 3
            // maps to common index 1. Returns null when there are no common topics.
            if (mCommonTopic.size() > 0)
                return mCommonTopic.get(position - topCount);
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; since hasStableIds is false, the list does not rely on it
        // across data changes.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The list view passes back only views of the same type, so a recycled pinned row carries
        // a TopHeaderHolder tag and a common row is a TopicCell.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                TopHeaderHolder thholder = null;
                if (view == null) {
                    view = mLayoutInflater.inflate(R.layout.item_community_toptopic, parent, false);
                    thholder = new TopHeaderHolder();
                    thholder.topName = (TextView) view.findViewById(R.id.tv_name);
                    thholder.innerDivide = view.findViewById(R.id.item_divide_inner);
                    thholder.bottomDivide = view.findViewById(R.id.item_divide_bottom);
                    view.setTag(thholder);
                } else thholder = (TopHeaderHolder) view.getTag();

                TopicEntity headBean = getItem(position);

                if (thholder != null) {
                    thholder.topName.setText(SmileUtils.getSmiledText(headBean.getfTopTopicTitle()));
                    // For pinned rows, position equals the index into mTopTopic, so the last
                    // pinned row shows the bottom divider and the rest show the inner one; e.g.
                    // with 3 pinned, row 2 gets the bottom divider.
                    int lastTopIndex = mTopTopic.size() - 1;
                    if (position != lastTopIndex) {
                        thholder.bottomDivide.setVisibility(View.GONE);
                        thholder.innerDivide.setVisibility(View.VISIBLE);
                    } else if (position == lastTopIndex) {
                        thholder.innerDivide.setVisibility(View.GONE);
                        thholder.bottomDivide.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case 1:
                // A new cell is built only when there is no view to reuse; the flag picks the
                // constructor that takes the extra true argument.
                if (view == null) {
                    if (mIndependentCommunityManager) {
                        topicCell = new TopicCell(mContext, true, this, this, mCallback, playListener, true);
                    } else {
                        topicCell = new TopicCell(mContext, true, this, this, mCallback, playListener);
                    }
                    view = topicCell;
                }
                TopicEntity commBean = getItem(position);

                if (commBean != null && view instanceof TopicCell) {
                    TopicCell comCell = (TopicCell) view;
                    // The first common row is the one right after the pinned rows.
                    boolean isFirstCommon = position == mTopTopic.size();

                    comCell.setData(commBean, mColumnId, position, isFirstCommon);
                    // A new listener is set on every bind, so a recycled cell reports for the
                    // position it now shows.
                    comCell.setOnTopicListener(new OnTopicListener() {
                        private RelativeLayout mVoiceBg;

                        @Override
                        public void onAudioStop() {
                            stopMediaPlay(null);
                        }

                        @Override
                        public void onAudioPlay(int page, ImageView playImg, RelativeLayout voiceBg,
                                                TextView voiceDur, boolean isSelected, final TopicEntity item) {
                            //播放当前语音
                            if (isSelected) {
                                // startPlayAudio stops the previous clip and tries to start this
                                // one. mediaPlayer is null afterwards only if the start failed;
                                // then the paused service is resumed and the row stays unchanged.
                                startPlayAudio(page, item);
                                if (mediaPlayer == null) {
                                    replayBottomSound();
                                    return;
                                }
                                mVoiceBg = voiceBg;
                                voiceBg.setBackgroundResource(R.drawable.topic_voice_play_bg);
                                voiceDur.setTextColor(JNTVApplication.getAppContext().getResources().getColor(R.color.black));
                                startAni(playImg);
                                // Marks the entry as playing so that stopMediaPlay can find it and
                                // reset it later.
                                getItem(position).setPlaying("1");
                                // Once playback ends, stopPlayAudio finds the player no longer
                                // playing, so it only stops the animation and resets the playing
                                // entry. The player is then released here.
                                mediaPlayer.setOnCompletionListener(mp -> {
                                    stopPlayAudio(page, item);
                                    getItem(position).setPlaying("0");
                                    replayBottomSound();
                                    mediaPlayer.release();
                                });

                            } else {
                                //取消播放当前语音
                                getItem(position).setPlaying("0");
                                // When isSelected is false, the clip is stopped and the service is
                                // resumed if this adapter paused it.
                                stopPlayAudio(page, item);
                                replayBottomSound();
                            }
                        }
                    });
                }
                break;
        }
        return view;
    }

    private void startAni(ImageView playImg) {
        // The image is cleared so that the frame animation set as the background is visible.
        playImg.setImageResource(0);
        playImg.setBackgroundResource(R.drawable.frame_play_voice_play);
        // An animation left running on an earlier row is stopped before the new one is taken from
        // this view.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        // The background set just above is cast to AnimationDrawable and started unless it is
        // already running.
        animationDrawable = (AnimationDrawable) playImg.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    public void stopAni() {
        if (animationDrawable != null) {
            // Selecting frame 0 before stopping leaves the icon on its first frame rather than
            // partway through the animation.
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    // 继续播底部背景音乐
    public void replayBottomSound() {
        // Resumes only if a clip paused the service; clearing the flag means repeated calls do
        // nothing.
        if (mPlayServiceIsPlaying) {
            mController.play();
            mPlayServiceIsPlaying = false;
        }
    }

    @Override
    public void startPlayAudio(int position, Object object) {
        TopicEntity topicBean = (TopicEntity) (object);
        // Stopping first releases the current player before a new one replaces the field.
        stopMediaPlay(topicBean);
        startMediaPlay(topicBean);
    }

    @Override
    public void stopPlayAudio(int position, Object object) {
        stopMediaPlay(((TopicEntity) object));
    }

    public void startMediaPlay(TopicEntity item) {
        // Records whether a call paused the service, so replayBottomSound resumes only what was
        // paused here; the flag stays set until it is resumed.
        if (mController.isPlaying()) {
            mController.pause();
            mPlayServiceIsPlaying = true;
        }
        // prepare() is synchronous and blocks until the source is ready. Failures are logged, and
        // the unstarted player is released and mediaPlayer cleared.
        boolean started = false;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(item.getFSoundContent());
            mediaPlayer.prepare();
            mediaPlayer.start();
            started = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!started && mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void stopMediaPlay(TopicEntity item) {
        try {
            // Only a player that is still playing is stopped and released; a finished one is left
            // as it is.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The animation stops even when item is null, as it is from onAudioStop.
        stopAni();

        // With a null item, the playing flags stay as they are.
        if (item == null) return;

        if (mCommonTopic != null && mCommonTopic.size() > 0) {
            // Only common topics are searched, and only the first entry marked playing is reset; a
            // null entry ends the search early.
            for (int i = 0; i < mCommonTopic.size(); i++) {
                TopicEntity stopBean = mCommonTopic.get(i);
                if (stopBean == null) return;
                if ("1".equals(stopBean.getPlaying())) {
                    stopBean.setPlaying("0");
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * View holder for pinned rows, stored in the row view's tag.
     */
    private class TopHeaderHolder {
        private TextView topName;
        private View innerDivide;
        public View bottomDivide;
    }

    /**
     * Passed to each new TopicCell; this adapter never calls it itself.
     */
    public interface onSoundPlayListener {
        void onSoundPlay(int pos, View mV, boolean isShow);
    }

}

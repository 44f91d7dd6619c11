/*
 * Binds the play page's sound list: each row shows a name, a duration that is hidden when not
 * positive, a number that counts up or down with PlayControllManager's sort order, and a highlight
 * colour for the row flagged as playing. The constructor registers the adapter as an IAudioPlayer
 * with PansoftAudioServiceController. Its update and programChange callbacks call changeData,
 * which recomputes each row's playing flag from the controller's current media and play state and
 * then redraws the list. The other player callbacks and item clicks do nothing.
 */
package com.eltevik.ddfm.car.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.PageHelper;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.SongUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import java8.util.stream.StreamSupport;

public class PlayPageSoundAdapter extends CommonAdapter<SoundBean> implements IAudioPlayer, MultiItemTypeAdapter.OnItemClickListener {


  private final PansoftAudioServiceController instance;
  private PageHelper pageHelper;
  private boolean isSortDownUp;

  public PlayPageSoundAdapter(Context context, List<SoundBean> data) {
    super(context, R.layout.car_play_program_item, data);
    instance = PansoftAudioServiceController.getInstance();
    // Registering here lets the player's update and programChange callbacks refresh row
    // highlighting.
    instance.addAudioPlayer(this);
    setOnItemClickListener(this);
  }

  @Override
  protected void convert(ViewHolder holder, SoundBean bean, int position) {
    holder.setText(R.id.soundNameTv, bean.getFName());
    // A zero or negative duration hides the field instead of showing a formatted time.
    if (bean.getFDuration() <= 0) {
      holder.getView(R.id.TimeDurationTv).setVisibility(View.GONE);
    } else {
      holder.getView(R.id.TimeDurationTv).setVisibility(View.VISIBLE);
      holder.setText(R.id.TimeDurationTv, SongUtils.getDurationSecod(bean.getFDuration()));
    }
    // The sort order is re-read on each bind, so a change appears only after the next redraw.
    isSortDownUp = PlayControllManager.getInstance().isAudioPlayRiseOrder();
    if (isSortDownUp) {
      // With 10 rows, position 0 shows "1" in rising order and "10" otherwise.
      holder.setText(R.id.positionTv, (position + 1) + "");
    } else {
      holder.setText(R.id.positionTv, (mDatas.size() - position) + "");
    }
    TextView positionView = holder.getView(R.id.positionTv);
    // The playing flag is set by changeData; this only maps it to colours.
    if (bean.isPlaying()) {
      holder.setTextColor(R.id.soundNameTv, mContext.getResources().getColor(R.color.car_sound_selected));
      positionView.setTextColor(mContext.getResources().getColor(R.color.car_sound_selected));
    } else {
      holder.setTextColor(R.id.soundNameTv, mContext.getResources().getColor(R.color.white));
      positionView.setTextColor(mContext.getResources().getColor(R.color.white));
    }
  }

  @Override
  public void updateProgress() {

  }

  @Override
  public void updateBuffer(int percent) {

  }

  @Override
  public void BufferUpdateStart() {

  }

  @Override
  public void BufferUpdateEnd() {

  }

  @Override
  public void playing(String fId) {

  }

  @Override
  public void update() {
    changeData();
  }

  @Override
  public void programChange() {
    changeData();
  }

  /**
   * With no current media or an empty media id, the list is redrawn but the flags are left as they
   * were, so earlier highlights remain.
   */
  public void changeData() {
    Media currentMedia = instance.getCurrentMedia();
    if (currentMedia == null || TextUtils.isEmpty(currentMedia.getMediaId())) {
      notifyDataSetChanged();
      return;
    }
    // A row is flagged only when its id matches the current media and the player is playing, so a
    // paused track is shown unhighlighted.
    StreamSupport.stream(mDatas).parallel().forEach(x -> x.setPlaying(x.getFId().equals(currentMedia.getMediaId()) && instance.isPlaying()));
    notifyDataSetChanged();
  }

  /**
   * Row taps are ignored by this adapter.
   */
  @Override
  public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

  }

  @Override
  public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
    return false;
  }

  public void setPageHelper(PageHelper pageHelper) {
    this.pageHelper = pageHelper;
  }

}

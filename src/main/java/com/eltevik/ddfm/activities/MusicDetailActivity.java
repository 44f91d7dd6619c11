/*
 * Shows one host's sound group: a header built from the Intent extras that open() packs, and a
 * list of sounds fetched from the server. onCreate reads the extras, initView builds the
 * RecyclerView, adapter and header, then loadData requests up to 50 sounds for groupid and
 * replaces the list contents on success. Item views may carry audio players as tags. Those players
 * are unregistered from PansoftAudioServiceController when a holder is recycled, and in onDestroy
 * for rows still on screen.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.MusicAdapter;
import com.eltevik.ddfm.base.MultiStatusActivity;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicBaseAdapterDelegate;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.IntStreams;
import java8.util.stream.StreamSupport;

public class MusicDetailActivity extends MultiStatusActivity {

  @BindView(R.id.titlebar)
  CommonTitleBar titlebar;
  @BindView(R.id.iv_icon)
  CircleImageView ivIcon;
  @BindView(R.id.iv_folder)
  ImageView ivFolder;
  @BindView(R.id.person_topic)
  ImageView personTopic;
  @BindView(R.id.readCountTv)
  TextView readCountTv;
  @BindView(R.id.tv_name)
  TextView tvName;
  @BindView(R.id.floor_master)
  ImageView floorMaster;
  @BindView(R.id.tv_update)
  TextView tvUpdate;
  @BindView(R.id.tv_circle)
  TextView tvCircle;
  @BindView(R.id.rl_creater_info)
  RelativeLayout rlCreaterInfo;
  @BindView(R.id.tv_text)
  TextView tvText;
  @BindView(R.id.musicRv)
  RecyclerView musicRv;
  /**
   * Group key sent to groupSounds; comes from the "groupid" extra.
   */
  private String groupid;
  private UserHostBean hostBean;
  private ArrayList<SoundBean> dataList;
  private MusicAdapter adapter;
  /**
   * Passed unchanged as the paging argument of groupSounds; nothing in this class assigns it.
   */
  private String fOrderNo;
  /**
   * Sound count shown in the header text, e.g. 3 gives " 我发布了3条声音,快来听听吧".
   */
  private int num;
  private String time;

  @Override
  public int getContentView() {
    return R.layout.activity_music_detail;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    setTitleBar(titlebar, "声音动态");
    // Expects non-null extras holding the four keys written by open(); starting the activity
    // another way without them fails on the next lines.
    Bundle extras = getIntent().getExtras();
    groupid = extras.getString("groupid");
    hostBean = (UserHostBean) extras.getSerializable("user");
    num = extras.getInt("num");
    time = extras.getString("time");
    initView();
    // Must follow initView, because the success callback writes into dataList and adapter, which
    // initView creates.
    loadData(true);
  }

  private void initView() {
    musicRv.setLayoutManager(new LinearLayoutManager(this));
    // The adapter holds this same list instance, so loadData mutates it in place rather than
    // reassigning it.
    dataList = new ArrayList<>();
    adapter = new MusicAdapter(this, dataList);
    musicRv.setAdapter(adapter);
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.simple_drawable_border));
    // Index 0 places this divider before any other decoration in drawing order.
    musicRv.addItemDecoration(dividerItemDecoration, 0);
    // 加载个人信息
    Glide.with(this)
        .load(hostBean.getImgIcon())
        .dontAnimate()
        .error(R.mipmap.default_anchor)
        .placeholder(R.mipmap.default_anchor)
        .into(ivIcon);
    tvName.setText(hostBean.getFHostName());
    tvUpdate.setText(time);
    SpannableString spannableString = TopicBaseAdapterDelegate.getSpannableString(MusicDetailActivity.this,  " 我发布了" + num + "条声音,快来听听吧", R.drawable.topic_other_voice);
    tvText.setText(spannableString);
    // Each holder leaving the screen for the recycled pool releases its players through
    // recycler().
    musicRv.setRecyclerListener(holder -> recycler(holder));
  }

  /**
   * A tag may be a single IAudioPlayer or a List. From a List only the IAudioPlayer elements are
   * removed, and a null or other tag does nothing.
   */
  private void recycler(RecyclerView.ViewHolder holder) {
    Object tag = holder.itemView.getTag();
    if (tag != null && tag instanceof IAudioPlayer) {
      PansoftAudioServiceController.getInstance().removeAudioPlayer((IAudioPlayer) tag);
    }else if (tag != null && tag instanceof List) {
      StreamSupport.stream((List)tag).filter(s->s instanceof IAudioPlayer).forEach(ss -> PansoftAudioServiceController.getInstance().removeAudioPlayer((IAudioPlayer) ss));
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Rows still attached never got a recycle callback, so their players are released here by
    // walking the current children.
    IntStreams.range(0, musicRv.getChildCount())
            .mapToObj((i) -> musicRv.getChildAt(i))
            .map(musicRv::getChildViewHolder)
            .forEach(holder -> recycler(holder));
  }

  @Override
  protected void loadData(boolean isRefresh) {
    PansoftRetrofitInterface service = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
    // Uses the logged-in user's id and a fixed page size of "50"; isRefresh is not consulted.
    service.groupSounds(LoginUserUtil.getLoginUser().getUser_id(), groupid, fOrderNo, "50")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CommonObserver<CommonResonseBean<List<SoundBean>>>(multipleStatusView) {
          @Override
          public void onSuccess(CommonResonseBean<List<SoundBean>> listCommonResonseBean) {
            List<SoundBean> data = listCommonResonseBean.getData();
            // On a null or empty result the empty state is shown and any previously loaded rows
            // stay in dataList.
            if (data == null || data.size() == 0) {
              multipleStatusView.showEmpty("暂无声音","没有声音");
            } else {
              // Clear-then-add replaces the list instead of appending, so repeated loads do not
              // duplicate rows.
              dataList.clear();
              dataList.addAll(data);
              adapter.notifyDataSetChanged();
            }
          }
        });
  }


  /**
   * Keys written here must match the ones read in onCreate; hostBean must be
   * Serializable-compatible because it travels as a serializable extra.
   */
  public static void open(String groupid, UserHostBean hostBean, int num, String time) {
    Bundle bundle = new Bundle();
    bundle.putString("groupid", groupid);
    bundle.putSerializable("user", hostBean);
    bundle.putInt("num", num);
    bundle.putString("time", time);
    ActivityUtils.startActivity(bundle, MusicDetailActivity.class);
  }
}

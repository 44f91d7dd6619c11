/*
 * Shows one channel's detail page: onViewCreated sends a media-info request for the "mediaid"
 * argument, and its callback fills the title, intro, cover, blurred background, a horizontal host
 * strip and a column list. The parsed channel is kept in entity, which row taps, the intro and
 * cover taps and the chat button all read. The chat button first fetches the program list and
 * turns it into Media items for the shared PlayControllManager. It then logs in to IM if needed
 * and opens LiveChatActivity, and a column id returned from that screen opens the column page.
 */
package com.eltevik.ddfm.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.activities.SummaryActivity;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.adapter.ColumnHostsAdapter;
import com.eltevik.ddfm.adapter.ColumnListAdapter;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.MediaDataEntity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.liteav.play.LiveChatActivity;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.Util;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * desc:频道详情页面
 */
public class ChannelFragment extends Fragment implements View.OnClickListener {


    private ImmersionBar mImmersionBar;

    /**
     * Log tag, also sent to SummaryActivity as its "TAG" extra.
     */
    String TAG="ChannelFragment";

    @BindView(R.id.rl_main_bg)
    ImageView rlMainBg;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_channel_name)
    TextView tvChannelName;
    @BindView(R.id.iv_channel_share)
    ImageView ivChannelShare;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_channel)
    TextView tvChannel;
    @BindView(R.id.iv_into_chat)
    ImageView ivIntoChat;
    @BindView(R.id.tv_simple_intro)
    TextView tvSimpleIntro;
    /**
     * Not bound by ButterKnife: it lives in hostview, not in the root layout, so onCreateView
     * looks it up by hand.
     */
    RecyclerView recyclerView;
    /**
     * Header layout inflated on its own and added to lvChannel, so it takes list position 0 and
     * pushes every column row down by one.
     */
    private View hostview;
    @BindView(R.id.lv_channel)
    ListView lvChannel;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    /**
     * Channel id read from the "mediaid" argument that open() stores; both the info and the
     * program requests send it.
     */
    private String mMediaId;
    /**
     * Never assigned in this class, so it is 0 when passed to setPlayInfo and playback starts from
     * the first program.
     */
    private int mCurrentLiveingPosition;
    /**
     * Program list last parsed by getProgram, in server order.
     */
    private List<ColumnEntity> mList;
    /**
     * Media built one-for-one from mList and handed to PlayControllManager as the new playlist.
     */
    private ArrayList<Media> mMedias;
    /**
     * Backing list for columnListAdapter; created empty in onViewCreated and appended to by the
     * info callback.
     */
    List<ColumnEntity> mcolumns;//节目
    /**
     * Backing list for hostsAdapter; the host click handler indexes it directly by RecyclerView
     * position.
     */
    List<UserHostBean> mhosts;//主播
    private ColumnHostsAdapter hostsAdapter;
    private ColumnListAdapter columnListAdapter;
    private LoginUserEntity loginUser;

    /**
     * Null until the first non-empty info response is parsed; onItemClick, the chat button and
     * launchActivity test it before use.
     */
    private MediaDataEntity entity;
    /**
     * One-shot retry flag: an empty info response triggers at most one re-request, and since it is
     * never cleared, later empty responses are dropped.
     */
    private boolean mInfoRetried;
    /**
     * Same one-shot retry rule as mInfoRetried, applied to the program-list request.
     */
    private boolean mProgramRetried;
    private Dialog loadingDialog;
    TextView tv_host_title;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_channel, null);
        // Inflated without a parent so it can be handed to lvChannel.addHeaderView in
        // onViewCreated.
        hostview = LayoutInflater.from(getActivity()).inflate(R.layout.header_channel_columns, null);
         recyclerView = hostview.findViewById(R.id.rv_channel_host);
         tv_host_title = hostview.findViewById(R.id.tv_host_title);
        // Binding covers only views inside root; the two header views above must be found before
        // this, since ButterKnife never sees them.
        unbinder = ButterKnife.bind(this, root);
        // Requires the arguments set by open(); with none, getArguments() is null and this line
        // throws.
        mMediaId = getArguments().getString("mediaid");
        //为状态栏留出空间
        rlHead.getLayoutParams().height = (int) (StatusBarHeightUtil.getStatusBarHeight(getContext()) + getResources().getDimension(R.dimen.qb_px_336));
        // Runs once per inflated layout; each call adds the bar height to the current margins
        // again, so repeating it on the same views would shift them twice.
        applyStatusBarMargin();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fresh lists on every view creation, so a recreated view starts empty and the new info
        // response refills it.
        mhosts = new ArrayList<>();
        mcolumns = new ArrayList<>();
        LinearLayoutManager ms = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);//横排列表
        recyclerView.setLayoutManager(ms);
        hostsAdapter = new ColumnHostsAdapter(mhosts);
        recyclerView.setAdapter(hostsAdapter);
        // The header goes in before setAdapter, so it holds position 0 and the click listener
        // below must subtract one.
        lvChannel.addHeaderView(hostview);
        columnListAdapter = new ColumnListAdapter(mcolumns);

        lvChannel.setAdapter(columnListAdapter);
        hostsAdapter.setOnItemClickListener((view1, position) -> {
            // The RecyclerView has no header, so position maps straight to an index in mhosts.
            UserHostBean userHostBean = mhosts.get(position);
            String uid = userHostBean.getFHostId();
            //跳转空间主页
            UserHomePageActivity.open(uid);
        });
        lvChannel.setOnItemClickListener(listener);
        // Starts the info request; its result arrives later through callback.
        loadNetData(mMediaId);
    }

    /**
     * 设置状态栏间距
     */
    private void applyStatusBarMargin() {
        // Each of the back button, title and share icon keeps its layout margin plus the status
        // bar height; a top margin of 20 with a 63px bar becomes 83.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
        int backMargin = layoutParams.topMargin;
        int statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(getContext());
        layoutParams.topMargin = backMargin + statusBarHeight;
        RelativeLayout.LayoutParams channelNameLayoutParams = (RelativeLayout.LayoutParams) tvChannelName.getLayoutParams();
        int channelNameMargin = channelNameLayoutParams.topMargin;
        channelNameLayoutParams.topMargin = channelNameMargin + statusBarHeight;
        RelativeLayout.LayoutParams shareLayoutParams = (RelativeLayout.LayoutParams) ivChannelShare.getLayoutParams();
        int shareMargin = shareLayoutParams.topMargin;
        shareLayoutParams.topMargin = shareMargin + statusBarHeight;

    }

    /**
     * 获取频道信息
     */
    private void loadNetData(String mediaId) {
        // Uses the stored login user's token to build an authorised service; the shared callback
        // field receives the result, including for the one retry.
        String accessToken = LoginUserUtil.getLoginUser(getActivity()).getAccess_token();
        PansoftRetrofitInterface pri = ServiceGenerator.createService(PansoftRetrofitInterface.class, accessToken);
        HashMap<String, String> map = new HashMap<>();
        map.put("mediaid", mediaId);
        pri.QueryMediaInfo(map)
           .enqueue(callback);
    }

    /**
     * A single field instance, so a retry issued from onSucc reuses the same handler and the same
     * mInfoRetried flag.
     */
    PansoftRetrofitCallback callback = new PansoftRetrofitCallback() {

        @Override
        public void onSucc(Object response) {
            // The view is gone when the response arrives after onDestroyView; returning here keeps
            // the code off unbound fields.
            if (getView() == null) {
                return;
            }
            Gson g = new Gson();
            // A null response is ignored without a retry or a message; only an empty string causes
            // a re-request.
            if (response != null) {
                if (TextUtils.isEmpty(response.toString())) {
                    //重新获取
                    if (!mInfoRetried) {
                        mInfoRetried = true;
                        loadNetData(mMediaId);
                    }
                } else {
                    // The response's toString() is parsed as JSON into the channel entity that the
                    // rest of the fragment reads.
                    entity = g.fromJson(response.toString(), MediaDataEntity.class);
                    //解析并赋值
                    String fName = entity.getFName();
                    List<UserHostBean> hosts = entity.getHosts();
                    List<ColumnEntity> columns = entity.getColumns();
                    tvChannel.setText(fName);
                    tvChannelName.setText(fName);
                    tvSimpleIntro.setText(entity.getFBriefIntroduction());
                    String fPicture = entity.getFPicture();
                    // Without a picture URL, both the cover and the blurred background keep their
                    // layout defaults.
                    if (!TextUtils.isEmpty(fPicture)) {
                        Glide.with(ChannelFragment.this).load(fPicture).into(ivCover);
                        setBlurBg(fPicture);
                    }
                    //设置收听直播流地址
                    JNTV.VIDEO_LIVE_URL = entity.getfVideoLiveUrl();
                    // A null host or column list counts as empty; items are appended, not
                    // replaced.
                    mhosts.addAll(hosts == null ? Collections.emptyList() : hosts);
                    mcolumns.addAll(columns == null ? Collections.emptyList() : columns);
                    hostsAdapter.notifyDataSetChanged();
                    columnListAdapter.notifyDataSetChanged();
                }


            }
        }

        @Override
        public void onError(String message) {
            // Uses the application context, so the toast can still show after the fragment has
            // detached.
            ToastUtils.show(JNTVApplication.getAppContext(), message);

        }
    };

    /**
     * 列表监听器
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//第 0 项为 header
            // Position 0 is the header, so a tap on position 3 opens the column at index 2 of
            // entity's column list.
            if (entity != null && position > 0) {
                String fColumnId = entity.getColumns().get(position - 1).getFColumnId();
                enterColumn(fColumnId, "community");
            }

        }
    };

    /**
     * 进入栏目详情页面
     */

    private void enterColumn(String fColumnId, String source) {
        Log.d(TAG, "enterColumn: "+fColumnId);
        // Opens the column page for the given id, tagged with the given source.
        ColumnActivity.open(fColumnId,source);
    }

    /**
     * 设置高斯模糊背景
     */
    private void setBlurBg(String pictureUrl) {
        // Blur radius 25, applied after the image is downsampled by a factor of 300, then drawn as
        // the page background.
        BlurTransformation blurTransformation = new BlurTransformation(25, 300);
        Glide.with(this).load(pictureUrl).transform(blurTransformation).into(rlMainBg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the info callback's getView() check keeps late responses
        // away from them.
        unbinder.unbind();
        loadingDialog = null;
    }


    @OnClick({R.id.iv_back, R.id.iv_channel_share, R.id.iv_cover, R.id.iv_into_chat, R.id.tv_simple_intro})
    public void onViewClicked(View view) {


        switch (view.getId()) {
            //返回按钮
            case R.id.iv_back:

                // Inside NewMainActivity this page sits on the fragment back stack, so popping it
                // goes back to the previous fragment.
                if(getActivity() instanceof NewMainActivity){
                    getActivity().getSupportFragmentManager().popBackStack();

                }else {
                    //从其他页面进入的，直接返回
                    getActivity().onBackPressed();
                }
                break;
            //跳转频道简介
            case R.id.iv_cover:
            case R.id.tv_simple_intro:
                // MediaDataEntity must be Serializable or Parcelable for this putExtra overload;
                // entity is still null if info has not loaded yet.
                Intent intent = new Intent(view.getContext(), SummaryActivity.class);
                intent.putExtra("TAG", TAG);
                intent.putExtra("json", entity);
                startActivity(intent);
                break;

            //进入直播间
            case R.id.iv_into_chat:
                // Proceeds only once channel info is loaded and Util.isFastClick() returns true.
                if (entity != null && Util.isFastClick()) {
                    getProgram(view);
                }
                break;
        }
    }

    //获取节目列表，更新播放列表后跳转直播间
    private void getProgram(View view) {
        // Sends both the channel id and the user id; the response is a JSON list of programs.
        String accessToken = LoginUserUtil.getLoginUser().getAccess_token();
        String user_id = LoginUserUtil.getLoginUser().getUser_id();
        PansoftRetrofitInterface pri = ServiceGenerator.createService(PansoftRetrofitInterface.class, accessToken);
        HashMap<String, String> map = new HashMap<>();
        map.put("mediaid", mMediaId);
        map.put("userid", user_id);
        pri.QueryPrograms(map).
                enqueue(new PansoftRetrofitCallback() {


                    @Override
                    public void onSucc(Object load) {
                        // Same pattern as the info callback: null is ignored, and an empty body
                        // retries once with the same view.
                        if (load != null) {
                            if (TextUtils.isEmpty(load.toString())) {
                                //重新获取
                                if (!mProgramRetried) {
                                    mProgramRetried = true;
                                    getProgram(view);
                                }
                            } else {
                                // The TypeToken subclass keeps the List<ColumnEntity> element type
                                // that erasure would otherwise lose.
                                Type type = new TypeToken<List<ColumnEntity>>() {
                                }.getType();
                                Log.d(TAG, "onSucc: 获取到信息：" + load.toString());

                                mList = new Gson().fromJson(load.toString(), type);
                                mMedias = new ArrayList<>();
                                for (int i = 0; i < mList.size(); i++) {
                                    // Programs with no FM name take the channel's name, and their
                                    // album id is set to the channel id, so the album check below
                                    // matches this channel.
                                    Media media = Media.fromColumnBean(mList.get(i));
                                    if (TextUtils.isEmpty(media.getMediaFM())) {
                                        media.setMediaFM(entity.getFName());
                                        media.setAlbumId(entity.getFId());
                                    }
                                    mMedias.add(media);
                                }
                                //更新播放列表
                                PlayControllManager instance = PlayControllManager.getInstance();
                                // The audio service is bound before the controller is told to play
                                // or change lists.
                                PansoftAudioServiceController.getInstance().bindAudioService(JNTVApplication.getAppContext());
                                String albumId = null;
                                Media currentPlayMedia = instance.getCurrentPlayMedia();
                                if (currentPlayMedia != null) {
                                    //获取当前播放的专辑
                                    albumId = instance.getCurrentPlayMedia().getAlbumId();
                                }
                                //首次播放或当前电台不一致时重新初始化列表，否则按状态继续播放
                                if (instance.isFirstPlay() || (albumId != null && !albumId.equals(entity.getFId()))) {
                                    // Replaces the playlist, starting at index 0 and passing along
                                    // the media now playing; this runs on the first play or when
                                    // another channel's album is playing.
                                    instance.setPlayInfo(mMedias, mCurrentLiveingPosition, mCurrentLiveingPosition, instance.getCurrentPlayMedia());
                                } else {
                                    // Same channel, or nothing playing with no album id: playback
                                    // restarts only when the state is 0, and any other state is
                                    // left alone.
                                    if (instance.getCurrentState() == 0) {
                                        instance.startPlay();
                                    }
                                }
                                //跳转直播间
                                goToLiveRoom(view);
                            }


                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showCustomeShortToast(message);

                    }


                }

                );
    }

    private void goToLiveRoom(View v) {
        //首先判断IM有无登录，如果没有登录，进行登录
        if (TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser())) {
            // Logs in to IM first; on failure the error callback does nothing, so the live room is
            // not opened.
            TIMUtils.timLogin(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    launchActivity(v);
                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        } else {
            launchActivity(v);

        }
    }

    private void launchActivity(View v) {
        //跳转直播间
        if (entity != null) {
            Log.d(TAG, "launchActivity: 跳转");
            // Finishes an already-open LiveChatActivity before starting the new one.
            ActivityUtils.finishActivity(LiveChatActivity.class);
            Intent intent = new Intent(v.getContext(), LiveChatActivity.class);
            intent.putExtra("room_id", entity.getFChatRoomId());
            intent.putExtra("media_id", entity.getFId());
            intent.putExtra("live_url", entity.getfVideoLiveUrl());
            intent.putExtra("source", "channel");
            // Request code 16 is the one onActivityResult accepts.
            startActivityForResult(intent, 16);
        }

    }


    //跳转栏目
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both RESULT_OK and request code 16; a null intent is ignored, and otherwise the
        // returned column id opens that column.
        if (resultCode == Activity.RESULT_OK && requestCode == 16) {
            if (data != null) {
                String columnId = data.getStringExtra("column_id");
                enterColumn(columnId, "community");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Swaps the main container to RadioHostFragment and pushes the change onto the back stack,
        // so Back returns here.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.ll_main_container, new RadioHostFragment())
                .addToBackStack(null)
                .commit();
    }
    /**
     * Factory that stores the channel id under "mediaid", the key onCreateView reads.
     */
    public static ChannelFragment open(String pid) {
        ChannelFragment channelFragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mediaid", pid);
        channelFragment.setArguments(bundle);
        return channelFragment;
    }
}

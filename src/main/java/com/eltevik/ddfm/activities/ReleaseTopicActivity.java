/*
 * Runs the screen for composing and publishing a topic post that may combine text, up to nine
 * images, one video, one recorded voice clip and one shared item (column, sound, live or
 * activity), chosen by the topic type in the launching intent. Sending walks an upload chain in a
 * fixed order: first the video (transcoded when it is large), then each image in turn, then the
 * voice clip. Each file goes through a token request and an UploadQiniuFile task whose results
 * come back on mHandler, and releaseTopic posts the JSON at the end. The chain shares list, index,
 * imgPaths, mVideoPath and soundPath, so index must be 0 before the images start. Recording is
 * press-and-hold on the record button: a background thread ticks recodeTime, and mRecordHandle
 * updates the label and enforces the 60 second cap. In "voice" mode, when both ids equal "-1", the
 * screen becomes a standalone recorder that returns the clip path to its caller.
 */
package com.eltevik.ddfm.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.commnunity.CommunityListActivity;
import com.eltevik.ddfm.adapter.SendTopicImageAdapter;
import com.eltevik.ddfm.base.NoTitleActivity;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.CommunityInfoBean;
import com.eltevik.ddfm.bean.LiveBean;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.PostResultBean;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.VideoBean;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.emoji.EmojiView;
import com.eltevik.ddfm.events.SendSoundEvent;
import com.eltevik.ddfm.imagepicker.ImageItemClickListener;
import com.eltevik.ddfm.imagepicker.ImagePickerConfig;
import com.eltevik.ddfm.imagepicker.WeChatPresenter;
import com.eltevik.ddfm.manager.DataManager;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.mediaplayer.WeakHandler;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.upload.UploadQiniuFile;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.RecordSettings;
import com.eltevik.ddfm.utils.ReleaseVideoUtils;
import com.eltevik.ddfm.utils.SimpleDataFormateUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.TopicUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.FileUtils;
import com.eltevik.ddfm.utils.blankj.ImageUtils;
import com.eltevik.ddfm.utils.blankj.KeyboardUtils;
import com.eltevik.ddfm.utils.tool.AudioRecorder;
import com.eltevik.ddfm.utils.tool.AvoidOnResult;
import com.eltevik.ddfm.utils.tool.DateUtil;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.Util;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布话题
 */
public class ReleaseTopicActivity extends NoTitleActivity implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, ImageItemClickListener, PLVideoSaveListener {

    private static final String TAG = "ReleaseTopicActivity";
    /**
     * Intent extra keys. onCreate reads them, and the static open helpers and openForResult write
     * them.
     */
    public static final String F_COLUMN_ID = "fColumnId";
    public static final String F_COMMUNITY_ID = "fCommunityId";
    public static final String TOPIC_TYPE = "topic_type";
    public static final String CHECK_VIDEO = "check_video";

    private PansoftAudioServiceController mController;
    /**
     * Records whether the app's background player was playing when recording or playback began.
     * stopSystemPlayer sets it, so restartSystemPlayer resumes music only when music had been
     * interrupted.
     */
    private boolean isPlaying;//是否在播放音乐
    private String mColumnId;    //电台ID
    private String communityId = "";//社区ID
    private String mType;//区分不同类型
    private ColumnEntity columnData;
    ViewGroup rlReleaseBottom;
    TextView tvInputNum;
    ImageView ivReleaseEmot;
    ImageView ivRecord;
    RelativeLayout rlAudio;
    ImageView ivAudio;
    private ImageView ivVideoThumb;
    CheckBox cbLivetopicSwitch;
    CheckBox cbCommentSwitch;
    private LinearLayout llTopicContainer;
    private RelativeLayout rlVideo;
    TextView recordTxt;
    ImageView mRecord;
    /**
     * Recording states held in RECODE_STATE. RECORD_NO means no take, either before the first one
     * or after a discarded one. RECORD_ING means the recorder is running. RECODE_ED means a take
     * has ended.
     */
    private static int RECORD_NO = 0;
    private static int RECORD_ING = 1;
    private static int RECODE_ED = 2;
    /**
     * These fields are static, so the recording state and the elapsed time are shared by every
     * instance of this activity and keep their values across recreation within the same process.
     */
    private static int RECODE_STATE = 0;
    /**
     * Seconds recorded in the current take, growing in steps of 0.2 from mTimeThread. It is also
     * sent as fSoundDuration and returned to the caller in standalone recorder mode.
     */
    private static float recodeTime = 0;
    /**
     * Caps a take at 60 seconds; mTimeThread skips the cap when this is 0. MIX_TIME below is the
     * shortest take that is kept, 1 second.
     */
    private static int MAX_TIME = 60;
    private static int MIX_TIME = 1;
    private AudioRecorder mAudioRecorder;

    private SoundBean soundData;    //专辑

    private LiveBean liveBean;
    private String shareObjectId;
    private int shareObjectType;

    private WonderfulItemEntity actbean;//活动
    private boolean isNext;//控制发送按钮状态

    /**
     * Images shown by mSendTopicImageAdapter. While fewer than nine are chosen, a blank ImageItem
     * with no path is appended as the last entry, and it is removed just before sending. index
     * points at the image being uploaded and compressIndex at the image Luban is compressing.
     */
    private ArrayList<ImageItem> list;
    private int index;
    private int compressIndex;

    private RecyclerView mTopicImageRecyclerView;
    private SendTopicImageAdapter mSendTopicImageAdapter;

    KPSwitchPanelLinearLayout panelRoot;
    EmojiView emotionPannel;

    ImageView ivChoseAudio;
    ImageView ivVideo;
    EditText etTextContent;
    ImageButton sendTopic;
    ImageView ivReleasePic, ivDelete;
    TextView tvReleaseCancel, tvReleaseTitle, tvAudio, tvSetLivetopic, tvForbidComment;
    RelativeLayout rlReleaseTitle;

    private MediaPlayer mediaPlayer;
    public boolean mStopRecordVoice;

    private LoginUserEntity loginUser;
    private ProgressDialog mProgress;
    /**
     * Uploaded image URLs, each followed by a comma; two images give "u1,u2,". Sent as
     * fPictureContent.
     */
    private String imgPaths = "";
    /**
     * Video picked on the trim screen. When no "video_path" extra is given, its path becomes
     * videoPath and its data is passed to ReleaseVideoUtils.videoObject.
     */
    private VideoBean mVideoBean;
    /**
     * URL of the uploaded video. videoPath below is the local file to upload, and soundPath is the
     * URL of the uploaded voice clip.
     */
    private String mVideoPath;
    private String videoPath;
    private String soundPath;
    /**
     * Set to false when an upload starts and back to true on success or on any failure path of the
     * chain.
     */
    private boolean isTaskOver = true;
    private String hostsName = "";

    public static final int REQUEST_CODE_PIC_SELECT = 1;
    private ImageView mDeleteRecord;
    private RelativeLayout rlAudioRecord;
    private Thread recordThread;
    private ImageView mPlayRecord;
    private FrameLayout frRecord;

    //群话题设置相关
    private LinearLayout communityTipsLl;
    private TextView communityTipsTv;
    private ImageView tipsDeleteIv;

    //============================获取语音相关
    private Runnable mTimeThread = new Runnable() {
        // Runs on recordThread. It resets recodeTime, then, while the state stays RECORD_ING,
        // sleeps 200 ms, adds 0.2 s and posts message 1 so the label shows the time. Once
        // recodeTime reaches MAX_TIME, it posts message 0 on every pass without sleeping. This
        // continues until the main thread handles one and moves the state to RECODE_ED, which ends
        // the loop. An interrupted sleep is only printed, and the loop goes on.
        @Override
        public void run() {
            recodeTime = 0.0f;
            while (RECODE_STATE == RECORD_ING) {
                if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
                    mRecordHandle.sendEmptyMessage(0);
                } else {
                    try {
                        Thread.sleep(200);
                        recodeTime += 0.2;
                        mRecordHandle.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * Built with the no-argument Handler constructor while the activity is created, so it runs on
     * the main looper. All label and button changes from the timer threads happen here. Message 0
     * ends a take at the time cap, 1 shows the recording time and 2 shows the playback time from
     * mPlayThread.
     */
    Handler mRecordHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //最大时间结束
                    if (RECODE_STATE == RECORD_ING) {
                        RECODE_STATE = RECODE_ED;
                        try {
                            mAudioRecorder.stop();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Same keep-or-discard rule as a finger release in RecordTouchListener. A
                        // take of at least MIX_TIME seconds is kept and enables the Next button; a
                        // shorter one is dropped with a toast.
                        if (recodeTime >= MIX_TIME) {
                            mAudioRecorder.setDurtion((int) recodeTime);
                            // The (int) cast applies before the multiply, so whole seconds are
                            // shown: 4.6 s becomes 4 and then 4000 ms.
                            recordTxt.setText(com.eltevik.ddfm.utils.tool.Util.millisToString((int) recodeTime * 1000));

                            mPlayRecord.setVisibility(View.VISIBLE);
                            mRecord.setVisibility(View.INVISIBLE);
                            mDeleteRecord.setVisibility(View.VISIBLE);

                            isNext = true;
                            sendTopic.setEnabled(true);
                            sendTopic.setImageResource(R.drawable.next_white_clickable);
                        } else {
                            recordTxt.setText("按住说话");
                            RECODE_STATE = RECORD_NO;
                            Toast.makeText(JNTVApplication.getAppContext(), "录制时间太短，请重新录制", Toast.LENGTH_SHORT).show();
                        }
                        // Resume background music only if stopSystemPlayer found it playing when
                        // the take began.
                        if (isPlaying) {
                            restartSystemPlayer();
                        }
                    }
                    break;
                case 1:
                    recordTxt.setText(com.eltevik.ddfm.utils.tool.Util.millisToString((int) recodeTime * 1000));
                    break;
                case 2:
                    recordTxt.setText(com.eltevik.ddfm.utils.tool.Util.millisToString((int) playTime * 1000));
                    break;
            }
        }
    };
    //================获取语音相关

    //=================播放语音
    private boolean playState = false;
    private float playTime = 0.0f;
    /**
     * Playback keeps its own clock in playTime, resetting it to 0, and runs while playState is
     * true.
     */
    private Runnable mPlayThread = new Runnable() {
        @Override
        public void run() {
            // The loop ends once playState turns false, either from the completion listener or
            // from a second tap in playPauseRecord. Each tick posts message 2 so mRecordHandle
            // shows playTime.
            playTime = 0.0f;
            while (playState) {
                try {
                    Thread.sleep(200);
                    playTime += 0.2;
                    mRecordHandle.sendEmptyMessage(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    //=================播放语音


    private final Handler mHandler = new UploadServiceHandler(this);

    /**
     * Receives the result of each UploadQiniuFile task started in getToken and moves the send
     * chain to its next step. It gets the activity from getOwner and does nothing when that is
     * null. Message what 0 carries the local "path" and the uploaded "url" in its data bundle;
     * what -1 marks a failed upload.
     */
    private class UploadServiceHandler extends WeakHandler<ReleaseTopicActivity> {

        public UploadServiceHandler(ReleaseTopicActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            ReleaseTopicActivity activity = getOwner();
            if (null == activity) {
                return;
            }
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 0:
                    String path = bundle.getString("path");
                    // Images upload one after another. Each success appends its URL, advances
                    // index, and then either uploads list.get(index) or, after the last image,
                    // moves on to the voice clip. With three images, index goes to 1, 2 and 3, and
                    // 3 equals list.size(), so uploadAudio runs.
                    if (ImageUtils.isImage(path)) {    //上传成功后显示图片
                        //拼接图片地址
                        imgPaths += bundle.getString("url") + ",";
                        index += 1;
                        if (index < list.size()) {
                            getToken(list.get(index).getPath());
                        } else {
                            String content = etTextContent.getText().toString().trim();
                            uploadAudio(content);
                        }
                    } else {//上传视频或音频成功
                        // A finished .mp4 upload is the video, which comes first, so its URL is
                        // kept and the images follow. Any other non-image path is taken as the
                        // voice clip, the last upload, so the topic is posted.
                        if (path.endsWith(".mp4")) {
                            String content = etTextContent.getText().toString().trim();
                            mVideoPath = bundle.getString("url");
                            uploadPic(content);
                        } else {
                            String content = etTextContent.getText().toString().trim();
                            soundPath = bundle.getString("url");
                            releaseTopic(content);
                        }
                    }
                    break;
                case -1:
                    // A failed upload ends the whole chain: the dialog closes and the send button
                    // becomes clickable again so the user can tap send once more.
                    if (mProgress != null && mProgress.isShowing()) {
                        mProgress.cancel();
                    }
                    isTaskOver = true;
                    sendTopic.setClickable(true);
                    Toast.makeText(JNTVApplication.getAppContext(), R.string.upload_fail, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Reads the launch extras, fills the compose area for the given topic type, and wires the
     * keyboard, emoji panel, recorder and community picker. setContentView and initViews must come
     * first, because every later step touches the views they look up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置调整大小来确保面板不被输入法挡住
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_release_topic);

        initViews();

        mTopicImageRecyclerView = findViewById(R.id.recyclerView_topicImage);
        // Images are laid out three per row.
        mTopicImageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        //如果不是租户，不显示直播话题
        String columnId = DataManager.columnMap.get("columnid");
        // The live-topic switch shows only when DataManager.managerMap maps the current column id
        // to true. A missing entry counts as false.
        Boolean isManager = DataManager.managerMap.get(columnId);
        if (isManager != null && isManager) {
            cbLivetopicSwitch.setVisibility(View.VISIBLE);
            tvSetLivetopic.setVisibility(View.VISIBLE);
        } else {
            //关闭直播话题
            cbLivetopicSwitch.setVisibility(View.GONE);
            tvSetLivetopic.setVisibility(View.GONE);
        }

        loginUser = LoginUserUtil.getLoginUser(JNTVApplication.getAppContext());
        mController = PansoftAudioServiceController.getInstance();
        mColumnId = getIntent().getStringExtra(F_COLUMN_ID);
        communityId = getIntent().getStringExtra(F_COMMUNITY_ID);
        mType = getIntent().getStringExtra(TOPIC_TYPE);
        videoPath = getIntent().getStringExtra("video_path");
        mVideoBean = getIntent().getParcelableExtra(CHECK_VIDEO);//来自裁剪页

        // A video handed back by the trim screen turns this into a video topic. An explicit
        // "video_path" extra takes precedence and leaves mType as given.
        if (mVideoBean != null && videoPath == null) {
            mType = VIDEO_TOPIC;
            videoPath = mVideoBean.getPath();
        }

        list = getIntent().getParcelableArrayListExtra("photos");
        // Keeps the list shape the adapter expects: the picked photos plus one trailing blank item
        // while fewer than nine are present. For example, 4 photos become 5 entries, while 9
        // photos stay 9.
        if (list != null && list.size() > 0) {
            if (list.size() < 9) {
                list.add(new ImageItem());
            }
            mSendTopicImageAdapter = new SendTopicImageAdapter(this, R.layout.item_pic_del, list, this);
            mTopicImageRecyclerView.setAdapter(mSendTopicImageAdapter);
        }
        // The thumbnail is loaded from the local video file, with a default icon shown until it is
        // ready.
        if (videoPath != null) {
            rlVideo.setVisibility(View.VISIBLE);
            Glide.with(this).load(Uri.fromFile(new File(videoPath)))
                    .placeholder(R.mipmap.default_icon)
                    .into(ivVideoThumb);
        }

        // Each listed type either adds a card for the shared item to llTopicContainer or adjusts
        // the input. Other values, including topic_image and VIDEO_TOPIC, leave the layout as set
        // up above.
        if (mType != null) {
            Log.d(TAG, "onCreate: " + mType);
            switch (mType) {
                case "column":
                    columnData = (ColumnEntity) getIntent().getSerializableExtra("column_data");
                    // The column id is taken from the passed column and replaces any fColumnId
                    // extra. It is sent as fColumnId when the live-topic switch is on.
                    mColumnId = columnData.getFColumnId();
                    String columnJson = JSONObject.toJSONString(columnData);
                    TopicUtils.showColumnItem(LayoutInflater.from(this), llTopicContainer, columnJson, null);
                    break;
                case "act":
                    //发布活动话题时不显示设置直播话题按钮
                    cbLivetopicSwitch.setVisibility(View.GONE);
                    tvSetLivetopic.setVisibility(View.GONE);
                    showActItem();
                    break;
                case "live":
                    //发布直播话题时不显示设置直播话题按钮
                    cbLivetopicSwitch.setVisibility(View.GONE);
                    tvSetLivetopic.setVisibility(View.GONE);
                    liveBean = getIntent().getParcelableExtra("live_data");
                    TopicUtils.showLiveItem(LayoutInflater.from(this), llTopicContainer, liveBean.getFName(), liveBean.getFLiveStarttime(), liveBean.getTipsResource(), liveBean.getFIcon(), "");
                    break;
                case "TEXT_TOPIC":
                    LinearLayout.LayoutParams editHint = (LinearLayout.LayoutParams) etTextContent.getLayoutParams();
                    editHint.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    etTextContent.setLayoutParams(editHint);
                    break;
                case "sound":
                    //发布专辑话题时不显示设置直播话题按钮
                    cbLivetopicSwitch.setVisibility(View.GONE);
                    tvSetLivetopic.setVisibility(View.GONE);
                    showSoundItem();
                    break;
                case "voice":
                    // Voice mode opens with the recorder panel visible and the send button showing
                    // the unclickable Next image until a take is kept.
                    etTextContent.clearFocus();
                    ivRecord.setVisibility(View.VISIBLE);
                    rlAudioRecord.setVisibility(View.VISIBLE);
                    sendTopic.setImageResource(R.drawable.next_white_unclickable);
                    break;
            }
        }
        // The watcher keeps textWatcherSize and the remaining-character label current. The emoji
        // panel writes into the same EditText.
        etTextContent.addTextChangedListener(watcher);
        emotionPannel.setEditext(etTextContent);
        // KeyboardUtil.attach reports keyboard visibility. When the keyboard appears, the recorder
        // and emoji panel are hidden and the emoji icon is restored. When the keyboard hides while
        // the panel is up, the icon switches to the keyboard image, so the next tap goes back to
        // typing.
        KeyboardUtil.attach(this, panelRoot, (isShowing) -> {
            if (isShowing) {
                ivReleaseEmot.setImageResource(R.mipmap.rt_emotion);
                if (rlAudioRecord.getVisibility() == View.VISIBLE) {
                    rlAudioRecord.setVisibility(View.GONE); //切换按钮
                }
                if (panelRoot.getVisibility() == View.VISIBLE) {
                    panelRoot.setVisibility(View.GONE);
                }
            } else {
                if (panelRoot.getVisibility() == View.VISIBLE) {
                    ivReleaseEmot.setImageResource(R.mipmap.rt_keyboard);
                }
            }
        });
        cbLivetopicSwitch.setOnCheckedChangeListener(this);
        cbCommentSwitch.setOnCheckedChangeListener(this);

        // One progress dialog serves the whole send chain. It is also handed to CommonObserver in
        // releaseTopic, and dismissing it cancels a running transcode.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("发布中，请稍候...");
        // initSound depends on mType and both ids, which are read above.
        initSound();

        mRecord.setOnTouchListener(new RecordTouchListener());

        //配置社区问题
        if (TextUtils.isEmpty(communityId)) {
            communityTipsLl.setVisibility(View.VISIBLE);
            communityTipsTv.setOnClickListener(view -> {
                CommunityListActivity.openForResult(ReleaseTopicActivity.this, (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        CommunityInfoBean infoBean = data.getParcelableExtra("infoBean");
                        communityId = infoBean.getFId();
                        communityTipsTv.setText(infoBean.getFName());
                        tipsDeleteIv.setVisibility(View.VISIBLE);
                    }
                });
            });
        } else {
            communityTipsLl.setVisibility(View.GONE);
        }
    }

    /**
     * Handles press-and-hold recording on mRecord. A press starts a take once permissions are
     * granted, a release ends it and decides whether to keep it, and a cancelled gesture throws it
     * away. Returning true claims the gesture, so the release and cancel events reach this
     * listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class RecordTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // When a permission is missing, checkTakeRecordsPower starts a request
                    // instead. onRequestPermissionsResult then starts recording once the request
                    // is granted.
                    if (checkTakeRecordsPower()) {
                        startRecord();
                        mStopRecordVoice = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (RECODE_STATE == RECORD_ING) {
                        mRecord.setImageResource(R.mipmap.topic_voice_record);
                        RECODE_STATE = RECODE_ED;
                        try {
                            mAudioRecorder.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A take shorter than MIX_TIME is discarded: a 0.6 s tap fails the 1 s
                        // rule, the state returns to RECORD_NO and the send button is disabled.
                        // The hint text is set again one second later on the main looper.
                        if (recodeTime < MIX_TIME) {
                            RECODE_STATE = RECORD_NO;
                            sendTopic.setEnabled(false);
                            sendTopic.setImageResource(R.drawable.next_white_unclickable);
                            ToastUtils.showShort("录制时间太短，请重新录制");
                            recordTxt.setText("按住说话");
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(() -> {
                                recordTxt.setText("按住说话");
                            }, 1000);
                        } else {
                            // The kept length is stored on the recorder in whole seconds and
                            // shown. isNext makes the next tap on the send button switch to the
                            // compose view instead of uploading.
                            mAudioRecorder.setDurtion((int) recodeTime);
                            recordTxt.setText(com.eltevik.ddfm.utils.tool.Util.millisToString((int) recodeTime * 1000));

                            mPlayRecord.setVisibility(View.VISIBLE);
                            mRecord.setVisibility(View.INVISIBLE);
                            mDeleteRecord.setVisibility(View.VISIBLE);

                            isNext = true;
                            sendTopic.setEnabled(true);
                            sendTopic.setImageResource(R.drawable.next_white_clickable);
                        }
                        if (isPlaying) {
                            restartSystemPlayer();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture stops the recorder, throws the take away and marks the
                    // recording as ended.
                    if (RECODE_STATE == RECORD_ING) {
                        mAudioRecorder.cancle();
                    }
                    RECODE_STATE = RECODE_ED;
                    recordTxt.setText("按住说话");
                    break;
            }
            return true;
        }
    }

    /**
     * Tracks the typed length in textWatcherSize and shows how many of the 2000 allowed characters
     * remain. For example, 2010 characters show -10 in red and the send icon turns to its
     * unclickable image. The limit itself is enforced only when sending.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            textWatcherSize = s.length();
            tvInputNum.setText((2000 - textWatcherSize) + "字");
            if (textWatcherSize > 2000) {
                tvInputNum.setTextColor(getResources().getColor(R.color.bg_red));
                sendTopic.setImageResource(R.mipmap.ic_send_unclickable);
            } else {
                tvInputNum.setTextColor(getResources().getColor(R.color.text_color_hint));
                sendTopic.setImageResource(R.mipmap.ic_send_clickable);
            }
        }
    };
    /**
     * Read by the Next handler in standalone recorder mode to block returning over-long text.
     */
    public int textWatcherSize;

    /**
     * Looks up every view and makes this activity the click listener for those onClick handles. It
     * must run right after setContentView.
     */
    private void initViews() {
        tvReleaseCancel = (TextView) findViewById(R.id.tv_release_cancel);
        tvReleaseCancel.setOnClickListener(this);
        sendTopic = (ImageButton) findViewById(R.id.send_topic);
        sendTopic.setOnClickListener(this);
        rlReleaseTitle = (RelativeLayout) findViewById(R.id.rl_release_title);
        etTextContent = (EditText) findViewById(R.id.et_text_content);
        ivReleaseEmot = (ImageView) findViewById(R.id.iv_release_emot);
        ivReleaseEmot.setOnClickListener(this);
        tvInputNum = (TextView) findViewById(R.id.tv_input_num);
        rlReleaseBottom = (ViewGroup) findViewById(R.id.rl_release_bottom);
        emotionPannel = (EmojiView) findViewById(R.id.emotion_pannel);
        panelRoot = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
        cbLivetopicSwitch = (CheckBox) findViewById(R.id.cb_livetopic_switch);
        tvReleaseTitle = (TextView) findViewById(R.id.tv_release_title);
        tvSetLivetopic = (TextView) findViewById(R.id.tv_set_livetopic);
        cbCommentSwitch = (CheckBox) findViewById(R.id.cb_comment_switch);
        tvForbidComment = (TextView) findViewById(R.id.tv_forbid_comment);
        ivReleasePic = (ImageView) findViewById(R.id.iv_release_pic);
        ivAudio = (ImageView) findViewById(R.id.iv_audio);
        ivAudio.setOnClickListener(this);
        tvAudio = (TextView) findViewById(R.id.tv_audio);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(this);
        rlAudio = (RelativeLayout) findViewById(R.id.rl_audio);
        ivVideo = (ImageView) findViewById(R.id.iv_video);
        ivChoseAudio = (ImageView) findViewById(R.id.iv_chose_audio);
        ivRecord = (ImageView) findViewById(R.id.iv_record);
        ivRecord.setOnClickListener(this);
        recordTxt = (TextView) findViewById(R.id.record_txt);
        mRecord = (ImageView) findViewById(R.id.record);
        mPlayRecord = (ImageView) findViewById(R.id.playrecord);
        mPlayRecord.setOnClickListener(this);
        frRecord = (FrameLayout) findViewById(R.id.fr_record);
        mDeleteRecord = (ImageView) findViewById(R.id.delete);
        mDeleteRecord.setOnClickListener(this);
        rlAudioRecord = findViewById(R.id.audio);
        ivVideoThumb = (ImageView) findViewById(R.id.iv_video_thumb);
        ImageView ivVideoDelete = (ImageView) findViewById(R.id.iv_video_delete);
        ivVideoDelete.setOnClickListener(this);
        ImageView ivVideoPlay = (ImageView) findViewById(R.id.iv_video_play);
        ivVideoPlay.setOnClickListener(this);
        rlVideo = (RelativeLayout) findViewById(R.id.rl_video);
        llTopicContainer = (LinearLayout) findViewById(R.id.ll_topic_container);
        communityTipsTv = findViewById(R.id.communityTipsTv);
        tipsDeleteIv = findViewById(R.id.tipsDeleteIv);
        tipsDeleteIv.setOnClickListener(this);
        communityTipsLl = findViewById(R.id.communityTipsLl);
    }

    //单独录音模式：发送按钮改为下一步，录音结果返回上一页
    private void initSound() {
        // Standalone recorder mode applies only when the type is voice and both the column and
        // community ids are "-1". In this mode, Cancel closes at once and Next returns the clip
        // instead of posting a topic.
        if ("voice".equals(mType)) {
            if ("-1".equals(mColumnId) && "-1".equals(communityId)) {
                tvReleaseTitle.setText("录音");
                tvReleaseCancel.setOnClickListener(v -> finish());
                sendTopic.setImageResource(R.drawable.next_white_clickable);
                sendTopic.setEnabled(true);
                //next
                sendTopic.setOnClickListener(v -> {
                    // This lambda replaces the activity as the send button's click listener, so
                    // the upload branch in onClick does not run in this mode. The result carries
                    // the recorder path (null when nothing was recorded) and recodeTime as a
                    // float.
                    if (textWatcherSize > 2000) {
                        DialogUtil.showDialogNoCancel(this, null, "您写的话题已超过2000字上限 缩减字数后就可以发布啦", getResources().getString(R.string.iknow));
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("path", mAudioRecorder != null ? mAudioRecorder.getPath() : null);
                        intent.putExtra("recodeTime", recodeTime);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

                // After the first layout pass, a grey clickable view is laid over the band from
                // the bottom of the title bar to the bottom of the lower bar, so the controls
                // under it do not get taps. For example, title bottom 150 and bar bottom 1800 give
                // a 1650 px view with topMargin 150. The listener removes itself, so the overlay
                // is added only once.
                FrameLayout viewGroup = (FrameLayout) findViewById(android.R.id.content);
                viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int tvReleaseTitleTop = rlReleaseTitle.getBottom();//文本框顶部坐标
                        int bottom = rlReleaseBottom.getBottom();
                        View greyView = new View(ReleaseTopicActivity.this);
                        greyView.setTop(tvReleaseTitleTop);
                        greyView.setBottom(bottom);
                        greyView.setBackgroundResource(R.color.bg_sound);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottom - tvReleaseTitleTop);
                        lp.topMargin = tvReleaseTitleTop;
                        greyView.setLayoutParams(lp);
                        greyView.setClickable(true);
                        greyView.setEnabled(true);
                        viewGroup.addView(greyView);
                        viewGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }

        }
    }

    /**
     * Builds the activity card from the act_data extra, which releaseTopic uses again for the
     * share object. The begin time is treated as milliseconds since the epoch and shown as
     * month.day hour:minute.
     */
    private void showActItem() {
        actbean = (WonderfulItemEntity) getIntent().getSerializableExtra("act_data");
        View itemView = LayoutInflater.from(this).inflate(R.layout.activity_wonderful_recycler_item, null);
        TextView name = (TextView) itemView.findViewById(R.id.activityName);
        ImageView ivCover = (ImageView) itemView.findViewById(R.id.coverIv);
        TextView begin = (TextView) itemView.findViewById(R.id.tv_column_time);
        TextView address = (TextView) itemView.findViewById(R.id.tv_address);
        ImageView tips = (ImageView) itemView.findViewById(R.id.tips);
        llTopicContainer.addView(itemView);
        String beginTime = SimpleDataFormateUtils.getDateByFormate(new Date(actbean.getFBeginTime()), "MM.dd HH:mm");
        name.setText(actbean.getFName());
        Glide.with(this)
                .load(actbean.getFCover())
                .error(R.drawable.default_activity1)
                .into(ivCover);
        address.setText(actbean.getFActivityPosition());
        begin.setText(beginTime);
        tips.setImageResource(actbean.getActivityStateRes());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Builds the sound card from the sound_data extra. Its delete button, iv_item_del, goes to
     * onClick, which clears the card and soundData, so releaseTopic then sends no sound share
     * object.
     */
    private void showSoundItem() {
        soundData = (SoundBean) getIntent().getSerializableExtra("sound_data");
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_sound_topic, null);
        ImageView ivSoundIcon = (ImageView) itemView.findViewById(R.id.iv_sound_icon);
        TextView tvSoundName = (TextView) itemView.findViewById(R.id.tv_sound_name);
        TextView tvSoundAlbum = (TextView) itemView.findViewById(R.id.tv_sound_album);
        ImageView ivDel = itemView.findViewById(R.id.iv_item_del);
        ivDel.setOnClickListener(this);
        llTopicContainer.addView(itemView);

        if (!TextUtils.isEmpty(soundData.getFPicture())) {
            Glide.with(this)
                    .load(soundData.getFPicture())
                    .placeholder(R.mipmap.default_music)
                    .error(R.mipmap.default_music)
                    .into(ivSoundIcon);
        }

        tvSoundName.setText(soundData.getFName());
        tvSoundAlbum.setText(soundData.getfAlbumName());
    }

    /**
     * True once the transcoder accepted the job. The dismiss listener checks it before cancelling.
     */
    boolean transcodeStartResult = false;

    //上传压缩视频
    private void uploadVideo(String oldVideoPath) {
        // Reads the source bitrate and size first. The video is transcoded only when its bitrate
        // is above ENCODING_BITRATE_LEVEL_ARRAY[6] and its width is over 720; otherwise the file
        // is uploaded as it is.
        PLMediaFile mSrcFile = new PLMediaFile(oldVideoPath);
        int oldBitrate = mSrcFile.getVideoBitrate();
        int oldWidth = mSrcFile.getVideoWidth();
        int oldHeight = mSrcFile.getVideoHeight();
        mSrcFile.release();
        int newWidth = 720;
        if (oldBitrate > RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[6] && oldWidth > newWidth) {
            // The height keeps the aspect ratio using integer math: 1920x1080 becomes 720x405
            // (1080 * 720 / 1920).
            int newHeight = oldHeight * newWidth / oldWidth;
            //创建保存路径
            String dstPath = RecordSettings.VIDEO_STORAGE_DIR + "/" + DateUtil.getCurrents() + "_transcoder.mp4";
            // The output goes under VIDEO_STORAGE_DIR, which deleteVideoAndImage removes after
            // posting or when the user leaves. The finished file arrives through
            // onSaveVideoSuccess, and a failure through onSaveVideoFailed.
            PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(getApplicationContext(), oldVideoPath, dstPath);
            //开启转码, 避免主线程做转码操作
            transcodeStartResult = mShortVideoTranscoder.transcode(newWidth, newHeight, RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[6], ReleaseTopicActivity.this);
            //关闭进度框时取消转码
            mProgress.setOnDismissListener(dialog -> {
                // Any dismissal of the progress dialog, including the one in onSaveVideoFailed,
                // cancels the transcode if it had started.
                if (transcodeStartResult) {
                    mShortVideoTranscoder.cancelTranscode();
                }
            });
        } else {
            // A small video goes straight to the token upload. The handler treats it as the video
            // only when its path ends in .mp4.
            getToken(oldVideoPath);
        }
    }

    /**
     * Makes sure the compression target folder exists before Luban writes into it. The folder path
     * is returned whether or not mkdirs created anything.
     */
    private String getPath() {
        String path = RecordSettings.COMPRESS_PIC_STORAGE_DIR;
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    /**
     * Hides the soft keyboard only when it is showing.
     */
    private void hiddenKeyboard() {
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
    }

    /**
     * Transcoding progress is not shown; the progress dialog simply stays up until a save callback
     * arrives.
     */
    @Override
    public void onProgressUpdate(float percent) {
    }

    /**
     * Second step of the chain. It starts at list.get(index), so index must be 0 on entry, which
     * onClick ensures. When there are no images, it goes straight on to the voice clip.
     */
    private void uploadPic(String content) {
        if (list != null && list.size() > 0) {
            getToken(list.get(index).getPath());
        } else {
            uploadAudio(content);
        }
    }

    /**
     * Third step of the chain: uploads the recorder's file when one exists, and otherwise posts
     * the topic right away.
     */
    public void uploadAudio(String content) {
        if (mAudioRecorder != null && mAudioRecorder.audioExist()) {
            if (!TextUtils.isEmpty(mAudioRecorder.getPath())) {
                getToken(mAudioRecorder.getPath());
            }
        } else {
            releaseTopic(content);
        }
    }

    /**
     * 跳转的功能
     *
     * @param type
     * @param columnData
     * @param communityId
     */
    public static void open(String type, ColumnEntity columnData, String communityId) {
        // Each open overload starts this activity for a result from the top activity. It passes
        // its own request code and puts the shared item under the extra key that onCreate reads
        // for the matching type.
        Activity context = ActivityUtils.getTopActivity();
        Intent intent = new Intent(context, ReleaseTopicActivity.class);
        intent.putExtra(TOPIC_TYPE, type);
        intent.putExtra("column_data", columnData);
        intent.putExtra(ReleaseTopicActivity.F_COMMUNITY_ID, communityId);
        context.startActivityForResult(intent, 8);
    }

    /**
     * Sound variant; showSoundItem reads the bean back with getSerializableExtra.
     */
    public static void open(String type, SoundBean soundBean, String communityId) {
        Activity context = ActivityUtils.getTopActivity();
        Intent intent = new Intent(context, ReleaseTopicActivity.class);
        intent.putExtra(TOPIC_TYPE, type);
        intent.putExtra("sound_data", soundBean);
        intent.putExtra(ReleaseTopicActivity.F_COMMUNITY_ID, communityId);
        context.startActivityForResult(intent, 16);
    }

    /**
     * Live variant; the Parcelable cast selects that putExtra overload, matching
     * getParcelableExtra("live_data") in onCreate.
     */
    public static void open(String type, LiveBean liveBean, String communityId) {
        Activity context = ActivityUtils.getTopActivity();
        Intent intent = new Intent(context, ReleaseTopicActivity.class);
        intent.putExtra(TOPIC_TYPE, type);
        intent.putExtra("live_data", (Parcelable) liveBean);
        intent.putExtra(ReleaseTopicActivity.F_COMMUNITY_ID, communityId);
        context.startActivityForResult(intent, 19);
    }

    /**
     * Activity variant; the Serializable cast matches getSerializableExtra("act_data") in
     * showActItem.
     */
    public static void open(String type, WonderfulItemEntity actbean, String communityId) {
        Activity context = ActivityUtils.getTopActivity();
        Intent intent = new Intent(context, ReleaseTopicActivity.class);
        intent.putExtra(TOPIC_TYPE, type);
        intent.putExtra("act_data", (Serializable) actbean);
        intent.putExtra(ReleaseTopicActivity.F_COMMUNITY_ID, communityId);
        context.startActivityForResult(intent, 20);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_release_cancel:
                // On confirming, finish runs first and then the temporary video and
                // compressed-image folders are removed. The keyboard is hidden while the dialog
                // shows.
                DialogUtil.showSureListenerDialog(view.getContext(), (dialog, which) -> {
                    finish();
                    deleteVideoAndImage();
                }, "确定要放弃话题发布？", getResources().getString(R.string.sure));
                hiddenKeyboard();
                break;
            case R.id.iv_item_del:
            // Removing the shared card clears soundData only and keeps the type. For a sound
            // topic, releaseTopic then skips the share object.
            case R.id.iv_del_item:
                DialogUtil.CommonDialogSureListener(view.getContext(), "提示", "确认是否删除？", () -> {
                    llTopicContainer.removeAllViews();
                    soundData = null;
                });
                break;
            case R.id.iv_video_delete:
                // Clearing videoPath means the send branch skips the video upload. mVideoBean is
                // left as it is.
                DialogUtil.CommonDialogSureListener(this, "提示", "确定删除视频？", new DialogUtil.onSureListener() {
                    @Override
                    public void onSure() {
                        if (videoPath != null) {
                            videoPath = null;
                            rlVideo.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case R.id.iv_video_play:
                if (!TextUtils.isEmpty(videoPath)) {
                    MediaPlayerActivity.open(this, videoPath);
                } else {
                    ToastUtils.showCustomeShortToast("视频链接为空");
                }
                break;
            case R.id.iv_audio:
                playPauseRecord();
                break;
            case R.id.iv_delete:
                // Removes the clip from the compose view and deletes the recorder's file, so
                // uploadAudio finds no audio and posts the topic directly.
                DialogUtil.CommonDialogSureListener(this, "提示", "确认删除该录音？",
                        () -> {
                            rlAudio.setVisibility(View.GONE);
                            if (mAudioRecorder != null) {
                                mAudioRecorder.deleteOldFile();
                            }
                        });
                break;
            case R.id.iv_release_emot:
                // Toggles between the emoji panel and the keyboard, swapping the icon to show what
                // the next tap opens. The recorder panel is hidden in both cases.
                if (panelRoot.getVisibility() == View.VISIBLE) {
                    panelRoot.setVisibility(View.GONE);
                    ivReleaseEmot.setImageResource(R.mipmap.rt_emotion);
                    KeyboardUtil.showKeyboard(etTextContent);
                } else {
                    //隐藏键盘，显示面板
                    panelRoot.setVisibility(View.VISIBLE);
                    //防止输入法出来，表情面板先出来的bug
                    if (panelRoot.getVisibility() == View.VISIBLE) {
                        ivReleaseEmot.setImageResource(R.mipmap.rt_keyboard);
                    }
                    etTextContent.clearFocus();
                    KeyboardUtil.hideKeyboard(etTextContent);
                }
                //切换按钮
                if (rlAudioRecord.getVisibility() == View.VISIBLE) {
                    rlAudioRecord.setVisibility(View.GONE);
                }


                break;
            case R.id.iv_record:
                // Shows the recorder panel and hides both the keyboard and the emoji panel, so
                // only one input area is open at a time.
                if (rlAudioRecord.getVisibility() != View.VISIBLE) {
                    rlAudioRecord.setVisibility(View.VISIBLE);
                    View v = ((Activity) ivRecord.getContext()).getCurrentFocus();
                    if (v != null) {
                        KeyboardUtil.hideKeyboard(v);
                    }
                    panelRoot.setVisibility(View.GONE);
                }
                break;
            case R.id.playrecord:
                playPauseRecord();
                break;
            case R.id.delete://删除录制的文件
                // Deletes the take and puts the recorder back to its empty look, disabling Next
                // until a new take is kept.
                if (mAudioRecorder != null) {
                    mAudioRecorder.deleteOldFile();
                }

                mPlayRecord.setVisibility(View.INVISIBLE);
                mRecord.setVisibility(View.VISIBLE);
                mDeleteRecord.setVisibility(View.INVISIBLE);
                recordTxt.setText("按住说话");
                isNext = false;
                sendTopic.setEnabled(false);
                sendTopic.setImageResource(R.drawable.next_white_unclickable);
                break;
            case R.id.tipsDeleteIv:
                // An empty communityId is sent as an empty fCommunityId.
                communityTipsTv.setText(R.string.tips);
                communityId = "";
                tipsDeleteIv.setVisibility(View.GONE);
                break;
            case R.id.send_topic:
                // The button becomes unclickable at once. Every early return or failure below
                // makes it clickable again, which keeps a second tap from starting another chain
                // while one is running.
                sendTopic.setClickable(false);
                String content = etTextContent.getText().toString().trim();
                Log.d(TAG, "onViewClicked: 发送消息");
                hiddenKeyboard();
                // isNext phase: after a kept recording, the first tap only stops playback, shows
                // the clip with its length (4.6 s is shown from 4600 ms) and hides the recorder.
                // The next tap takes the upload branch.
                if (isNext) {
                    Log.d(TAG, "onViewClicked: isNext=true");
                    if(mediaPlayer != null){
                        mediaPlayer.stop();
                    }
                    sendTopic.setImageResource(R.mipmap.ic_send_clickable);
                    rlAudio.setVisibility(View.VISIBLE);
                    long duration = (long) (recodeTime * 1000);
                    tvAudio.setText(Util.millisToString(duration));
                    rlAudioRecord.setVisibility(View.GONE);
                    ivRecord.setVisibility(View.GONE);
                    isNext = false;
                    //文字消息超过2000字提示
                    if (content.length() > 2000) {
                        DialogUtil.showDialogNoCancel(this, null, "您写的话题已超过2000字上限 缩减字数后就可以发布啦", getResources().getString(R.string.iknow));
                        sendTopic.setClickable(true);
                    } else {
                        sendTopic.setClickable(true);
                    }
                } else {
                    //文字消息超过2000字提示
                    if (content.length() > 2000) {
                        DialogUtil.showDialogNoCancel(this, null, "您写的话题已超过2000字上限 缩减字数后就可以发布啦", getResources().getString(R.string.iknow));
                        sendTopic.setClickable(true);
                        return;
                    }
                    //文字话题内容为空提示
                    if (mType != null && mType.equals("TEXT_TOPIC")) {
                        if (content.length() <= 0) {
                            DialogUtil.showDialogNoCancel(this, null, "您还没有输入任何内容", getResources().getString(R.string.iknow));
                            sendTopic.setClickable(true);
                            return;
                        }
                    }
                    // Drops the trailing blank add item, which has no path and is not uploaded.
                    if (list != null && list.size() > 0 && list.get(list.size() - 1).getPath() == null) {
                        list.remove(list.size() - 1);
                    }
                    // An empty post is refused only when no type is set and there is no text, no
                    // image, no recorded path and no video. Typed topics, such as column, go
                    // through even with empty text.
                    if (TextUtils.isEmpty(mType) && TextUtils.isEmpty(content)) {
                        if (list == null || list.size() == 0) {
                            if (mAudioRecorder == null || mAudioRecorder.getPath() == null) {
                                if (videoPath == null) {
                                    ToastUtils.show(etTextContent.getContext(), "话题内容不能为空");
                                    sendTopic.setClickable(true);
                                    return;
                                }
                            }
                        }
                    }
                    int size = 1;
                    if (list != null) {
                        size = list.size();
                    }
                    boolean hasMusics = false;
                    if (mAudioRecorder != null) {
                        hasMusics = mAudioRecorder.audioExist();
                        size += 1;
                    }

                    // The dialog stays up until releaseTopic's observer or a failure path closes
                    // it; a touch outside it does not close it.
                    mProgress.show();
                    mProgress.setCanceledOnTouchOutside(false);
                    isTaskOver = false;
                    // The upload order starts with the video. Images and voice follow through the
                    // handler.
                    if (videoPath != null) {
                        uploadVideo(videoPath);
                    } else if (list != null && list.size() > 0) {
                        // The first item's original-image flag decides compression for the whole
                        // list.
                        if (!list.get(0).isOriginalImage) {
                            List<String> pics = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                pics.add(list.get(i).getPath());
                            }
                            compressIndex = 0;
                            // Luban compresses each path into getPath() and leaves files under 200
                            // KB as they are. The filter keeps only paths that are non-empty and
                            // do not end in .gif.
                            Luban.with(this)
                                    .load(pics)
                                    .ignoreBy(200)
                                    .setTargetDir(getPath())
                                    .filter(path -> {
                                        if (!TextUtils.isEmpty(path)) {
                                            return !path.toLowerCase().endsWith(".gif");
                                        }
                                        return !TextUtils.isEmpty(path);
                                    })
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            // Each success overwrites the path at compressIndex
                                            // and advances it. When compressIndex equals
                                            // list.size(), the list holds the compressed paths and
                                            // the upload starts at index 0; with three images,
                                            // that happens after the third success.
                                            list.get(compressIndex).setPath(file.getAbsolutePath());
                                            compressIndex++;
                                            if (list.size() == compressIndex) {
                                                index = 0;
                                                uploadPic(content);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A compression error ends the attempt before any
                                            // upload and makes the send button clickable again.
                                            mProgress.cancel();
                                            isTaskOver = true;
                                            ToastUtils.showCustomeShortToast("文件上传失败，请重试");
                                            sendTopic.setClickable(true);
                                        }
                                    }).launch();
                        } else {
                            index = 0;
                            uploadPic(content);
                        }
                    } else {
                        index = 0;
                        uploadPic(content);
                    }
                }
                break;
        }
    }

    /**
     * Ignored while already recording. It pauses background music, creates a new recorder and
     * deletes that recorder's old file before starting. The state becomes RECORD_ING only if start
     * succeeds; the timer thread starts either way but exits at once when the state is not
     * RECORD_ING.
     */
    private void startRecord() {
        if (RECODE_STATE != RECORD_ING) {
            stopSystemPlayer();
            mRecord.setImageResource(R.mipmap.topic_voice_recording);
            mAudioRecorder = new AudioRecorder("voice");
            mAudioRecorder.deleteOldFile();
            try {
                mAudioRecorder.start();
                RECODE_STATE = RECORD_ING;
            } catch (IOException e) {
                e.printStackTrace();
            }
            createTimeThread();
        }
    }

    public void stopSystemPlayer() {
        // Remembers whether music was playing so that restartSystemPlayer, called when a take
        // ends, knows to resume it.
        isPlaying = mController.isPlaying();
        // 音乐播放时暂停音乐
        if (isPlaying)
            mController.pause();
    }

    public void restartSystemPlayer() {
        // Plays only when the controller has media and is currently paused.
        if (mController.hasMedia()) {
            if (!mController.isPlaying()) {
                mController.play();
            }
        }
    }

    public void createTimeThread() {
        // A new thread is made for each take. The previous one has already ended, because its loop
        // stops once the state leaves RECORD_ING.
        recordThread = new Thread(mTimeThread);
        recordThread.start();
    }

    /**
     * Selects the permission set that applyPermission requests. checkTakeRecordsPower sets it to
     * 3.
     */
    private int mOperateType;

    //检查录音权限
    public boolean checkTakeRecordsPower() {
        // Recording needs the microphone plus external storage read and write. If any of the three
        // is missing, this returns false and requests all three, so the press that triggered the
        // check does not start a take.
        boolean hasRecordsPower = false;

        mOperateType = 3;
        //判断是否获取了录音权限
        boolean getRecorderPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        //判断是否获得读写SD卡权限
        boolean getReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean getWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (getReadPermission && getWritePermission && getRecorderPermission) {
            hasRecordsPower = true;
        } else {
            applyPermission();
        }

        return hasRecordsPower;
    }

    //申请相应权限
    public void applyPermission() {
        // The request code equals mOperateType, so onRequestPermissionsResult can match the
        // answer: 1 asks for camera and storage, 2 for storage only, and 3 for microphone and
        // storage.
        switch (mOperateType) {
            case 1:
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                break;
            case 2:
                ActivityCompat.requestPermissions(this,
                        new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                break;
            case 3:
                ActivityCompat.requestPermissions(this,
                        new String[]{ Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                break;
        }
    }

    /**
     * 权限处理
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果集
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Only grantResults[0] is examined. For code 3 that is the RECORD_AUDIO answer, since it
        // comes first in the request.
        switch (requestCode) {
            //拍照
            case 1:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "抱歉，没有权限，无法进行拍照~", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "抱歉，没有权限，无法浏览相册~", Toast.LENGTH_LONG).show();
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Recording starts as soon as the permission is granted, without waiting for
                    // another press.
                    startRecord();
                } else {
                    Toast.makeText(this, "抱歉，没有权限，无法完成录音~", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void hideInputWindow() {
        // Hides the keyboard using the send button's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sendTopic.getWindowToken(), 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Swaps each switch's background image to match its checked state. releaseTopic reads the
        // live-topic switch to decide on isBound.
        switch (compoundButton.getId()) {
            case R.id.cb_comment_switch:
                if (b) {
                    cbCommentSwitch.setBackgroundResource(R.mipmap.ic_check_on_clip);
                } else {
                    cbCommentSwitch.setBackgroundResource(R.mipmap.ic_check_off_grey);
                }
                break;
            case R.id.cb_livetopic_switch:
                if (b) {
                    cbLivetopicSwitch.setBackgroundResource(R.mipmap.ic_check_on_clip);
                } else {
                    cbLivetopicSwitch.setBackgroundResource(R.mipmap.ic_check_off_grey);
                }
                break;
        }
    }

    //播放语音
    public void playPauseRecord() {
        // Toggles playback of the recorder's file. Starting sets playState, launches mPlayThread
        // to tick the label through message 2 and plays from a new MediaPlayer. On completion the
        // player is released and the play icon restored, which also ends the timer loop.
        stopSystemPlayer();
        if (!playState) {
            playState = true;
            // 起动线程更新录音时间文本
            new Thread(mPlayThread).start();

            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(mAudioRecorder.getPath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                mPlayRecord.setImageResource(R.mipmap.topic_voice_stop);
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.release();
                    mediaPlayer = null;
                    if (playState) {
                        playState = false;
                        mPlayRecord.setImageResource(R.mipmap.topic_voice_play);
                    }
                });
            } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        } else {
            // Stopping releases the player only while it is still playing. Either way playState
            // turns false, which ends mPlayThread.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            playState = false;
            mPlayRecord.setImageResource(R.mipmap.topic_voice_play);
        }
    }

    /**
     * Last step of the chain: builds the topic JSON, posts it with the user id header and, when
     * the server reports success, returns RESULT_OK and closes.
     */
    private void releaseTopic(String content) {
        org.json.JSONObject json = new org.json.JSONObject();
        org.json.JSONObject column = new org.json.JSONObject();
        try {
            // The share object depends on the type, with shareObjectType set to 0, 2, 8 or 5. Any
            // other type leaves column empty, so fShareObject is "{}".
            if ("column".equals(mType)) {
                column.put("fName", columnData.getFName());
                column.put("fPicture", columnData.getFPicture());
                column.put("fHostName", hostsName);
                column.put("fShowTime", columnData.getFShowTime());
                column.put("fCollectNum", columnData.getFCollectNum());
                shareObjectId = mColumnId;
                shareObjectType = 0;
            } else if ("sound".equals(mType) && soundData != null) {
                column.put("fName", soundData.getFName());
                column.put("fPicture", soundData.getFPicture());
                column.put("fAlbumName", soundData.getfAlbumName());
                column.put("fSoundUrl", soundData.getFSoundUrl());
                shareObjectId = soundData.getFId();
                shareObjectType = 2;
            } else if ("live".equals(mType)) {
                column.put("fName", liveBean.getFName());
                column.put("fIcon", liveBean.getFIcon());
                column.put("fLiveStarttime", liveBean.getFLiveStarttime());
                column.put("fLiveEndtime", liveBean.getFLiveEndtime());
                shareObjectId = liveBean.getFId();
                shareObjectType = 8;
            } else if ("act".equals(mType)) {
                column.put("fCover", actbean.getFCover());
                column.put("fName", actbean.getFName());
                column.put("fBeginTime", actbean.getFBeginTime());
                column.put("fEndTime", actbean.getFEndTime());
                column.put("fActivityPosition", actbean.getFActivityPosition());
                Log.d(TAG, "releaseTopic: 活动：" + actbean.getFActivityType());
                column.put("fActivityType", actbean.getFActivityType());
                shareObjectId = actbean.getFId();
                shareObjectType = 5;
            }
            // A null or empty community id is sent as an empty string.
            if (communityId == null || communityId.equals("")) {
                communityId = "";
            }
            Log.d(TAG, "releaseTopic: 社区ID：：：：：："+communityId);
            json.put("fCommunityId",communityId);
            json.put("fTextContent", content);
            json.put("fPictureContent", imgPaths);
            // org.json's put removes a key given null, so fVideoContent and fSoundContent are left
            // out when nothing of that kind was uploaded.
            json.put("fVideoContent", mVideoPath);
            if (!TextUtils.isEmpty(mVideoPath)) {
                ReleaseVideoUtils.videoObject(json, mVideoPath, mVideoBean);
            }
            json.put("fSoundContent", soundPath);
            // The duration is sent in whole seconds: a 4.6 s take is sent as 4.
            json.put("fSoundDuration", (int) recodeTime);
            json.put("fShareObject", column.toString());
            json.put("fShareObjectId", shareObjectId);
            json.put("fSource", "1");
            // The share type goes out only together with a share id.
            if (!TextUtils.isEmpty(shareObjectId)) {
                json.put("fShareObjectType", shareObjectType);
            }
            // A live topic is bound to mColumnId only when the switch is checked.
            if (cbLivetopicSwitch.isChecked()) {
                json.put("isBound", 1);
                json.put("fColumnId", mColumnId);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, json.toString());
        // Joins every key as key=value with '#' between entries, for example
        // "fSource=1#fSoundDuration=4", after dropping the trailing '#'. When the JSON has no
        // keys, nothing is posted.
        Iterator<String> keys = json.keys();
        StringBuffer buffer = new StringBuffer();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                String s = key + "=" + json.getString(key);
                buffer.append(s + "#");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (buffer.length() <= 0) {
            return;
        }
        buffer.deleteCharAt(buffer.length() - 1);

        HashMap<String, String> headers = new HashMap<>();
        // The user id comes from LoginUserUtil, and topicid is sent empty.
        headers.put("userid", LoginUserUtil.getLoginUser().getUser_id());
        headers.put("topicid", "");
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .postTopic(body, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<PostResultBean>>(mProgress) {
                    @Override
                    public void onSuccess(CommonResonseBean<PostResultBean> postResultBeanCommonResonseBean) {
                        // Only a response marked successful closes the screen. The button is made
                        // clickable again in every case.
                        if (postResultBeanCommonResonseBean.isSuccess()) {
                            ReleaseTopicActivity.this.setResult(RESULT_OK);
                            isTaskOver = true;
                            // Sound topics also post a sticky SendSoundEvent, so a subscriber that
                            // registers later still receives it.
                            if (shareObjectType == 2) {
                                EventBus.getDefault().postSticky(new SendSoundEvent(true));
                            }
                            ReleaseTopicActivity.this.finish();
                            deleteVideoAndImage();
                        }
                        sendTopic.setClickable(true);
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        // A network failure keeps the screen open. The base observer still
                        // receives the failure through super.
                        sendTopic.setClickable(true);
                        isTaskOver = true;
                        return super.onFailure(e);
                    }
                });
    }

    private void deleteVideoAndImage() {
        // Removes the transcode output and compressed image folders together; both are refilled on
        // the next send.
        FileUtils.deleteDir(RecordSettings.VIDEO_STORAGE_DIR);
        FileUtils.deleteDir(RecordSettings.COMPRESS_PIC_STORAGE_DIR);
    }

    /**
     * 获取七牛云Token
     */
    private void getToken(String mPath) {
        // The suffix is whatever follows the last dot, and "amr" is renamed "mp3". A name with no
        // dot keeps the whole name, because lastIndexOf returns -1 and substring then starts at 0.
        String name = new File(mPath).getName();
        String suffix = name.substring(name.lastIndexOf(".") + 1);
        if ("amr".equals(suffix)) {
            suffix = "mp3";
        }
        String size = "";
        //上传的文件名
        if ("topic_image".equals(mType)) {
            // For topic_image topics the key carries the size of list.get(index), as in
            // "<uuid>*1080x1920.jpg". Other types get "<uuid>.<suffix>".
            size = "*" + list.get(index).width + "x" + list.get(index).height;
        }
        String fileName = UUID.randomUUID().toString() + size + "." + suffix;
        HashMap<String, String> headers = new HashMap<>();
        // The server answer is expected to carry key, token and url fields for this upload.
        headers.put("userid", loginUser.getUser_id());
        headers.put("Key", fileName);
        headers.put("Type", "dingdongfm3");
        PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class)
                .queryQiniuToken(headers)
                .enqueue(new PansoftRetrofitCallback() {
                    @Override
                    public void onSucc(Object obj) {
                        if (null != obj) {
                            try {
                                org.json.JSONObject json = new org.json.JSONObject(obj.toString());
                                String key = json.optString("key");
                                String token = json.optString("token");
                                String rUrl = json.optString("url");
                                // An empty token or URL ends the chain the same way a failed
                                // upload does.
                                if (token == null || rUrl == null || "".equals(token) || "".equals(rUrl)) {
                                    if (mProgress != null && mProgress.isShowing()) {
                                        mProgress.cancel();
                                    }
                                    ToastUtils.show(JNTVApplication.getAppContext(), "token认证错误");
                                    isTaskOver = true;
                                    sendTopic.setClickable(true);
                                    return;
                                }
                                // Each file gets its own single-thread executor. The task reports
                                // back through mHandler, which drives the next step.
                                ExecutorService threadExecutor = Executors.newSingleThreadExecutor();
                                // 在子线程中上传文件
                                threadExecutor.execute(new UploadQiniuFile("", mPath, key, token, rUrl, mHandler, false));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Log.d(TAG, "onError: 发送失败");
                        ToastUtils.show(JNTVApplication.getAppContext(), message);
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.cancel();
                        }
                        isTaskOver = true;
                        sendTopic.setClickable(true);
                    }
                });
    }

    /**
     * TOPIC_IMAGE is the type getToken checks to add image size to the key; VIDEO_TOPIC is the
     * type set in onCreate for trimmed videos.
     */
    public static final String TOPIC_IMAGE = "topic_image";
    public static final String VIDEO_TOPIC = "VIDEO_TOPIC";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the image list with a "photos" extra from any OK result and re-adds the blank
        // item while fewer than nine remain. Results without that extra, or a screen launched
        // without photos, leave everything unchanged.
        if (resultCode == Activity.RESULT_OK && data != null && list != null) {
            //拍照完去刷新图片显示
            ArrayList<ImageItem> photos = data.getParcelableArrayListExtra("photos");
            //如果图片数小于九张，显示添加图片
            if (photos != null && photos.size() < 9) {
                photos.add(new ImageItem());
            }
            if (photos != null) {
                list.clear();
                list.addAll(photos);
                mSendTopicImageAdapter.notifyDataSetChanged(list);
            }
        }
    }

    /**
     * 打开发布页，结果通过callback返回
     */
    public static void openForResult(String cloumnID, String communityID,String type, ArrayList<ImageItem> itemList, AvoidOnResult.Callback callback) {
        // AvoidOnResult delivers this activity's result straight to the callback. Photos are
        // passed only when a list is given.
        AvoidOnResult avoidOnResult = new AvoidOnResult(((AppCompatActivity) ActivityUtils.getTopActivity()));
        Intent intent = new Intent(ActivityUtils.getTopActivity(), ReleaseTopicActivity.class);
        intent.putExtra(ReleaseTopicActivity.F_COLUMN_ID, cloumnID);
        intent.putExtra(ReleaseTopicActivity.F_COMMUNITY_ID, communityID);
        intent.putExtra(ReleaseTopicActivity.TOPIC_TYPE, type);
        if (itemList != null) {
            intent.putParcelableArrayListExtra("photos", itemList);
        }
        avoidOnResult.startForResult(intent, callback);
    }

    public static void openForResultTest(String cloumnID, String communityID, String type, ArrayList<ImageItem> itemList, AvoidOnResult.Callback callback) {
        // Builds the same intent as openForResult and delivers the result the same way.
        AvoidOnResult avoidOnResult = new AvoidOnResult(((AppCompatActivity) ActivityUtils.getTopActivity()));
        Intent intent = new Intent(ActivityUtils.getTopActivity(), ReleaseTopicActivity.class);
        intent.putExtra(ReleaseTopicActivity.F_COLUMN_ID, cloumnID);

        intent.putExtra(ReleaseTopicActivity.F_COMMUNITY_ID, communityID);
        intent.putExtra(ReleaseTopicActivity.TOPIC_TYPE, type);

        if (itemList != null) {
            intent.putParcelableArrayListExtra("photos", itemList);
        }
        avoidOnResult.startForResult(intent,callback);

    }

    @Override
    public void imagePickClick() {
        // Opens the multi-picker with up to 9 images, 4 columns, camera and preview. It preselects
        // a copy of the list without its last entry and takes the original-image default from the
        // first item. A completed pick replaces the list and re-adds the blank item below nine; a
        // cancel is silent, and other errors show their message.
        ArrayList<ImageItem> lastImageList = new ArrayList<>(list);
        lastImageList.remove(lastImageList.size() - 1);
        ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                .setMaxCount(9)//设置可选数量
                .setColumnCount(4)//设置列数
                .setOriginal(true)//设置可选原图
                .mimeTypes(ImagePickerConfig.getMimeTypes())
                .setSelectMode(1)
                .setDefaultOriginal(list.get(0).isOriginalImage)
                .showCamera(true)//显示拍照
                .setPreview(true)//显示预览
                .setLastImageList(lastImageList)//选择结果集合
                .pick(this, new OnImagePickCompleteListener2() {
                    @Override
                    public void onPickFailed(PickerError error) {
                        if (PickerError.CANCEL.getCode() != error.getCode()) {
                            ToastUtils.showShort(error.getMessage());
                        }
                    }

                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        if (items != null && items.size() > 0) {
                            list.clear();
                            if (items.size() < 9) {
                                items.add(new ImageItem());
                            }
                            list.addAll(items);
                            mSendTopicImageAdapter.notifyDataSetChanged(list);
                        }
                    }
                });
    }


    @Override
    public void imagePreview(int position) {
        // Previews the images starting at position. The last entry is removed from the copy only
        // when its path is empty. The preview's result replaces the list, with the blank item
        // re-added below nine.
        ArrayList<ImageItem> lastImageList = new ArrayList<>(list);
        if (TextUtils.isEmpty(lastImageList.get(lastImageList.size() - 1).getPath())) {
            lastImageList.remove(lastImageList.size() - 1);
        }
        ImagePicker.preview(this, new WeChatPresenter(), lastImageList, position, images -> {
            list.clear();
            list.addAll(images);
            if (list.size() < 9) {
                list.add(new ImageItem());
            }
            mSendTopicImageAdapter.notifyDataSetChanged(list);
        });
    }

    @Override
    public void onSaveVideoSuccess(String file) {
        //视频转码成功调用七牛云
        getToken(file);
    }

    @Override
    public void onSaveVideoFailed(int errorCode) {
        // Dismissing the dialog also runs the cancel listener set in uploadVideo. The user can
        // then tap send again.
        mProgress.dismiss();
        ToastUtils.showShort("话题发布失败，请重试");
        sendTopic.setClickable(true);
    }

    @Override
    public void onSaveVideoCanceled() {
        // A cancelled transcode closes the dialog and lets the user send again.
        mProgress.dismiss();
        sendTopic.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity before the temporary folders are removed.
        super.onBackPressed();
        deleteVideoAndImage();
    }
}

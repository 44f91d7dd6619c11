/*
 * Shows the details of one submitted complaint or report, looked up by its feedback id, and lets
 * the user open the reported object or play an attached voice clip. open() puts the id into a
 * Bundle. onCreate reads it, binds the views in initViews, gets the audio player and calls
 * loadData, which asks the server for the report on behalf of the logged-in user and fills the
 * views on the main thread. How the reported object is shown depends on its type code. Ten codes
 * get a tappable row that jumps through TypeJumpUtil. The rest read a JSON ext string for text, an
 * image URL or a voice URL. The soundUrl field links the loader to the play click listener, and
 * the player is released in onDestroy.
 */
package com.eltevik.ddfm.activities;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.FeedbackInfoBean;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.common.TypeJumpUtil;
import com.eltevik.ddfm.image_download.ImageUtils;
import com.eltevik.ddfm.manager.AudioPlayerManager;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReportDetailActivity extends BaseActivity {
    /**
     * Bundle key that open() writes and onCreate reads for the feedback id.
     */
    public static final String FEEDBACK_ID = "feedback_id";
    private String feedbackId;
    private SuperTextView stvTopicLook;
    private TextView tvObjectName;
    private TextView tvFeedbackType;
    private TextView tvObjectDescribe;
    private TextView tvHandleStatue;
    private TextView tvHandleResult;
    private LinearLayout llC2cItemSound;
    private ImageView ivSoundPlay;
    private TextView tvAudioTime;
    private AnimationDrawable animationDrawable;//语音播放动画
    private String soundUrl;//语音文件地址
    /**
     * Assigned in onCreate after initViews; the click listener only uses it when the voice row is
     * tapped, which comes later.
     */
    private AudioPlayerManager playerManager;
    private TextView tvDescribeTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        Bundle bundle = getIntent().getExtras();
        // Without extras the bare layout stays on screen: no views are bound, no player is taken
        // and no request is sent, so playerManager stays null.
        if (bundle == null) {
            return;
        }
        feedbackId = bundle.getString(FEEDBACK_ID);
        initViews();
        playerManager = AudioPlayerManager.getInstance(this);
        // isRefresh is not read by this loadData, so the argument has no effect here.
        loadData(true);
    }

    private void initViews() {
        setTitleBar((CommonTitleBar)findViewById(R.id.titlebar) , "投诉举报详情");
        stvTopicLook = findViewById(R.id.stv_object_topic);
        tvObjectName = findViewById(R.id.tv_object_content);
        tvFeedbackType = findViewById(R.id.tv_feedback_type);
        tvObjectDescribe = findViewById(R.id.tv_object_describe);
        tvHandleStatue = findViewById(R.id.tv_handle_statue);
        tvHandleResult=findViewById(R.id.tv_handle_result);
        tvDescribeTitle = findViewById(R.id.tv_describe_title);
        llC2cItemSound = findViewById(R.id.ll_c2c_item_sound);
        ivSoundPlay = findViewById(R.id.iv_audio);
        tvAudioTime = findViewById(R.id.tv_audio_time);
        //语音播放
        llC2cItemSound.setOnClickListener(v -> {

            // soundUrl is filled by loadData; the voice row only becomes visible when the ext JSON
            // has a sound_url, so a tap normally has a URL to play.
            playerManager.playAudio(soundUrl,0);
            // A new listener is set on every tap. Its callbacks drive the speaker icon from the
            // player's state: playing starts the frame animation, stopping or an error resets it.
            playerManager.setPlaybackListener(new AudioPlayerManager.PlaybackListener() {
                @Override
                public void onPlayStatusChanged(int messageId, boolean isPlaying) {
                    if (isPlaying){
                        startAni();
                    } else {
                        stopAni();
                    }
                }

                @Override
                public void onPlayError(int messageId, String error) {
                    stopAni();
                }
            });
        });
    }

    @Override
    protected void loadData(boolean isRefresh) {
        LoginUserEntity loginUser = LoginUserUtil.getLoginUser();
        String user_id = loginUser.getUser_id();
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // onSuccess can touch the views directly.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getFeedbackInfo(feedbackId,user_id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<FeedbackInfoBean>>() {

                    @Override
                    public void onSuccess(CommonResonseBean<FeedbackInfoBean> model) {
                        FeedbackInfoBean bean = model.getData();
                        // A response with no data leaves every view with its layout defaults.
                        if (bean==null){
                           return;
                        }
                        tvFeedbackType.setText(bean.getFReportDesc());
                        //判断投诉描述是否为空，为空时，隐藏投诉描述
                        if(bean.getFReportOwnDesc()!=null){
                            tvObjectDescribe.setText(bean.getFReportOwnDesc());
                        }else{
                            tvDescribeTitle.setVisibility(View.GONE);
                            tvObjectDescribe.setVisibility(View.GONE);
                        }

                        // These ten type codes show the object as the tappable SuperTextView and
                        // hide the plain name view. Any other code falls to the branch that reads
                        // the ext JSON.
                        if(bean.getFObjType()==1||bean.getFObjType()==3||bean.getFObjType()==0||bean.getFObjType()==8
                                ||bean.getFObjType()==10||bean.getFObjType()==6||bean.getFObjType()==5||bean.getFObjType()==2||
                                bean.getFObjType()==9||bean.getFObjType()==20){
                            stvTopicLook.setVisibility(View.VISIBLE);
                            tvObjectName.setVisibility(View.GONE);
                            stvTopicLook.getLeftTextView().setText(bean.getObjTypeString());
                            stvTopicLook.getLeftTextView().setText(bean.getObjTypeString());
                            stvTopicLook.setOnClickListener(v-> {
                                // Types 3 and 8 need a non-null ext. Type 8 jumps with the object
                                // id. Type 3 jumps with the "url" field parsed from ext, for
                                // example ext {"url":"u"} leads to jumpTypeUseID("u", 3). If
                                // parsing throws, the tap does nothing.
                                if (bean.getFObjType()==3||bean.getFObjType()==8){
                                    if (bean.getFObjExt()==null){
                                        return;
                                    }
                                    try {
                                        JSONObject jsonObject = JSONObject.parseObject(bean.getFObjExt());
                                        if(bean.getFObjType()==8){
                                            TypeJumpUtil.jumpTypeUseID(bean.getFObjId(),8);
                                        }else{
                                            TypeJumpUtil.jumpTypeUseID(jsonObject.getString("url"), 3);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }else if(bean.getFObjType()!=3&&bean.getFObjType()!=8){
                                    TypeJumpUtil.jumpTypeUseID(bean.getFObjId(),bean.getFObjType());
                                }

                            });


                        }else {
                            // For the remaining types, ext is a JSON object. Its "content"
                            // replaces whatever the report's own description put into
                            // tvObjectDescribe, and its "url" and "sound_url" keys are optional.
                            String fObjExt = bean.getFObjExt();
                            if (fObjExt!=null){
                                JSONObject jsonObject = JSONObject.parseObject(fObjExt);
                                if (jsonObject != null) {
                                    String content = jsonObject.getString("content");
                                    tvObjectDescribe.setText(content);
                                    // Types 7, 30 and 31 show the type string as the object name.
                                    // If a url is present just below, that text is replaced by the
                                    // version with a link suffix.
                                    if(bean.getFObjType()==7||bean.getFObjType()==30||bean.getFObjType()==31){
                                        tvObjectName.setText(bean.getObjTypeString());
                                    }

                                    String url = jsonObject.getString("url");
                                    if (url != null){
                                        // For a type string "X" this renders "X（查看）", with the
                                        // suffix in #399BFF. Tapping it opens a preview of that
                                        // single image URL.
                                        String good_detail = bean.getObjTypeString() + "<font color='#399BFF'>"+"（查看）"+"</font>";
                                        tvObjectName.setText(Html.fromHtml(good_detail, Html.FROM_HTML_MODE_LEGACY));
                                        tvObjectName.setOnClickListener(v-> ImageUtils.preview(new String[]{url},ReportDetailActivity.this,0));
                                    }
                                    // Kept in a field so the voice row's click listener can read
                                    // it later.
                                    soundUrl = jsonObject.getString("sound_url");
                                    if (soundUrl != null){
                                        llC2cItemSound.setVisibility(View.VISIBLE);
                                        // The duration is shown as the number followed by a double
                                        // quote, for example 12 becomes 12".
                                        tvAudioTime .setText(jsonObject.getInteger("sound_duration") + "\"");
                                    }
                                } else {
                                    // The ext string did not parse to an object, so only the type
                                    // string is shown.
                                    tvObjectName.setText(bean.getObjTypeString());
                                }
                            }
                        }
                        // Status and handling answer are filled whatever branch the type took.
                        tvFeedbackType.setText(bean.getFReportDesc());
                        tvHandleStatue.setText(bean.getStatusStr());
                        tvHandleResult.setText(bean.getHandleAnswer());

                    }

                });
    }
    /**
     * Static entry point: passes the id under FEEDBACK_ID so onCreate can read it.
     */
    public static void open(String feedback_id){
        Bundle bundle = new Bundle();
        bundle.putString(FEEDBACK_ID,feedback_id);
        ActivityUtils.startActivity(bundle,ReportDetailActivity.class);
    }


    //语音播放动画
    private void startAni() {
        // Stores the ImageView's current drawable, cast to AnimationDrawable, in the field that
        // stopAni checks.
        if(ivSoundPlay!=null){
            Log.d("C2cAdapter", "startAni: ++++++");
            animationDrawable = (AnimationDrawable) ivSoundPlay.getDrawable();
            animationDrawable.start();
        }
    }

    //停止动画
    public void stopAni() {
        // Does nothing until startAni has run once. It then re-reads the drawable, stops it and
        // shows frame 0, so the icon returns to its first frame.
        if (animationDrawable!=null){
            animationDrawable = (AnimationDrawable) ivSoundPlay.getDrawable();
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // playerManager is null when onCreate returned early for missing extras.
        if (playerManager!=null){
            playerManager.release();
        }
    }
}

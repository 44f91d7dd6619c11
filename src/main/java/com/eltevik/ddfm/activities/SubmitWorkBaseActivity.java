/*
 * Abstract base for screens that submit a contest work for an activity. onCreate reads the
 * WonderfulItemEntity under "wonderfulEntity", binds the views, sets the title and protocol text,
 * inflates the subclass layout from getChildContentView into fl_content, and registers with
 * EventBus. Subclasses build the request with submit(json) and run it through execute. execute
 * passes the loading dialog to CommonObserver, broadcasts refresh and finish events on success,
 * and deletes the local video and compressed-picture folders after any reply or error.
 */
package com.eltevik.ddfm.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.MultiStatusActivity;
import com.eltevik.ddfm.bean.SignInfoEntity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.bean.WorkInfoBean;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.spannable.ProtocolHelper;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.RecordSettings;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.FileUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java8.util.Optional;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class SubmitWorkBaseActivity extends MultiStatusActivity {
    private static final String TAG = "SubmitWorkBaseActivity";
    /**
     * Id of an existing work for this activity. While empty, submit fills it from the entity, and
     * it stays "" when the entity holds no work info.
     */
    protected String activityworkid = "";

    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.btn)
    protected Button btn;
    @BindView(R.id.protocolTv)
    TextView protocolTv;

    protected WonderfulItemEntity wonderfulEntity;
    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first so the dialog already exists when execute hands it to CommonObserver.
        dialog = DialogUtil.customLoadingDialog(SubmitWorkBaseActivity.this,"请等待");
        Bundle extras = getIntent().getExtras();
        // With no extras wonderfulEntity stays null, and submit would then throw at Optional.of,
        // so subclasses must be started with the entity.
        if (null != extras) {
            wonderfulEntity = extras.getParcelable("wonderfulEntity");
        }
        ButterKnife.bind(SubmitWorkBaseActivity.this);
        setTitleBar(titleBar, "提交参赛作品");
        initProtocolText(protocolTv);
        // Inflated after ButterKnife.bind, so the child views were not yet in the view tree when
        // binding ran.
        getLayoutInflater().inflate(getChildContentView(), flContent, true);
        // Registered at the end of onCreate and unregistered in onDestroy, so each open instance
        // receives posted strings during that span.
        EventBus.getDefault().register(this);
    }

    private void initProtocolText(TextView protocolTv) {
        ProtocolHelper helper = new ProtocolHelper(this);
        helper.bindSpan(protocolTv);
    }

    @Subscribe
    public void event(String content){
        if("finish_activity".equals(content)){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected abstract int getChildContentView();

    @Override
    public final int getContentView() {
        return R.layout.activity_submit_work_base_layout;
    }


    @OnClick(R.id.btn)
    public void onViewClicked() {
        Log.d(TAG, "onViewClicked: ++++");
    }

    /**
     * Wraps json as an application/json body and builds the activityWork call with the user id,
     * entity id and activityworkid, subscribed on IO. Nothing is sent until the returned source is
     * subscribed, for example through execute.
     */
    protected ObservableSource<CommonResonseBean> submit(String json) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json);
        if(TextUtils.isEmpty(activityworkid)){
            // Runs only while the id is empty. It follows entity, sign info, work info, then fid,
            // and a null at any step gives "". Example: if the work info fid is "W7", the id
            // becomes "W7" and later calls reuse it.
            activityworkid = Optional.of(wonderfulEntity)
                    .map(e -> e.getSignInfoEntity())
                    .map(SignInfoEntity::getWorkInfo)
                    .map(WorkInfoBean::getFId)
                    .orElse("");
        }
        Log.d(TAG, "submit: "+jsonBody.toString());
        return RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .activityWork(
                        LoginUserUtil.getLoginUser().getUser_id(),
                        jsonBody,
                        wonderfulEntity.getFId(),
                        activityworkid
                )
                .subscribeOn(Schedulers.io());
    }

    /**
     * On resultcode "0" it shows a toast, then posts RELOAD_BUTTON_STATE and "finish_activity",
     * which finishes this screen and any other open instance. Unless this screen is an
     * ActivitySubmitActivity, it then opens ActivitySubmitActivity with the entity and the reply
     * data as a string. Other codes show the server's message instead.
     */
    protected void execute(Observable<CommonResonseBean> observable) {
        SubmitWorkBaseActivity base = SubmitWorkBaseActivity.this;
        observable
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean>(dialog) {
                    @Override
                    public void onSuccess(CommonResonseBean commonResonseBean) {
                        if ("0".equals(commonResonseBean.getResultcode())) {
                            ToastUtils.showCustomeShortToast("提交参赛作品成功");
                            // 通知刷新按钮状态
                            EventBus.getDefault().post(EventString.RELOAD_BUTTON_STATE);
                            EventBus.getDefault().post("finish_activity");
                            if(!(base instanceof ActivitySubmitActivity)){
                                ActivitySubmitActivity.open(wonderfulEntity, commonResonseBean.getData().toString());
                            }
                        } else {
                            ToastUtils.showCustomeShortToast(commonResonseBean.getMessage());
                        }

                        //删除本地上传的视频和压缩包
                        FileUtils.deleteDir(RecordSettings.VIDEO_STORAGE_DIR);
                        //删除压缩后的图片文件夹
                        FileUtils.deleteDir(RecordSettings.COMPRESS_PIC_STORAGE_DIR);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The same two folders are deleted after errors as after success or
                        // failure replies, so local upload files are removed whatever the outcome.
                        super.onError(e);
                        //删除本地上传的视频和压缩包
                        FileUtils.deleteDir(RecordSettings.VIDEO_STORAGE_DIR);
                        //删除压缩后的图片文件夹
                        FileUtils.deleteDir(RecordSettings.COMPRESS_PIC_STORAGE_DIR);
                    }
                });

    }
}

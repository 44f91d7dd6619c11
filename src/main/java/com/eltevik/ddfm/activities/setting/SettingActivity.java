/*
 * Builds the settings screen: two mobile-data switches stored in SPUtils, cache-size and
 * app-version rows, the sleep-timer row, account entries and a login/logout button. onCreate binds
 * the views, registers this activity with the AlertHandler and TimeLengthHandler singletons and
 * with EventBus, reads the saved state and starts a version request. onDestroy undoes each of
 * those registrations. onResume recomputes the cache sizes each time, and the cache row hands them
 * to ClearCacheActivity. Timer callbacks from the two handlers and login events from EventBus all
 * rewrite the timer row or the button through the same view fields.
 */
package com.eltevik.ddfm.activities.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.activities.ClearCacheActivity;
import com.eltevik.ddfm.activities.UserInfoListActivity;
import com.eltevik.ddfm.activities.account.AccountSafeActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.UpdateBean;
import com.eltevik.ddfm.car.manager.AppUpdateManager;
import com.eltevik.ddfm.events.ChangeSwichButtonEvent;
import com.eltevik.ddfm.manager.DataCleanManager;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.service.AodianyunService;
import com.eltevik.ddfm.upload.AlertHandler;
import com.eltevik.ddfm.upload.TimeLengthHandler;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.AppUtils;
import com.eltevik.ddfm.utils.blankj.FileUtils;
import com.eltevik.ddfm.utils.blankj.SPUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.DownTimeHelper;
import com.eltevik.ddfm.utils.tool.Util;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both handler listener interfaces so the sleep-timer row can be refreshed while the
 * screen is open; onCreate registers it and onDestroy clears it.
 */
public class SettingActivity extends BaseActivity implements AlertHandler.PlayMinutesStopListener,
        TimeLengthHandler.PlayCurrentStopListener {

    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.userMobileNetStv)
    SuperTextView userMobileNetStv;
    @BindView(R.id.userMobileNetDownStv)
    SuperTextView userMobileNetDownStv;
    @BindView(R.id.continuePlayStv)
    SuperTextView continuePlayStv;
    @BindView(R.id.timerStv)
    SuperTextView timerStv;
    @BindView(R.id.cleaStorageStv)
    SuperTextView cleaStorageStv;
    @BindView(R.id.messageSettingStv)
    SuperTextView messageSettingStv;
    @BindView(R.id.appUpdateStv)
    SuperTextView appUpdateStv;
    /**
     * The view id and the field name differ, so SettingActivity_ViewBinding maps
     * R.id.instroductStv onto abountMeStv.
     */
    @BindView(R.id.instroductStv)
    SuperTextView abountMeStv;
    @BindView(R.id.loginOutBtn)
    Button loginOutBtn;
    public Set<String> mTagSet;


    /**
     * Created on the first timer click and reused afterwards, so the "from" tag chosen then is
     * kept for later clicks.
     */
    private DownTimeHelper timeHelper;
    private PansoftAudioServiceController audioServiceController;
    /**
     * These four byte counts are filled by getAllCacheData and passed to ClearCacheActivity when
     * the cache row is clicked; mAllSize is the sum of the other three.
     */
    private long mTempSize;
    private long mPictureSize;
    private long mMusicSize;
    private long mAllSize;
    private TimeLengthHandler timeLengthHandler;

    private SuperTextView appSetGetUserInfo;
    private SuperTextView appSetSdkGetUserInfo;


    /**
     * Uses request code 1001; the logout path below calls setResult(RESULT_OK) before finishing,
     * so the caller can tell that the user logged out.
     */
    public static void open(Activity context) {
        ActivityUtils.startActivityForResult(new Bundle(), context, SettingActivity.class, 1001);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sizes are zeroed before the recount so that, if getAllCacheData throws partway, the
        // fields it never reached do not keep values from an earlier visit.
        mTempSize = 0;
        mPictureSize = 0;
        mMusicSize = 0;
        mAllSize = 0;
        getAllCacheData();
    }

    private void initSwitchBtn() {
        // Both switches default to on when no value has been stored yet.
        boolean useMobileDataPlay = SPUtils.getInstance().getBoolean("useMobileDataPlay", true);
        userMobileNetStv.getCheckBox().setChecked(useMobileDataPlay);
        userMobileNetDownStv.getCheckBox().setChecked(
                SPUtils.getInstance().getBoolean("useMobileDataDownload", true));
        // Turning the switch off while audio plays over mobile data asks for confirmation; in
        // every other case the new state is stored straight away.
        userMobileNetStv.getCheckBox().setOnCheckedChangeListener((v, isChecked) -> {
            if (!isChecked) {
                boolean playing = PansoftAudioServiceController.getInstance().isPlaying();
                if (Util.isMobileNet() && playing) {
                    DialogUtils.mobileDataTips("播放提醒", "正在播放，当前操作会影响您的播放，是否停止播放？",
                            "取消", "停止播放",
                            (confirm) -> {
                                // Confirming stores false and pauses playback. Cancelling ticks
                                // the box again, which runs this listener once more with isChecked
                                // true and stores true, so the preference never ends up false.
                                if (confirm) {
                                    SPUtils.getInstance().put("useMobileDataPlay", false);
                                    PansoftAudioServiceController.getInstance().pause();
                                } else {
                                    userMobileNetStv.getCheckBox().setChecked(true);
                                }
                            });
                } else {
                    SPUtils.getInstance().put("useMobileDataPlay", false);
                }
            } else {
                SPUtils.getInstance().put("useMobileDataPlay", true);
            }
        });
        userMobileNetDownStv.getCheckBox().setOnCheckedChangeListener((v, isChecked) -> {
            // The download switch has no confirmation step and stores each change directly.
            SPUtils.getInstance().put("useMobileDataDownload", isChecked);
        });
    }

    /**
     * Plain String events from EventBus; only the logout and login-success values refresh the
     * button, and all other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserLoginState(String loginState) {
        if ("login_out".equals(loginState) || "login_success".equals(loginState)) {
            checkState();
        }
    }

    /**
     * Registered as sticky, so the last posted ChangeSwichButtonEvent is delivered as soon as
     * register runs in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getMessageSet(ChangeSwichButtonEvent event) {
        boolean isChangeSwitchButton = event.isChangeSwitchButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting1);
        // Must run before initViews, checkState and initSwitchBtn, because those use the bound
        // view fields.
        ButterKnife.bind(this);
        initViews();
        audioServiceController = PansoftAudioServiceController.getInstance();
        // The handlers are singletons that keep this listener after the screen closes, so
        // onDestroy sets both back to null.
        AlertHandler.getAlderHandler().setPlayMinuteListener(this);
        timeLengthHandler = TimeLengthHandler.getTimeLengthHandler();
        timeLengthHandler.setPlayCurrentStopListener(this);
        setTitleBar(titlebar, "设置");
        checkState();
        loadData(true);
        // Registered after checkState has already set the button, so a sticky event delivered here
        // meets initialised views.
        EventBus.getDefault().register(this);
        initSwitchBtn();
        showTimingPlayView();
    }

    private void initViews() {
        // These two rows are looked up by hand rather than through @BindView, and each only opens
        // another screen.
        appSetGetUserInfo = (SuperTextView) findViewById(R.id.appSetGetUserInfo);
        appSetSdkGetUserInfo = (SuperTextView) findViewById(R.id.appSetSdkGetUserInfo);
        appSetGetUserInfo.setOnClickListener(view -> {
            UserInfoListActivity.open();
        });
        appSetSdkGetUserInfo.setOnClickListener(view -> {
            BaseWebActivity.open("file:///android_asset/other_sdk_info.html", "第三方信息共享清单");
        });
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // Fetches version info on screen open and only writes the row text; the update dialog is
        // shown only from the click handler below.
        AppUpdateManager appUpdateManager = new AppUpdateManager(SettingActivity.this);
        appUpdateManager
                .loadAppVersionInfo(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<UpdateBean>>() {

                    @Override
                    public void onSuccess(CommonResonseBean<UpdateBean> t) {
                        // A result code of "0" is treated as success; any other code leaves the
                        // row unchanged.
                        if ("0".equals(t.getResultcode())) {
                            UpdateBean updateBean = t.getData();
                            //update status
                            int updateStatus = appUpdateManager.checkAppVersion(updateBean);
                            //current version name
                            String appVersionName = AppUtils.getAppVersionName();
                            // Status 0 or -1 shows the plain version name, and any other status
                            // appends the update hint to it.
                            if (updateStatus == 0 || updateStatus == -1) {
                                appUpdateStv.setRightString(appVersionName);
                            } else {
                                appUpdateStv.setRightString(appVersionName + "可更新至最新版");
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable t) {
                        // Failures are swallowed without touching the row, so it keeps its layout
                        // default.
                        return true;
                    }
                });
    }

    private void clearAriaData() {
        // Deletes the music download folder only when Aria returns null for both the finished and
        // the unfinished task lists.
        List<DownloadEntity> allCompleteTask = Aria.download(this).getAllCompleteTask();
        List<DownloadEntity> allNotCompleteTask = Aria.download(this).getAllNotCompleteTask();
        if (allCompleteTask == null && allNotCompleteTask == null) {
            DataCleanManager.deleteDir(new File(Constants.MUSIC_DOWN));
        }
    }

    /**
     * Cleanup happens first, so the music size read below already reflects any folder deletion.
     */
    private void getAllCacheData() {
        try {
            clearAriaData();
            //获取图片地址
            File cache = new File(getCacheDir().getAbsolutePath() + "/images");
            //图片地址
            File pictureDir = new File(Constants.appRootDir + "/picture");

            File fileReal = new File(Constants.SAVE_REAL_PATH);
            mPictureSize = FileUtils.getDirLength(pictureDir);
            mMusicSize = FileUtils.getDirLength(new File(Constants.MUSIC_DOWN));
            long size = DataCleanManager.getTotalCacheSizeLong(this);
            long real = FileUtils.getDirLength(fileReal);
            // The temporary total combines SAVE_REAL_PATH with DataCleanManager's cache size; the
            // music and picture folders are counted separately.
            mTempSize = real + size;
            Log.d(TAG, "getAllCacheData: temp:" + mTempSize + " 数据缓存" + size);
            mAllSize = mPictureSize + mMusicSize + mTempSize;

            String allSizeText = Formatter.formatFileSize(Utils.getApp(), mAllSize);  //字节数转换为文件大小

            // Totals of 10000 bytes or less are shown as "0B". For example, 8,000 bytes gives
            // "0B", while 20,000 bytes shows the formatted size.
            if (mAllSize > 10000) {
                cleaStorageStv.setRightString(allSizeText);
            } else {
                cleaStorageStv.setRightString("0B");
            }
            Log.d(TAG, "loadData: " + size + "\n" + mAllSize + "\n" + allSizeText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the button for the current login state; it runs at start and whenever a login or logout
     * event arrives.
     */
    private void checkState() {
        if (isNeedLogin()) {
            loginOutBtn.setBackgroundResource(R.drawable.login_button_bg);
            loginOutBtn.setText("去登录");
        } else {
            loginOutBtn.setBackgroundResource(R.drawable.logout_button_bg);
            loginOutBtn.setText("退出登录");

            SPUtils.getInstance().remove(AodianyunService.TOKEN_VALUE);
        }
    }

    @OnClick({R.id.accountSafeStv, R.id.userMobileNetStv,
            R.id.userMobileNetDownStv, R.id.continuePlayStv,
            R.id.timerStv, R.id.cleaStorageStv,
            R.id.messageSettingStv, R.id.appUpdateStv,
            R.id.instroductStv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Account safety and message settings share one rule: a logged-out user gets a toast
            // and the login screen instead.
            case R.id.accountSafeStv:
                if (isNeedLogin()) {
                    ToastUtils.showCustomeShortToast("请先登录");
                    LoginActivity.open();
                } else {
                    AccountSafeActivity.open();
                }
                break;
            // The continue-play and both mobile-data rows do nothing on click; their switches are
            // handled by the checkbox listeners in initSwitchBtn.
            case R.id.continuePlayStv:
                break;
            case R.id.timerStv:
                if (timeHelper == null) {
                    List<Media> currentMediaList =
                            audioServiceController.getCurrentMediaList();
                    String from = "";
                    // Only the first item in the current play list is checked; a type of 1 marks
                    // the timer as "from_sound", and an empty or null list leaves the tag empty.
                    if (currentMediaList != null && currentMediaList.size() > 0) {
                        Media media = currentMediaList.get(0);
                        if (media != null && 1 == media.getType()) {
                            from = "from_sound";
                        }
                    }
                    timeHelper = new DownTimeHelper(this, from, null);
                }
                timeHelper.setDownTime();
                break;
            case R.id.cleaStorageStv:
                // Passes the byte counts taken in the last onResume, not a fresh recount.
                ClearCacheActivity.open(mAllSize, mMusicSize, mPictureSize, mTempSize);
                break;
            case R.id.messageSettingStv:
                if (isNeedLogin()) {
                    ToastUtils.showCustomeShortToast("请先登录");
                    LoginActivity.open();
                } else {
                    MessageSettingActivity.open();
                }
                break;
            case R.id.appUpdateStv:
                AppUpdateManager appUpdateManager = new AppUpdateManager(SettingActivity.this);
                appUpdateManager
                        .loadAppVersionInfo(bindToLifecycle())
                        .subscribe(new CommonObserver<CommonResonseBean<UpdateBean>>() {

                            @Override
                            public void onSuccess(CommonResonseBean<UpdateBean> t) {
                                if ("0".equals(t.getResultcode())) {
                                    UpdateBean updateBean = t.getData();
                                    //update status
                                    int updateStatus = appUpdateManager.checkAppVersion(updateBean);
                                    // Same status rules as loadData, but here it shows a toast or
                                    // the update dialog. Status 1 makes the update mandatory; any
                                    // other status outside 0 and -1 makes it optional.
                                    if (updateStatus == 0 || updateStatus == -1) {
                                        ToastUtils.showCustomeShortToast("当前已是最新版本");
                                    } else {
                                        boolean mustUpdate = 1 == updateStatus;
                                        //show update dialog
                                        appUpdateManager.showUpdateDialog(mustUpdate, updateBean, null);
                                    }

                                }
                            }

                            @Override
                            public boolean onFailure(Throwable t) {
                                return true;
                            }
                        });
                break;
            case R.id.instroductStv:
                AbountMeActivity.open();
                break;
            default:
                break;
        }
    }


    private void clearStorage() {
        new File(Constants.appRootDir).delete();
        ToastUtils.showCustomeShortToast("清空成功");
        cleaStorageStv.setRightString("0KB");
    }


    private boolean isNeedLogin() {
        return LoginUserUtil.getLoginUser().isNeedLogin();
    }

    @OnClick(R.id.loginOutBtn)
    public void onViewClicked() {
        // Logged out, it opens login and stays on this screen. Logged in, it clears the user data,
        // returns RESULT_OK and closes.
        if (isNeedLogin()) {
            LoginActivity.open();
        } else {
            loginOut();
            setResult(RESULT_OK);
            finish();
        }
    }

    private void loginOut() {
        ToastUtils.showCustomeShortToast("已退出登录");
        // The button is restyled before finish, although onViewClicked closes the screen right
        // after this call.
        loginOutBtn.setBackgroundResource(R.mipmap.activity_submit_1);
        loginOutBtn.setText("去登录");

        LoginUserUtil.clearUserData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reverses every registration made in onCreate so that neither EventBus nor the handler
        // singletons keep a reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
        AlertHandler.getAlderHandler().setPlayMinuteListener(null);
        if (timeLengthHandler != null) {
            timeLengthHandler.setPlayCurrentStopListener(null);
        }
    }

    private void showTimingPlayView() {
        SharedPreferences settings = getSharedPreferences("clockalarm", MODE_PRIVATE);
        String minute = settings.getString("minute", "");
        String startTime = settings.getString("time", "");
        boolean selectTimeLength = settings.getBoolean("select_timelength", false);
        if (!TextUtils.isEmpty(minute)) {
            long timeTemp = new Date().getTime();
            // Remaining time is the chosen minutes minus the time elapsed since the stored start.
            // For example, "30" minutes started 10 minutes ago gives 1,800,000 − 600,000 =
            // 1,200,000 ms left, and a zero or negative result clears the row.
            long time = Long.parseLong(minute) * 60 * 1000 - (timeTemp - Long.parseLong(startTime));
            if (time > 0) {
                timerStv.setRightString(Util.millisToString(time));
            } else {
                timerStv.setRightString("");
            }
        } else if (selectTimeLength) {
            timerStv.setRightString(Util.millisToString(timeLengthHandler.lastTimeLength));
        } else {
            timerStv.setRightString("");
        }
    }

    /**
     * Callback from AlertHandler; it repeats the minute-timer calculation of showTimingPlayView
     * but ignores the length-based option.
     */
    @Override
    public void onPlayMinute() {
        SharedPreferences settings = getSharedPreferences("clockalarm", MODE_PRIVATE);
        String minute = settings.getString("minute", "");
        String startTime = settings.getString("time", "");
        if (TextUtils.isEmpty(minute)) {
            timerStv.setRightString("");
        } else {
            long timeTemp = new Date().getTime();
            long time = Long.parseLong(minute) * 60 * 1000 - (timeTemp - Long.parseLong(startTime));
            if (time > 0) {
                timerStv.setRightString(Util.millisToString(time));
            } else {
                timerStv.setRightString("");
            }
        }
    }

    @Override
    public void onPlayCurrentStop(int timeLength) {
        // Called by TimeLengthHandler; a negative length means no timer is running, so the row is
        // cleared.
        if (timeLength >= 0) {
            timerStv.setRightString(Util.millisToString(timeLength));
        } else {
            timerStv.setRightString("");
        }
    }
}

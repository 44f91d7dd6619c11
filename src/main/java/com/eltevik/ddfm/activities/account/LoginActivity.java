/*
 * Password login screen: edits to the two text fields drive the login button's enabled state, and
 * a login click, once the agreement checkbox is ticked, sends the trimmed username and password
 * through a Retrofit/RxJava call. A result code of "0" leads to loginSuccess, which saves the
 * user, posts EventBus events, opens the per-user databases and closes the screen. The activity
 * registers on the default EventBus in onCreate and unregisters in onDestroy, so any posted
 * "login_success" string also closes it, including the one it posts itself. The entered username
 * is written to SPUtils in onStop and restored in onResume when the field is empty. While the soft
 * keyboard is visible, a listener shrinks the logo and lifts the centre layout.
 */
package com.eltevik.ddfm.activities.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.activities.history.ListenHistoryLab;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.ThirdLoginTokenBean;
import com.eltevik.ddfm.db.DBPlayLengthRecord;
import com.eltevik.ddfm.events.DuiBaEvent;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.events.WenZhengEvent;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.liteav.ThirdPushTokenMgr;
import com.eltevik.ddfm.mediaplayer.PansoftAudioService;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.strategy.ThirdLoginStrategy;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.KeyboardUtils;
import com.eltevik.ddfm.utils.blankj.RegexUtils;
import com.eltevik.ddfm.utils.blankj.SPUtils;
import com.eltevik.ddfm.utils.blankj.SizeUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements TextWatcher {
    private static final String TAG = "LoginActivity";

    /**
     * Intent extra key for a boolean read into mIsFromTokenAuthenticator in onCreate;
     * open(boolean) sets it.
     */
    public static final String IS_FROM_TOKENAUTHENTICATOR = "IS_FROM_TOKENAUTHENTICATOR";


    /**
     * Intent extra key for an int read into fromAgentWeb; open(Context, int) sets it, and
     * loginSuccess compares the value with FROM_DUI_BA and FROM_WEN_ZHENG to choose which event to
     * post.
     */
    public static final String FROM_AGENTWEB = "FROM_AGENTWEB";

    public static final int FROM_DUI_BA = 1;
    public static final int FROM_WEN_ZHENG = 2;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.registerBtn)
    Button registerBtn;
    @BindView(R.id.rl_login_top)
    RelativeLayout rlLoginTop;
    @BindView(R.id.iv_login_logo)
    ImageView ivLoginLogo;
    @BindView(R.id.et_usernameOfPhone)
    EditText etUsernameOfPhone;
    @BindView(R.id.iv_phone_del)
    ImageView ivPhoneDel;
    @BindView(R.id.et_passwordOfPhone)
    EditText etPasswordOfPhone;
    @BindView(R.id.cb_password_switch)
    CheckBox cbPasswordSwitch;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.findPasswordTv)
    TextView findPasswordTv;
    @BindView(R.id.noPasswordLoginTv)
    TextView noPasswordLoginTv;
    @BindView(R.id.tv_wechat_login)
    ImageButton tvWechatLogin;
    @BindView(R.id.tv_qq_login)
    ImageButton tvQqLogin;
    @BindView(R.id.tv_weibo_login)
    ImageButton tvWeiboLogin;
    @BindView(R.id.tv_login_protocol)
    TextView tvLoginProtocol;
    private CheckBox checkBox;
    @BindView(R.id.centerLayout)
    View centerLayout;
    @BindView(R.id.tv_privacy)
    TextView mPrivacy;
    /**
     * Stored on the saved user; starts as "4", and loginSuccess replaces it with "6" when the
     * username field holds an email address, after which it stays "6" for this activity instance.
     */
    private String loginType = "4";//登录类型
    private ThirdLoginTokenBean mThirdLoginTokenBean;

    private boolean mIsFromTokenAuthenticator;


    /**
     * Created by showProgress and handed to the CommonObserver in submitData.
     */
    private Dialog mLoginingDialog;
    private ThirdLoginStrategy loginStrategy;

    private String mLoginTypeStr;// 登录方式

    /**
     * Defaults to 0 when the extra is absent, which matches neither FROM_DUI_BA nor
     * FROM_WEN_ZHENG, so loginSuccess then posts neither event.
     */
    public int fromAgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        // Binding must run before initView, which adds listeners to the bound EditTexts; before
        // binding those fields are still null.
        ButterKnife.bind(this);
        fromAgentWeb = getIntent().getIntExtra(FROM_AGENTWEB,0);
        mIsFromTokenAuthenticator = getIntent().getBooleanExtra(IS_FROM_TOKENAUTHENTICATOR, false);
        // Registration lets onSecretLogin receive posted strings; it is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void loadData(boolean isRefresh) {

    }

    protected void initView() {
        etUsernameOfPhone.addTextChangedListener(this);
        etPasswordOfPhone.addTextChangedListener(this);
        // The agreement checkbox is looked up by hand rather than bound, so checkIsChecked depends
        // on this running first.
        checkBox = (CheckBox) findViewById(R.id.checkBoxLogin);
    }

    /**
     * Receives every String posted on the default bus, on the main thread; only "login_success"
     * closes the screen, which covers logins finished in other screens as well as the one posted
     * by loginSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecretLogin(String info) {
        if ("login_success".equals(info))
            finish();
    }

    /**
     * Example: username "abc" with an empty password shows the clear icon but keeps the login
     * button disabled; both fields must be non-empty to enable it.
     */
    private void changeLoginBtnStatus() {
        ivPhoneDel.setVisibility(TextUtils.isEmpty(etUsernameOfPhone.getText()) ? View.GONE : View.VISIBLE);
        tvLogin.setEnabled(!TextUtils.isEmpty(etUsernameOfPhone.getText()) && !TextUtils.isEmpty(etPasswordOfPhone.getText()));
    }

    /**
     * Order matters: the user is saved before LoginUserUtil.getLoginUser() is read below, so the
     * phone check, isNeedLogin and the user id all refer to the new account. The live-play checks
     * use the media fetched before the save, and finish() comes last.
     */
    private void loginSuccess(LoginUserEntity loginUserEntity) {
        if (RegexUtils.isEmail(etUsernameOfPhone.getText())) {
            loginType = "6";// 使用邮箱号登陆
        }
        loginUserEntity.setLoginType(loginType);
        LoginUserUtil.saveToLocal(JNTVApplication.getAppContext(), loginUserEntity);

        // For FROM_WEN_ZHENG the event is posted only when the saved user has a login phone;
        // otherwise nothing is posted for that caller.
        if (fromAgentWeb == FROM_WEN_ZHENG){
            if (LoginUserUtil.getLoginUser().hasLoginPhone()){
                Log.d(TAG, "loginSuccess: 第三方账号已经绑定了手机号！");
                EventBus.getDefault().post(new WenZhengEvent(true));
            }
        }else if (fromAgentWeb == FROM_DUI_BA){
            EventBus.getDefault().post(new DuiBaEvent(true));
        }

        Media curMedia= PansoftAudioServiceController.getInstance().getCurrentMedia();
        if (curMedia!=null && curMedia.isNowLiving() && PansoftAudioServiceController.getInstance().isPlaying()){
             // When a live broadcast is playing at login, the static play start time is reset to
             // 0.
             PansoftAudioService.mMediaBeginPlayTime=0;
        }

        // Also reaches this activity's own onSecretLogin, which calls finish() before the final
        // finish() below.
        EventBus.getDefault().post("login_success");

        if (!LoginUserUtil.getLoginUser().isNeedLogin()) {// 准备第三方推送 token
            ThirdPushTokenMgr.getInstance().prepareThirdPushToken(this);
        }

        // 新的用户登录以后就新建该用户播放记录数据库
        DBPlayLengthRecord.
                getInstance(JNTVApplication.getAppContext(), LoginUserUtil.getLoginUser().getUser_id(), true);
        // Passing true with the new user id opens that user's history store; the live media
        // playing now is then added, so the ongoing broadcast appears in the new user's history.
        ListenHistoryLab listenHistoryLab = ListenHistoryLab.getListenHistoryLab(this, loginUserEntity.getUser_id(), true);// 为用户数据库初始化
        // 把直播包广播的数据存储起来，用户播放历史记录
        if (curMedia!=null && curMedia.isNowLiving() && PansoftAudioServiceController.getInstance().isPlaying()){
            listenHistoryLab.addListenHistory(curMedia);
        }

        finish();

    }

    /**
     * Called from submitData before the request is built, so the dialog exists when the observer
     * receives it.
     */
    public void showProgress() {
        mLoginingDialog = DialogUtil.customLoadingDialogWhiteInfo(this,
                "请稍候...");
        mLoginingDialog.show();
    }

    private void hideProgress() {
        if (mLoginingDialog != null && mLoginingDialog.isShowing()) {
            mLoginingDialog.dismiss();
            mLoginingDialog = null;
        }
    }

    /**
     * 打开登录页面
     */
    public static void open() {
        // Starts without extras, so fromAgentWeb is 0 and mIsFromTokenAuthenticator is false.
        ActivityUtils.startActivity(new Bundle(), LoginActivity.class);
    }

    /**
     * fromAgentWeb must be FROM_DUI_BA or FROM_WEN_ZHENG for loginSuccess to post an event.
     */
    public static void open(Context context, int fromAgentWeb){
        Intent intent = new Intent(context,LoginActivity.class);
        intent.putExtra(FROM_AGENTWEB,fromAgentWeb);
        context.startActivity(intent);
    }

    public static void open(boolean isFromTokenAuthenticator) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FROM_TOKENAUTHENTICATOR, isFromTokenAuthenticator);
        ActivityUtils.startActivity(bundle, LoginActivity.class);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit of either field, keeping the clear icon and the login button in
        // step with the text.
        changeLoginBtnStatus();
    }

    @OnClick({R.id.iv_back, R.id.registerBtn, R.id.tv_login, R.id.findPasswordTv,
            R.id.noPasswordLoginTv, R.id.tv_wechat_login, R.id.tv_qq_login, R.id.tv_weibo_login, R.id.tv_login_protocol,
            R.id.tv_privacy, R.id.iv_phone_del
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.registerBtn:
                RegisterActivity.open();
                break;
            case R.id.tv_login:
                mLoginTypeStr = "密码登录";
                // checkIsChecked returns true after showing a toast when the agreement box is
                // unticked, so no request is sent.
                if (checkIsChecked()) return;
                submitData();
                break;
            case R.id.findPasswordTv:
                FindPassowrdActivity.open("找回密码");
                break;
            case R.id.tv_login_protocol:
                BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/protocol", "用户使用协议");
                break;
            case R.id.tv_privacy:
                BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/privacy", "隐私政策");
                break;
            case R.id.iv_phone_del:
                // Clearing the text triggers afterTextChanged, which hides this icon and disables
                // the login button.
                etUsernameOfPhone.setText("");
                break;
            default:
                break;
        }
    }


    private boolean checkIsChecked() {
        if (!checkBox.isChecked()) {
            ToastUtils.showCustomeShortToast("请先阅读并同意《用户协议》和《隐私正常》");
            return true;
        }
        return false;
    }

    /**
     * 判断设备是否安装微信
     *
     * @return 是否安装微信
     */
    private boolean isWeixinAvilible() {
        final PackageManager packageManager = getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the default back handling so listeners learn the login was abandoned;
        // submitData posts the same string on a network error.
        EventBus.getDefault().post(EventString.LOGIN_BACK_PRESSED_OR_FAIL);
    }

    private void submitData() {
        showProgress();
        // The request runs on the io scheduler and its callbacks on the main thread, so
        // loginSuccess can touch views and call finish(); the observer gets mLoginingDialog, so
        // showProgress must run first.
        ServiceGenerator.createService(PansoftRetrofitInterface.class)
                .login(etUsernameOfPhone.getText().toString().trim(), etPasswordOfPhone.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<LoginUserEntity>>(mLoginingDialog) {
                    @Override
                    public void onSuccess(CommonResonseBean<LoginUserEntity> response) {
                        // Only result code "0" counts as success; any other code leaves the screen
                        // open with no further action in this method.
                        if ("0".equals(response.getResultcode())) {
                            LoginUserEntity userEntity = response.getData();
                            loginSuccess(userEntity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Tells listeners the login failed, using the same string as a back press.
                        EventBus.getDefault().post(EventString.LOGIN_BACK_PRESSED_OR_FAIL);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the username saved in onStop, but only into an empty field, so text already
        // entered is kept; the cursor is moved to the end.
        String strangerUserName = SPUtils.getInstance().getString("strangerUserName");
        if (!TextUtils.isEmpty(strangerUserName) && TextUtils.isEmpty(etUsernameOfPhone.getText())){
            etUsernameOfPhone.setText(strangerUserName);
            etUsernameOfPhone.setSelection(etUsernameOfPhone.getText().length());
        }

        // Registered on each resume and removed in onPause, so one listener is active while the
        // screen is in the foreground.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (KeyboardUtils.isSoftInputVisible(LoginActivity.this)){
                    // Keyboard shown: over 200 ms the logo scales to 20% and fades out while the
                    // centre layout moves up 40 dp; the else branch animates both back.
                    ivLoginLogo.animate()
                            .scaleY(0.2f)
                            .scaleX(0.2f)
                            .alpha(0)
                            .setDuration(200)
                            .start();

                    centerLayout.animate()
                            .translationY(-SizeUtils.dp2px(40))
                            .setDuration(200)
                            .start();
                }else {
                    ivLoginLogo.animate()
                            .scaleX(1).scaleY(1)
                            .alpha(1).setDuration(200).start();

                    centerLayout.animate()
                            .translationY(0)
                            .setDuration(200)
                            .start();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.unregisterSoftInputChangedListener(this);
        if (KeyboardUtils.isSoftInputVisible(this)){
            KeyboardUtils.hideSoftInput(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves whatever is in the field, including an empty string, which onResume then treats as
        // nothing to restore.
        SPUtils.getInstance().put("strangerUserName",etUsernameOfPhone.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it the bus keeps a reference to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Runs the message settings screen. The private-message switch is loaded from a per-user
 * SharedPreferences file and written back on every change; turning it on also re-prepares the
 * third-party push token. The comment, like, news and notification switches feed
 * setSwitchChanageData, which tracks which tags are on and which were added or removed, and
 * schedules a delayed message 10001 on mHandler. Row clicks open a 24-entry hour picker for
 * do-not-disturb or the blacklist screen.
 */
package com.eltevik.ddfm.activities.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.liteav.ThirdPushTokenMgr;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.SharedPreferenceUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 消息设置
 */
public class MessageSettingActivity extends BaseActivity {

    @BindView(R.id.messageNotifiStv)
    SuperTextView     messageNotifiStv;
    @BindView(R.id.commentStv)
    SuperTextView     commentStv;
    @BindView(R.id.praiseStv)
    SuperTextView     praiseStv;
    @BindView(R.id.systemNotifyStv)
    SuperTextView     systemNotifyStv;
    @BindView(R.id.disturbSetStv)
    SuperTextView     disturbSetStv;
    @BindView(R.id.blackListStv)
    SuperTextView     blackListStv;
    @BindView(R.id.titlebar)
    CommonTitleBar    titlebar;
    @BindView(R.id.newsStv)
    SuperTextView     mNewsStv;
    @BindView(R.id.c2cStv)
    SuperTextView     mC2cStv;
    @BindView(R.id.adSwitch)
    SuperTextView     adSwitch;
    /**
     * The callback returns false for every message, so the Handler's own handleMessage also runs
     * for each one.
     */
    Handler           mHandler      = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            return false;
        }
    });
    public String     mUserID;
    /**
     * mStrings holds the tags currently switched on. mAddTag and mRemoveTag hold pending changes,
     * and setSwitchChanageData keeps each tag in at most one of those two sorted sets.
     */
    public Set<String> mStrings;

    public Set<String> mAddTag;
    public Set<String> mRemoveTag;
    public boolean mIsClikeSwichButton = false;
    private boolean mHasUpdateTag = false;
    public Set<String> mTagResult;

    /**
     * Both hour lists stay null until initOptionData fills them on the first do-not-disturb tap.
     */
    private List<String> options1Items;//时间
    private List<String> options2Items;

    private SharedPreferences mConveFsationPreferences;
    private boolean          mMIsReceiveC2CMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        ButterKnife.bind(this);

        setTitleBar(titlebar, "消息设置");
        mUserID = LoginUserUtil.getLoginUser().getUser_id();

        mStrings = new HashSet<>();
        mAddTag = new TreeSet<>();
        mRemoveTag = new TreeSet<>();
        // The file name is the user id plus "C2C_TIM", so each logged-in user keeps separate
        // switch state.
        mConveFsationPreferences = this.getSharedPreferences(LoginUserUtil.getLoginUser().getUser_id() + "C2C_TIM", MODE_PRIVATE);
        //推送C2C消息的开关是否为开
        mMIsReceiveC2CMessages = (boolean) SharedPreferenceUtils.getData(mConveFsationPreferences, "IS_RECEIVE_C2C_MESSAGE", true);
        if (mMIsReceiveC2CMessages) {

            mC2cStv.setSwitchIsChecked(true);
        } else {
            mC2cStv.setSwitchIsChecked(false);

        }
        getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Each checked change installs a click listener on the switch that carries that change's
        // isChecked. The tag is therefore recorded by the click, not by the change itself.
        commentStv.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            buttonView.setOnClickListener(v -> {
                //点击开关
                setSwitchChanageData("comment", isChecked);

            });
        });
        praiseStv.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            buttonView.setOnClickListener(v -> {
                //点击开关
                setSwitchChanageData("like", isChecked);

            });
        });
        mNewsStv.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            buttonView.setOnClickListener(v -> {
                //点击开关
                setSwitchChanageData("news", isChecked);

            });
        });
        systemNotifyStv.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            buttonView.setOnClickListener(v -> {
                //点击开关
                setSwitchChanageData("notification", isChecked);

            });
        });
        //监听C2C开关
        mC2cStv.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            Log.d(TAG, "onCreate: 允许私信提醒：" + isChecked);
            if (isChecked) {
                SharedPreferenceUtils.putData(mConveFsationPreferences, "IS_RECEIVE_C2C_MESSAGE", true);
                //打开离线推送，重新上传一次第三方推送的Token
                ThirdPushTokenMgr.getInstance().prepareThirdPushToken(this);
                enableTIMOffline(true);
            } else {
                SharedPreferenceUtils.putData(mConveFsationPreferences, "IS_RECEIVE_C2C_MESSAGE", false);

                //关闭C2C的离线推送
                enableTIMOffline(false);

            }

        });
        titlebar.getLeftImageButton().setOnClickListener(v -> {
            Log.d(TAG, "onCreate: 点击了返回");
            finish();
        });
    }

    /**
     * Worked example: turning "like" on adds it to mStrings and mAddTag and drops it from
     * mRemoveTag; turning it off moves it from mAddTag to mRemoveTag. Each call cancels any
     * pending 10001 and reposts it 3000 ms later, so several quick toggles produce a single
     * message 3 s after the last one.
     */
    private void setSwitchChanageData(String tag, boolean isChecked) {

        if (isChecked) {

            Log.d(TAG, "setSwitchChanageData:添加： " + tag + "::::::::::::::" + mStrings.toString());
            mStrings.add(tag);
            mAddTag.add(tag);
            mRemoveTag.remove(tag);
            mHandler.removeMessages(10001);
            mHandler.sendEmptyMessageDelayed(10001, 3000);
        } else {
            Log.d(TAG, "setSwitchChanageData:删除： " + mStrings.toString());
            mStrings.remove(tag);
            mAddTag.remove(tag);
            mRemoveTag.add(tag);
            mHandler.removeMessages(10001);
            mHandler.sendEmptyMessageDelayed(10001, 3000);
        }
        Log.d(TAG, "setSwitchChanageData: " + mStrings);
    }

    @Override
    protected void loadData(boolean refresh) {

    }

    public static void open() {
        Bundle bundle = new Bundle();
        ActivityUtils.startActivity(bundle, MessageSettingActivity.class);
    }

    @OnClick({R.id.messageNotifiStv, R.id.commentStv, R.id.praiseStv, R.id.systemNotifyStv, R.id.disturbSetStv, R.id.blackListStv})
    public void onViewClicked(View view) {
        switch (view.getId()) {


            case R.id.messageNotifiStv:
                break;
            case R.id.commentStv:
                Log.d(TAG, "onViewClicked: ");
                // This branch only logs the switch's current state; the tag update comes from the
                // switch's own click listener.
                if (commentStv.getSwitchIsChecked()) {
                    //如果选中了
                    Log.d(TAG, "onViewClicked: 选择了");
                } else {

                    Log.d(TAG, "onViewClicked: 没选择");
                }

                break;
            case R.id.praiseStv:

                break;
            case R.id.systemNotifyStv:
                break;
            case R.id.disturbSetStv:
                disturbSetting();
                break;
            case R.id.blackListStv:
                BlacKListActivity.open();
                break;


        }
    }


    /**
     * A new picker is built from the two hour lists on every tap, with no third column.
     */
    private void disturbSetting() {
        //条件选择器
        initOptionData();
        OptionsPickerView pvNoLinkOptions = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {

        })
                .build();
        pvNoLinkOptions.setNPicker(options1Items, options2Items, null);
        pvNoLinkOptions.show();
    }

    /**
     * The null check makes the loop run once. For example, i = 1 adds "1:00" and "1小时", and the
     * lists end with "24:00" and "24小时", 24 entries each.
     */
    private void initOptionData() {
        if (options1Items == null) {
            options1Items = new ArrayList<>();
            options2Items = new ArrayList<>();
            for (int i = 1; i <= 24; i++) {
                options1Items.add(i + ":00");
                options2Items.add(i + "小时");
            }
        }
    }

    @Override
    public void onBackPressed() {
        //点击了返回按钮
        super.onBackPressed();
    }


    //C2C消息离线推送开关
    private void enableTIMOffline(boolean isOpen) {
    }
}

/*
 * Shows a help-and-feedback web page with a custom title bar and a bottom bar of two image buttons
 * inflated into the inherited bottom container. onCreate sets the title texts, registers the
 * activity as the title bar listener, inflates the bottom layout and binds the buttons inside it,
 * then lifts that bar above the navigation bar when the device has one. Clicks on either button or
 * on the title bar's right text open the chat, feedback or feedback history screen only when the
 * login check passes; otherwise a short toast asks the user to log in.
 */
package com.eltevik.ddfm.activities.help;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.activities.FeedbackActivity;
import com.eltevik.ddfm.activities.FeedbackHistoryActivity;
import com.eltevik.ddfm.activities.setting.ChatActivity;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.BarUtils;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class HelpActivity extends BaseWebActivity implements CommonTitleBar.OnTitleBarListener {
    @BindView(R.id.anserIv)
    ImageView anserIv;
    @BindView(R.id.feedBackIv)
    ImageView feedBackIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the inherited title bar and bottom container are ready before they are
        // configured below.
        super.onCreate(savedInstanceState);
        titleBar.getCenterTextView().setText("帮助与反馈");
        titleBar.getRightTextView().setText("反馈记录");
        ColorStateList csl = getResources().getColorStateList(R.color.text_color_selected);
        titleBar.getRightTextView().setTextColor(csl);
        titleBar.setListener(this);
        // Passing true attaches the inflated layout straight into webBottomView, so the returned
        // view is usable at once for binding and padding.
        View bottomView = LayoutInflater.from(this).inflate(R.layout.simple_helpview_bottom,
                webBottomView, true);
        // Binds against the inflated bottom view rather than the whole activity, so anserIv and
        // feedBackIv are found inside that layout through the two-argument
        // HelpActivity_ViewBinding constructor.
        ButterKnife.bind(this,bottomView);
        boolean hasBotNav = StatusBarUtils.checkDeviceHasNavigationBar(this);
        if (hasBotNav){
            // Bottom padding equal to the navigation bar height keeps the buttons from sitting
            // under the system navigation bar.
            int navH = BarUtils.getNavBarHeight();
            View bottom = bottomView.findViewById(R.id.bottomView);
            bottom.setPadding(0,0,0,navH);
        }

    }

    @Override
    public String getUrl() {
        // The page address is the shared web prefix plus this path.
        return JNTV.WEB_PREFIX + "/wx/questionRecordList";
    }


    public static void open() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUseWebTitleWhenTitleIsEmpty", true);
        ActivityUtils.startActivity(bundle, HelpActivity.class);
    }



    @OnClick({R.id.anserIv, R.id.feedBackIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.anserIv:
                // Only a true result from the login check opens the support chat; a false result
                // shows the login toast instead.
                if (LoginUtils.loginToDo(this, false)) {
                    ChatActivity.open("在线客服", Constants.ANSER_ID);
                } else {
                    ToastUtils.showCustomeShortToast("请先登录");
                }
                break;
            case R.id.feedBackIv:
                if (LoginUtils.loginToDo(this, false)) {
                    FeedbackActivity.open();
                } else {
                    ToastUtils.showCustomeShortToast("请先登录");
                }
                break;
        }
    }

    @Override
    public void onClicked(View v, int action, String extra) {
        // The left button goes back. The right text opens the feedback history, under the same login
        // check as the buttons. Other actions are ignored.
        if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
            onBackPressed();
        } else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
            if (LoginUtils.loginToDo(HelpActivity.this, false)) {
                FeedbackHistoryActivity.open(0);
            } else {
                ToastUtils.showCustomeShortToast("请先登录");
            }
        }
    }
}

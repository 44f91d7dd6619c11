/*
 * Shows an about screen whose four rows each open an in-app web page. onCreate inflates the
 * layout, binds the rows through ButterKnife and sets the title bar. onViewClicked maps the
 * clicked row's id to a path under JNTV.WEB_PREFIX and a page title, and hands both to
 * BaseWebActivity.open. The static open() starts the screen with an empty Bundle through
 * ActivityUtils.
 */
package com.eltevik.ddfm.activities.setting;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * 关于叮咚
 */
public class AbountMeActivity extends BaseActivity {

    /**
     * The field is named abountMeStv but is bound to the instroductStv id; the binding class and
     * the click switch go by the id.
     */
    @BindView(R.id.instroductStv)
    SuperTextView abountMeStv;
    @BindView(R.id.protoStv)
    SuperTextView             protoStv;
    @BindView(R.id.secertStv)
    SuperTextView             secertStv;
    @BindView(R.id.coporationStv)
    SuperTextView             coporationStv;
    @BindView(R.id.titlebar)
    CommonTitleBar            titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abount_me);
        // Binding has to come after setContentView, since the bound views are looked up in the
        // inflated content.
        ButterKnife.bind(this);

        setTitleBar(titlebar, "关于叮咚");


    }


    @OnClick({R.id.instroductStv, R.id.protoStv, R.id.coporationStv, R.id.secertStv})
    public void onViewClicked(View view) {
        // Only these four ids are handled; a view with any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.instroductStv:
                BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/introduction", "功能介绍");
                break;
            case R.id.protoStv:
                BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/protocol", "用户使用协议");
                break;
            case R.id.coporationStv:
                BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/copyright", "版权声明");
                break;
            case R.id.secertStv:
                BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/privacy", "隐私政策");
                break;
        }
    }

    @Override
    protected void loadData(boolean refresh) {
    }
    /**
     * The Bundle is empty because the screen needs no input.
     */
    public static void open(){
        Bundle bundle =new Bundle();
        ActivityUtils.startActivity(bundle,AbountMeActivity.class);
    }
}

/*
 * Static screen whose only bound view is the title bar, which gets the shop title. loadData is
 * empty, and callers open the screen through open().
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class ShopUrlNullActivity extends BaseActivity {

    private static final String TAG = "ShopUrlNullActivity";
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_no_url);
        ButterKnife.bind(this);
        setTitleBar(titlebar,"积分商城");

    }

    @Override
    protected void loadData(boolean isRefresh) {

    }

    /**
     * Starts this activity through ActivityUtils with an empty Bundle, so callers pass no extras
     * and no Context.
     */
    public static void open(){
        Bundle mBundle = new Bundle();
        ActivityUtils.startActivity(mBundle, ShopUrlNullActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

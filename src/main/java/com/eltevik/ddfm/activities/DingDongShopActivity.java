/*
 * Hosts a shop web page fragment under the app title bar. The page address comes from the
 * DINGDONG_SHOP_URL extra set by open(). Back presses from the title bar and the system both go to
 * the fragment first. The activity closes only when the fragment's canBackPressed() returns false.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.MultiStatusActivity;
import com.eltevik.ddfm.fragment.DingDongShopFragment;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

/**
 * 叮咚商城
 * @see DingDongShopFragment
 */
public class DingDongShopActivity extends MultiStatusActivity {

    /**
     * Bundle key shared by open() and onCreate for the shop address.
     */
    public static final String DINGDONG_SHOP_URL = "DINGDONG_SHOP_URL";

    private DingDongShopFragment mDingDongShopFragment;

    private String mShopUrl;

    @Override
    public int getContentView() {
        return R.layout.activity_ding_dong_shop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Without extras mShopUrl stays null and the fragment is created with null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mShopUrl = bundle.getString(DINGDONG_SHOP_URL);
        }
        initView();
    }

    private void initView() {
        mDingDongShopFragment = DingDongShopFragment.newInstance(mShopUrl);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentLayout_Shop, mDingDongShopFragment);
        ft.commit();
        setTitleBar(titleBar, getString(R.string.str_dingDong_shop));
        titleBar.getLeftImageButton().setOnClickListener(v -> {
            // Calls onBackPressed, which repeats the same check before closing the activity.
            if (mDingDongShopFragment != null && !mDingDongShopFragment.canBackPressed()) {
                onBackPressed();
            }
        });
    }



    @Override
    public void onBackPressed() {
        // A true result from canBackPressed leaves the activity open. If the fragment is null, the
        // back press does nothing.
        if (mDingDongShopFragment != null && !mDingDongShopFragment.canBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void loadData(boolean isNetWorkError) {

    }

    /**
     * Open DingDongShopActivity
     * @param url 商城地址
     */
    public static void open(String url) {
        // Packs the URL under DINGDONG_SHOP_URL, the key onCreate reads back.
        Bundle param = new Bundle();
        param.putString(DINGDONG_SHOP_URL, url);
        ActivityUtils.startActivity(param, DingDongShopActivity.class);
    }
}

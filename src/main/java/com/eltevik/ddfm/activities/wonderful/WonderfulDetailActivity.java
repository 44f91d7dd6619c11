/*
 * Hosts a single detail fragment for one activity. The activity is identified by an id taken
 * either from a serialized entity extra or from a plain "fid" string extra. onCreate builds the
 * title bar, whose menu forwards share and report to the fragment. It then creates the fragment
 * only if none is already in the container, so a recreated activity reuses the restored one.
 */
package com.eltevik.ddfm.activities.wonderful;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.AbstractTextHolder;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.fragment.WonderfulDetailFragment;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.Serializable;
import java.util.Arrays;

public class WonderfulDetailActivity extends BaseActivity {
    private CommonTitleBar titlebar;
    private WonderfulDetailFragment mWonderfulDetailFragment;

    @Override
    protected void loadData(boolean isRefresh) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wonderful_detail);
        titlebar = findViewById(R.id.titlebar);

        WonderfulItemEntity entity = null;
        // Both open methods put extras, so getExtras is non-null when the activity is started
        // through them; when both extras are present, the entity wins over fid.
        Serializable aSerializable = getIntent().getExtras().getSerializable("entity");
        if (aSerializable != null)
            entity = (WonderfulItemEntity) aSerializable;
        // The menu actions use the fragment field, which onCreate assigns further down, before any
        // click can arrive.
        setTitleBar(titlebar, "活动", R.mipmap.radio_more_2, view -> {
            DialogUtils.showBottomListDialog(Arrays.asList(
                    new AbstractTextHolder("分享") {
                        @Override
                        public void onClick(View view) {
                            mWonderfulDetailFragment.share();
                        }
                    },
                    new AbstractTextHolder("举报") {
                        @Override
                        public void onClick(View view) {
                            mWonderfulDetailFragment.report();
                        }
                    }
            ), Gravity.CENTER).show();

        });
        titlebar.getLeftImageButton().setOnClickListener(v -> finish());

        String fid = entity == null ? getIntent().getExtras().getString("fid") : entity.getFId();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Looking up the existing fragment first avoids adding a second copy after a configuration
        // change, when the FragmentManager has already restored the old one.
        mWonderfulDetailFragment = (WonderfulDetailFragment) supportFragmentManager.findFragmentById(R.id.frameWonderfulDetail);
        if (mWonderfulDetailFragment == null) {
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            mWonderfulDetailFragment = WonderfulDetailFragment.newInstance(fid);
            fragmentTransaction.add(R.id.frameWonderfulDetail, mWonderfulDetailFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Passes the whole entity, though the page only reads its FId from it.
     */
    public static void open(WonderfulItemEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        ActivityUtils.startActivity(bundle, WonderfulDetailActivity.class);
    }

    public static void open(String fid) {
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        ActivityUtils.startActivity(bundle, WonderfulDetailActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity only when the fragment reports pageCanBackPressed as false.
        // When it returns true, the press is left to the fragment, and when the fragment field is
        // null, the press is ignored.
        if (mWonderfulDetailFragment != null && !mWonderfulDetailFragment.pageCanBackPressed()) {
            super.onBackPressed();
        }
    }

}

/*
 * Hosts a BlackPersonFragment in the fragmentContainer of its layout, and open() launches the
 * screen with an empty Bundle. The fragment goes through getFragmentManager, the platform manager
 * rather than the support one, so BlackPersonFragment must be a framework fragment for this to
 * compile.
 */
package com.eltevik.ddfm.activities.setting;

import android.os.Bundle;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.message.BlackPersonFragment;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

public class BlacKListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blac_klist);
        //加载黑名单的fragment
        getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new BlackPersonFragment()).commit();

    }

    @Override
    protected void loadData(boolean refresh) {

    }

    public static void open() {
        ActivityUtils.startActivity(new Bundle(), BlacKListActivity.class);
    }
}

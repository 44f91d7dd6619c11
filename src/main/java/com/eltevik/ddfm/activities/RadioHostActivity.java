/*
 * Opens a host list screen whose title bar reads 主播列表 and whose left button closes it. Its content
 * comes only from the activity_radio_host layout. Each time it starts, it asks PlayControllManager
 * for the current media and shows the play control when there is one. Callers launch it through
 * the static open(), which passes only the class to ActivityUtils.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class RadioHostActivity extends BaseActivity {
    private ImmersionBar mImmersionBar;

    @Override
    protected void loadData(boolean showDialog) {

    }


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_radio_host);

        CommonTitleBar mTitlebar = findViewById(R.id.titlebar);
        mTitlebar.getCenterTextView().setText("主播列表");
        mTitlebar.getLeftImageButton().setOnClickListener(e->{
            finish();
        });



    }


    @Override
    protected void onStart() {
        super.onStart();
        // This runs in onStart, not once in onCreate, so coming back to this screen after playback
        // has begun elsewhere brings up the play control. With no current media, nothing is shown.
        if (PlayControllManager.getInstance().getCurrentPlayMedia()!=null){
            showPlayControl();
        }

    }


    @Override
    protected boolean isNeverHiddenPlayControll() {
        return false;
    }

    /**
     * Needs no caller context, because ActivityUtils.startActivity gets only the class to start.
     */
    public static void open() {
        ActivityUtils.startActivity(RadioHostActivity.class);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

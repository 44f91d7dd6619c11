/*
 * Hosts a ChannelFragment for the id that open() passes as "media_id", and shows the shared play
 * control when playback already has a current media.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.fragment.ChannelFragment;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

public class ChannelActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        String playMediaId = getIntent().getStringExtra("media_id");
        ChannelFragment fragment = ChannelFragment.open(playMediaId);
        // replace removes whatever the container already holds, so only this ChannelFragment sits
        // in it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment,fragment).commit();
    }

    @Override
    protected void loadData(boolean isRefresh) {

    }

    /**
     * Returning false means this screen is not marked as never hiding the play control; onStart
     * shows it again only when a current media exists.
     */
    @Override
    protected boolean isNeverHiddenPlayControll() {
        return  false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(PlayControllManager.getInstance().getCurrentPlayMedia()!=null){
            showPlayControl();
        }
    }

    public static void open(String playMediaId){
        Bundle bundle = new Bundle();
        bundle.putString("media_id",playMediaId);
        ActivityUtils.startActivity(bundle,ChannelActivity.class);
    }
}

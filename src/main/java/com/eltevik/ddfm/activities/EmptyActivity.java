/*
 * Hosts a single SelectMusicFragment built from a category id, an album id and a community id.
 * open() packs the three ids into a Bundle under fixed keys and starts the activity, and onCreate
 * reads them back under the same keys.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.fragment.SelectMusicFragment;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the album detail layout, which must contain R.id.fragmentContainer to hold the
        // fragment.
        setContentView(R.layout.activity_album_detail);
        // On recreation the fragment manager restores the fragment itself, so adding it only on a
        // fresh start avoids a second copy.
        if (savedInstanceState == null) {
            SelectMusicFragment fragment = SelectMusicFragment.newInstance(getIntent().getExtras().getString("category"), getIntent().getExtras().getString("album_id"),getIntent().getExtras().getString("community_id"));
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer,fragment).commit();
        }
    }

    @Override
    protected void loadData(boolean isRefresh) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public static void open(String categoryId, String albumId, String communityId) {
        Bundle bundle = new Bundle();
        bundle.putString("category",categoryId);
        bundle.putString("album_id",albumId);
        bundle.putString("community_id",communityId);
        ActivityUtils.startActivity(bundle,EmptyActivity.class);
    }

}

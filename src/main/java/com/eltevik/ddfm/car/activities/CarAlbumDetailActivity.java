/*
 * Shows an album detail screen by placing an AlbumDetailFragment built from a category and an
 * optional sound ID passed as extras. Both open overloads start this activity with a bundle
 * carrying those extras.
 */
package com.eltevik.ddfm.car.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.fragments.AlbumDetailFragment;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

public class CarAlbumDetailActivity extends AppCompatActivity {

    public static void open(String category,String soundId) {
        Bundle bundle =new Bundle();
        bundle.putString("category",category);
        bundle.putString("soundId",soundId);
        ActivityUtils.startActivity(bundle,CarAlbumDetailActivity.class);
    }

    /**
     * Leaves soundId out of the bundle, so getString returns null for it and the fragment receives
     * null.
     */
    public static void open(String category) {
        Bundle bundle =new Bundle();
        bundle.putString("category",category);
        ActivityUtils.startActivity(bundle,CarAlbumDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        // Without any extras no fragment is added and the container stays empty.
        if (getIntent().getExtras() == null) return;
        Fragment fragment = AlbumDetailFragment.newInstance(
                getIntent().getExtras().getString("category"),
                getIntent().getExtras().getString("soundId")
        );
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragmentContainer,fragment)
                .commit();

    }
}

/*
 * Full-screen host for AlbumDetailFragment. The open overloads put a category and, optionally, a
 * sound id into the extras. onCreate adds the fragment to fragmentContainer only on first
 * creation.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.fragments.AlbumDetailFragment;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

/**
 * 专辑详情：承载与车机版共用的 {@link AlbumDetailFragment}（分页声音、播放全部、排序、选集）
 */
public class AlbumDetailActivity extends AppCompatActivity {

    /**
     * @param category 专辑 id
     * @param soundId  定位到的声音 id，加载其所在的一页
     */
    public static void open(String category, String soundId) {
        // Both extras go into the Bundle that ActivityUtils uses to start the activity.
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("soundId", soundId);
        ActivityUtils.startActivity(bundle, AlbumDetailActivity.class);
    }

    /**
     * 从第一页开始加载
     */
    public static void open(String category) {
        // No soundId extra is set, so getString("soundId") in onCreate returns null and the
        // fragment gets null.
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        ActivityUtils.startActivity(bundle, AlbumDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        // 重建时 Fragment 已由 FragmentManager 恢复
        if (savedInstanceState != null || getIntent().getExtras() == null) return;
        Fragment fragment = AlbumDetailFragment.newInstance(
                getIntent().getExtras().getString("category"),
                getIntent().getExtras().getString("soundId")
        );
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragmentContainer, fragment)
                .commit();
    }
}

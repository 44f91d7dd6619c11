/*
 * Shows a playback screen for one category: it reads the category passed in its launch extras,
 * hosts PlaySoundFragment in the play_sound container, pads the root view by the system bar
 * insets, and requests the album types for that category. The static open method is the entry
 * point, and it packs the category into the bundle that onCreate reads back.
 */
package com.eltevik.ddfm.car.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.AlbumTypeBean;
import com.eltevik.ddfm.car.fragments.PlaySoundFragment;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PlaySoundActivity extends AppCompatActivity {
    public static final String CATEGORY = "category";
    private String category;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_sound);
        // Extras are absent when the activity is started without a bundle; category then stays
        // null and is passed as null to the request in initData.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            category = bundle.getString(CATEGORY);
        }
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing fragment and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // 在 onCreate() 期间添加片段
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.play_sound, PlaySoundFragment.class, null)
                    .commit();
        }
        // title 状态栏 沉浸式
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            // Padding the root by the system bar insets keeps content from being drawn under the
            // status and navigation bars.
            final Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        initData();
    }

    private void initData() {

        // The request runs on an IO thread and its result is delivered on the main thread, so the
        // callback may touch views.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getAlbumTyep(category, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<AlbumTypeBean>>>() {
                    @Override
                    public void onSuccess(final CommonResonseBean<List<AlbumTypeBean>> bean) {
                        final List<AlbumTypeBean> data = bean.getData();
                        // A null or empty list is skipped before the last element is indexed.
                        if (data != null && data.size() != 0) {
                            data.get(data.size() - 1);
                        }
                    }
                });
    }

    /**
     * ActivityUtils starts the activity, so callers need no Activity reference; the category
     * travels under the CATEGORY key.
     */
    public static void open(final String category) {
        final Bundle bundle = new Bundle();
        bundle.putString(CATEGORY, category);
        ActivityUtils.startActivity(bundle, PlaySoundActivity.class);
    }
}

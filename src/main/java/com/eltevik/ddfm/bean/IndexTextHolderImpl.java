/*
 * Dialog entry titled "返回首页". Clicking it finishes every activity above NewMainActivity and keeps
 * that main activity open.
 */
package com.eltevik.ddfm.bean;

import android.view.View;

import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

/**
 * Text-only "back to home" entry, the counterpart of IndexResourceTextHolderImpl.
 */
public class IndexTextHolderImpl extends AbstractTextHolder {

    public IndexTextHolderImpl() {
        super("返回首页");
    }

    @Override
    public void onClick(View view) {
        // false excludes NewMainActivity itself from finishing, so the user lands on it instead of
        // leaving the app.
        ActivityUtils.finishToActivity(NewMainActivity.class, false);
    }
}

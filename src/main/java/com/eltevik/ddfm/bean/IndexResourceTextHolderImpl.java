/*
 * Resource holder with a fixed label and the more_home icon. Its click passes NewMainActivity to
 * ActivityUtils.finishToActivity and ignores the clicked view.
 */
package com.eltevik.ddfm.bean;

import android.view.View;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

public class IndexResourceTextHolderImpl extends AbstractResourceHolder {

    public IndexResourceTextHolderImpl() {
        super("返回首页",R.mipmap.more_home);
    }

    @Override
    public void onClick(View view) {
        ActivityUtils.finishToActivity(NewMainActivity.class, false);
    }
}

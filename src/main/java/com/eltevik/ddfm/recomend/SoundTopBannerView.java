/*
 * A top banner variant that adds bottom padding after the base layout is inflated.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.util.AttributeSet;

import com.eltevik.ddfm.R;

public class SoundTopBannerView extends TopBannerView {
    public SoundTopBannerView(Context context) {
        super(context);
    }

    public SoundTopBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundTopBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        // init runs from the base constructors, so the padding is set during construction;
        // setPadding also sets left, top and right to zero.
        setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.qb_px_30));
    }
}

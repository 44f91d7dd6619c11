/*
 * Base screen for submitting a contest entry. It inflates activity_submit_work_picture, reads the
 * WonderfulItemEntity passed under the "wonderfulEntity" extra, binds the three text views and
 * attaches the protocol span to protocolTv. It registers itself on the default EventBus, so
 * posting the string "finish_activity" closes every open instance. Subclasses relabel the two
 * choice views by calling setTextAndDrawable from their own onCreate after super.onCreate. The
 * EventBus registration made in onCreate is undone in onDestroy.
 */
package com.eltevik.ddfm.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.MultiStatusActivity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.spannable.ProtocolHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChoosePickBaseActivity extends MultiStatusActivity {
    /**
     * Contest item supplied by the launcher; subclasses read it to size pickers and forward it to
     * the submit screens.
     */
    protected WonderfulItemEntity wonderfulEntity;
    @BindView(R.id.captureTv)
    protected TextView captureTv;
    @BindView(R.id.localPictureTv)
    protected TextView localPictureTv;
    @BindView(R.id.protocolTv)
    protected TextView protocolTv;


    @Override
    public int getContentView() {
        return R.layout.activity_submit_work_picture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(titleBar, "提交参赛作品");
        // Requires extras on the launching intent; the subclasses' open() helpers always put the
        // entity in a Bundle under this key.
        Bundle argument = getIntent().getExtras();
        wonderfulEntity = argument.getParcelable("wonderfulEntity");
        // Binding must come before the next line, which uses protocolTv; before this call the view
        // fields are still null.
        ButterKnife.bind(this);
        new ProtocolHelper(this).bindSpan(protocolTv);
        // Registration lets the event method below receive String posts; it must be matched by
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Places each icon above its label, so the two views act as large icon buttons. The views must
     * already be bound, so call this only after onCreate. setBounds with the intrinsic size is
     * required because setCompoundDrawables draws using the drawable's current bounds, which are
     * empty until set.
     */
    protected void setTextAndDrawable(String captureTvText, int captureTvIcon, String localPictureTvText, int localPictureTvIcon) {
        Drawable captureDrawable = getResources().getDrawable(captureTvIcon);
        captureDrawable.setBounds(0, 0, captureDrawable.getIntrinsicWidth(), captureDrawable.getIntrinsicHeight());
        captureTv.setCompoundDrawables(null, captureDrawable, null, null);
        captureTv.setText(captureTvText);
        Drawable localPictureDrawable = getResources().getDrawable(localPictureTvIcon);
        localPictureDrawable.setBounds(0, 0, localPictureDrawable.getIntrinsicWidth(), localPictureDrawable.getIntrinsicHeight());
        localPictureTv.setCompoundDrawables(null, localPictureDrawable, null, null);
        localPictureTv.setText(localPictureTvText);
    }

    /**
     * Receives every String posted to the default bus; any message other than "finish_activity" is
     * ignored.
     */
    @Subscribe
    public void event(String message) {
        if ("finish_activity".equals(message)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, the bus would keep a reference to the destroyed activity and keep
        // calling event on it.
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Assigns FeedBackChatActivity's titlebar and fragmentContainer fields from a view tree and clears
 * them again in unbind.
 */
package com.eltevik.ddfm.activities.help;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class FeedBackChatActivity_ViewBinding implements Unbinder {
    private FeedBackChatActivity target;

    public FeedBackChatActivity_ViewBinding(FeedBackChatActivity target) {
        // With no explicit root, lookups search the activity's whole decor view, so setContentView
        // must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public FeedBackChatActivity_ViewBinding(FeedBackChatActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is absent or the view has another type, and
        // names the field in its message.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragmentContainer, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        FeedBackChatActivity target = this.target;
        // A second unbind fails instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.fragmentContainer = null;
    }
}

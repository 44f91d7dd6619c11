/*
 * Assigns FeedBackDetailActivity's seven view fields from a view tree and sets all of them to null
 * in unbind.
 */
package com.eltevik.ddfm.activities.help;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class FeedBackDetailActivity_ViewBinding implements Unbinder {
    private FeedBackDetailActivity target;

    public FeedBackDetailActivity_ViewBinding(FeedBackDetailActivity target) {
        // Searches the activity's decor view, so the content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public FeedBackDetailActivity_ViewBinding(FeedBackDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if its ID is missing or the view has the wrong type, so a layout that
        // lacks any of these seven views fails at bind time rather than later.
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
        target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
        target.answer_ll = Utils.findRequiredViewAsType(source, R.id.answer_ll, "field 'answer_ll'", LinearLayout.class);
        target.answer_tv = Utils.findRequiredViewAsType(source, R.id.answer_tv, "field 'answer_tv'", TextView.class);
        target.answer_time_tv = Utils.findRequiredViewAsType(source, R.id.answer_time_tv, "field 'answer_time_tv'", TextView.class);
        target.answer_name_tv = Utils.findRequiredViewAsType(source, R.id.answer_name_tv, "field 'answer_name_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        FeedBackDetailActivity target = this.target;
        // Guards against a second unbind; the target reference is dropped before the fields are
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so it must not use them.
        target.tv = null;
        target.time_tv = null;
        target.name_tv = null;
        target.answer_ll = null;
        target.answer_tv = null;
        target.answer_time_tv = null;
        target.answer_name_tv = null;
    }
}

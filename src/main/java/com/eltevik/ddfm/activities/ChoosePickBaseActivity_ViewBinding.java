/*
 * Binds the three required text views of ChoosePickBaseActivity and later clears them. It finds
 * each view under the given root and assigns it to the matching field. The subclass bindings call
 * this constructor first and call unbind last.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class ChoosePickBaseActivity_ViewBinding implements Unbinder {
    private ChoosePickBaseActivity target;

    public ChoosePickBaseActivity_ViewBinding(ChoosePickBaseActivity target) {
        // With no explicit root, the window's decor view is searched, so the views must already be
        // inflated.
        this(target, target.getWindow().getDecorView());
    }

    public ChoosePickBaseActivity_ViewBinding(ChoosePickBaseActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a TextView; the string names the field in
        // that error.
        target.captureTv = Utils.findRequiredViewAsType(source, R.id.captureTv, "field 'captureTv'", TextView.class);
        target.localPictureTv = Utils.findRequiredViewAsType(source, R.id.localPictureTv, "field 'localPictureTv'", TextView.class);
        target.protocolTv = Utils.findRequiredViewAsType(source, R.id.protocolTv, "field 'protocolTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ChoosePickBaseActivity target = this.target;
        // A second unbind fails fast instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.captureTv = null;
        target.localPictureTv = null;
        target.protocolTv = null;
    }
}

/*
 * Adds click handling on top of the base view binding. The superclass first binds the text views.
 * Then captureTv and localPictureTv both get debounced listeners that forward to onViewClicked,
 * which switches on the view id. unbind removes these listeners before delegating to the
 * superclass.
 */
package com.eltevik.ddfm.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class ChoosePickPictureTypeActivity_ViewBinding extends ChoosePickBaseActivity_ViewBinding {
    /**
     * Separate from the superclass's private target; it drives this class's double-unbind check.
     */
    private ChoosePickPictureTypeActivity target;

    /**
     * The views are kept so unbind can detach their listeners later.
     */
    private View captureView;
    private View localPictureView;

    public ChoosePickPictureTypeActivity_ViewBinding(ChoosePickPictureTypeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChoosePickPictureTypeActivity_ViewBinding(ChoosePickPictureTypeActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.captureTv, "method 'onViewClicked'");
        captureView = view;
        // The debouncing listener keeps a rapid double tap from starting the camera or picker
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Same handler as captureTv; onViewClicked tells the two apart by id.
        view = Utils.findRequiredView(source, R.id.localPictureTv, "method 'onViewClicked'");
        localPictureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listeners drops their references to the activity.
        captureView.setOnClickListener(null);
        captureView = null;
        localPictureView.setOnClickListener(null);
        localPictureView = null;

        // Called last; the superclass clears the text view fields and applies its own
        // double-unbind guard.
        super.unbind();
    }
}

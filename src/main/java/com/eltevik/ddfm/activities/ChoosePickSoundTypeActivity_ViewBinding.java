/*
 * Adds click handling on top of the base view binding for the sound screen. The superclass binds
 * the text views first. Each of the two choice views then gets a debounced listener calling
 * onViewClicked. unbind undoes this in reverse: it removes the listeners and then lets the
 * superclass clear the fields.
 */
package com.eltevik.ddfm.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class ChoosePickSoundTypeActivity_ViewBinding extends ChoosePickBaseActivity_ViewBinding {
    /**
     * Its own target reference, used only to reject a second unbind.
     */
    private ChoosePickSoundTypeActivity target;

    /**
     * These views are retained so their listeners can be detached in unbind.
     */
    private View captureView;
    private View localPictureView;

    public ChoosePickSoundTypeActivity_ViewBinding(ChoosePickSoundTypeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChoosePickSoundTypeActivity_ViewBinding(ChoosePickSoundTypeActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.captureTv, "method 'onViewClicked'");
        captureView = view;
        // The debounce stops a double tap from opening RecordActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Both views share onViewClicked, which switches on the view id.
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

        // Nulling the listeners breaks their hold on the activity.
        captureView.setOnClickListener(null);
        captureView = null;
        localPictureView.setOnClickListener(null);
        localPictureView = null;

        // Must run last; the parent clears the text fields and has its own already-cleared check.
        super.unbind();
    }
}

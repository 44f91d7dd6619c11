/*
 * Connects the submit button in the layout to SubmitWorkVideoActivity.onViewClicked after the base
 * binding has bound the shared views. Clicks go through a debouncing listener, and unbind removes
 * it before handing back to the base class.
 */
package com.eltevik.ddfm.activities;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class SubmitWorkVideoActivity_ViewBinding extends SubmitWorkBaseActivity_ViewBinding {
	private SubmitWorkVideoActivity target;

	private View btnView;

	@UiThread
	public SubmitWorkVideoActivity_ViewBinding(SubmitWorkVideoActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SubmitWorkVideoActivity_ViewBinding(final SubmitWorkVideoActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;

		view = Utils.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
		btnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
	}

	@Override
	public void unbind() {
		// A second unbind throws, since target is cleared on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		btnView.setOnClickListener(null);
		btnView = null;

		super.unbind();
	}
}

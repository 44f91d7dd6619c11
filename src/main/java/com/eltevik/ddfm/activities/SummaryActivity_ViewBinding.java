/*
 * Binds SummaryActivity's annotated views from a source view, which defaults to the window's decor
 * view, and routes clicks on the close layout to onViewClicked through a debouncing listener. Each
 * lookup is required, so a layout lacking one of these ids fails at bind time instead of leaving a
 * null field. unbind reverses the work: it clears every bound field and the click listener, and a
 * second call throws because target is already null.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class SummaryActivity_ViewBinding implements Unbinder {
	private SummaryActivity target;

	private View llBottomCloseView;

	@UiThread
	public SummaryActivity_ViewBinding(SummaryActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SummaryActivity_ViewBinding(final SummaryActivity target, View source) {
		this.target = target;

		View view;
		// The close layout is looked up once and serves both as the bound field and as the click
		// source kept for unbind.
		view = Utils.findRequiredView(source, R.id.ll_bottom_close, "field 'llBottomClose' and method 'onViewClicked'");
		target.llBottomClose = Utils.castView(view, R.id.ll_bottom_close, "field 'llBottomClose'", LinearLayout.class);
		llBottomCloseView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
		target.sdvSummaryIcon = Utils.findRequiredViewAsType(source, R.id.sdv_summary_icon, "field 'sdvSummaryIcon'", ImageView.class);
		target.tvSummaryTitle = Utils.findRequiredViewAsType(source, R.id.tv_summary_title, "field 'tvSummaryTitle'", TextView.class);
		target.tvSummaryHost = Utils.findRequiredViewAsType(source, R.id.tv_summary_host, "field 'tvSummaryHost'", TextView.class);
		target.tvSummaryContent = Utils.findRequiredViewAsType(source, R.id.tv_summary_content, "field 'tvSummaryContent'", TextView.class);
		target.sdvBlurBg = Utils.findRequiredViewAsType(source, R.id.sdv_blur_bg, "field 'sdvBlurBg'", ImageView.class);
	}

	@Override
	public void unbind() {
		// Copied to a local so this.target can be cleared before the fields are nulled through the
		// local reference.
		SummaryActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.llBottomClose = null;
		target.sdvSummaryIcon = null;
		target.tvSummaryTitle = null;
		target.tvSummaryHost = null;
		target.tvSummaryContent = null;
		target.sdvBlurBg = null;

		llBottomCloseView.setOnClickListener(null);
		llBottomCloseView = null;
	}
}

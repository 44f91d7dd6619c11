/*
 * Finds each view of ColumnActivity in a root view, casts it to the field's type and stores it in
 * the activity. The seven clickable views also get a click listener that forwards to
 * onViewClicked. The one-argument constructor uses the window's decor view as the root, so it has
 * to run after setContentView has inflated the layout. unbind clears every field and detaches the
 * listeners, and a second call throws because target is already null.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.viewpagerindicator.TabPageIndicator;

public class ColumnActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; its being null marks the bindings as cleared.
     */
    private ColumnActivity target;
    /**
     * Each of these fields keeps one clickable view found below, so that unbind can remove its
     * listener.
     */
    private View view2131296980;
    private View view2131296983;
    private View view2131296987;
    private View view2131296988;
    private View view2131296985;
    private View view2131296981;
    private View view2131298138;

    public ColumnActivity_ViewBinding(ColumnActivity target) {
        // The decor view contains the whole inflated content, so every id is looked up from there.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required. The quoted description names the field, and the method where there
     * is one, in the error raised when a view is missing or has the wrong type.
     */
    public ColumnActivity_ViewBinding(final ColumnActivity target, View source) {
        this.target = target;
        target.columnMainBg = Utils.findRequiredViewAsType(source, R.id.column_main_bg, "field 'columnMainBg'", ImageView.class);
        // A clickable view is first found as a plain View so that the same reference can be cast
        // for the field, kept for unbind, and given the listener.
        View view2131296980 = Utils.findRequiredView(source, R.id.iv_column_back, "field 'ivColumnBack' and method 'onViewClicked'");
        target.ivColumnBack = Utils.castView(view2131296980, R.id.iv_column_back, "field 'ivColumnBack'", ImageView.class);
        this.view2131296980 = view2131296980;
        // DebouncingOnClickListener filters rapid repeated clicks before doClick passes the view
        // on to the single click handler.
        view2131296980.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view2131296983 = Utils.findRequiredView(source, R.id.iv_column_collect, "field 'ivColumnCollect' and method 'onViewClicked'");
        target.ivColumnCollect = Utils.castView(view2131296983, R.id.iv_column_collect, "field 'ivColumnCollect'", ImageView.class);
        this.view2131296983 = view2131296983;
        view2131296983.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view2131296988 = Utils.findRequiredView(source, R.id.iv_column_share, "field 'ivColumnShare' and method 'onViewClicked'");
        target.ivColumnShare = Utils.castView(view2131296988, R.id.iv_column_share, "field 'ivColumnShare'", ImageView.class);
        this.view2131296988 = view2131296988;
        view2131296988.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view2131296987 = Utils.findRequiredView(source, R.id.iv_column_more, "field 'ivColumnMore' and method 'onViewClicked'");
        target.ivColumnMore = Utils.castView(view2131296987, R.id.iv_column_more, "field 'ivColumnMore'", ImageView.class);
        this.view2131296987 = view2131296987;
        view2131296987.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handling are found and cast in one step and are not kept in this
        // class.
        target.llColumnTop = Utils.findRequiredViewAsType(source, R.id.ll_column_top, "field 'llColumnTop'", LinearLayout.class);
        View view2131296985 = Utils.findRequiredView(source, R.id.iv_column_cover, "field 'ivColumnCover' and method 'onViewClicked'");
        target.ivColumnCover = Utils.castView(view2131296985, R.id.iv_column_cover, "field 'ivColumnCover'", ImageView.class);
        this.view2131296985 = view2131296985;
        view2131296985.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvColumnHost = Utils.findRequiredViewAsType(source, R.id.tv_column_host, "field 'tvColumnHost'", TextView.class);
        View view2131296981 = Utils.findRequiredView(source, R.id.iv_column_channel, "field 'ivColumnChannel' and method 'onViewClicked'");
        // This id is bound as a TextView even though the field name begins with iv.
        target.ivColumnChannel = Utils.castView(view2131296981, R.id.iv_column_channel, "field 'ivColumnChannel'", TextView.class);
        this.view2131296981 = view2131296981;
        view2131296981.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view2131298138 = Utils.findRequiredView(source, R.id.tv_column_intro, "field 'tvColumnIntro' and method 'onViewClicked'");
        target.tvColumnIntro = Utils.castView(view2131298138, R.id.tv_column_intro, "field 'tvColumnIntro'", TextView.class);
        this.view2131298138 = view2131298138;
        view2131298138.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvColumnName = Utils.findRequiredViewAsType(source, R.id.tv_column_name, "field 'tvColumnName'", TextView.class);
        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
        target.indicatorColumn = Utils.findRequiredViewAsType(source, R.id.indicator_column, "field 'indicatorColumn'", TabPageIndicator.class);
        target.vpColumn = Utils.findRequiredViewAsType(source, R.id.vp_column, "field 'vpColumn'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // target is copied to a local and the field set to null before clearing, so any later
        // unbind call hits the check and throws IllegalStateException.
        ColumnActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the activity's view fields drops its references to the destroyed views.
        target.columnMainBg = null;
        target.ivColumnBack = null;
        target.ivColumnCollect = null;
        target.ivColumnShare = null;
        target.ivColumnMore = null;
        target.llColumnTop = null;
        target.ivColumnCover = null;
        target.tvColumnHost = null;
        target.ivColumnChannel = null;
        target.tvColumnIntro = null;
        target.tvColumnName = null;
        target.rlHead = null;
        target.indicatorColumn = null;
        target.vpColumn = null;
        // Each stored view loses its listener, so the views no longer hold listeners that
        // reference the activity.
        this.view2131296980.setOnClickListener(null);
        this.view2131296980 = null;
        this.view2131296983.setOnClickListener(null);
        this.view2131296983 = null;
        this.view2131296988.setOnClickListener(null);
        this.view2131296988 = null;
        this.view2131296987.setOnClickListener(null);
        this.view2131296987 = null;
        this.view2131296985.setOnClickListener(null);
        this.view2131296985 = null;
        this.view2131296981.setOnClickListener(null);
        this.view2131296981 = null;
        this.view2131298138.setOnClickListener(null);
        this.view2131298138 = null;
    }
}

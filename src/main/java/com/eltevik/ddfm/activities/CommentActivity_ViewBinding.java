/*
 * Butter Knife binding for `CommentActivity`. The constructors look up the title bar, the comment
 * container and the bottom bar by id in the given root view and assign them to the activity's
 * fields. A view that is missing or of the wrong type fails the binding. `unbind` clears the
 * fields and may run only once.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.view.WonderfulBottomView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  public CommentActivity_ViewBinding(CommentActivity target) {
    // When no root view is given, the window's decor view is used.
    this(target, target.getWindow().getDecorView());
  }

  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", FrameLayout.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottomView, "field 'bottomView'", WonderfulBottomView.class);
  }

  @Override
  public void unbind() {
    CommentActivity target = this.target;
    // A second `unbind` throws, because the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.comment = null;
    target.bottomView = null;
  }
}

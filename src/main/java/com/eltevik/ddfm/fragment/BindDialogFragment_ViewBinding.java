/*
 * Connects the views of a phone-binding dialog layout to the fields of a BindDialogFragment, sends
 * clicks on five of those views to the fragment's onViewClicked, and later undoes both. The
 * constructor finds each view by id under the source view and casts it to the field's type. For
 * each clickable view it also keeps the untyped view in a private reference and attaches a
 * debouncing listener. unbind clears the target's fields and then uses those private references to
 * remove the listeners. unbind can succeed only once per instance; a second call throws.
 */
package com.eltevik.ddfm.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class BindDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set on construction; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private BindDialogFragment target;

  /**
   * These hold the same views as the matching target fields. unbind needs them because it nulls
   * the target's fields before it removes the listeners.
   */
  private View bindPhoneOffViewRef;
  private View ivBindPhoneCheckViewRef;
  private View ivDelSmscodeViewRef;
  private View btnPhoneCodeViewRef;
  private View btnBindFinishViewRef;

  public BindDialogFragment_ViewBinding(final BindDialogFragment target, View source) {
    this.target = target;

    View view;
    target.bindPhoneTitle = Utils.findRequiredViewAsType(source, R.id.bind_phone_title, "field 'bindPhoneTitle'", TextView.class);
    // The lookup and the cast are separate steps so the untyped view can be stored and given a
    // listener. The description names both the field and the method, so a missing view's error
    // points at both uses.
    view = Utils.findRequiredView(source, R.id.bind_phone_off, "field 'bindPhoneOff' and method 'onViewClicked'");
    target.bindPhoneOff = Utils.castView(view, R.id.bind_phone_off, "field 'bindPhoneOff'", ImageView.class);
    bindPhoneOffViewRef = view;
    // Butter Knife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap runs doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All five listeners call the same handler with the clicked view, so onViewClicked must
        // tell the views apart by their id.
        target.onViewClicked(clicked);
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.llBindInstruction = Utils.findRequiredViewAsType(source, R.id.ll_bind_instruction, "field 'llBindInstruction'", LinearLayout.class);
    target.etBindPhone = Utils.findRequiredViewAsType(source, R.id.et_bind_phone, "field 'etBindPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_bind_phone_check, "field 'ivBindPhoneCheck' and method 'onViewClicked'");
    target.ivBindPhoneCheck = Utils.castView(view, R.id.iv_bind_phone_check, "field 'ivBindPhoneCheck'", ImageView.class);
    ivBindPhoneCheckViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etIdentifyCode = Utils.findRequiredViewAsType(source, R.id.et_identify_code, "field 'etIdentifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_del_smscode, "field 'ivDelSmscode' and method 'onViewClicked'");
    target.ivDelSmscode = Utils.castView(view, R.id.iv_del_smscode, "field 'ivDelSmscode'", ImageView.class);
    ivDelSmscodeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The send-code button follows the same steps: it is looked up, cast to Button, stored and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.btn_phone_code, "field 'btnPhoneCode' and method 'onViewClicked'");
    target.btnPhoneCode = Utils.castView(view, R.id.btn_phone_code, "field 'btnPhoneCode'", Button.class);
    btnPhoneCodeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etRegisterPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'etRegisterPassword'", EditText.class);
    target.cbPassword = Utils.findRequiredViewAsType(source, R.id.cb_password, "field 'cbPassword'", CheckBox.class);
    target.llRegisterPassword = Utils.findRequiredViewAsType(source, R.id.ll_register_password, "field 'llRegisterPassword'", LinearLayout.class);
    // The finish button is the last clickable view; the plain fields bound just before it get no
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_bind_finish, "field 'btnBindFinish' and method 'onViewClicked'");
    target.btnBindFinish = Utils.castView(view, R.id.btn_bind_finish, "field 'btnBindFinish'", Button.class);
    btnBindFinishViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the fragment reachable for the field clearing below after this.target is
    // set to null.
    BindDialogFragment target = this.target;
    // A second unbind call ends here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindPhoneTitle = null;
    target.bindPhoneOff = null;
    target.textView = null;
    target.llBindInstruction = null;
    target.etBindPhone = null;
    target.ivBindPhoneCheck = null;
    target.etIdentifyCode = null;
    target.ivDelSmscode = null;
    target.btnPhoneCode = null;
    target.etRegisterPassword = null;
    target.cbPassword = null;
    target.llRegisterPassword = null;
    target.btnBindFinish = null;

    // Each anonymous listener captured the fragment, so detaching it stops the views from keeping
    // the fragment alive through the listener.
    bindPhoneOffViewRef.setOnClickListener(null);
    bindPhoneOffViewRef = null;
    ivBindPhoneCheckViewRef.setOnClickListener(null);
    ivBindPhoneCheckViewRef = null;
    ivDelSmscodeViewRef.setOnClickListener(null);
    ivDelSmscodeViewRef = null;
    btnPhoneCodeViewRef.setOnClickListener(null);
    btnPhoneCodeViewRef = null;
    btnBindFinishViewRef.setOnClickListener(null);
    btnBindFinishViewRef = null;
  }
}

/*
 * Wires AccountBaseActivity's annotated fields to views in its layout and later clears them. The
 * constructor looks each id up under the given root, checks that it exists and has the expected
 * type, and attaches a debounced click listener on the finish button that forwards to
 * onViewClicked. unbind nulls every field it set, detaches that listener and drops the target, so
 * it can succeed only once.
 */
package com.eltevik.ddfm.activities.account;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class AccountBaseActivity_ViewBinding implements Unbinder {
    private AccountBaseActivity target;

    /**
     * Kept only so unbind can remove the click listener from the same view.
     */
    private View btnBindFinishView;

    @UiThread
    public AccountBaseActivity_ViewBinding(AccountBaseActivity target) {
        // Defaults the search root to the window's decor view, which contains the content set by
        // setContentView, so binding must happen after that call.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountBaseActivity_ViewBinding(final AccountBaseActivity target, View source) {
        this.target = target;

        // Each required lookup throws with a message naming the field if the id is missing or the
        // view has another type.
        target.etBindPhone = Utils.findRequiredViewAsType(source, R.id.et_bind_phone, "field 'etBindPhone'",
                EditText.class);
        target.ivBindPhoneCheck = Utils.findRequiredViewAsType(source, R.id.iv_bind_phone_check, "field 'ivBindPhoneCheck'",
                ImageView.class);
        target.etIdentifyCode = Utils.findRequiredViewAsType(source, R.id.et_identify_code, "field 'etIdentifyCode'",
                EditText.class);
        target.ivDelSmscode = Utils.findRequiredViewAsType(source, R.id.iv_del_smscode, "field 'ivDelSmscode'",
                ImageView.class);
        target.btnPhoneCode = Utils.findRequiredViewAsType(source, R.id.btn_phone_code, "field 'btnPhoneCode'",
                Button.class);
        target.etRegisterNickname = Utils.findRequiredViewAsType(source, R.id.et_register_nickname, "field 'etRegisterNickname'",
                EditText.class);
        target.ivDelNickname = Utils.findRequiredViewAsType(source, R.id.iv_del_nickname, "field 'ivDelNickname'",
                ImageView.class);
        target.llRegisterNickname = Utils.findRequiredViewAsType(source, R.id.ll_register_nickname, "field 'llRegisterNickname'",
                LinearLayout.class);
        target.etRegisterPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'etRegisterPassword'",
                EditText.class);
        target.cbPassword = Utils.findRequiredViewAsType(source, R.id.cb_password, "field 'cbPassword'",
                CheckBox.class);
        target.llRegisterPassword = Utils.findRequiredViewAsType(source, R.id.ll_register_password, "field 'llRegisterPassword'",
                LinearLayout.class);
        // The finish button is fetched once as a plain view for the listener and then cast for the
        // field, so one lookup serves both.
        View view = Utils.findRequiredView(source, R.id.btn_bind_finish, "field 'btnBindFinish' and method 'onViewClicked'");
        target.btnBindFinish = Utils.castView(view, R.id.btn_bind_finish, "field 'btnBindFinish'", Button.class);
        btnBindFinishView = view;
        // The debouncing listener ignores further clicks until its re-enable runs on the main
        // thread, so a burst of taps reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'",
                CheckBox.class);
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'",
                TextView.class);
        target.llRegisterAgreement = Utils.findRequiredViewAsType(source, R.id.ll_register_agreement, "field 'llRegisterAgreement'",
                LinearLayout.class);
        // tipsLl is declared as a plain View, so no type is checked or cast.
        target.tipsLl = Utils.findRequiredView(source, R.id.tipsLl, "field 'tipsLl'");
        target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'mTvPrivacy'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local before the field is cleared, so its fields can still be
        // nulled through it; a second call finds null and throws.
        AccountBaseActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etBindPhone = null;
        target.ivBindPhoneCheck = null;
        target.etIdentifyCode = null;
        target.ivDelSmscode = null;
        target.btnPhoneCode = null;
        target.etRegisterNickname = null;
        target.ivDelNickname = null;
        target.llRegisterNickname = null;
        target.etRegisterPassword = null;
        target.cbPassword = null;
        target.llRegisterPassword = null;
        target.btnBindFinish = null;
        target.check = null;
        target.tvAgreement = null;
        target.llRegisterAgreement = null;
        target.tipsLl = null;
        target.mTvPrivacy = null;
        // The listener's closure references the target, so detaching it removes that reference
        // from the view.
        btnBindFinishView.setOnClickListener(null);
        btnBindFinishView = null;
    }
}

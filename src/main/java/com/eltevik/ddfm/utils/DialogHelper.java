/*
 * Builds the app's dialogs: a permission rationale prompt on the top activity, a two-button
 * confirmation with a custom layout, and a text-entry dialog. The last two expect an Activity
 * context and skip showing if it is finishing. They must be shown before their views are looked
 * up, since those views come from a layout set after show.
 */
package com.eltevik.ddfm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.PermissionUtils;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;

/**
 * 类的作用：所有的对话框
 */

public class DialogHelper {
    public static void showRationaleDialog(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        Activity topActivity = ActivityUtils.getTopActivity();
        // Without a top activity no dialog appears and shouldRequest is never answered.
        if (topActivity == null) {
            return;
        }
        // Not cancellable, so the prompt ends only through OK or Cancel, which call again with
        // true or false.
        new AlertDialog.Builder(topActivity)
                .setTitle("提示")
                .setMessage("请打开权限,否则无法使用")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shouldRequest.again(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shouldRequest.again(false);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    public static void showConfirmDialog(Context context, String title, String msg, String okText, String cancelText, final View.OnClickListener listener) {
        final AlertDialog iAlertDialog = new AlertDialog.Builder(context, R.style.Dialog_No_Border).setCancelable(true).create();
        // The context must be an Activity, or this cast throws ClassCastException. A finishing
        // activity gets no dialog.
        if (((Activity) context).isFinishing()) {
            return;
        }
        // show comes before setContentView because AlertDialog installs its own layout when first
        // shown, which would replace a custom layout set earlier.
        iAlertDialog.show();
        iAlertDialog.setContentView(R.layout.dialog_confirm);

        Window window = iAlertDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //可以自定义宽高等
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.8);

        // Width is 80% of the screen width, so 1080 px becomes 864.
        window.setAttributes(layoutParams);
        TextView tvTitle = (TextView) iAlertDialog.getWindow().findViewById(R.id.tv_confirm_dialog_title);
        TextView tvMsg = (TextView) iAlertDialog.getWindow().findViewById(R.id.tv_confirm_dialog_msg);
        Button btnCopy = (Button) iAlertDialog.getWindow().findViewById(R.id.bt_confirm_dialog_ok);
        Button btnCancel = (Button) iAlertDialog.getWindow().findViewById(R.id.bt_confirm_dialog_cancel);
        tvTitle.setText(title);
        tvMsg.setText(msg);
        btnCancel.setText(cancelText);
        btnCopy.setText(okText);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the OK button then only dismisses.
                if (listener != null) {
                    listener.onClick(v);
                }
                iAlertDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel, like the back key, closes without notifying the listener.
                iAlertDialog.dismiss();
            }
        });

    }

    public static void showEditAiQuestion(Context context, OnEditQuestionListener listener) {
        Dialog dialog = new Dialog(context);
        if (((Activity) context).isFinishing()) {
            return;
        }
        // As in showConfirmDialog, the layout is set after show and its views are found through
        // the dialog window.
        dialog.show();
        dialog.setContentView(R.layout.dialog_ai_edit);

        EditText etContent = dialog.getWindow().findViewById(R.id.et_ai_question);
        Button btnCopy = dialog.getWindow().findViewById(R.id.bt_confirm_dialog_ok);
        TextView tvCancel = dialog.getWindow().findViewById(R.id.bt_confirm_dialog_cancel);

        btnCopy.setOnClickListener(v -> {
            if (listener != null) {
                // The text is passed exactly as typed, possibly empty, with no check before the
                // listener sees it.
                listener.onEditQuestion(etContent.getText().toString());
            }
            dialog.dismiss();
        });
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    public interface OnEditQuestionListener {
        void onEditQuestion(String content);
    }
}

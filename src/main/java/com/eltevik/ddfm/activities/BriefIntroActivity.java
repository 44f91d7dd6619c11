/*
 * Lets the user edit a self-introduction by reusing the inherited nickname editor. It turns that
 * editor's field into a tall, top-aligned box with a character counter and fills it from the
 * inherited data's brief. Commit checks the length before calling the inherited submitData(), and
 * the back title may ask for confirmation before finishing.
 */
package com.eltevik.ddfm.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.eltevik.ddfm.bean.UserInfoDataEntity;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

public class BriefIntroActivity extends NickNameEditActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvPageNameAndBack.setText("编辑简介");
        initView();
    }

    private void initView() {
        tvPageNameAndBack.setOnClickListener(v -> {

            // Any text in the field triggers the exit confirmation, including a prefilled brief
            // the user never touched; only an empty field closes straight away.
            if (!TextUtils.isEmpty(nickEtv.getText().toString())) {
                new AlertDialog.Builder(this).setTitle("确定退出编辑").setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                }).show();
            } else {
                finish();
            }
        });
        delete.setVisibility(View.GONE);
        nickEtv.setHeight(500);
        nickEtv.setGravity(Gravity.TOP | Gravity.LEFT);
        nickEtv.setHint("介绍下自己吧");
        characterCount.setVisibility(View.VISIBLE);
        String fBrief = data != null ? data.getfBrief() : null;
        if (data != null && !TextUtils.isEmpty(fBrief)) {
            nickEtv.setText(fBrief);
        }
        nickEtv.requestFocus();
        nickEtv.setSelection(nickEtv.getText().length());
        btCommitEdit.setOnClickListener(v -> {
            // Accepts 4 to 300 chars inclusive: 3 or 301 chars show the toast and nothing is
            // submitted.
            if (nickEtv.getText().toString().length() > 300 || nickEtv.getText().toString().length() < 4) {
                ToastUtils.showDownloadCustomToast("请输入4-300个字符");
                return;
            }
            submitData();

        });
    }

    /**
     * The current top activity serves both as the Intent context and as the caller, so that
     * activity receives the result for requestCode.
     */
    public static void openForResult(UserInfoDataEntity data, int requestCode) {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), BriefIntroActivity.class);
        intent.putExtra("data", data);
        ActivityUtils.getTopActivity().startActivityForResult(intent, requestCode);
    }
}

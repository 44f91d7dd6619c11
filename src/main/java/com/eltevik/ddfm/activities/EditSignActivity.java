/*
 * Reuses the nickname editing screen to edit the user's signature: it changes the title and hint,
 * fills the input with the current signature from the passed user data, and puts the cursor at the
 * end.
 */
package com.eltevik.ddfm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.eltevik.ddfm.bean.UserInfoDataEntity;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

public class EditSignActivity extends NickNameEditActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvPageNameAndBack.setText("编辑签名");
        nickEtv.setHint("请输入1-30个字符");

        String fHostDetail = data.getFHostDetail();
        // A null or empty signature leaves the field blank, so the 1-30 character hint shows
        // instead.
        if (!TextUtils.isEmpty(fHostDetail)) {
            nickEtv.setText(fHostDetail);
        }
        nickEtv.requestFocus();//获取焦点
        nickEtv.setSelection(nickEtv.getText().length());//将光标放到最后
    }
    /**
     * Starts from the topmost activity, so that activity gets the result under requestCode.
     */
    public static void openForResult(UserInfoDataEntity data, int requestCode) {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), EditSignActivity.class);
        intent.putExtra("data", data);
        ActivityUtils.getTopActivity().startActivityForResult(intent, requestCode);
    }
}

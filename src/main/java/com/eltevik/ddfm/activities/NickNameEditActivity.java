/*
 * Single-line text editor for one profile field, opened for a result and answering with the "data"
 * entity it was given. onCreate binds views, keeps a live character count and, for this class
 * only, prefills the current nickname. Saving checks the length and then calls submitData, which
 * subclasses share: the runtime class picks which field of the entity gets the text. When no
 * entity came in, a new one is created so a result is still returned.
 */
package com.eltevik.ddfm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.UserInfoDataEntity;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

/**
 * 编辑昵称；子类 {@link EditSignActivity}（签名）、{@link BriefIntroActivity}（简介）复用本页。
 * 保存时把文字写回 "data" 并以 RESULT_OK 返回，由 ProfileEditActivity 统一提交。
 */
public class NickNameEditActivity extends BaseActivity {

    protected TextView tvPageNameAndBack;
    protected EditText nickEtv;
    protected TextView delete;
    protected TextView characterCount;
    protected Button btCommitEdit;
    /**
     * Parcelable from the launching intent; it may be null, and submitData replaces it with an
     * empty entity in that case.
     */
    protected UserInfoDataEntity data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name_edit);
        tvPageNameAndBack = findViewById(R.id.tv_page_name_and_back);
        nickEtv = findViewById(R.id.nick_etv);
        delete = findViewById(R.id.tv_nick_delete);
        characterCount = findViewById(R.id.tv_character_count);
        btCommitEdit = findViewById(R.id.bt_commit_edit);
        data = getIntent().getParcelableExtra("data");

        tvPageNameAndBack.setText("编辑昵称");
        tvPageNameAndBack.setOnClickListener(v -> finish());
        delete.setOnClickListener(v -> nickEtv.setText(""));
        nickEtv.setHint("请输入昵称");
        nickEtv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts UTF-16 chars, the same measure the save check uses, so the shown number
                // matches the 1–30 limit.
                characterCount.setText(String.valueOf(s.length()));
            }
        });
        // 签名、简介页由子类自己填入原文
        if (getClass() == NickNameEditActivity.class && data != null && !TextUtils.isEmpty(data.getFName())) {
            nickEtv.setText(data.getFName());
            nickEtv.setSelection(nickEtv.getText().length());
        }
        btCommitEdit.setOnClickListener(v -> {
            int length = nickEtv.getText().toString().length();
            // Spaces count as characters, so " " passes; an empty field or 31+ chars shows a toast
            // and nothing is saved.
            if (length < 1 || length > 30) {
                ToastUtils.showCustomeShortToast("请输入1-30个字符");
                return;
            }
            submitData();
        });
    }

    /**
     * 把输入写入对应字段（昵称/签名/简介），带回 "data" 并结束
     */
    protected void submitData() {
        if (data == null) {
            data = new UserInfoDataEntity();
        }
        String text = nickEtv.getText().toString();
        // The first matching class wins; any other class, this one included, writes the nickname.
        if (this instanceof BriefIntroActivity) {
            data.setfBrief(text);
        } else if (this instanceof EditSignActivity) {
            data.setFHostDetail(text);
        } else {
            data.setFName(text);
        }
        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 由栈顶页面（ProfileEditActivity）以 requestCode 接收结果
     */
    public static void openForResult(UserInfoDataEntity data, int requestCode) {
        // The same top activity builds the intent and starts it, so it is the one whose
        // onActivityResult gets requestCode.
        Intent intent = new Intent(ActivityUtils.getTopActivity(), NickNameEditActivity.class);
        intent.putExtra("data", data);
        ActivityUtils.getTopActivity().startActivityForResult(intent, requestCode);
    }
}

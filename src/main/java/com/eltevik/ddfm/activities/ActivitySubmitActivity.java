/*
 * Second step of submitting a work: the user names and describes a work that is already stored.
 * open() puts the activity entity and work id into the extras. onCreate swaps in that id and keeps
 * the inherited button disabled until the name field has non-blank text. A click builds a JSON
 * body with fName and fBriefIntroduction and passes it to the inherited submit and execute.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交作品信息：作品内容已提交（SubmitWork* 成功后，或作品存在但名称为空时），
 * 为该作品补填名称和简介，按作品 id 提交
 */
public class ActivitySubmitActivity extends SubmitWorkBaseActivity {

    /**
     * Extra key shared by open() and onCreate.
     */
    private static final String WORK_ID = "workId";

    private EditText workNameEt;
    private EditText workIntroEt;

    /**
     * @param wonderfulEntity 活动
     * @param workId          已提交作品的 id
     */
    public static void open(WonderfulItemEntity wonderfulEntity, String workId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("wonderfulEntity", wonderfulEntity);
        bundle.putString(WORK_ID, workId);
        ActivityUtils.startActivity(bundle, ActivitySubmitActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(titleBar, "提交作品信息");
        String workId = getIntent().getStringExtra(WORK_ID);
        // An empty or missing extra leaves activityworkid as the base class set it.
        if (!TextUtils.isEmpty(workId)) {
            activityworkid = workId;
        }
        workNameEt = findViewById(R.id.workNameEt);
        workIntroEt = findViewById(R.id.workIntroEt);
        // 填写作品名称后才能提交
        btn.setEnabled(false);
        workNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a name of only spaces, e.g. "  ", has length 0 and keeps
                // the button disabled.
                btn.setEnabled(s.toString().trim().length() > 0);
            }
        });
    }

    @Override
    protected int getChildContentView() {
        return R.layout.activity_submit_work_info;
    }

    @Override
    public void onViewClicked() {
        submitInfo();
    }

    /**
     * 提交作品名称和简介
     */
    private void submitInfo() {
        // The dialog is shown before the request is built.
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fName", workNameEt.getText().toString().trim());
            jsonObject.put("fBriefIntroduction", workIntroEt.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON string becomes the single item of an Observable and is flatMapped into the base
        // class's submit call, which execute then runs.
        execute(Observable.just(jsonObject.toString()).flatMap(s -> submit(s)));
    }
}

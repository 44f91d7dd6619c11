/*
 * Collects a text work in an EditText and submits it. The submit button is enabled only for 1 to
 * 1999 characters. A click sends a JSON body with the trimmed text and empty strings for the other
 * content fields through the base class's submit.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.OnClick;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitWorkTextActivity extends SubmitWorkBaseActivity {
    private EditText workContentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    public static void open(WonderfulItemEntity wonderfulEntity){
        Bundle bundle = new Bundle();
        bundle.putParcelable("wonderfulEntity",wonderfulEntity);
        ActivityUtils.startActivity(bundle,SubmitWorkTextActivity.class);
    }
    @Override
    protected int getChildContentView() {
        return R.layout.activity_submit_work_text;
    }

    private void initView() {
        workContentEt = findViewById(R.id.workContentEt);
        workContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both bounds are exclusive: 1999 characters enable the button, while 2000 or an
                // empty field disable it.
                if(s.length()<2000&&s.length()>0) {
                    btn.setEnabled(true);
                }else{
                    btn.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.btn)
    @Override
    public void onViewClicked() {
        submitText();
    }

    /**
     * 上传文字作品
     */
    private void submitText() {
        dialog.show();
        // Every field is put even when empty; a JSONException is only logged, and whatever was
        // built so far is still sent.
        JSONObject jsonObject = new JSONObject();;
        try {
            jsonObject.put("fTextContent",workContentEt.getText().toString().trim());
            jsonObject.put("fPicture","");
            jsonObject.put("fBriefIntroduction","");
            jsonObject.put("fName","");
            jsonObject.put("fPictureContent","");
            jsonObject.put("fSoundContent","");
            jsonObject.put("fSoundDuration","");
            jsonObject.put("fVideoContent","");
            jsonObject.put("fVideoFirstImage","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wraps the ready body in an Observable so it goes through the same execute and submit
        // chain as the upload-based screens.
        execute(Observable.just(jsonObject.toString()).flatMap(s->submit(s)));
    }

}

/*
 * A centered dialog for the "other" report reason. It takes the ReportBodyBean prepared by
 * ReportDialogActivity, lets the user type up to 300 characters and posts the bean with that text
 * as owndesc. onCreate reads the bean, sizes the window and wires the views. The text watcher
 * keeps strEtDesc in step with the field, and commit reads it. The commit button starts the
 * request and closes the dialog at once.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.ReportAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.ReportBodyBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReportOthersActivity extends BaseActivity {
    public static final String OBJECT_TYPE = "Object_type";
    /**
     * Bundle key shared by open(), which writes the bean, and onCreate, which reads it.
     */
    public static final String REPORT_BODY = "ReportBody";
    private RecyclerView recyclerView;
    private ReportAdapter reportAdapter;
    private TextView tvTextCount;
    private EditText etReportContent;
    /**
     * Latest text from the watcher. It stays null if the user never types, so owndesc is then sent
     * as null.
     */
    private String strEtDesc;
    private ReportBodyBean reportBodyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_others_dialog);
        //获取举报内容，并设置window的大小与位置
        Bundle extras = getIntent().getExtras();
        if (extras!=null){
            // Reads back the serializable bean that open() stored.
            reportBodyBean = (ReportBodyBean) extras.get(REPORT_BODY);
            Log.d(TAG, "onCreate: "+reportBodyBean.toString());
        }
        // Content-sized and centered, so the window floats in the middle of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        initViews();
    }

    private void initViews() {
        tvTextCount = findViewById(R.id.tv_text_count);
        etReportContent = findViewById(R.id.et_report_content);

        TextView tvReportCancel = findViewById(R.id.tv_report_cancel);
        tvReportCancel.setOnClickListener(v -> {
            finish();
        });
        TextView tvReportCommit = findViewById(R.id.tv_report_commit);
        // commit only starts the asynchronous request; finish follows immediately without waiting
        // for the result.
        tvReportCommit.setOnClickListener(v -> {
            commit();
            finish();
        });

        etReportContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text over 300 characters is cut to its first 300. The setText call fires this
                // watcher again, and that second pass sees a length of 300 or less. For example,
                // pasting 320 characters leaves 300 and the counter reads "300/300".
                if (s.length() >300){
                    etReportContent.setText(s.subSequence(0,300));
                }
                // 设置EditText光标位置 为文本末端
                etReportContent.setSelection(etReportContent.getText().length());
                // The counter shows the current length over the fixed limit, for example "42/300".
                tvTextCount.setText(etReportContent.getText().length()+"/"+"300");
                strEtDesc = etReportContent.getText().toString();
            }
        });
    }

    private void commit() {
        // Without a bean nothing is sent, but the commit button still closes the dialog.
        if (reportBodyBean == null){
            return;
        }
        // The description is written into the same bean that was passed in, alongside the desc,
        // objid, objtype and ext set earlier.
        reportBodyBean.setOwndesc(strEtDesc);
        String user_id = LoginUserUtil.getLoginUser().getUser_id();
        JSONObject object = (JSONObject) JSONObject.toJSON(reportBodyBean);
        Map<String, String> map = new HashMap<>();
        map.put("userid",LoginUserUtil.getLoginUser().getUser_id());

        // The bean is posted as a JSON body, with the user id passed as a separate argument.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), object.toJSONString());
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).addReport(requestBody,user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean>() {

                    @Override
                    public void onSuccess(CommonResonseBean model) {
                        Log.d(TAG, "onSuccess: "+model.toString());
                        // A toast appears only when the response reports success.
                        if (model.isSuccess()){
                            ToastUtils.showCustomeShortToast("提交成功，感谢您的反馈");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.d(TAG, "onError: "+e.toString());
                    }
                });
    }

    @Override
    protected void loadData(boolean isRefresh) {

    }

    @Override
    protected void setStatusView() {

    }

    /**
     * The bean goes into the Bundle as Serializable, which is how onCreate reads it back.
     */
    public  static void open(ReportBodyBean reportBodyBean){
        Bundle bundle = new Bundle();
        bundle.putSerializable(REPORT_BODY,reportBodyBean);
        ActivityUtils.startActivity(bundle,ReportOthersActivity.class);
    }
}

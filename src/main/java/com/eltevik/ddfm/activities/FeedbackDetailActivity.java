/*
 * Shows the details of one feedback entry whose id arrives in the launching extras. onCreate binds
 * the views and then calls loadData, which fetches the entry on an IO thread and fills the views
 * on the main thread. The views get the type text, the description (which the JSON field may
 * replace), a three-column grid of pictures and the handling status and answer. Use open to start
 * it, since it builds the extras that onCreate reads.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.FeedbackDetailImgAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.FeedbackInfoBean;
import com.eltevik.ddfm.image_download.ImageUtils;
import com.eltevik.ddfm.imagepicker.ImageItemClickListener;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

/**
 * 意见反馈--详情界面
 */
public class FeedbackDetailActivity extends BaseActivity {

    /**
     * Extras key under which open stores the feedback id and onCreate reads it back.
     */
    public static final String FEEDBACK_ID = "feedback_id";

    private String feedbackId;

    private TextView tvFeedbackType;
    private TextView tvObjectDescribe;
    private TextView tvHandleStatue;
    private TextView tvHandleResult;
    private RecyclerView recyclerView;
    private TextView tvDescribeTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        // With no extras the method returns right after setting the layout, so no views are bound
        // and no request is made.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        feedbackId = extras.getString(FEEDBACK_ID);
        initViews();
        loadData(true);
    }

    private void initViews() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        setTitleBar(titleBar, "意见反馈详情");
        tvFeedbackType = (TextView) findViewById(R.id.tv_feedback_type);
        tvObjectDescribe = (TextView) findViewById(R.id.tv_object_describe);
        tvHandleStatue = (TextView) findViewById(R.id.tv_handle_statue);
        tvHandleResult = (TextView) findViewById(R.id.tv_handle_result);
        tvDescribeTitle = (TextView) findViewById(R.id.tv_describe_title);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_feedback_img);
        // Three columns, so for example seven pictures fill three rows (3, 3 and 1).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
    }


    @Override
    protected void loadData(boolean isRefresh) {
        // The request is scoped to the logged-in user as well as the feedback id.
        String userId = LoginUserUtil.getLoginUser().getUser_id();
        // bindToLifecycle ties the subscription to this activity's lifecycle, and the response is
        // observed on the main thread because the callback touches views.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getFeedbackInfo(feedbackId, userId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<FeedbackInfoBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<FeedbackInfoBean> listCommonResonseBean) {
                        FeedbackInfoBean data = listCommonResonseBean.getData();
                        // An empty payload leaves every view with its layout defaults.
                        if (data == null) {
                            return;
                        }
                        tvFeedbackType.setText(data.getFReportDesc());
                        // With no description both the description text and its title are hidden,
                        // rather than leaving an empty labelled row.
                        if (data.getFReportOwnDesc() != null) {
                            tvObjectDescribe.setText(data.getFReportOwnDesc());
                        } else {
                            tvDescribeTitle.setVisibility(View.GONE);
                            tvObjectDescribe.setVisibility(View.GONE);
                        }

                        // When the extension field parses to a JSON object, its content value
                        // replaces whatever description text was set just above.
                        JSONObject jsonObject = JSONObject.parseObject(data.getFObjExt());
                        if (jsonObject != null) {
                            String content = jsonObject.getString("content");
                            tvObjectDescribe.setText(content);
                        }

                        String fPicDesc = data.getFPicDesc();
                        // Only a non-blank value is split, so a picture field of only spaces shows
                        // no grid.
                        if (!TextUtils.isEmpty(fPicDesc) && !TextUtils.isEmpty(fPicDesc.trim())) {
                            // A value such as "a.jpg,b.jpg" gives two cells. String.split drops
                            // trailing empty parts, but it keeps empty parts between commas.
                            String[] images = fPicDesc.split(",");
                            List<String> objects = Arrays.asList(images);
                            FeedbackDetailImgAdapter imgAdapter = new FeedbackDetailImgAdapter(FeedbackDetailActivity.this, objects, new ImageItemClickListener() {
                                @Override
                                public void imagePreview(int position) {
                                    // Preview receives the full array and the tapped index, so it
                                    // can page through every picture starting at the one tapped.
                                    ImageUtils.preview(images, FeedbackDetailActivity.this, position);
                                }

                                @Override
                                public void imagePickClick() {

                                }
                            });
                            recyclerView.setAdapter(imgAdapter);
                        }
                        tvFeedbackType.setText(data.getFReportDesc());
                        tvHandleStatue.setText(data.getStatusStr());
                        tvHandleResult.setText(data.getHandleAnswer());
                    }
                });
    }

    /**
     * Starts this screen with the id in the extras that onCreate needs. Without this path onCreate
     * finds no extras and loads nothing.
     */
    public static void open(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(FEEDBACK_ID, id);
        ActivityUtils.startActivity(bundle, FeedbackDetailActivity.class);
    }
}

/*
 * Shows one feedback record passed in through the intent: the report text, its creation time, the
 * logged-in user's nickname and, when the record has an answer, the answer with its time and
 * handler name. open packs the record into a bundle under the key that onCreate reads back.
 */
package com.eltevik.ddfm.activities.help;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.MultiStatusActivity;
import com.eltevik.ddfm.bean.FeedBackBean;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@Deprecated
public class FeedBackDetailActivity extends MultiStatusActivity {

    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.time_tv)
    TextView time_tv;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.answer_ll)
    LinearLayout answer_ll;
    @BindView(R.id.answer_tv)
    TextView answer_tv;
    @BindView(R.id.answer_time_tv)
    TextView answer_time_tv;
    @BindView(R.id.answer_name_tv)
    TextView answer_name_tv;
    private FeedBackBean feedBackBean;

    @Override
    protected void loadData(boolean isRefresh) {

    }

    @Override
    public int getContentView() {
        return R.layout.activity_feed_back_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // titleBar is not declared in this class, so it comes from the base class and can be
        // titled before ButterKnife binds this class's own fields.
        setTitleBar(titleBar,"反馈详情");
        ButterKnife.bind(this);

        // Requires the extras written by open; if the activity is started any other way, the
        // extras or the bean can be null and the reads below throw.
        feedBackBean = getIntent().getExtras().getParcelable("feedBackBean");
        StringBuilder sb = new StringBuilder();
        // The two descriptions are joined with no separator, so "A" and "B" become "AB"; either
        // one may be empty.
        if (!TextUtils.isEmpty(feedBackBean.getFReportDesc())){
            sb.append(feedBackBean.getFReportDesc());
        }
        if (!TextUtils.isEmpty(feedBackBean.getFReportOwnDesc())){
            sb.append(feedBackBean.getFReportOwnDesc());
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Log.d(TAG, "onCreate: "+feedBackBean.getFCrdate());
        // The creation time is a string of epoch milliseconds; null or "0" leaves the time blank,
        // and any other non-numeric text makes parseLong throw.
        if (feedBackBean.getFCrdate() != null && !feedBackBean.getFCrdate().equals("0")){
            String timeStr = sdf.format(new Date(Long.parseLong(feedBackBean.getFCrdate())));
            time_tv.setText(timeStr);
        }


        String fFeedbackAnswer = feedBackBean.getFFeedbackAnswer();
        // The answer block is only made visible here; when there is no answer, its views are left
        // untouched.
        if (!TextUtils.isEmpty(fFeedbackAnswer)){
            answer_ll.setVisibility(View.VISIBLE);
            answer_tv.setText(fFeedbackAnswer);
            if (!TextUtils.isEmpty(feedBackBean.getFChdate()) && !feedBackBean.getFChdate().equals("0")){
                String timeStr = sdf.format(new Date(Long.parseLong(feedBackBean.getFChdate())));
                answer_time_tv.setText(timeStr);
            }

            if (!TextUtils.isEmpty(feedBackBean.getFProcessUserName())){
                answer_name_tv.setText(feedBackBean.getFProcessUserName());
            }
        }
        tv.setText(sb.toString());
        // The name shown is the current logged-in user's, not one taken from the record.
        name_tv.setText(LoginUserUtil.getLoginUser().getUser_nickname());
    }

    public static void open(FeedBackBean feedBackBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("feedBackBean",feedBackBean);
        ActivityUtils.startActivity(bundle,FeedBackDetailActivity.class);
    }

}

/*
 * Runs a report screen for one object, which is identified by the objid and objecttype extras that
 * open() sets. The user must be logged in, or the screen closes at once. onCreate builds the view
 * and then asks the server for the report reasons of that object type; the result, plus a final 其他
 * entry, fills REASONS and the multi-check list. The send button stays disabled until that load
 * succeeds. On submit, the checked reasons are joined with commas, sent along with the typed text,
 * and a successful reply closes the screen with a thank-you toast.
 */
package com.eltevik.ddfm.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.ReportDataEntity;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.AppUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 举报界面
 *
 */
@Deprecated
public class ReportActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * -1 means no row is held as the pending choice.
     */
    private int chosedPosition = -1;
    /**
     * Starts empty, so the list shows no rows until queryReportInfo replaces it. Both branches
     * that fill it end with the catch-all 其他 entry.
     */
    private String[] REASONS = new String[]{};

    public final static int REQ_CODE_EDIT = 0;

    private ReportReasonAdapter mAdapter;
    private ViewHolder chosedViewHolder;

    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;

    private String mObjectId;
    private String mObjectIcon;
    private String mObjectName;
    private String mObjectType;
    private ProgressDialog mProgress;

    @BindView(R.id.multiple_status_view_small)
    MultipleStatusView multipleStatusViewSmall;
    @BindView(R.id.lv_report_reasons)
    ListView mReportReasons;
    @BindView(R.id.et_report_content)
    EditText mEditReport;
    private LoginUserEntity loginUser;
    private View sendBtn;
    private String reason = "";
    private String editContent;
    /**
     * Collects the reason texts from the server. REASONS is copied from this list once a load
     * succeeds.
     */
    private List<String> reportArray = new ArrayList<String>();

    /**
     * Codes sent as objtype to the server. The comment after each one names the kind of object.
     */
    public static String TYPE_COLUMN = "0";       //栏目
    public static String TYPE_TOPIC = "1";        //话题
    public static String TYPE_VOICE = "2";        //音频
    public static String TYPE_NEWS = "3";         //资讯
    public static String TYPE_REVIEW = "4";       //回顾
    public static String TYPE_ACT = "5";          //活动
    public static String TYPE_WORK = "6";         //作品
    public static String TYPE_COMMENT = "7";      //评论
    public static String TYPE_LIVE = "8";         //共享直播

    @Override
    protected void loadData(boolean showDialog) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last row is the 其他 entry, whose status icon is hidden, so no check image is updated
        // for it.
        if (position != REASONS.length - 1) {
            // 更新Radio的状态
            ViewHolder holder = (ViewHolder) view.getTag();
            SparseBooleanArray chosedItems = mReportReasons.getCheckedItemPositions();
            // The ListView's checked state is read here to choose between the on icon and the off
            // icon for the row.
            if (chosedItems.get(position)) {
                holder.status.setImageResource(R.drawable.ic_check_on_clip);
            } else {
                holder.status.setImageResource(R.mipmap.ic_check_off_grey);
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK for REQ_CODE_EDIT undoes the pending choice. The icon
        // goes back to off, and the held holder and position are cleared.
        if (requestCode != REQ_CODE_EDIT || resultCode != RESULT_OK) {
            // 取消时，还原之前选中的行
            chosedViewHolder.status.setImageResource(R.mipmap.ic_check_off_grey);
            chosedViewHolder = null;
            chosedPosition = -1;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check runs before setContentView, so a logged-out user gets a toast and the login
        // screen, and this screen closes without building any views.
        if (LoginUserUtil.getLoginUser().isNeedLogin()) {
            ToastUtils.showCustomeShortToast("请先登录");
            LoginActivity.open();
            finish();
            return;
        }
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        initView();
        // These keys must match the extras that open() puts in the intent.
        mObjectType = getIntent().getStringExtra("objecttype");
        mObjectId = getIntent().getStringExtra("objid");

        mProgress = new ProgressDialog(this);
        mProgress.setCancelable(true);
        mProgress.setMessage("投诉提交中...");
        mAdapter = new ReportReasonAdapter(this);
        mReportReasons.setAdapter(mAdapter);
        mReportReasons.setOnItemClickListener(this);
        // Kept disabled until queryReportInfo's success callback has filled REASONS, so nothing is
        // submitted against an empty list.
        sendBtn.setEnabled(false);
        queryReportInfo();
    }

    /**
     * Holds a row's views and is stored as the row's tag. getView reuses it for recycled rows, and
     * onItemClick reads it back from the clicked view.
     */
    class ViewHolder {
        private ImageView status;
        private TextView title;
        private View divide;
    }

    //适配器
    private class ReportReasonAdapter extends BaseAdapter {

        private Context mContext;

        private ReportReasonAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // The count follows REASONS, so replacing the array and calling notifyDataSetChanged
            // redraws the list.
            return REASONS.length;
        }

        @Override
        public String getItem(int position) {
            return REASONS[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view. Otherwise the cached
            // holder is reused, and its title and icon visibility are reset below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ReportActivity.this).inflate(R.layout.item_report, null);
                holder.status = (ImageView) convertView.findViewById(R.id.iv_status);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.divide = convertView.findViewById(R.id.view_divide);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(REASONS[position]);
            //最后一项为其他
            if (position != REASONS.length - 1) {
                holder.status.setVisibility(View.VISIBLE);
            } else {
                holder.status.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    private void initView() {
        initMultiPleStatusView(multipleStatusViewSmall);
        // The send button is looked up inside the title bar's custom right view, so that layout
        // must contain R.id.sendBtn.
        sendBtn = titlebar.getRightCustomView().findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(v -> submitData());
        titlebar.getLeftImageButton().setOnClickListener(v -> finish());
    }

    private void submitData() {
        // Login is checked again at submit time, because the session can end while the screen is
        // open.
        if (!LoginUtils.isSomeoneLogin(this)) {
            AppUtils.startActivity(this, LoginActivity.class);
            return;
        }
        editContent = mEditReport.getText().toString().trim();
        mReportReasons.getCheckedItemCount();
        reason = "";
        // Each entry's value is tested, so only rows still checked are added. Example: with
        // REASONS {A, B, C, 其他} and rows 0 and 2 checked, reason becomes "A,C," with a trailing
        // comma.
        SparseBooleanArray arr = mReportReasons.getCheckedItemPositions();
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(arr.keyAt(i)))
                reason += REASONS[arr.keyAt(i)] + ",";
        }
        // Either a checked reason or some typed text is enough to submit. The toast appears only
        // when both are empty.
        if (TextUtils.isEmpty(reason) && TextUtils.isEmpty(editContent)) {
            ToastUtils.showCustomeShortToast("请选择举报的原因");
            return;
        }
        addReport();
    }

    private void queryReportInfo() {
        loginUser = LoginUserUtil.getLoginUser(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("objtype", mObjectType);
        PansoftRetrofitInterface service = ServiceGenerator.createService(PansoftRetrofitInterface.class, loginUser.getAccess_token());
        service.QueryReportInfo(map).enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object data) {
                // A null reply falls back to the built-in list below. A non-null reply whose text
                // is empty shows the error view and leaves send disabled.
                if (data != null) {
                    String s = data.toString();
                    if (TextUtils.isEmpty(s)) {
                        multipleStatusViewSmall.showError();
                        return;
                    }
                    Type listType = new TypeToken<List<ReportDataEntity>>() {
                    }.getType();
                    // The reply text is parsed as a JSON array of ReportDataEntity, and each
                    // entry's FReportDesc becomes one row.
                    List<ReportDataEntity> list = new Gson().fromJson(data.toString(), listType);
                    for (int i = 0; i < list.size(); i++)
                        reportArray.add(list.get(i).getFReportDesc());
                    // 其他 is appended last, so it always sits at index REASONS.length - 1, the row
                    // that getView and onItemClick treat specially.
                    reportArray.add("其他");
                    REASONS = new String[reportArray.size()];
                    // REASONS is sized to the list first, so toArray fills that same array in
                    // place.
                    reportArray.toArray(REASONS);
                } else {
                    REASONS = new String[]{"无法播放，播放无故暂停",
                            "节目质量不高",
                            "内容无版权",
                            "收听中有杂音",
                            "含有反动、欺诈、色情等内容",
                            "配图违规、不美观",
                            "其他"};
                }
                // Reached after either branch fills REASONS, so send is enabled only once there
                // are rows to choose from.
                sendBtn.setEnabled(true);
                multipleStatusViewSmall.showContent();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorMsg) {
                // On failure the error view is shown and send stays disabled.
                ToastUtils.show(JNTVApplication.getAppContext(), errorMsg);
                multipleStatusViewSmall.showError();
            }
        });


    }

    private void addReport() {
        // The login user is read again here, so the report carries the current user id and token.
        loginUser = LoginUserUtil.getLoginUser(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", loginUser.getUser_id());
        map.put("objid", mObjectId);
        map.put("objtype", mObjectType);
        map.put("desc", reason);
        map.put("owndesc", editContent);
        PansoftRetrofitInterface service = ServiceGenerator.createService(PansoftRetrofitInterface.class, loginUser.getAccess_token());
        service.ReportInfo(map).enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object data) {
                // A non-null reply with empty text counts as a failure, and the screen stays open
                // so the user can retry. A null reply counts as success.
                if (data != null) {
                    String s = data.toString();
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showCustomeShortToast("提交失败，请重试");
                        return;
                    }
                }
                ToastUtils.show(JNTVApplication.getAppContext(), "谢谢您的反馈！");
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.show(JNTVApplication.getAppContext(), errorMsg);
            }
        });
    }

    /**
     * @param objectId
     * @param objectType 栏目TYPE_COLUMN，话题TYPE_TOPIC，音频TYPE_VOICE，资讯TYPE_NEWS，回顾TYPE_REVIEW，活动TYPE_ACT，作品TYPE_WORK，评论TYPE_COMMENT，共享直播TYPE_LIVE
     */
    public static void open(String objectId, String objectType) {
        // Uses the top activity from ActivityUtils as the context, so the caller needs no activity
        // of its own.
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("objecttype", objectType);
        intent.putExtra("objid", objectId);
        activity.startActivity(intent);
    }

}

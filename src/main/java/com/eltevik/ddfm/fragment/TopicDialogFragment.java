/*
 * Builds a list menu of actions for one topic, sends the chosen action to the server, and reports
 * the outcome through IReceiveResult. A static factory packs the topic and flags into the
 * arguments; onCreateView reads them in initData, then adds labels according to the user's role.
 * The click listener matches the label text and either sends a request at once or opens a bottom
 * dialog where a pin title is typed. The title dialog, its text field and a keyboard-layout
 * listener are shared between setTopTopic, topOpt, onClick and the pin callback. setTopTopic must
 * run before the pin branch of topOpt, because that branch reads the text field.
 */
package com.eltevik.ddfm.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ReportDialogActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.bean.TopicParentBean;
import com.eltevik.ddfm.emoji.EmojiView;
import com.eltevik.ddfm.manager.DataManager;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Menu labels double as action keys, so a label added in setManagerPower or setSelfPower only
 * works if the same string appears as a case in itemClickListener.
 */
public class TopicDialogFragment extends LVDialogFragment implements View.OnClickListener {
    private static final String TAG="TopicDialogFragment";
    private TopicEntity mTopicBean;
    private String mContent;
    /**
     * Labels in display order, rebuilt on each initData call and copied into the adapter once in
     * onCreateView.
     */
    public List<String> mDataList;
    /**
     * Created on the first pin and reused afterwards; its views are looked up again on every show.
     */
    private Dialog topDialog;
    /**
     * Kept together with mKeyboardListener so that detach receives the same activity the listener
     * was attached to.
     */
    private Activity mKeyboardActivity;
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener;
    private EditText etTextContent;
    private TextView tvInputNum;
    private ImageView sendBtn;
    /**
     * isLiveTopic and isAllowComment are snapshots taken while the menu is built; the request
     * chosen and the success text both depend on them.
     */
    private boolean isLiveTopic;
    private boolean isAllowComment;
    private String mColumnId;
    private LoginUserEntity loginUser;
    private IReceiveResult mReceiveResult;
    /**
     * Set from the topic only in setManagerPower; for non-managers it stays false and is still
     * passed to the delete callback.
     */
    private boolean mIsTopped = false;
    public boolean mIsHot;//是否是热点

    /**
     * Read from the "haveBindedAuthority" argument, defaulting to false when a factory did not
     * store it.
     */
    private boolean mHaveBindedAuthority = false;

    /**
     * Bundle key for the flag that grants manager actions even when the column manager map has no
     * entry.
     */
    public static final String INDEPENDENT_COMMUNITY_MANAGER="INDEPENDENT_COMMUNITY_MANAGER";
    private boolean mIndependentCommunityManager;



    /**
     * A null parent leaves the "bean_parent" key absent rather than storing null.
     */
    public static TopicDialogFragment getInstance(TopicEntity bean, boolean isTopped,TopicParentBean parent,boolean haveBindedAuthority) {
        TopicDialogFragment mDialogFragment = new TopicDialogFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("bean_topic", bean);
        mBundle.putBoolean("is_topped", isTopped);
        if(parent!=null){
            mBundle.putParcelable("bean_parent", parent);
        }
        mBundle.putBoolean("haveBindedAuthority", haveBindedAuthority);
        mDialogFragment.setArguments(mBundle);
        return mDialogFragment;
    }

    /**
     * Stores no authority or manager flag, so initData falls back to false for both.
     */
    public static TopicDialogFragment getInstance(TopicEntity bean, String columnId) {
        TopicDialogFragment mDialogFragment = new TopicDialogFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("bean_topic", bean);
        mBundle.putString("column_id", columnId);
        mDialogFragment.setArguments(mBundle);
        return mDialogFragment;
    }

    /**
     * Same as the column-id factory, but passing true makes onCreateView add the manager actions.
     */
    public static TopicDialogFragment getInstance(TopicEntity bean, String columnId,boolean isIndependentCommunityManager) {
        Log.d(TAG, "getInstance: "+isIndependentCommunityManager);
        TopicDialogFragment mDialogFragment = new TopicDialogFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("bean_topic", bean);
        mBundle.putString("column_id", columnId);
        mBundle.putBoolean(INDEPENDENT_COMMUNITY_MANAGER,isIndependentCommunityManager);
        mDialogFragment.setArguments(mBundle);
        return mDialogFragment;
    }

    /**
     * Writes the same field as setIReceiveInterface, so whichever is called last receives the
     * results.
     */
    public void setCallBack(IReceiveResult result) {
        mReceiveResult = result;
    }

    /**
     * With a null content the "top_title" key is absent, and the pin dialog later opens empty with
     * its hint.
     */
    public static TopicDialogFragment getInstance(IReceiveResult result, TopicEntity bean, String columnId, String content,boolean haveBindedAuthority) {
        TopicDialogFragment mDialogFragment = new TopicDialogFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("bean_topic", bean);
        mBundle.putString("column_id", columnId);
        if(content!=null){
            // Titles of 23 or more characters keep only the first 22, the most the box allows.
            if(content.length()>22){
                content=content.substring(0,22);
            }
            mBundle.putString("top_title", content);
        }

        mBundle.putBoolean("haveBindedAuthority", haveBindedAuthority);

        mDialogFragment.setArguments(mBundle);
        mDialogFragment.setIReceiveInterface(result);
        return mDialogFragment;
    }

    public void setIReceiveInterface(IReceiveResult result) {
        mReceiveResult = result;
    }

    /**
     * The parent view is created first, and initData runs before the role checks because they read
     * mTopicBean and loginUser. Example: a manager who wrote an unpinned, non-live topic with
     * comments allowed and a column id set gets pin, set live, delete, forbid comments and report,
     * in that order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView=super.onCreateView(inflater,container,savedInstanceState);
        initData();
        if (!mIsHot) {
            // The manager map is keyed by the current column id; a missing entry gives a null
            // Boolean, which the check treats as not a manager.
            String columnId = DataManager.columnMap.get("columnid");
            Boolean isColumnManager= DataManager.managerMap.get(columnId);
            Log.d(TAG, "onCreateView: "+isColumnManager+"\n userID:"+loginUser.getUser_id()+"\n Fid:"+mTopicBean.toString()+mIndependentCommunityManager);
            if ((isColumnManager!=null &&isColumnManager)||mIndependentCommunityManager) {
                setManagerPower();
            }
            // Author actions need a non-empty topic id and a creator id equal to the logged-in
            // user id.
            if (!TextUtils.isEmpty(mTopicBean.getFId()) && mTopicBean.getFCreateUserid().equals(loginUser.getUser_id())) {
                setSelfPower(isColumnManager);
            }
                // Report is offered to every user whenever the topic is not hot.
                mDataList.add("举报话题");

        }
        // With mIsHot true no label was added, so the adapter gets an empty list.
        arrayAdapter.addAll(mDataList);
        listView.setOnItemClickListener(itemClickListener);
        return mView;
    }

    /**
     * Each comment label names the opposite of the current state. Authors who are also managers
     * get no delete here, since setManagerPower already added one, which avoids a duplicate row.
     */
    private void setSelfPower(Boolean isColumnManager) {
        isAllowComment = mTopicBean.isfIsAllowComment();
        if (isAllowComment) {
            mDataList.add("禁止评论");
        } else {
            mDataList.add("允许评论");
        }
        if(!((isColumnManager!=null &&isColumnManager)) && !mIndependentCommunityManager){
            mDataList.add("删除话题");
        }
    }


    /**
     * An on-top value of 1 counts as pinned and a topic type of 1 counts as live. The live labels
     * appear only when a column id argument exists, because liveOpt sends it as "columnid".
     */
    private void setManagerPower() {
        mIsTopped = 1 == mTopicBean.getFIsOnTop();
        if (!mIsTopped) {
            mDataList.add("置顶话题");
        } else {
            mDataList.add("取消置顶");
        }
        isLiveTopic = 1 == mTopicBean.getFTopicType();
        if (mColumnId != null) {
            if (isLiveTopic) {
                mDataList.add("取消直播话题");
            } else {
                mDataList.add("设为直播话题");
            }
        }
        mDataList.add("删除话题");
    }

    /**
     * Each factory sets arguments, and these reads depend on that. Absent keys give null strings
     * or the false defaults.
     */
    private void initData() {
        mDataList = new ArrayList<String>();
        mTopicBean = (TopicEntity) getArguments().getSerializable("bean_topic");
        mColumnId = getArguments().getString("column_id");

        mHaveBindedAuthority = getArguments().getBoolean("haveBindedAuthority", false);

        mContent = getArguments().getString("top_title");
        mIsHot = getArguments().getBoolean("is_hot", false);

        mIndependentCommunityManager=getArguments().getBoolean(INDEPENDENT_COMMUNITY_MANAGER,false);
        Log.d(TAG, "initData: "+mIndependentCommunityManager);

        loginUser = LoginUserUtil.getLoginUser(getActivity());
    }
    /**
     * Pin, report, the comment toggle and the live toggle act only when the topic's check status
     * equals 1. Unpin and delete do not check it.
     */
    AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int status = mTopicBean.getFCheckStatus();
            switch (arrayAdapter.getItem(position)) {
                case "置顶话题":
                    // The menu closes before the title dialog opens. The dialog is built from the
                    // clicked row's context, and with any other status only the close happens.
                    dismiss();
                    if (status != 1)return;
                    setTopTopic(view);
                    break;
                case "取消置顶":
                    dismiss();
                    // Unpinning needs no title, so the request goes out straight away through
                    // topOpt.
                    topOpt();
                    break;
                case "删除话题":
                    // This menu stays open until a button in the confirmation dialog closes it.
                    deleteTopicDialog();
                    break;
                case "举报话题":
                    // Reporting also requires LoginUtils.loginToDo to succeed. The menu closes
                    // either way.
                    if (status == 1 && LoginUtils.loginToDo(getActivity(), false)) {
                        ReportDialogActivity.open(mTopicBean.getFId(), 1);
                    }
                    dismiss();
                    break;
                case "允许评论":
                case "禁止评论":
                    if (status == 1) {
                        commentSwit();
                    }
                    dismiss();
                    break;
                case "设为直播话题":
                case "取消直播话题":
                    if (status == 1) {
                        liveOpt();
                    }
                    dismiss();
                    break;
            }
        }
    };

    /**
     * The request is chosen from the isAllowComment snapshot. On success only the entity flag
     * flips, so the callback still receives the old value: allowed true sends the close request,
     * sets the entity to false and passes true with type "comment".
     */
    private void commentSwit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", loginUser.getUser_id());
        map.put("topicid", mTopicBean.getFId());
        PansoftRetrofitInterface pri = PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class);
        Call<ResponseBody> call = isAllowComment ? pri.closeTopicComment(map) : pri.openTopicComment(map);
        call.enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object object) {
                String msg;
                if (isAllowComment) {
                    mTopicBean.setfIsAllowComment(false);
                    msg = "禁止评论成功";
                } else {
                    mTopicBean.setfIsAllowComment(true);
                    msg = "设置允许评论成功";
                }
                ToastUtils.show(JNTVApplication.getAppContext(), msg);
                if (mReceiveResult != null) {
                    mReceiveResult.onSetToggleResult(mTopicBean, isAllowComment, "comment");
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(JNTVApplication.getAppContext(), msg);
            }
        });
    }

    /**
     * Shared by pin and unpin through topOpt; mIsTopped picks the message. After a pin, the
     * keyboard listener is detached before the title dialog is cancelled, so nothing stays
     * registered on the activity.
     */
    PansoftRetrofitCallback topTopicListener = new PansoftRetrofitCallback() {
        @Override
        public void onSucc(Object object) {
            String msg = mIsTopped ? "取消话题置顶成功" : "话题置顶成功";
            if (!mIsTopped && topDialog != null && topDialog.isShowing()) {
                detachKeyboardListener();
                topDialog.cancel();
            }
            ToastUtils.show(JNTVApplication.getAppContext(), msg);
            if (mReceiveResult != null) {
                mReceiveResult.onReceiveTopResult(mTopicBean, mIsTopped);
            }
        }

        @Override
        public void onError(String msg) {
            ToastUtils.show(JNTVApplication.getAppContext(), msg);
        }
    };

    /**
     * The clicked view's context is cast to Activity, so it must be one. Any earlier keyboard
     * listener is detached before a new one is attached, which leaves at most one registered
     * listener held by this fragment.
     */
    private void setTopTopic(View v) {
        if (topDialog == null) {
            topDialog = DialogUtil.customDialogWithLayout(v.getContext(), R.layout.activity_release_topic, Gravity.BOTTOM, true);
        }
        topDialog.setCancelable(false);
        topDialog.show();
        TextView tvReleaseTitle = (TextView) topDialog.findViewById(R.id.tv_release_title);
        TextView tvSetLivetopic = (TextView) topDialog.findViewById(R.id.tv_set_livetopic);
        tvInputNum = (TextView) topDialog.findViewById(R.id.tv_input_num);
        etTextContent = (EditText) topDialog.findViewById(R.id.et_text_content);
        sendBtn = (ImageView) topDialog.findViewById(R.id.send_topic);
        topDialog.findViewById(R.id.tv_release_cancel).setOnClickListener(this);
        final ImageView ivReleaseEmot = (ImageView) topDialog.findViewById(R.id.iv_release_emot);
        CheckBox cbLivetopicSwitch = (CheckBox) topDialog.findViewById(R.id.cb_livetopic_switch);

        final EmojiView emotionPannel = (EmojiView) topDialog.findViewById(R.id.emotion_pannel);
        final KPSwitchPanelLinearLayout panelRoot = (KPSwitchPanelLinearLayout) topDialog.findViewById(R.id.panel_root);

        cbLivetopicSwitch.setVisibility(View.GONE);
        tvReleaseTitle.setText("置顶话题");

        etTextContent.addTextChangedListener(watcher);
        // Caps typed or pasted input at 22 characters.
        etTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
        emotionPannel.setEditext(etTextContent);
        detachKeyboardListener();
        mKeyboardActivity = (Activity) v.getContext();
        mKeyboardListener = KeyboardUtil.attach(mKeyboardActivity, panelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                if (isShowing) {
                    ivReleaseEmot.setImageResource(R.drawable.rt_emotion);
                    if (panelRoot.getVisibility() == View.VISIBLE) {
                        panelRoot.setVisibility(View.GONE);
                    }
                } else {
                    ivReleaseEmot.setImageResource(R.mipmap.rt_keyboard);
                }
            }
        });
        KPSwitch(panelRoot, ivReleaseEmot, etTextContent);
        // Without a preset title the field shows a hint, a grey "22字" counter and the inactive
        // send icon. With one, the counter shows the length in red, for example "-5字" for a
        // five-character title, and the cursor moves to the end.
        if (TextUtils.isEmpty(mContent)) {
            etTextContent.setHint("设置置顶标题");
            sendBtn.setImageResource(R.mipmap.live_topic_send_4);
            tvInputNum.setText("22字");
            tvInputNum.setTextColor(getResources().getColor(R.color.text_color_hint));
        } else {
            // Same cut as in the factory: over 22 characters keeps the first 22, otherwise the
            // text is shown unchanged.
            if(mContent.length()>22){
                etTextContent.setText(mContent.substring(0,22));
            }else{
                etTextContent.setText(mContent);
            }
            int stringLength = etTextContent.getText().length();
            sendBtn.setImageResource(R.mipmap.live_topic_send_3);
            tvInputNum.setText("-" + stringLength + "字");
            tvInputNum.setTextColor(getResources().getColor(R.color.bg_red));
            etTextContent.setSelection(stringLength);
        }
        sendBtn.setOnClickListener(this);
        tvSetLivetopic.setText("最多可输入22字");
        tvSetLivetopic.setTextColor(getResources().getColor(R.color.bg_red));
    }

    /**
     * Clearing both fields makes a repeated call a no-op.
     */
    private void detachKeyboardListener() {
        if (mKeyboardListener != null) {
            KeyboardUtil.detach(mKeyboardActivity, mKeyboardListener);
            mKeyboardListener = null;
            mKeyboardActivity = null;
        }
    }

    /**
     * With a null icon no tap handler is set, and the panel can then only be hidden by the
     * keyboard-showing callback.
     */
    private void KPSwitch(final KPSwitchPanelLinearLayout panelLayout, final ImageView iv_emo, final View focusView) {
        if (iv_emo != null) {
            iv_emo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchPanelKeyboard(panelLayout, focusView);
                }
            });
        }
    }

    /**
     * 下面切换动作的步骤(这里指的是点击表情切换键盘):
     * 1)如果当前可见的是键盘,则切换到面板；
     * 2)如果当前可见的是面板,则切换到键盘
     */
    private void switchPanelKeyboard(KPSwitchPanelLinearLayout panelLayout, View focusView) {
        // The panel's visibility alone decides the direction, so one tap on the icon alternates
        // between the two states.
        if (panelLayout.getVisibility() == View.VISIBLE) {
            showKeyboard(panelLayout, focusView);
        } else {
            showPannel(panelLayout);
        }
    }

    /**
     * The panel is shown first, then the soft keyboard is hidden through the view's window token,
     * but only if the input method reports itself active.
     */
    private void showPannel(View v) {
        v.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * The panel is hidden before the keyboard is requested for the text field, so the two never
     * occupy the space at once.
     */
    private void showKeyboard(View panelLayout, View focusView) {
        panelLayout.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(focusView);
    }

    /**
     * Sends the column id taken from the arguments; the isLiveTopic snapshot decides between the
     * cancel and bind requests.
     */
    private void liveOpt() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", loginUser.getUser_id());
        map.put("topicid", mTopicBean.getFId());
        map.put("columnid", mColumnId);
        PansoftRetrofitInterface pri = PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class);
        Call<ResponseBody> call = isLiveTopic ? pri.cancelLiveTopic(map) : pri.bindLiveTopic(map);
        call.enqueue(setLiveTopic);
    }

    /**
     * The pin branch reads etTextContent, which only setTopTopic assigns. The title is trimmed, so
     * "  " becomes empty; that shows a toast, sends nothing, and leaves the dialog open for
     * another try.
     */
    private void topOpt() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", loginUser.getUser_id());
        map.put("topicid", mTopicBean.getFId());
        PansoftRetrofitInterface pri = PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class);
        Call<ResponseBody> call;
        if (!mIsTopped) {
            if(TextUtils.isEmpty(etTextContent.getText().toString().trim())){
                ToastUtils.showCustomeShortToast("标题不能为空");
                return;
            }
            map.put("toptopictitle", etTextContent.getText().toString().trim());
            call = pri.setTopTopic(map);
        } else {
            call = pri.cancelTopTopic(map);
        }
        call.enqueue(topTopicListener);
    }

    /**
     * Neither isLiveTopic nor the entity is changed here, so the callback receives the pre-toggle
     * snapshot with type "live".
     */
    PansoftRetrofitCallback setLiveTopic = new PansoftRetrofitCallback() {
        @Override
        public void onSucc(Object object) {
            String msg = isLiveTopic ? "取消直播话题成功" : "设为直播话题成功";
            ToastUtils.show(JNTVApplication.getAppContext(), msg);
            if (mReceiveResult != null) {
                mReceiveResult.onSetToggleResult(mTopicBean, isLiveTopic, "live");
            }
        }

        @Override
        public void onError(String msg) {
            ToastUtils.show(JNTVApplication.getAppContext(), msg);
        }
    };

    /**
     * Confirm closes both dialogs before sending the delete request; cancel closes both and sends
     * nothing. The delete callback receives the pinned flag read when the menu was built.
     */
    protected void deleteTopicDialog() {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(getActivity());
        mDialog.setMessage("确认删除吗?");
        mDialog.setTitle("提示");
        mDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dismiss();
                HashMap<String, String> params = new HashMap<>();
                params.put("userid", loginUser.getUser_id());
                params.put("topicid", mTopicBean.getFId());
                PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class).delTopic(params).enqueue(new PansoftRetrofitCallback() {
                    @Override
                    public void onSucc(Object object) {
                        ToastUtils.show(JNTVApplication.getAppContext(), "话题删除成功");
                        if (mReceiveResult != null) {
                            mReceiveResult.onReceiveDelResult(mTopicBean, mIsTopped);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(JNTVApplication.getAppContext(), msg);
                    }
                });
            }
        });
        mDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dismiss();
            }
        });
        mDialog.create().show();
    }

    /**
     * onSetToggleResult serves two toggles, distinguished by the type string "comment" or "live".
     */
    public interface IReceiveResult {
        void onReceiveDelResult(TopicEntity mTopicBean, boolean isTopped);

        void onSetToggleResult(TopicEntity mTopicBean, boolean isResult, String type);

        void onSetLiveResult(TopicEntity mTopicBean, boolean isLive);

        void onReceiveTopResult(TopicEntity mTopicBean, boolean isTopped);
    }

    /**
     * Updates the counter on every edit. Example: ten characters show a red "-10字" and the active
     * send icon. Zero characters restore the grey "22字" and the inactive icon. More than 22 shows
     * a notice dialog instead.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            if (length > 22) {
                DialogUtil.showDialogNoCancel(tvInputNum.getContext(), null,
                        "最多可输入22字",
                        JNTVApplication.getAppContext().getResources().getString(R.string.iknow));
            } else if (length > 0) {
                tvInputNum.setText("-" + length + "字");
                sendBtn.setImageResource(R.mipmap.live_topic_send_3);
                tvInputNum.setTextColor(tvInputNum.getContext().getResources().getColor(R.color.bg_red));
            } else {
                sendBtn.setImageResource(R.mipmap.live_topic_send_4);
                tvInputNum.setText("22字");
                tvInputNum.setTextColor(tvInputNum.getContext().getResources().getColor(R.color.text_color_hint));
            }
        }
    };

    /**
     * The fragment is registered in setTopTopic as the listener for the title dialog's send and
     * cancel views. Cancel detaches the keyboard listener before closing, so the activity keeps no
     * stale layout callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_topic:
                topOpt();
                break;
            case R.id.tv_release_cancel:
                detachKeyboardListener();
                if (topDialog != null && topDialog.isShowing()) {
                    topDialog.cancel();
                }
                break;
        }
    }
}

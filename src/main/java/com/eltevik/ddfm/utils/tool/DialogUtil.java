/*
 * Static helpers that build Android dialogs: rotating loading indicators, AlertDialog prompts,
 * dialogs inflated from a layout and placed by gravity, a logout confirmation, and a bottom sheet
 * for replying to a comment. The class keeps no state, and each call creates a new Dialog. Some
 * methods return the dialog unshown so the caller decides when to show it, while others show it
 * themselves. In the reply flow, reply builds the sheet through customDialogWithLayout and tracks
 * the input against a 144-character limit. On send it hands the text to onViewClick, which closes
 * the sheet, posts the comment as JSON through the Retrofit service and forwards the outcome to
 * the caller's callback. If the sheet closes any other way, the unsent text is stored on the
 * entity and published as a sticky EventBus event.
 */
package com.eltevik.ddfm.utils.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.emoji.EmojiView;
import com.eltevik.ddfm.events.NoSendCommentEvent;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.KeyboardUtils;

import java.util.HashMap;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog 工具类
 */
public class DialogUtil {
    /**
     * 加载框
     *
     * @param context
     * @return
     */
    public static Dialog createLoadingDialog(Context context) {
        // A null tip leaves the tip TextView with whatever text the layout defines, because
        // customLoadingDialog only overrides non-empty tips.
        return customLoadingDialog(context, null);
    }

    /**
     * 自定义加载框
     *
     * @return
     */
    public static Dialog customLoadingDialog(Context context, String tip) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_loading, null);
        // 获取整个布局
        View layout = view.findViewById(R.id.dialog_view);
        // 页面中的 img
        ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);
        // 页面中显示文本
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.anim_rotate);
        // 使用 ImageView 显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        // TextUtils.isEmpty treats both null and "" as empty, so either value keeps the layout's
        // default text.
        if (!TextUtils.isEmpty(tip)) {
            tipTextView.setText(tip);
        }
        // 创建自定义样式 dialog
        Dialog customLoadingDialog = new Dialog(context, R.style.loading_dialog);
        // Lets the back key close the loading dialog. The dialog is returned unshown, so the
        // caller must call show() and later dismiss it.
        customLoadingDialog.setCancelable(true);
        // Only the dialog_view sub-view becomes the content. The MATCH_PARENT params stretch it
        // over the whole dialog window.
        customLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return customLoadingDialog;
    }

    /**
     * Builds a fully transparent, undimmed dialog around the dialog_send_sound layout and returns
     * it unshown.
     */
    public static Dialog sendSoundDialog(Context context, String tip) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_send_sound, null);
        // 获取整个布局
        View layout = view.findViewById(R.id.dialog_sound_view);
        // 创建自定义样式 dialog
        Dialog customLoadingDialog = new Dialog(context, R.style.loading_dialog);
        // ColorDrawable(0) is colour 0x00000000, fully transparent, so only the layout's own
        // drawing is visible.
        customLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));//设置透明背景
        // A dim amount of 0 keeps the activity behind the dialog at full brightness instead of
        // greying it out.
        customLoadingDialog.getWindow().setDimAmount(0f);//设置背景不变暗
        // Taps outside the content are ignored, but the back key still closes the dialog because
        // it stays cancelable on the next line.
        customLoadingDialog.setCanceledOnTouchOutside(false);
        customLoadingDialog.setCancelable(true);
        customLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return customLoadingDialog;
    }

    /**
     * 单纯的loading dialog
     *
     * @return
     */
    public static Dialog customLoadingDialogWhiteInfo() {
        // context 使用当前顶部 Activity
        return customLoadingDialog(ActivityUtils.getTopActivity(), "");
    }

    /**
     * 白色文本的加载 dialog，文本为空时显示默认提示
     *
     * @param context
     * @return
     */
    public static Dialog customLoadingDialogWhiteInfo(Context context, String tip) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_loading, null);
        // 获取整个布局
        View layout = view.findViewById(R.id.dialog_view);
        // 页面中的 img
        ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);
        // 页面中显示文本
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        // The text colour is set before the text is chosen, so both the default tip and a caller's
        // tip show in white.
        tipTextView.setTextColor(Color.WHITE);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.anim_rotate);
        // 使用 ImageView 显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        // A null or empty tip falls back to a fixed default wait message instead of the layout's
        // text, unlike customLoadingDialog.
        if (TextUtils.isEmpty(tip)) {
            tipTextView.setText("请等待...");
        } else {
            tipTextView.setText(tip);
        }
        // 创建自定义样式 dialog
        Dialog customLoadingDialog = new Dialog(context, R.style.loading_dialog);
        // Cancelable by the back key, like the other loading dialogs. The caller must show it.
        customLoadingDialog.setCancelable(true);
        customLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return customLoadingDialog;
    }

    /**
     * Shows a single-button AlertDialog that the user cannot cancel. With a null context nothing
     * is built or shown, and the call returns silently.
     */
    public static void showDialogNoCancel(Context context, DialogInterface.OnClickListener listener, String msg,
                                          String btnName) {

        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // With cancel disabled, neither the back key nor an outside tap closes the dialog.
            // Only the positive button does, since AlertDialog buttons dismiss the dialog after
            // their listener runs.
            builder.setCancelable(false);
            builder.setMessage(msg);
            builder.setTitle("提示");
            builder.setPositiveButton(btnName, listener);
            builder.create().show();
        }

    }

    /**
     * 显示带点击确定具体事件 Dialog 弹窗
     *
     * @param context
     * @param listener
     */
    public static Dialog sureListenerSureMsgDialog(Context context, DialogInterface.OnClickListener listener, String msg,
                                                   String btnName) {

        // Builds the confirm/cancel AlertDialog but does not show it. The returned dialog must be
        // shown by the caller.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                context);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton(btnName, listener);
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog. The caller's listener is attached to the
                        // positive button alone, so it never runs for cancel.
                        dialog.dismiss();
                    }
                });
        // Returned unshown, unlike showSureListenerDialog, which has the same setup but calls
        // show() itself.
        return builder.create();
    }

    /**
     * 显示带点击确定具体事件 Dialog 弹窗
     *
     * @param context
     * @param listener
     */
    public static void showSureListenerDialog(Context context, DialogInterface.OnClickListener listener, String msg,
                                              String btnName) {

        // Same dialog as sureListenerSureMsgDialog, except it is shown immediately and no
        // reference is returned.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                context);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton(btnName, listener);
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 显示带点击确定具体事件 Dialog 弹窗
     *
     * @param context
     * @param listener
     */
    public static void showSureListenerDialogCancelMsg(Context context, DialogInterface.OnClickListener listener, String msg,
                                                       String btnSureName, String cancelName) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle("提示");
        // A null or empty button name falls back to a default label, so the button is never
        // created without text.
        builder.setPositiveButton(TextUtils.isEmpty(btnSureName) ? "确定" : btnSureName, listener);
        // The cancel label follows the same rule. For example, passing null for cancelName gives
        // the default cancel text.
        builder.setNegativeButton(TextUtils.isEmpty(cancelName) ? "取消" : cancelName,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * @param context:
     * @param layoutId:
     * @param gravity:   界面出现位置
     * @param match_Parent: 宽度是否充满界面
     */
    public static Dialog customDialogWithLayout(Context context,
                                                int layoutId, int gravity, boolean match_Parent) {
        // Creates the dialog with the Dialog_Big style, then inflates the caller's layout and
        // makes it the whole content.
        Dialog dialog = new Dialog(context, R.style.Dialog_Big);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Any negative gravity, such as -1, keeps the style's default position. A real constant
        // such as Gravity.BOTTOM anchors the window to that edge, as reply does.
        if (gravity > -1) {
            dialogWindow.setGravity(gravity);
        }
        // The window attributes are read, changed and written back with setAttributes. Without
        // that write the new width would not take effect.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // When false, lp.width is left as the style gave it. When true, the window spans the full
        // screen width.
        if (match_Parent) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }

        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * @param context
     * @param layoutId
     * @param carNumberLayout:
     * @return
     */
    public static Dialog carCustomDialogWithLayout(Context context, int layoutId, View carNumberLayout) {
        // Builds a dialog from the given layout and pins it to the top-left corner at full screen
        // height. It returns the dialog unshown.
        Dialog dialog = new Dialog(context, R.style.Dialog_Big);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int[] location = new int[2];
        carNumberLayout.getLocationOnScreen(location);
        // START|TOP anchors the window to the top-left corner, and MATCH_PARENT height stretches
        // it down the whole screen. The width stays whatever the style gives.
        lp.gravity = (Gravity.START | Gravity.TOP);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * 告知消息 我知道了按钮
     *
     * @param context
     * @param title
     * @param mag
     */
    public static void CommonDialogSureListener(Context context, String title, String mag, onSureListener listener) {
        // The dialog is shown before its content exists. setContentView further down replaces the
        // content of the already-visible window.
        Dialog dialog = new Dialog(context, R.style.Dialog_Big);
        dialog.show();
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_title_msg_sure_cancel, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(mag);
        // 知道了
        View tv_i_know = view.findViewById(R.id.tv_i_know);
        tv_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before onSure runs, so the callback executes with the
                // dialog already closing. A null listener just closes it.
                dialog.cancel();
                if (listener != null) {
                    listener.onSure();
                }
            }
        });
        // 取消
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // With cancel disabled, the back key cannot close the dialog. Only the confirm and cancel
        // views in the layout can.
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Callback fired when the confirm view of CommonDialogSureListener is tapped, after the dialog
     * is cancelled.
     */
    public interface onSureListener {
        void onSure();
    }

    /**
     * Callback interface that receives a tips string through updateTips.
     */
    public interface UpdateTextTipsListener {
        /**
         * @param tips
         */
        void updateTips(String tips);
    }

    /**
     * 回复评论
     *
     * @param activity
     * @param topicCommentBean
     * @param callback
     */
    public static void showCommentReplayDialog(final Activity activity, final TopicCommentEntity topicCommentBean, final PansoftRetrofitCallback callback) {
        // Delegates directly to reply with the same arguments.
        reply(activity, topicCommentBean, callback);
    }

    /**
     * Opens the bottom reply sheet for the given comment. It restores any unsent draft from the
     * entity, keeps the send button and the remaining-character counter in step with a
     * 144-character limit, and switches between the keyboard and the emoji panel. It sends through
     * onViewClick, or saves the draft on any other dismissal.
     */
    public static void reply(final Activity activity,
                             final TopicCommentEntity commentBean,
                             final PansoftRetrofitCallback callback) {

        // Single-element arrays let the anonymous classes and lambdas change these values.
        // Captured locals must be effectively final, so a plain boolean could not be flipped from
        // inside them.
        final boolean[] mClickSendBt = {false};
        // Filled in only after KeyboardUtil.attach runs further down. The dismiss listener reads
        // it later, so it must be created here before that assignment.
        final ViewTreeObserver.OnGlobalLayoutListener[] keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener[1];

        // The sheet is anchored to the bottom edge and spans the full screen width.
        final Dialog dialog = DialogUtil.customDialogWithLayout(activity, R.layout.activity_release_topic, Gravity.BOTTOM, true);
        final TextView release = (TextView) dialog.findViewById(R.id.tv_release_title);
        final TextView setLivetopic = (TextView) dialog.findViewById(R.id.tv_set_livetopic);
        final TextView tvInputNum = (TextView) dialog.findViewById(R.id.tv_input_num);
        // The counter starts at the full 144 remaining. A restored draft overwrites it below.
        tvInputNum.setText("144字");
        final EditText etTextContent = (EditText) dialog.findViewById(R.id.et_text_content);
        final ImageView sendTopic = (ImageView) dialog.findViewById(R.id.send_topic);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before the rest of the setup. findViewById already works because
        // customDialogWithLayout has set the content view.
        dialog.show();
        // This runs on every close, including the cancel() inside onViewClick. The mClickSendBt
        // flag is what tells a deliberate send or cancel apart from a back press or an outside
        // tap.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // 关闭弹窗时关闭键盘
                if (KeyboardUtils.isSoftInputVisible(ActivityUtils.getTopActivity())) {
                    KeyboardUtils.toggleSoftInput();
                }
                KeyboardUtil.detach(activity, keyboardListener[0]);

                // Only an unintended close keeps the text. It is written into the entity and
                // posted as a sticky event, so a subscriber that registers later still receives
                // the draft.
                if (!mClickSendBt[0]) {
                    // 保存评论内容
                    commentBean.setNoSendComments(etTextContent.getText().toString());
                    // 发出通知
                    EventBus.getDefault().postSticky(new NoSendCommentEvent(commentBean));
                }
            }
        });
        // A saved draft is restored and the counter reflects it. For example, a 10-character draft
        // shows 144 - 10 = 134 remaining.
        if (commentBean.getNoSendComments() != null) {
            etTextContent.setText(commentBean.getNoSendComments());
            tvInputNum.setText((144 - commentBean.getNoSendComments().length()) + "字");
        } else {
            etTextContent.setHint("评论内容...");
        }

        // Setting the flag before dismiss makes the dismiss listener skip saving, so an explicit
        // cancel discards the draft.
        dialog.findViewById(R.id.tv_release_cancel).setOnClickListener(v -> {
            // 标志为主动关闭，不保存未发送内容
            mClickSendBt[0] = true;
            dialog.dismiss();
        });
        final ImageView emotBtn = (ImageView) dialog.findViewById(R.id.iv_release_emot);
        final CheckBox livetopicCheckBox = (CheckBox) dialog.findViewById(R.id.cb_livetopic_switch);
        final EmojiView emotionPannel = (EmojiView) dialog.findViewById(R.id.emotion_pannel);
        final KPSwitchPanelLinearLayout kpswitchRoot = (KPSwitchPanelLinearLayout) dialog.findViewById(R.id.panel_root);

        livetopicCheckBox.setVisibility(View.GONE);
        release.setText("写评论");

        etTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Over 144 characters, the send button is disabled and greyed. The counter and its
                // colour are not changed in this branch.
                if (length > 144) {
                    sendTopic.setClickable(false);
                    sendTopic.setImageResource(R.mipmap.ic_send_unclickable);
                } else if (length > 0) {
                    sendTopic.setClickable(true);
                    tvInputNum.setText((144 - length) + "字");
                    sendTopic.setImageResource(R.mipmap.ic_send_clickable);
                    tvInputNum.setTextColor(tvInputNum.getContext().getResources().getColor(R.color.bg_red));
                } else {
                    sendTopic.setClickable(false);
                    sendTopic.setImageResource(R.mipmap.ic_send_unclickable);
                    tvInputNum.setText("144字");
                    tvInputNum.setTextColor(tvInputNum.getContext().getResources().getColor(R.color.text_color_hint));
                }
            }
        });

        // 表情栏
        emotionPannel.setEditext(etTextContent);

        // KeyboardUtil.attach returns the global-layout listener it registered. It is kept so the
        // dismiss listener can detach it from the activity.
        keyboardListener[0] = KeyboardUtil.attach(activity, kpswitchRoot, isShowing -> {
            // When the keyboard appears, the emoji panel is hidden and the button shows the emoji
            // icon. When the keyboard hides while the panel is visible, the button shows the
            // keyboard icon.
            if (isShowing) {
                emotBtn.setImageResource(R.mipmap.rt_emotion);
                if (kpswitchRoot.getVisibility() == View.VISIBLE) {
                    kpswitchRoot.setVisibility(View.GONE);
                }
            } else {
                if (kpswitchRoot.getVisibility() == View.VISIBLE) {
                    emotBtn.setImageResource(R.mipmap.rt_keyboard);
                }
            }
        });

        // A second keyboard listener that also hides the emoji panel whenever the soft input
        // becomes visible.
        KeyboardUtils.registerSoftInputChangedListener(activity, height -> {
            // 监听键盘出现 隐藏表情栏
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                kpswitchRoot.setVisibility(View.GONE);
            }
        });
        KPUtil.KPSwitch(kpswitchRoot, emotBtn, etTextContent);

        sendTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener makes the view clickable again, so the empty-text check here
                // still guards sends even when the watcher has disabled clicking.
                if (!TextUtils.isEmpty(etTextContent.getText().toString())) {
                    // 标志为主动点击 发表 按钮
                    mClickSendBt[0] = true;
                    onViewClick(dialog, etTextContent.getText().toString(), commentBean, callback);
                } else {
                    ToastUtils.showCustomeShortToast("请输入内容");
                }
            }
        });

        setLivetopic.setText("最多可输入144字");
        setLivetopic.setTextColor(activity.getResources().getColor(R.color.bg_red));
        etTextContent.setFocusable(true);
        etTextContent.setFocusableInTouchMode(true);
        // The input takes focus once the dialog is set up, so typing goes straight into it.
        etTextContent.requestFocus();
    }

    /**
     * 发送回复评论
     */
    private static void onViewClick(final Dialog dialog, String topicContent, TopicCommentEntity commentBean, final PansoftRetrofitCallback callback) {


        // Cancelling first fires the dismiss listener from reply. This closes the keyboard,
        // detaches the layout listener and skips the draft because the flag is already set.
        dialog.cancel();

        // 添加评论
        PansoftRetrofitInterface service = ServiceGenerator.createService(
                PansoftRetrofitInterface.class,
                LoginUserUtil.getLoginUser().getAccess_token());
        JSONObject object = new JSONObject();
        try {

            // The login user supplies both the access token for the service and the author fields
            // of the comment. LoginUserUtil.getLoginUser is called again on each use.
            LoginUserEntity loginUserEntity = LoginUserUtil.getLoginUser();

            object.put(
                    "fCommentObjId",
                    commentBean.getFCommentObjId());
            object.put(
                    "fCommentObjOwnerId",
                    commentBean.getFCommentObjOwnerId());
            object.put(
                    "fCommentObjType",
                    commentBean.getFCommentObjType());
            object.put("fContent", topicContent);
            object.put("fCreateUserid",
                    loginUserEntity
                            .getUser_id());
            object.put("fCreateUserNickname",
                    loginUserEntity
                            .getUser_nickname());
            object.put("fCreateUserPicture",
                    loginUserEntity
                            .getUser_img());
            // A top-level comment has no parent id, so it becomes the parent. A reply to a reply
            // keeps that reply's parent. For example, replying to comment B whose parent is A
            // sends A as the parent and B as the comment being replied to.
            if (TextUtils.isEmpty(commentBean.getFParentCommentId())) {
                object.put("fParentCommentId",
                        commentBean.getFId());
            } else {
                object.put("fParentCommentId",
                        commentBean.getFParentCommentId());
            }
            object.put("source", 1);
            object.put("fReplyCommentId",
                    commentBean.getFId());
            object.put("fReplyCommentOwnerId",
                    commentBean.getFCreateUserid());
            object
                    .put("fReplyCommentOwnerNickname",
                            commentBean
                                    .getFCreateUserNickname());
            object.put("fReplyCommentOwnerPicture",
                    commentBean
                            .getFCreateUserPicture());

        } catch (JSONException e) {
            // A JSONException here leaves the object with whatever fields were put before the
            // failure, and the request still goes out.
            e.printStackTrace();
        }
        // Carries the current user id as a separate argument of releaseComment, alongside the JSON
        // body.
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", LoginUserUtil.getLoginUser().getUser_id());
        final Iterator<String> iterator = object.keys();
        StringBuffer sb = new StringBuffer();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            try {
                String s = key + "=" + object.getString(key);
                sb.append(s + "#");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (sb.length() <= 0) {
            return;
        }

        sb.deleteCharAt(sb.length() - 1);


        // The JSON object becomes the request body with an application/json media type. The call
        // is enqueued, so the result arrives on the callback and this method returns at once.
        service.releaseComment(RequestBody.create(
                MediaType.parse("application/json"), object.toString()),
                map)
                .enqueue(new PansoftRetrofitCallback() {
                    @Override
                    public void onSucc(Object result) {

                        // The caller's callback runs first. Then the result is parsed for
                        // needCheck, and a true value shows a notice that the comment awaits
                        // review.
                        callback.onSucc(result);
                        try {
                            if (new JSONObject(result.toString()).getBoolean("needCheck")) {
                                ToastUtils.showCustomeShortToast("请等待管理员的审核");
                            }
                        } catch (JSONException e) {
                            // A result that is not a JSON object, or has no needCheck boolean,
                            // throws here. That only skips the notice, because the caller was
                            // already notified.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String data) {
                        // Errors are passed straight through to the caller's callback with the
                        // same data string.
                        callback.onError(data);

                    }
                });


    }

    /**
     * Shows a non-cancelable logout confirmation. The user must type their own user name before
     * the confirm listener runs.
     */
    public static void commonDialogLogout(Context mContext,
                                          String userName,
                                          final ConfirmLogoutListener confirmLogoutListener) {
        // 首先得到整个View
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_logout, null);

        final Dialog dialog = new Dialog(mContext, R.style.Dialog_Big);

        Button confirmLogout = view.findViewById(R.id.bt_confirmLogout);
        ImageView logoutDialogClose = view.findViewById(R.id.iv_logoutDialogClose);
        TextView logoutTips = view.findViewById(R.id.tv_confirmLogoutTips);
        EditText userNameEditText = view.findViewById(R.id.et_logoutConfirmUserName);

        // The tip is built from two string resources with the user name placed between them.
        logoutTips.setText(mContext.getResources().getString(R.string.str_logout_tips) +
                userName + mContext.getResources().getString(R.string.str_logout_tips_end));

        confirmLogout.setOnClickListener(v -> {
            String s = userNameEditText.getText().toString();
            // The typed text must match exactly, including case and surrounding spaces. A mismatch
            // keeps the dialog open and shows a toast.
            if (s.equals(userName)) {
                // success 提交
                confirmLogoutListener.onConfirmLogout(userNameEditText.getText().toString());
                dialog.dismiss();
            } else {
                // error 昵称错误
                ToastUtils.showCustomeShortToast("昵称输入不正确");
            }

        });
        logoutDialogClose.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Without cancel, the back key cannot close the dialog. Only a correct confirmation or the
        // close icon dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Shown only after the content is set, unlike CommonDialogSureListener, which shows the
        // dialog first.
        dialog.show();
    }

    /**
     * Receives the confirmed user name when the logout dialog's check passes.
     */
    public interface ConfirmLogoutListener {
        void onConfirmLogout(String userName);
    }


}

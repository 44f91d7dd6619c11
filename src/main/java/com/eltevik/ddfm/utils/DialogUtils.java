/*
 * Static helpers that build DialogPlus dialogs, mostly on the activity returned by
 * ActivityUtils.getTopActivity(), fill a layout with the caller's text or image, and wire its
 * buttons. Every button handler that takes a caller callback runs that callback first and then
 * dismisses the dialog, so the callback still sees the dialog open. The bottom grid and list
 * builders return the dialog without showing it, so the caller must call show(). The centred
 * builders show the dialog at once and return nothing. No state is kept between calls apart from
 * preference flags that a few dialogs write when tapped.
 */
package com.eltevik.ddfm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.activities.score.MyGradeActivity;
import com.eltevik.ddfm.activities.score.UserBadgeActivity;
import com.eltevik.ddfm.adapter.ResourceHolderAdapter;
import com.eltevik.ddfm.adapter.TextHolderAdapter;
import com.eltevik.ddfm.bean.AbstractResourceHolder;
import com.eltevik.ddfm.bean.AbstractTextHolder;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class DialogUtils {
    /**
     * Used only by the log line in showImageDialog.
     */
    private static final String TAG = "DialogUtils";

    /**
     * Builds a bottom sheet whose RecyclerView lays holderBeans out in a grid; tapping an item
     * runs that holder's own onClick and closes the sheet.
     */
    public static DialogPlus showBottomGridDialog(int bindingSize, List<AbstractResourceHolder> holderBeans) {
        DialogPlus dialog = getDialogPlus();
        View contentHolder = dialog.getHolderView();
        RecyclerView mRecyclerView = contentHolder.findViewById(R.id.dialogRecyclerView);
        // bindingSize is the column count, so with 4 a list of 10 holders fills three rows of 4, 4
        // and 2.
        mRecyclerView.setLayoutManager(new GridLayoutManager(ActivityUtils.getTopActivity(), bindingSize));
        ResourceHolderAdapter adapter = new ResourceHolderAdapter(holderBeans);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The tapped position is looked up in the caller's list, not in the adapter, so
                // that list must not change while the sheet is open or the wrong holder would run.
                AbstractResourceHolder holderBean = holderBeans.get(position);
                holderBean.onClick(view);
                // Dismissing after onClick lets the holder read the tapped view before the sheet
                // goes away.
                dialog.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        // The close control gets two listeners, one on the whole view and one on its centre text,
        // so a tap on either closes the sheet.
        SuperTextView cancelStv = contentHolder.findViewById(R.id.closeStv);
        cancelStv.setOnClickListener(v -> dialog.dismiss());
        cancelStv.setCenterTvClickListener(() -> dialog.dismiss());
        // Not shown yet; the caller decides when to call show().
        return dialog;
    }

    /**
     * Shared base for the plain bottom sheets: the dialog_holder layout anchored to the bottom of
     * the top activity.
     */
    private static DialogPlus getDialogPlus() {
        return DialogPlus.newDialog(ActivityUtils.getTopActivity())
                .setContentHolder(new ViewHolder(R.layout.dialog_holder))
                .setGravity(Gravity.BOTTOM)
                .create();
    }


    /**
     * Same as getDialogPlus but inflates dialog_holder_radius, which showBottomListDialogTwo uses.
     */
    private static DialogPlus getDialogPlusRadius() {
        return DialogPlus.newDialog(ActivityUtils.getTopActivity())
                .setContentHolder(new ViewHolder(R.layout.dialog_holder_radius))
                .setGravity(Gravity.BOTTOM)
                .create();
    }

    /**
     * Passes 3 as the TextHolderAdapter type; callers that need another row style use the
     * two-argument form.
     */
    public static DialogPlus showBottomListDialog(List<AbstractTextHolder> datas) {
        return showBottomListDialog(datas, 3);
    }

    /**
     * Bottom sheet with a single-column list of text rows; type is handed straight to
     * TextHolderAdapter to pick how the rows are drawn.
     */
    public static DialogPlus showBottomListDialog(List<AbstractTextHolder> datas, int type) {
        DialogPlus dialog = getDialogPlus();
        View contentHolder = dialog.getHolderView();
        RecyclerView mRecyclerView = contentHolder.findViewById(R.id.dialogRecyclerView);
        // Clears the container padding so the rows reach the edges of the sheet.
        mRecyclerView.setPadding(0, 0, 0, 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityUtils.getTopActivity()));
        TextHolderAdapter adapter = new TextHolderAdapter(type, datas);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                AbstractTextHolder abstractTextHolder = datas.get(position);
                abstractTextHolder.onClick(view);
                dialog.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        SuperTextView cancelStv = contentHolder.findViewById(R.id.closeStv);
        cancelStv.setOnClickListener(v -> dialog.dismiss());
        cancelStv.setCenterTvClickListener(() -> dialog.dismiss());
        return dialog;
    }


    /**
     * Identical to showBottomListDialog(datas, type) except that it is built on the
     * dialog_holder_radius layout.
     */
    public static DialogPlus showBottomListDialogTwo(List<AbstractTextHolder> datas, int type) {
        DialogPlus dialog = getDialogPlusRadius();
        View contentHolder = dialog.getHolderView();
        RecyclerView mRecyclerView = contentHolder.findViewById(R.id.dialogRecyclerView);
        mRecyclerView.setPadding(0, 0, 0, 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityUtils.getTopActivity()));
        TextHolderAdapter adapter = new TextHolderAdapter(type, datas);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                AbstractTextHolder abstractTextHolder = datas.get(position);
                abstractTextHolder.onClick(view);
                dialog.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        SuperTextView cancelStv = contentHolder.findViewById(R.id.closeStv);
        cancelStv.setOnClickListener(v -> dialog.dismiss());
        cancelStv.setCenterTvClickListener(() -> dialog.dismiss());
        return dialog;
    }

    /**
     * Centred card with a title, a brief text and two image controls: one only closes the card,
     * the other runs onClickListener and then closes it.
     */
    public static void showDialog(String title, String brief, View.OnClickListener onClickListener) {
        DialogPlus dialog = DialogPlus.newDialog(ActivityUtils.getTopActivity())
                .setContentHolder(new ViewHolder(R.layout.app_receiver_score_layout))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(android.R.color.transparent)
                .create();
        dialog.show();
        View root = dialog.getHolderView();
        TextView titleTv = root.findViewById(R.id.titleTv);
        TextView briefTv = root.findViewById(R.id.briefTv);
        titleTv.setText(title);
        briefTv.setText(brief);
        View dismissIv = root.findViewById(R.id.dismissIv);
        View moreIv = root.findViewById(R.id.moreIv);

        dismissIv.setOnClickListener(v -> {
            dialog.dismiss();
        });
        moreIv.setOnClickListener(v -> {
            onClickListener.onClick(v);
            dialog.dismiss();
        });
    }

    /**
     * Same card as the three-argument showDialog, but its layout has only the close control, so
     * nothing beyond dismissal happens on a tap.
     */
    public static void showDialog(String title, String brief) {
        DialogPlus dialog = DialogPlus.newDialog(ActivityUtils.getTopActivity())
                .setContentHolder(new ViewHolder(R.layout.app_receiver_score_no_click_layout))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(android.R.color.transparent)
                .create();
        dialog.show();
        View root = dialog.getHolderView();
        TextView titleTv = root.findViewById(R.id.titleTv);
        TextView briefTv = root.findViewById(R.id.briefTv);
        titleTv.setText(title);
        briefTv.setText(brief);
        View dismissIv = root.findViewById(R.id.dismissIv);

        dismissIv.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * Confirmation card on the top activity showing title; cancel only closes it, while yes runs
     * onClickListener and then closes it.
     */
    public static void showCancelYesDialog(String title, String yesText, View.OnClickListener onClickListener) {
        DialogPlus dialog = DialogPlus.newDialog(ActivityUtils.getTopActivity())
                .setContentHolder(new ViewHolder(R.layout.app_no_score_layout))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(android.R.color.transparent)
                .create();
        dialog.show();
        View root = dialog.getHolderView();
        TextView titleTv = root.findViewById(R.id.titleTv);
        Button cancelBt = root.findViewById(R.id.bt_dialog_cancel);
        Button yesBt = root.findViewById(R.id.bt_dialog_yes);
        titleTv.setText(title);


        cancelBt.setOnClickListener(v -> {
            dialog.dismiss();
        });

        yesBt.setOnClickListener(v -> {
            onClickListener.onClick(v);
            dialog.dismiss();
        });
    }

    /**
     * Confirmation card on app_center_dialog_layout that also puts yesText on the yes button; with
     * no top activity it returns without showing anything.
     */
    public static void showCancelYesDialog2(String title, String yesText, View.OnClickListener onClickListener) {
        Activity mCxt = ActivityUtils.getTopActivity();
        if (mCxt == null) {
            return;
        }
        DialogPlus dialog = DialogPlus.newDialog(mCxt)
                .setContentHolder(new ViewHolder(R.layout.app_center_dialog_layout))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(android.R.color.transparent)
                .create();
        dialog.show();
        View root = dialog.getHolderView();
        TextView titleTv = root.findViewById(R.id.titleTv);
        Button cancelBt = root.findViewById(R.id.bt_dialog_cancel);
        Button yesBt = root.findViewById(R.id.bt_dialog_yes);
        titleTv.setText(title);
        yesBt.setText(yesText);


        cancelBt.setOnClickListener(v -> {
            dialog.dismiss();
        });

        yesBt.setOnClickListener(v -> {
            onClickListener.onClick(v);
            dialog.dismiss();
        });
    }

    /**
     * Same confirmation card as showCancelYesDialog, but built on the given context instead of the
     * top activity, and the yes button shows yesText.
     */
    public static void showCancelYesDialog(Context mCxt, String title, String yesText, View.OnClickListener onClickListener) {
        DialogPlus dialog = DialogPlus.newDialog(mCxt)
                .setContentHolder(new ViewHolder(R.layout.app_no_score_layout))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(android.R.color.transparent)
                .create();
        dialog.show();
        View root = dialog.getHolderView();
        TextView titleTv = root.findViewById(R.id.titleTv);
        Button cancelBt = root.findViewById(R.id.bt_dialog_cancel);
        Button yesBt = root.findViewById(R.id.bt_dialog_yes);
        yesBt.setText(yesText);
        titleTv.setText(title);


        cancelBt.setOnClickListener(v -> {
            dialog.dismiss();
        });

        yesBt.setOnClickListener(v -> {
            onClickListener.onClick(v);
            dialog.dismiss();
        });
    }

    /**
     * Confirmation card where both buttons take their own callback; each callback runs before the
     * card closes, and the yes button shows yesText.
     */
    public static void showCancelYesDialog2(String title, String yesText, View.OnClickListener cancelListener, View.OnClickListener yesListener) {
        DialogPlus dialog = DialogPlus.newDialog(ActivityUtils.getTopActivity())
                .setContentHolder(new ViewHolder(R.layout.dialog_yes_no_layout))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(android.R.color.transparent)
                .create();
        dialog.show();
        View root = dialog.getHolderView();
        TextView titleTv = root.findViewById(R.id.titleTv);
        Button cancelBt = root.findViewById(R.id.bt_dialog_cancel);
        Button yesBt = root.findViewById(R.id.bt_dialog_yes);
        yesBt.setText(yesText);
        titleTv.setText(title);

        cancelBt.setOnClickListener(v -> {
            cancelListener.onClick(v);
            dialog.dismiss();
        });

        yesBt.setOnClickListener(v -> {
            yesListener.onClick(v);
            dialog.dismiss();
        });
    }


    /**
     * Centred notice with a title and a single button that only closes it.
     */
    public static void showDialog(String title) {
        DialogPlus dialog = DialogPlus.newDialog(ActivityUtils.getTopActivity())
                .setContentHolder(new ViewHolder(R.layout.app_title_dialog_layout))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(android.R.color.transparent)
                .create();
        dialog.show();
        View root = dialog.getHolderView();
        TextView titleTv = root.findViewById(R.id.titleTv);
        Button cancelBt = root.findViewById(R.id.bt_dialog_cancel);
        titleTv.setText(title);


        cancelBt.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * Like showDialog(title) on app_title_dialog_layout_2, except that its one button runs
     * onClickListener before closing.
     */
    public static void showDialog(String title, View.OnClickListener onClickListener) {
        DialogPlus dialog = DialogPlus.newDialog(ActivityUtils.getTopActivity())
                .setContentHolder(new ViewHolder(R.layout.app_title_dialog_layout_2))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(android.R.color.transparent)
                .create();
        dialog.show();
        View root = dialog.getHolderView();
        TextView titleTv = root.findViewById(R.id.titleTv);
        Button cancelBt = root.findViewById(R.id.bt_dialog_cancel);
        titleTv.setText(title);


        cancelBt.setOnClickListener(v -> {
            onClickListener.onClick(v);
            dialog.dismiss();
        });
    }

    /**
     * Shows a centred image loaded from imglUrl; tapping the image runs onClickListener and
     * closes, while the close button only closes.
     */
    public static void showImageDialog(String imglUrl, View.OnClickListener onClickListener) {
        Log.d(TAG, "showImageDialog: 显示礼物");
        DialogPlus dialog = DialogPlus.newDialog(ActivityUtils.getTopActivity())
                .setContentHolder(new ViewHolder(R.layout.ad_dialog_layout))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(android.R.color.transparent)
                .create();
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
        View root = dialog.getHolderView();
        ImageView imageView = root.findViewById(R.id.iv_ad_image);
        Button closeBt = root.findViewById(R.id.bt_ad_close);
        // 加载图片
        Glide.with(JNTVApplication.getAppContext()).load(imglUrl).into(imageView);

        closeBt.setOnClickListener(v -> {
            dialog.dismiss();
        });
        imageView.setOnClickListener(v -> {
            onClickListener.onClick(v);
            dialog.dismiss();
        });
    }

    /**
     * Notification-permission prompt on the top activity; mCxt is used only to reach
     * SharedPreferences, and yes hands control to onClickListener.
     */
    public static void showOPPOPermisionDialog(Context mCxt, View.OnClickListener onClickListener) {
        DialogPlus dialog = DialogPlus.newDialog(ActivityUtils.getTopActivity())
                .setContentHolder(new ViewHolder(R.layout.app_no_notification_permission_layout))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(android.R.color.transparent)
                .create();
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
        View root = dialog.getHolderView();
        CheckBox checkBox = root.findViewById(R.id.checkBox_notification);
        Button cancelBt = root.findViewById(R.id.bt_dialog_permission_cancel);
        Button yesBt = root.findViewById(R.id.bt_dialog_permission_yes);
        cancelBt.setOnClickListener(v -> {
            // Only a cancel with the box ticked stores NOTIFICATION_PERMISSION as true under
            // PERMISSION_SETTING; yes and an unticked cancel store nothing.
            if (checkBox.isChecked()) {
                SharedPreferences pref = mCxt.getSharedPreferences("PERMISSION_SETTING", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("NOTIFICATION_PERMISSION", true);
                // commit() writes synchronously, so the flag is on disk before the dialog closes.
                editor.commit();
            }
            dialog.dismiss();
        });

        yesBt.setOnClickListener(v -> {
            onClickListener.onClick(v);
            dialog.dismiss();
        });
    }

    /**
     * Full-screen guide overlay with no gravity set, so DialogPlus's default placement applies; a
     * tap anywhere on its root records the tap and runs onClickListener.
     */
    public static void fullScreenDialog(Context mCxt, View.OnClickListener onClickListener) {
        DialogPlus dialog = DialogPlus.newDialog(ActivityUtils.getTopActivity())
                .setContentHolder(new ViewHolder(R.layout.app_full_screen_dialog_layout))
                .setContentBackgroundResource(android.R.color.transparent)
                .create();
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
        View root = dialog.getHolderView();
        RelativeLayout giftLayout = root.findViewById(R.id.rl_help_more);
        RelativeLayout moreLayout = root.findViewById(R.id.rl_help_gift);
        ImageView giftIcon = root.findViewById(R.id.iv_help_gift);
        ImageView moreIcon = root.findViewById(R.id.iv_help_more);

        // Forces rl_help_more visible in case its layout starts it as GONE.
        if (giftLayout.getVisibility() == View.GONE) {
            giftLayout.setVisibility(View.VISIBLE);
        }

        // The cast requires the root element of R.anim.help_scale to be a scale animation; any
        // other type would throw ClassCastException here.
        ScaleAnimation giftAnim = (ScaleAnimation) AnimationUtils.loadAnimation(mCxt, R.anim.help_scale);
        moreIcon.startAnimation(giftAnim);
        // A tap closes the guide for good (the live room reads HAS_CLICK) and runs the callback
        root.setOnClickListener(v -> {
            // The flag is committed before the callback runs, so code the callback starts already
            // reads HAS_CLICK as true.
            SharedPreferences.Editor editor = mCxt.getSharedPreferences("POINT_SHARED", Context.MODE_PRIVATE).edit();
            editor.putBoolean("HAS_CLICK", true);
            editor.commit();
            onClickListener.onClick(v);
            dialog.dismiss();
        });
    }

    /**
     * Mobile-network notice with two buttons wired to the same onClickListener; the callback can
     * tell them apart only by the view it receives.
     */
    public static void Network4GDialog(Context mCxt, View.OnClickListener onClickListener) {
        DialogPlus dialog = DialogPlus.newDialog(ActivityUtils.getTopActivity())
                .setContentHolder(new ViewHolder(R.layout.app_4g_state_info_layout))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(android.R.color.transparent)
                .create();
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
        View root = dialog.getHolderView();
        Button cancelBt = root.findViewById(R.id.bt_4g_dialog_cancel);
        Button yesBt = root.findViewById(R.id.bt_4g_dialog_yes);
        cancelBt.setOnClickListener(v -> {
            onClickListener.onClick(v);
            dialog.dismiss();
        });

        yesBt.setOnClickListener(v -> {
            onClickListener.onClick(v);
            dialog.dismiss();
        });
    }

    /**
     * Delegates unchanged to showTipsDialog.
     */
    public static void mobileDataTips(String title, String content, String cancelText, String yesText, OnClickListener views) {
        DialogUtils.showTipsDialog(title, content, cancelText, yesText, views);
    }

    /**
     * General tips dialog; any null text leaves the layout's own text in place, and the result
     * reaches views as a boolean instead of a view.
     */
    public static void showTipsDialog(String title, String content, String cancelText, String yesText, OnClickListener views) {
        DialogPlus dialog = DialogPlus.newDialog(ActivityUtils.getTopActivity())
                .setContentHolder(new ViewHolder(R.layout.app_tips_layout))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(android.R.color.transparent)
                .create();
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
        View root = dialog.getHolderView();
        TextView tv_tips_title = root.findViewById(R.id.tv_tips_title);
        TextView tv_tips_content = root.findViewById(R.id.tv_tips_content);
        Button cancelBt = root.findViewById(R.id.bt_tips_cancel);
        Button yesBt = root.findViewById(R.id.bt_tips_yes);

        // Null checks keep the layout defaults, so passing null for yesText keeps the button's
        // built-in label.
        if (title != null) {
            tv_tips_title.setText(title);
        }
        if (content != null) {
            tv_tips_content.setText(content);
        }
        if (cancelText != null) {
            cancelBt.setText(cancelText);
        }
        if (yesText != null) {
            yesBt.setText(yesText);
        }
        // views may be null; the dialog still closes, with no callback.
        cancelBt.setOnClickListener(v -> {
            if (views != null) {
                views.onClick(false);
            }
            dialog.dismiss();
        });

        yesBt.setOnClickListener(v -> {
            if (views != null) {
                views.onClick(true);
            }
            dialog.dismiss();
        });

    }


    /**
     * Callback for showTipsDialog: isYes is true when the yes button was tapped and false for
     * cancel.
     */
    public interface OnClickListener {
        void onClick(boolean isYes);
    }

    /**
     * Celebration card: type 4 shows a level-up card and type 5 a new-badge card; sumExp is
     * printed as the level number and title as the badge name.
     */
    public static void showBadgeDialog(String title, String badgeUrl, int sumExp, int type) {
        ViewHolder holder = null;
        // The layout is chosen from type; only 4 and 5 have one.
        if (type == 4) {
            holder = new ViewHolder(R.layout.new_level_layout);
        } else if (type == 5) {
            holder = new ViewHolder(R.layout.new_badge_layout);
        }
        // Any other type, and a missing top activity, end the call without showing anything.
        if (holder == null) {
            return;
        }
        if (ActivityUtils.getTopActivity() == null) {
            return;
        }
        DialogPlus dialog = DialogPlus.newDialog(ActivityUtils.getTopActivity())
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.color.transparent)
                .setOverlayBackgroundResource(R.color.transparent_black_70)
                .create();
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
        // Views are found through the dialog itself, so both layouts must contain badgeNameTv and
        // lookBadgeIv, and the type 4 layout also gradeTv.
        TextView titleTv = (TextView) dialog.findViewById(R.id.badgeNameTv);
        ImageView badgeCenterIv = (ImageView) dialog.findViewById(R.id.badgeCenterIv);
        ImageView lookBadgeTv = (ImageView) dialog.findViewById(R.id.lookBadgeIv);

        if (type == 4) {
            TextView gradeTv = (TextView) dialog.findViewById(R.id.gradeTv);
            // With sumExp 7 the title reads LV7 and gradeTv shows "LV7".
            titleTv.setText("恭喜您升级到LV" + sumExp + "级");
            gradeTv.setText("LV" + sumExp);
        } else {
            titleTv.setText("恭喜您获得" + title);
            // The badge image loads only when the inflated layout has badgeCenterIv.
            if (badgeCenterIv != null) {
                Glide.with(ActivityUtils.getTopActivity()).load(badgeUrl).into(badgeCenterIv);
            }
        }

        lookBadgeTv.setOnClickListener(v -> {
            if (type == 4) {
                MyGradeActivity.open(sumExp);
            } else {
                // Opens the badge screen for the logged-in user; getUser_type() must hold a string
                // that parses as an integer, or parseInt throws.
                LoginUserEntity loginUser = LoginUserUtil.getLoginUser();
                UserBadgeActivity.open(loginUser.getUser_id(), loginUser.getUser_nickname(),
                        loginUser.getUser_img(), Integer.parseInt(loginUser.getUser_type()));
            }
            dialog.dismiss();
        });
    }

    /**
     * Policy consent card on the given context; agreeing runs onClickListener, and refusing ends
     * the process.
     */
    public static void appPolicyTipsDialog(Context mCxt, View.OnClickListener onClickListener) {
        DialogPlus dialog = DialogPlus.newDialog(mCxt)
                .setContentHolder(new ViewHolder(R.layout.app_policy_layout))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(android.R.color.transparent)
                .setCancelable(false)
                .create();
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();

        View root = dialog.getHolderView();
        TextView tv_tips_content = root.findViewById(R.id.tv_policy_content);
        Button cancelBt = root.findViewById(R.id.bt_4g_dialog_cancel);
        Button yesBt = root.findViewById(R.id.bt_4g_dialog_yes);

        // The two links are marked by character offsets into this text, so editing it means
        // recounting those offsets.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("您可阅读《用户使用协议》，《隐私政策》了解详细信息。如同意，请点击“同意”开始接受我们的服务。");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/protocol", "用户使用协议");
            }
        };
        ClickableSpan clickableSpanSec = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/privacy", "隐私政策");
            }
        };
        // Ends are exclusive: 4 to 12 covers 《用户使用协议》, positions 4 to 11, and 13 to 19 covers
        // 《隐私政策》, positions 13 to 18, skipping the comma at 12.
        spannableStringBuilder.setSpan(clickableSpan, 4, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpanSec, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tips_content.setText(spannableStringBuilder);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mCxt.getResources().getColor(R.color.actionsheet_blue));
        spannableStringBuilder.setSpan(colorSpan, 4, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(colorSpan, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
        // would not respond.
        tv_tips_content.setMovementMethod(LinkMovementMethod.getInstance());

        cancelBt.setOnClickListener(v -> {
            dialog.dismiss();
            // Refusing the policy closes the dialog and then terminates the whole process.
            System.exit(0);
        });

        yesBt.setOnClickListener(v -> {
            onClickListener.onClick(v);
            dialog.dismiss();
        });
    }


}

/*
 * Binds notification rows: sender avatar and name, a formatted creation time, an unread dot and
 * the message text. Except for object type 9999, the text gets a clickable blue " 点击查看 >" suffix.
 * Tapping it builds a BannerBean from the notification, hands it to TypeJumpUtil, then asks the
 * server to mark the notification read. On success the bean is flagged read and the whole list
 * rebinds, which hides its dot.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.BannerBean;
import com.eltevik.ddfm.bean.NotificationBean;
import com.eltevik.ddfm.common.TypeJumpUtil;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.ChatTimeUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 通知adapter
 */

public class NotificationAdapter extends CommonAdapter<NotificationBean> {

    private static final String TAG = "NotificationAdapter";
    /**
     * Holds the text of the most recently bound type-9999 notification; it is written during
     * binding and never read in this class.
     */
    public String mMsgContent;

    public NotificationAdapter(Context context, int layoutId, List<NotificationBean> list) {
        super(context, layoutId, list);
        Log.d(TAG, "NotificationAdapter: " + list.toString());
    }

    @Override
    protected void convert(ViewHolder holder, NotificationBean notificationBean, int position) {

        Log.d(TAG, "convert: " + notificationBean.toString());
        String compan_name = notificationBean.getFMessageSenderName();
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_notification_item);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_notifi_user);
        ImageView iv_red_point = (ImageView) holder.getView(R.id.iv_notifi_red_point);

        Glide.with(JNTVApplication.getAppContext()).load(notificationBean.getFMessageSenderIcon()).placeholder(R.drawable.icon_app).error(R.drawable.icon_app).into(imageView);

        TextView notifiContent = (TextView) holder.getView(R.id.tv_notifi_content);
        TextView notifi_time = (TextView) holder.getView(R.id.tv_notification_time);

        // A null content hides the item layout, but the other fields are still bound; for types
        // other than 9999 the text would become "null 点击查看 >".
        if (notificationBean.getFMessageContent() == null) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
        long crdate = notificationBean.getFCrdate();//创建时间

        // A zero or negative time hides the time view; a positive value is divided by 1000 before
        // formatting, so 5000 becomes 5.
        if (crdate > 0) {
            notifi_time.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_notification_time, ChatTimeUtils.LongFormatTime(crdate / 1000));
        } else {
            notifi_time.setVisibility(View.GONE);
        }

        if (compan_name == null) {
            holder.setText(R.id.tv_nitifi_name, "小叮咚");
        } else {
            holder.setText(R.id.tv_nitifi_name, notificationBean.getFMessageSenderName());
        }

        // Only a value of exactly 1 counts as read; 0 or any other value shows the dot.
        if (notificationBean.getFIsReaded() == 1) {
            iv_red_point.setVisibility(View.GONE);
        } else {
            iv_red_point.setVisibility(View.VISIBLE);
        }

        // Type 9999 shows the content as plain text with no click target.
        if (notificationBean.getFObjType() == 9999) {
            notifiContent.setText(mMsgContent = notificationBean.getFMessageContent());
        } else {
            clickLook(notificationBean, notifiContent);
        }
    }

    /**
     * notification文字点击查看
     *
     * @param notificationBean
     * @param textView          textview
     */
    private void clickLook(final NotificationBean notificationBean, TextView textView) {
        // The suffix is 7 characters including its leading space, and the spans below cover the
        // last 6, so the space stays unstyled. For content "Hi" the text is 9 characters and the
        // spans run from 3 to 9.
        textView.setText(notificationBean.getFMessageContent() + " 点击查看 >");
        Spannable spannable = new SpannableString(textView.getText());
        spannable.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                // Navigation runs before the read request, so the jump happens whatever the
                // request's outcome.
                actionType(notificationBean);
                toNetHasRead(notificationBean);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, textView.getText().length() - 6, textView.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color span is added to the same spannable after this call; the final setText, made
        // after LinkMovementMethod is set, shows both spans and lets the ClickableSpan receive
        // taps.
        textView.setText(spannable);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#007cfa")), textView.getText().length() - 6, textView.getText().length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable);
    }

    /**
     * 消息标记为已读
     *
     * @param notificationBean
     */
    private void toNetHasRead(NotificationBean notificationBean) {
        // The request runs on the io scheduler and its result arrives on the main thread, so
        // notifyDataSetChanged runs on the UI thread.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getNotificationData(notificationBean.getFId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<NotificationBean>>() {
            @Override
            public void onSuccess(CommonResonseBean<NotificationBean> responseData) {
                notificationBean.setFIsReaded(1);
                // Rebinds every row, since the tapped bean's position is not tracked here.
                notifyDataSetChanged();
            }
        });
    }

    private void actionType(NotificationBean notificationBean) {
        // Copies notification fields into a BannerBean because TypeJumpUtil.jumpType takes that
        // type; the creation time fills both FChdate and FCrdate.
        BannerBean bannerBean = new BannerBean();
        bannerBean.setFId(notificationBean.getFId());
        bannerBean.setFObjId(notificationBean.getFObjId());
        bannerBean.setFObjType(notificationBean.getFObjType());
        bannerBean.setFChdate(notificationBean.getFCrdate());
        bannerBean.setFCrdate(notificationBean.getFCrdate());
        bannerBean.setFUrl(notificationBean.getFUrl());
        bannerBean.setFMessageContent(notificationBean.getFMessageContent());
        TypeJumpUtil.jumpType(bannerBean);
    }
}

package com.eltevik.ddfm.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.HeadViewClick;
import com.eltevik.ddfm.bean.PersonLetter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The top part of a chat row: the time (when it is the first row or more than five minutes after
 * the row before), the sender's avatar, name with level, and badge. A tap on the avatar posts a
 * {@link HeadViewClick}; a long press on someone else's avatar posts one marked long.
 */
public class LiveChatItemUtil {

    private static final long TIME_GAP_SECONDS = 5 * 60;

    public static void initTopView(ViewHolder holder, PersonLetter letter, int position, List<PersonLetter> messages) {
        TextView timeView = holder.getView(R.id.tv_c2c_time);
        PersonLetter previous = position > 0 && position - 1 < messages.size() ? messages.get(position - 1) : null;
        if (previous == null || letter.getTime() - previous.getTime() > TIME_GAP_SECONDS) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(ChatTimeUtils.LongFormatTime(letter.getTime()));
        } else {
            timeView.setVisibility(View.GONE);
        }

        ImageView headView = holder.getView(R.id.iv_c2c_head);
        LoadImageUtils.loadTransform(headView, letter.getImgHead(), new GlideCricleTransform(), R.mipmap.default_anchor);
        headView.setOnClickListener(v -> EventBus.getDefault()
                .post(new HeadViewClick(letter.getIdentifier(), letter.getNickName(), false)));
        headView.setOnLongClickListener(v -> {
            if (letter.isSelf()) return false;
            EventBus.getDefault().post(new HeadViewClick(letter.getIdentifier(), letter.getNickName(), true));
            return true;
        });

        String name = letter.getNickName() == null ? "" : letter.getNickName();
        if (letter.getUserLevel() > 0) name += " Lv." + letter.getUserLevel();
        holder.setText(R.id.tv_c2c_name, name);

        TextView badgeView = holder.getView(R.id.tv_c2c_badge);
        if (TextUtils.isEmpty(letter.getBadge())) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(letter.getBadge());
        }
    }
}

/*
 * Binds non-revoked text letters into item_c2c_text. LiveChatItemUtil.initTopView fills the top
 * area, and the letter's content is passed through SmileUtils with the application context and the
 * "From_Chat" tag. tv_c2c_dec shows the result in white. The last bound TextView is kept in the
 * public mChatTextView field, which setTextSize later resizes to 20.
 */
package com.eltevik.ddfm.view.chatview;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.widget.TextView;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.PersonLetter;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.eltevik.ddfm.utils.LiveChatItemUtil;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class C2cTextItemView implements ItemViewDelegate<PersonLetter> {
    private Context context;
    private List<PersonLetter> messages;
    public TextView mChatTextView;

    private java.util.List<com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo> adminList;

    public C2cTextItemView(  Activity context, List<PersonLetter> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public boolean isForViewType(PersonLetter item, int position) {
        if (item.getType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT && !item.isHasRevoke()) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, PersonLetter letter, int position) {
        if (letter==null&& letter.getNickName()==null&& letter.getContent()==null){
            return;
        }
        // Overwritten on every bind, so the field always refers to the most recently bound row
        // only.
        mChatTextView = (TextView) holder.getView(R.id.tv_c2c_dec);

        LiveChatItemUtil.initTopView(holder,letter,position,messages);
        List<PersonLetter> messageList = messages;
        messageList.size();
        Spannable span = SmileUtils.getSmiledText(JNTVApplication.getAppContext(), letter.getContent(), "From_Chat");
        // 设置内容视图
        mChatTextView.setText(span);
        // White is set on every bind because C2cGiftItemView colours the same TextView of this
        // shared layout differently.
        holder.setTextColor(R.id.tv_c2c_dec, context.getResources().getColor(R.color.white));
    }

    /**
     * Needs at least one prior convert call, since mChatTextView is only assigned there, and it
     * affects only the last bound row.
     */
    public void setTextSize() {
        mChatTextView.setTextSize(20);
    }

    public List<V2TIMGroupMemberFullInfo> getAdminList() {
        return adminList;
    }

    public void setAdminList(List<V2TIMGroupMemberFullInfo> adminList) {
        this.adminList = adminList;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_c2c_text;
    }
}

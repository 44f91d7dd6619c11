/*
 * Shows every revoked letter, whatever its type, as one line in revoke_message. When the
 * underlying TIM message is the user's own, the line reads "您撤回了一条消息". Otherwise it shows the
 * sender's nickname followed by "撤回了一条消息". The matcher logs an error for letters with no TIM
 * message set, but still matches them by the revoke flag alone.
 */
package com.eltevik.ddfm.view.chatview;

import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.PersonLetter;
import com.eltevik.ddfm.utils.LogUtils;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class RevokeMessageItemView implements ItemViewDelegate<PersonLetter> {

    private java.util.List<com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo> adminList;

    public RevokeMessageItemView( ) {

    }

    @Override
    public boolean isForViewType(PersonLetter item, int position) {
        if (item.getTIMMessage() == null) {
            LogUtils.e("PersonLetter-->" + item.toString() + "需要调用setTIMMessage设置TimMessage方法");
        }
        return item.isHasRevoke();
    }

    @Override
    public void convert(ViewHolder holder, PersonLetter letter, int position) {
        TextView tv = (TextView) holder.getView(R.id.revokeMessageTv);
        // getTIMMessage must be non-null here, as isSelf is called on it before any other check.
        if (letter.getTIMMessage().isSelf()) {
            tv.setText("您撤回了一条消息");
        } else {
            // A missing nickname clears the text so a recycled row does not keep another sender's
            // line.
            if (letter==null|| letter.getNickName()==null){
                tv.setText("");
                return;
            }
            tv.setText(letter.getNickName()+"撤回了一条消息");
        }

    }

    public List<V2TIMGroupMemberFullInfo> getAdminList() {
        return adminList;
    }

    public void setAdminList(List<V2TIMGroupMemberFullInfo> adminList) {
        this.adminList = adminList;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.revoke_message;
    }
}

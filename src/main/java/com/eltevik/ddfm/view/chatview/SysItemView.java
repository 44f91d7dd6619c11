/*
 * Renders non-revoked letters of type 9 in item_group_sys as one system line. The content passes
 * through SmileUtils and, when non-empty, is shown after a "本期话题: " prefix coloured with
 * live_news_bg. Empty content hides the line. The message and admin lists are stored but not read
 * while binding.
 */
package com.eltevik.ddfm.view.chatview;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.PersonLetter;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.eltevik.ddfm.utils.blankj.SpanUtils;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SysItemView implements ItemViewDelegate<PersonLetter> {
    private Context context;
    private List<PersonLetter> messages;

    private java.util.List<com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo> adminList;

    public SysItemView(  Activity context, List<PersonLetter> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public boolean isForViewType(PersonLetter item, int position) {
        // Only type 9 matches here; types 5, 6, 7 and 10 share this layout through OtherItemView.
        if (item.getType() == 9&& !item.isHasRevoke()){
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, PersonLetter letter, int position) {

        TextView mSysDecTv = (TextView) holder.getView(R.id.tv_sys_dec);
        Spannable span = SmileUtils.getSmiledText(letter.getContent());
        // 设置内容视图
        if (TextUtils.isEmpty(span.toString())) {
            // Both branches set visibility because a recycled row may arrive hidden from an
            // earlier letter with empty content.
            mSysDecTv.setVisibility(View.GONE);
        } else {
            mSysDecTv.setVisibility(View.VISIBLE);
            // Example: content "abc" shows as "本期话题: abc", with only the prefix in the
            // live_news_bg colour.
            mSysDecTv.setText(new SpanUtils().append("本期话题: ")
                    .setForegroundColor(context.getResources().getColor(R.color.live_news_bg))
                    .append(span).create());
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
        return R.layout.item_group_sys;
    }
}

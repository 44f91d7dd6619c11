/*
 * Renders non-revoked letters of type 2 as a gift line in the item_c2c_text row. A missing bean,
 * or one equal to the empty string, hides the row. Otherwise LiveChatItemUtil.initTopView fills
 * the top area, and the row shows the sender nickname and a sentence built from the bean's host
 * name, send count and gift name. Any exception while binding is printed and swallowed, so a
 * failing row keeps whatever its recycled view last showed.
 */
package com.eltevik.ddfm.view.chatview;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.gifts.TIMCustomMsgBean;
import com.eltevik.ddfm.bean.PersonLetter;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.eltevik.ddfm.utils.LiveChatItemUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class C2cGiftItemView implements ItemViewDelegate<PersonLetter> {
    private static final String TAG = "C2cGiftItemView";
    /**
     * This field lives across calls. It is cleared on each bind before the gift text is built, so
     * a row without gift text shows an empty line.
     */
    public String textContext;
    private final Context context;
    private final List<PersonLetter> messages;

    public C2cGiftItemView(  Activity context, List<PersonLetter> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public boolean isForViewType(PersonLetter item, int position) {
        return  
                item.getType() == 2 && !item.isHasRevoke();
    }

    @Override
    public void convert(ViewHolder holder, PersonLetter letter, int position) {
        try {
            Log.d(TAG, "convert: "+letter.getCustomMsgBean());
            // A null custom bean hides the whole row and ends the bind.
            if (letter.getCustomMsgBean()==null){
                holder.getView(R.id.ll_chat_item).setVisibility(View.GONE);
                return;
            }
           if (letter.getCustomMsgBean().equals("")){
                holder.getView(R.id.ll_chat_item).setVisibility(View.GONE);
                return;
            }
            TextView mChatText = (TextView) holder.getView(R.id.tv_c2c_dec);

            LiveChatItemUtil.initTopView(holder,letter,position,messages);

            //显示详情
            String mNickname = letter.getNickName();
            TIMCustomMsgBean customMsgBean = letter.getCustomMsgBean();
            if (customMsgBean!=null&&customMsgBean.getGiftName()!=null){
                customMsgBean.getSendCount();
            }
            if (customMsgBean==null){
                return;
            }else {
                // Binding stops only when the gift name is null and the count is negative; a null
                // name with count 0 goes on and ends with empty text, since both text branches
                // need a gift name.
                if (customMsgBean.getGiftName()==null&&customMsgBean.getSendCount()<0){
                    return;
                }
            }
            String giftName = customMsgBean.getGiftName();
            String mHostName=customMsgBean.getHostName();
            int sendCount = customMsgBean.getSendCount();
            holder.setText(R.id.tv_c2c_name,mNickname);
            TextView mChatTextView = (TextView) holder.getView(R.id.tv_c2c_dec);
            textContext = "";
            // Example: host "A", count 3, gift "Rose" gives "送给 A 3个Rose"; with no host name the
            // fixed recipient 小叮咚 is used, and a count of 0 leaves the text empty.
            if (mHostName!=null&&sendCount>0&&giftName!=null){
                textContext = "送给 "+mHostName+" "+sendCount+"个"+giftName;
            }else {
                if (sendCount>0&&giftName!=null){
                    textContext = "送给 小叮咚"+" "+sendCount+"个"+giftName;
                }
            }
            // The built text passes through SmileUtils.getSmiledText, and the resulting Spannable
            // is what the TextView shows.
            Spannable span = SmileUtils.getSmiledText(textContext);
            // 设置内容视图
            mChatTextView.setText(span);
            // The gift colour is set on every bind because C2cTextItemView uses the same layout
            // and sets this TextView to white.
            holder.setTextColor(R.id.tv_c2c_dec, context.getResources().getColor(R.color.giftOtherTextColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_c2c_text;
    }
}

package com.eltevik.ddfm.utils;

import com.eltevik.ddfm.activities.gifts.SendGiftBean;
import com.eltevik.ddfm.activities.gifts.TIMCustomMsgBean;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

/**
 * Builds IM messages for the chats. A gift goes as a custom message whose extension is
 * "chat_gift" and whose data is the {@link TIMCustomMsgBean} JSON, as PerLetterUtils reads it.
 */
public class ChatMessageInfoUtil {

    public static V2TIMMessage buildTextMessage(String text) {
        return V2TIMManager.getMessageManager().createTextMessage(text);
    }

    /**
     * A message that names a user with "@name " in its text (the callers know the name only, not
     * the user id that an @ message element would need).
     */
    public static V2TIMMessage buildTextAtMessage(String text) {
        return V2TIMManager.getMessageManager().createTextMessage(text);
    }

    public static V2TIMMessage buildImageMessage(String imagePath) {
        return V2TIMManager.getMessageManager().createImageMessage(imagePath);
    }

    public static V2TIMMessage buildCustomMessage(SendGiftBean gift) {
        TIMCustomMsgBean bean = new TIMCustomMsgBean();
        bean.setGiftId(gift.getGiftID());
        bean.setGiftName(gift.getGiftName());
        bean.setGiftIcon(gift.getGiftImageUrl());
        bean.setSendCount(gift.getCount());
        bean.setHostName(gift.getAnchorName());
        bean.setUserName(gift.getSendUserName());
        bean.setUserIcon(gift.getGiftUserImagUrl());
        byte[] data = new Gson().toJson(bean).getBytes(StandardCharsets.UTF_8);
        return V2TIMManager.getMessageManager().createCustomMessage(data, gift.getGiftName(),
                "chat_gift".getBytes(StandardCharsets.UTF_8));
    }
}

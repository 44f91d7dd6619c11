/*
 * Converts Tencent IM V2TIM messages, and app system messages, into PersonLetter beans for a chat
 * list. getPersonLetter copies the sender, time and revoke status, adds the level and badge of the
 * passed own-user info and the sender's group role, then fills content chosen by element type.
 * Custom messages are read through their extension tag and JSON data. Some tags yield null instead
 * of a bean, and an unread lucky-bag message is forwarded as a sticky EventBus event. getDefault
 * hands out one shared instance.
 */
package com.eltevik.ddfm.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eltevik.ddfm.activities.gifts.TIMCustomMsgBean;
import com.eltevik.ddfm.bean.LuckyBagBean;
import com.eltevik.ddfm.bean.PersonLetter;
import com.eltevik.ddfm.bean.SystemMsgBean;
import com.eltevik.ddfm.events.LuckyBagEvent;
import com.eltevik.ddfm.utils.tool.Util;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 私信类型的工具
 */

public class PerLetterUtils {

    private final static String TAG = PerLetterUtils.class.getSimpleName();
    /**
     * Declared volatile so that the double-checked lazy creation in getDefault publishes a fully
     * constructed instance to other threads.
     */
    volatile static PerLetterUtils defaultInstance;

    public static PerLetterUtils getDefault() {
        if (defaultInstance == null) {
            // Locks on EventBus.class as the shared monitor. The second null check inside stops
            // two threads that both passed the first check from creating two instances.
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new PerLetterUtils();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Returns null when the message should not appear as a letter: a custom message with no
     * extension, a chat-deletion or column-start notice, or any lucky-bag message. Callers must
     * handle null.
     */
    public PersonLetter getPersonLetter(V2TIMUserFullInfo timUserSelf,
                                        List<V2TIMGroupMemberFullInfo> members,
                                        final V2TIMMessage msg,
                                        String code) {
        PersonLetter personLetter = new PersonLetter();
        if (msg.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
            personLetter.setHasRevoke(true);
        } else {
            personLetter.setHasRevoke(false);
        }
        personLetter.setNickName(msg.getNickName());
        personLetter.setImgHead(msg.getFaceUrl());
        personLetter.setSeq(msg.getSeq());
        personLetter.setMessageID(msg.getMsgID());
        personLetter.setTIMMessage(msg);
        //时间
        personLetter.setTime(msg.getTimestamp());
        //媒体号
        personLetter.setChannelName(MediaUtils.getMediaAbbreviations(code));
        personLetter.setSelf(msg.isSelf());
        // For the user's own messages the identifier comes from getUserID; for everyone else it
        // comes from the sender ID.
        if (msg.isSelf()) {
            personLetter.setIdentifier(msg.getUserID());
            personLetter.setfId(msg.getUserID());
        } else {
            personLetter.setIdentifier(msg.getSender());
            personLetter.setfId(msg.getSender());
        }

        // Level and badge are taken from timUserSelf, not from the message sender. Both are
        // skipped when timUserSelf is null.
        setUserLevelBadge(timUserSelf, code, personLetter);

        // There is no break, so if several members share the sender ID, the last one's role wins.
        // With no members the role stays unset.
        if (members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getUserID().equals(msg.getSender())) {
                    personLetter.setUserRole(members.get(i).getRole());
                }
            }
        }
        int elemType = msg.getElemType();
        //消息类型
        personLetter.setType(elemType);
        if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            V2TIMTextElem textElem = msg.getTextElem();
            if (!TextUtils.isEmpty(textElem.getText())) {
                personLetter.setContent(textElem.getText());
            }
        } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            V2TIMImageElem imageElem = msg.getImageElem();
            // The SDK's image list is cast to ArrayList for the bean's setter.
            personLetter.setImgList((ArrayList) imageElem.getImageList());
        } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            try {
                V2TIMCustomElem elem = msg.getCustomElem();
                if (elem.getExtension() == null) return null;
                // The extension bytes hold the custom message tag, decoded with the platform
                // default charset. The tag decides how the data bytes are read below.
                String elemTypeStr = new String(elem.getExtension());
                //删除聊天记录的消息不处理
                if (elemTypeStr.equals("delChatInfo")) {
                    return null;
                }
                if (elemTypeStr.equals("column_start_label")) {//自定义的专栏开始通知推送消息不处理
                    return null;
                }
                String data = new String(elem.getData());
                Gson gson = new Gson();
                //虚拟礼物消息
                if (elemTypeStr.equals("chat_gift")) {
                    TIMCustomMsgBean timCustomMsgBean = gson.fromJson(data, TIMCustomMsgBean.class);
                    personLetter.setCustomMsgBean(timCustomMsgBean);
                }
                //福袋消息
                else if (elemTypeStr.equals("points_fudai")) {
                    // Read lucky-bag messages are dropped silently. Unread ones are posted as a
                    // sticky event, so a subscriber registered later still receives it, and they
                    // are also left out of the list.
                    if (!msg.isRead()) {//消息是未读状态，才处理
                        LuckyBagBean.FudaiBean timCustomMsgBeanFudai = JSONObject.parseObject(data, LuckyBagBean.FudaiBean.class);
                        EventBus.getDefault().postSticky(new LuckyBagEvent(timCustomMsgBeanFudai));
                        return null;
                    } else {
                        return null;
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return personLetter;
    }

    private void setUserLevelBadge(V2TIMUserFullInfo timUserSelf, String code, PersonLetter personLetter) {
        if (timUserSelf != null) {
            int level = timUserSelf.getLevel();
            // Levels below 1, including 0, are raised to 1.
            if (level < 1) {
                level = 1;
            }
            personLetter.setUserLevel(level);
            Map<String, byte[]> customInfo = timUserSelf.getCustomInfo();
            if (customInfo != null) {
                // The badge is looked up per media under the same abbreviation used for
                // channelName, and is read as UTF-8 bytes.
                byte[] bytes = customInfo.get(MediaUtils.getMediaAbbreviations(code));
                try {
                    if (Util.notEmpty(bytes)) {
                        String badge = new String(bytes, "utf-8");
                        personLetter.setBadge(badge);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public PersonLetter getPersonLetter(SystemMsgBean systemMsgBean) {
        PersonLetter personLetter = new PersonLetter();
        personLetter.setContent(systemMsgBean.getMsgText());
        //系统消息
        personLetter.setType(9);
        return personLetter;
    }
}

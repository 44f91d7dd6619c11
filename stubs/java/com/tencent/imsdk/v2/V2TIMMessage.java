// Stand-in for Tencent IM's V2TIMMessage (SDK not usable here): a message as kept in the in-process IM store.
package com.tencent.imsdk.v2;

import java.util.HashSet;
import java.util.Set;

public class V2TIMMessage {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_HAS_DELETED = 4;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;

    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;

    final int elemType;
    final V2TIMElem elem;

    String msgID;
    long timestamp;
    String sender;
    String nickName;
    String faceUrl;
    /** C2C receiver; null for a group message. */
    String receiver;
    String groupID;
    int status = V2TIM_MSG_STATUS_SENDING;
    int priority;
    long seq;
    final Set<String> readBy = new HashSet<>();
    final Set<String> deletedFor = new HashSet<>();

    V2TIMMessage(int elemType, V2TIMElem elem, String sender) {
        this.elemType = elemType;
        this.elem = elem;
        this.sender = sender;
    }

    public String getMsgID() {
        return msgID;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupID() {
        return groupID;
    }

    /** For a one-to-one message, the other party as seen by the signed-in user; null for a group message. */
    public String getUserID() {
        if (groupID != null) {
            return null;
        }
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me != null && me.equals(receiver) && sender != null && !sender.equals(me)) {
            return sender;
        }
        return receiver;
    }

    public int getStatus() {
        return status;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return elemType == V2TIM_ELEM_TYPE_TEXT ? (V2TIMTextElem) elem : null;
    }

    public V2TIMCustomElem getCustomElem() {
        return elemType == V2TIM_ELEM_TYPE_CUSTOM ? (V2TIMCustomElem) elem : null;
    }

    public V2TIMImageElem getImageElem() {
        return elemType == V2TIM_ELEM_TYPE_IMAGE ? (V2TIMImageElem) elem : null;
    }

    public V2TIMSoundElem getSoundElem() {
        return elemType == V2TIM_ELEM_TYPE_SOUND ? (V2TIMSoundElem) elem : null;
    }

    public V2TIMFaceElem getFaceElem() {
        return elemType == V2TIM_ELEM_TYPE_FACE ? (V2TIMFaceElem) elem : null;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.getInstance().getLoginUser());
    }

    public boolean isRead() {
        synchronized (V2TIMManager.class) {
            return isSelf() || readBy.contains(V2TIMManager.getInstance().getLoginUser());
        }
    }

    public int getPriority() {
        return priority;
    }

    public long getSeq() {
        return seq;
    }

    @Override
    public String toString() {
        return "V2TIMMessage--->msgID:" + msgID + ", timestamp:" + timestamp + ", sender:" + sender
                + ", nickName:" + nickName + ", userID:" + receiver + ", groupID:" + groupID + ", seq:" + seq
                + ", status:" + status + ", elemType:" + elemType + ", elem:" + elem;
    }
}

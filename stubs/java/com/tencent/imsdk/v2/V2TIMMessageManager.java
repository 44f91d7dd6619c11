// Stand-in for Tencent IM's V2TIMMessageManager (SDK not usable here): builds messages and sends them into the in-process
// IM store; history, read marks, revoke and delete act on what was stored.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class V2TIMMessageManager {
    /**
     * Fixed at two minutes in this stub, while the real service applies a revoke time limit that
     * is two minutes by default and can be changed in its console.
     */
    private static final long REVOKE_LIMIT_SECONDS = 120;

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (V2TIMManager.class) {
            im.msgListeners.add(new V2TIMManager.Registered<>(listener, im.getLoginUser()));
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        synchronized (V2TIMManager.class) {
            Iterator<V2TIMManager.Registered<V2TIMAdvancedMsgListener>> it = V2TIMManager.getInstance().msgListeners.iterator();
            while (it.hasNext()) {
                if (it.next().listener == listener) {
                    it.remove();
                }
            }
        }
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMTextElem elem = new V2TIMTextElem();
        elem.setText(text);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, elem, V2TIMManager.getInstance().getLoginUser());
    }

    /**
     * The description argument is ignored in this stub, so the custom element never carries one,
     * unlike the SDK, which keeps it on the custom element for the receiver to read.
     */
    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMCustomElem elem = new V2TIMCustomElem();
        elem.setData(data);
        elem.setExtension(extension);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, elem, V2TIMManager.getInstance().getLoginUser());
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, new V2TIMImageElem(imagePath),
                V2TIMManager.getInstance().getLoginUser());
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, new V2TIMSoundElem(soundPath, duration),
                V2TIMManager.getInstance().getLoginUser());
    }

    /**
     * Stores the message for receiver (one-to-one) or groupID. A group message needs the sender to be a member.
     * Image and sound files are copied into the store, as the real service uploads them. Returns the message ID.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        // onlineUserOnly is ignored here, so the message is stored and shows in history like any
        // other, unlike the SDK, where such a message reaches only users who are online and is not
        // kept in history.
        V2TIMManager im = V2TIMManager.getInstance();
        boolean group = !TextUtils.isEmpty(groupID);
        synchronized (V2TIMManager.class) {
            String me = im.getLoginUser();
            if (me == null) {
                fail(message, callback, 6014, "not logged in");
                return null;
            }
            if (message == null || message.msgID != null || (!group && TextUtils.isEmpty(receiver))) {
                fail(message, callback, 6017, "invalid parameters");
                return null;
            }
            if (group && (im.groups.get(groupID) == null || !im.groups.get(groupID).containsKey(me))) {
                fail(message, callback, 10007, "permission denied: not a member of group " + groupID);
                return null;
            }
            try {
                if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                    V2TIMImageElem elem = (V2TIMImageElem) message.elem;
                    elem.store(V2TIMManager.storeFile(elem.getPath()));
                } else if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
                    V2TIMSoundElem elem = (V2TIMSoundElem) message.elem;
                    elem.store(V2TIMManager.storeFile(elem.getPath()));
                }
            } catch (IOException e) {
                fail(message, callback, 6022, e.getMessage());
                return null;
            }
            im.store(message, receiver, group ? groupID : null, priority, offlinePushInfo);
        }
        if (callback != null) {
            // Progress is reported once, at 100, after the copy into the store is done, whereas
            // the SDK reports upload progress in steps while the file is sent.
            if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE || message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
                V2TIMManager.post(() -> callback.onProgress(100));
            }
            V2TIMManager.postValue(callback, message);
        }
        return message.msgID;
    }

    private static void fail(V2TIMMessage message, V2TIMSendCallback<V2TIMMessage> callback, int code, String desc) {
        if (message != null && message.msgID == null) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
        }
        V2TIMManager.postError(callback, code, desc);
    }

    /** Up to count messages with a user, newest first, older than lastMsg (from the newest when lastMsg is null). */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIMManager.C2C_PREFIX + userID, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIMManager.GROUP_PREFIX + groupID, count, lastMsg, callback);
    }

    private void history(String conversationID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> page = new ArrayList<>();
        synchronized (V2TIMManager.class) {
            V2TIMManager im = V2TIMManager.getInstance();
            String me = im.getLoginUser();
            if (me == null) {
                V2TIMManager.postError(callback, 6014, "not logged in");
                return;
            }
            List<V2TIMMessage> all = im.conversationMessages(conversationID, me);
            Collections.reverse(all);
            int start = 0;
            if (lastMsg != null) {
                start = all.indexOf(lastMsg) + 1;
                if (start == 0) {
                    V2TIMManager.postError(callback, 6017, "lastMsg is not in this conversation");
                    return;
                }
            }
            for (int i = start; i < all.size() && page.size() < count; i++) {
                page.add(all.get(i));
            }
        }
        V2TIMManager.postValue(callback, page);
    }

    /** Revokes one of the signed-in user's own messages within two minutes of sending. */
    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (V2TIMManager.class) {
            String me = im.getLoginUser();
            if (me == null) {
                V2TIMManager.postError(callback, 6014, "not logged in");
                return;
            }
            if (msg == null || !im.messages.contains(msg)) {
                V2TIMManager.postError(callback, 10030, "message to revoke does not exist");
                return;
            }
            if (!me.equals(msg.sender)) {
                V2TIMManager.postError(callback, 10007, "permission denied: not the sender");
                return;
            }
            if (System.currentTimeMillis() / 1000 - msg.timestamp >= REVOKE_LIMIT_SECONDS) {
                V2TIMManager.postError(callback, 6223, "message is older than two minutes");
                return;
            }
            msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
            for (V2TIMManager.Registered<V2TIMAdvancedMsgListener> r : im.msgListeners) {
                String owner = im.ownerOf(r);
                if (owner != null && !owner.equals(me) && im.visibleTo(msg, owner)
                        && (msg.groupID == null || im.groups.get(msg.groupID).containsKey(owner))) {
                    String id = msg.msgID;
                    V2TIMManager.post(() -> r.listener.onRecvMessageRevoked(id));
                }
            }
            im.conversationChanged(me, V2TIMManager.conversationIdOf(msg, me));
        }
        V2TIMManager.postSuccess(callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead(V2TIMManager.C2C_PREFIX + userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead(V2TIMManager.GROUP_PREFIX + groupID, callback);
    }

    private void markRead(String conversationID, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (V2TIMManager.class) {
            String me = im.getLoginUser();
            if (me == null) {
                V2TIMManager.postError(callback, 6014, "not logged in");
                return;
            }
            boolean changed = false;
            for (V2TIMMessage msg : im.conversationMessages(conversationID, me)) {
                changed |= msg.readBy.add(me);
            }
            if (changed) {
                im.conversationChanged(me, conversationID);
            }
        }
        V2TIMManager.postSuccess(callback);
    }

    /** Removes the message from the signed-in user's view; other users still have it. */
    public void deleteMessageFromLocalStorage(V2TIMMessage msg, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (V2TIMManager.class) {
            String me = im.getLoginUser();
            if (me == null) {
                V2TIMManager.postError(callback, 6014, "not logged in");
                return;
            }
            msg.deletedFor.add(me);
            if (im.messages.contains(msg)) {
                im.conversationChanged(me, V2TIMManager.conversationIdOf(msg, me));
            }
        }
        V2TIMManager.postSuccess(callback);
    }

    /** Clears the one-to-one history with userID for the signed-in user; the conversation itself stays. */
    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (V2TIMManager.class) {
            String me = im.getLoginUser();
            if (me == null) {
                V2TIMManager.postError(callback, 6014, "not logged in");
                return;
            }
            String conversationID = V2TIMManager.C2C_PREFIX + userID;
            for (V2TIMMessage msg : im.conversationMessages(conversationID, me)) {
                msg.deletedFor.add(me);
            }
            im.conversationChanged(me, conversationID);
        }
        V2TIMManager.postSuccess(callback);
    }
}

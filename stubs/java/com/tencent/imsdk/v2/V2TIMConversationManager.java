// Stand-in for Tencent IM's V2TIMConversationManager (SDK not usable here): the signed-in user's conversations, computed
// from the in-process IM store, with pinning.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Conversations are rebuilt from the in-process store on each call under the V2TIMManager class
 * lock. In this stub nextSeq is just an index into the sorted list (nextSeq 20, count 10 gives
 * entries 20 to 29), and the result, unlike the SDK's, has no next seq or finished flag; pinning
 * also lists the conversation for the user.
 */
public class V2TIMConversationManager {

    public void addConversationListener(V2TIMConversationListener listener) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (V2TIMManager.class) {
            im.conversationListeners.add(new V2TIMManager.Registered<>(listener, im.getLoginUser()));
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        synchronized (V2TIMManager.class) {
            V2TIMManager.getInstance().conversationListeners.removeIf(r -> r.listener == listener);
        }
    }

    /** Pinned conversations first, then by the time of the last message, newest first. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMConversation> all = new ArrayList<>();
        synchronized (V2TIMManager.class) {
            String me = im.getLoginUser();
            if (me == null) {
                V2TIMManager.postError(callback, 6014, "not logged in");
                return;
            }
            for (String id : im.userConversations(me)) {
                all.add(im.snapshot(id, me));
            }
        }
        Collections.sort(all, (a, b) -> {
            if (a.isPinned() != b.isPinned()) {
                return a.isPinned() ? -1 : 1;
            }
            long ta = a.getLastMessage() != null ? a.getLastMessage().getTimestamp() : 0;
            long tb = b.getLastMessage() != null ? b.getLastMessage().getTimestamp() : 0;
            return Long.compare(tb, ta);
        });
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        V2TIMManager.postValue(callback, new V2TIMConversationResult(new ArrayList<>(all.subList(from, to))));
    }

    /** conversationID is "c2c_" + user ID or "group_" + group ID. */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        V2TIMConversation conversation;
        synchronized (V2TIMManager.class) {
            String me = im.getLoginUser();
            if (me == null) {
                V2TIMManager.postError(callback, 6014, "not logged in");
                return;
            }
            conversation = conversationID == null ? null : im.snapshot(conversationID, me);
        }
        if (conversation == null) {
            V2TIMManager.postError(callback, 6004, "invalid conversation: " + conversationID);
        } else {
            V2TIMManager.postValue(callback, conversation);
        }
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (V2TIMManager.class) {
            String me = im.getLoginUser();
            if (me == null) {
                V2TIMManager.postError(callback, 6014, "not logged in");
                return;
            }
            if (conversationID == null || im.snapshot(conversationID, me) == null) {
                V2TIMManager.postError(callback, 6004, "invalid conversation: " + conversationID);
                return;
            }
            Set<String> pins = im.pinned.get(me);
            if (pins == null) {
                pins = new HashSet<>();
                im.pinned.put(me, pins);
            }
            if (isPinned) {
                pins.add(conversationID);
                im.userConversations(me).add(conversationID);
            } else {
                pins.remove(conversationID);
            }
            im.conversationChanged(me, conversationID);
        }
        V2TIMManager.postSuccess(callback);
    }
}

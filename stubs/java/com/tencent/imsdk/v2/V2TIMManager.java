// Stand-in for Tencent IM's V2TIMManager (SDK not usable here): an in-process IM store. It keeps the sign-in state,
// user profiles, groups, every sent message and each user's conversations; results reach callers on the main thread.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All IM state lives in this one singleton's memory and is guarded by the V2TIMManager class lock,
 * so it lasts only as long as the process and is shared by every user who signs in on it in turn.
 * Sending goes through store, which stamps sender, time, an ID and a per-pair or per-group seq,
 * then notifies listeners whose owner is reached, skipping the sender's message listeners.
 * Snapshots recompute unread counts and last message by scanning every stored message. Each
 * callback is posted to the main looper, even when the call was made there.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    static final String C2C_PREFIX = "c2c_";
    static final String GROUP_PREFIX = "group_";

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();
    private static Handler mainHandler;

    /** A listener and the user signed in when it was added (null: whoever is signed in). */
    static final class Registered<L> {
        final L listener;
        final String owner;

        Registered(L listener, String owner) {
            this.listener = listener;
            this.owner = owner;
        }
    }

    // The store; every access holds the V2TIMManager.class lock.
    private static Context appContext;
    private String loginUser;
    final List<V2TIMMessage> messages = new ArrayList<>();
    final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    /** group ID -> member user ID -> role */
    final Map<String, LinkedHashMap<String, Integer>> groups = new HashMap<>();
    /** user ID -> that user's conversation IDs */
    final Map<String, LinkedHashSet<String>> conversations = new HashMap<>();
    /** user ID -> pinned conversation IDs */
    final Map<String, Set<String>> pinned = new HashMap<>();
    final List<Registered<V2TIMSDKListener>> sdkListeners = new ArrayList<>();
    final List<Registered<V2TIMGroupListener>> groupListeners = new ArrayList<>();
    final List<Registered<V2TIMAdvancedMsgListener>> msgListeners = new ArrayList<>();
    final List<Registered<V2TIMConversationListener>> conversationListeners = new ArrayList<>();
    private final Map<String, Long> lastSeq = new HashMap<>();
    private long msgCounter;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    /**
     * Starts the store for the app: keeps the app context (its cache dir holds the files of image and sound messages)
     * and the SDK listener. There is no IM cloud here, so the SDKAppID selects nothing and is not checked.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        synchronized (V2TIMManager.class) {
            appContext = context.getApplicationContext();
            if (listener != null) {
                sdkListeners.add(new Registered<>(listener, null));
            }
        }
        return true;
    }

    /**
     * Signs in as userID (after initSDK). The user signature is issued by the app's server and cannot be verified here;
     * it must be given.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            postError(callback, 6017, "invalid parameters: userID and userSig are required");
            return;
        }
        synchronized (V2TIMManager.class) {
            if (appContext == null) {
                postError(callback, 6013, "sdk not initialized");
                return;
            }
            loginUser = userID;
            profile(userID);
        }
        postSuccess(callback);
    }

    public void logout(V2TIMCallback callback) {
        synchronized (V2TIMManager.class) {
            loginUser = null;
        }
        postSuccess(callback);
    }

    public String getLoginUser() {
        synchronized (V2TIMManager.class) {
            return loginUser;
        }
    }

    public int getLoginStatus() {
        return getLoginUser() == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        synchronized (V2TIMManager.class) {
            sdkListeners.add(new Registered<>(listener, loginUser));
        }
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        synchronized (V2TIMManager.class) {
            groupListeners.add(new Registered<>(listener, loginUser));
        }
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        synchronized (V2TIMManager.class) {
            groupListeners.removeIf(r -> r.listener == listener);
        }
    }

    /** Joins (and on first join opens) the group; the signed-in user becomes an ordinary member. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        synchronized (V2TIMManager.class) {
            if (loginUser == null) {
                postError(callback, 6014, "not logged in");
                return;
            }
            if (TextUtils.isEmpty(groupID)) {
                postError(callback, 6017, "invalid groupID");
                return;
            }
            LinkedHashMap<String, Integer> members = groups.get(groupID);
            if (members == null) {
                members = new LinkedHashMap<>();
                groups.put(groupID, members);
            }
            if (members.containsKey(loginUser)) {
                postError(callback, 10013, "already group member");
                return;
            }
            members.put(loginUser, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            userConversations(loginUser).add(GROUP_PREFIX + groupID);
        }
        postSuccess(callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        synchronized (V2TIMManager.class) {
            if (loginUser == null) {
                postError(callback, 6014, "not logged in");
                return;
            }
            LinkedHashMap<String, Integer> members = groups.get(groupID);
            if (members == null) {
                postError(callback, 10010, "group not found");
                return;
            }
            if (members.remove(loginUser) == null) {
                postError(callback, 10007, "not a group member");
                return;
            }
        }
        postSuccess(callback);
    }

    /** One profile per user named, however often the list names them (as the IM service answers). */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (V2TIMManager.class) {
            if (loginUser == null) {
                postError(callback, 6014, "not logged in");
                return;
            }
            for (String id : new LinkedHashSet<>(userIDList)) {
                if (!TextUtils.isEmpty(id)) {
                    result.add(profile(id).copy());
                }
            }
        }
        postValue(callback, result);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        synchronized (V2TIMManager.class) {
            if (loginUser == null) {
                postError(callback, 6014, "not logged in");
                return;
            }
            profile(loginUser).merge(info);
        }
        postSuccess(callback);
    }

    // ---- store helpers (callers hold the V2TIMManager.class lock) ----

    V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo info = profiles.get(userID);
        if (info == null) {
            info = new V2TIMUserFullInfo();
            info.userID = userID;
            profiles.put(userID, info);
        }
        return info;
    }

    LinkedHashSet<String> userConversations(String userID) {
        LinkedHashSet<String> set = conversations.get(userID);
        if (set == null) {
            set = new LinkedHashSet<>();
            conversations.put(userID, set);
        }
        return set;
    }

    String ownerOf(Registered<?> registered) {
        return registered.owner != null ? registered.owner : loginUser;
    }

    /** The conversation ID of a stored message as seen by user. */
    static String conversationIdOf(V2TIMMessage msg, String user) {
        if (msg.groupID != null) {
            return GROUP_PREFIX + msg.groupID;
        }
        return C2C_PREFIX + (user.equals(msg.sender) ? msg.receiver : msg.sender);
    }

    boolean visibleTo(V2TIMMessage msg, String user) {
        if (msg.deletedFor.contains(user)) {
            return false;
        }
        return msg.groupID != null || user.equals(msg.sender) || user.equals(msg.receiver);
    }

    /** Messages of a conversation visible to user, oldest first. */
    List<V2TIMMessage> conversationMessages(String conversationID, String user) {
        List<V2TIMMessage> list = new ArrayList<>();
        for (V2TIMMessage msg : messages) {
            if (visibleTo(msg, user) && conversationID.equals(conversationIdOf(msg, user))) {
                list.add(msg);
            }
        }
        return list;
    }

    /** A snapshot of a conversation for user, or null when the ID has no known prefix. */
    V2TIMConversation snapshot(String conversationID, String user) {
        boolean c2c = conversationID.startsWith(C2C_PREFIX);
        if (!c2c && !conversationID.startsWith(GROUP_PREFIX)) {
            return null;
        }
        String target = conversationID.substring(c2c ? C2C_PREFIX.length() : GROUP_PREFIX.length());
        List<V2TIMMessage> list = conversationMessages(conversationID, user);
        int unread = 0;
        for (V2TIMMessage msg : list) {
            if (!user.equals(msg.sender) && !msg.readBy.contains(user)
                    && msg.status != V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
                unread++;
            }
        }
        V2TIMMessage last = list.isEmpty() ? null : list.get(list.size() - 1);
        Set<String> pins = pinned.get(user);
        boolean isPinned = pins != null && pins.contains(conversationID);
        if (c2c) {
            V2TIMUserFullInfo peer = profile(target);
            String name = TextUtils.isEmpty(peer.getNickName()) ? target : peer.getNickName();
            return new V2TIMConversation(conversationID, V2TIMConversation.V2TIM_C2C, target, null, name,
                    peer.getFaceUrl(), unread, last, isPinned);
        }
        return new V2TIMConversation(conversationID, V2TIMConversation.V2TIM_GROUP, null, target, target, null,
                unread, last, isPinned);
    }

    /** Stores a message sent by the signed-in user and tells the listeners of the users it reaches. */
    void store(V2TIMMessage msg, String receiver, String groupID, int priority, V2TIMOfflinePushInfo pushInfo) {
        msg.receiver = groupID == null ? receiver : null;
        msg.groupID = groupID;
        msg.priority = priority;
        msg.sender = loginUser;
        V2TIMUserFullInfo senderProfile = profile(loginUser);
        msg.nickName = senderProfile.getNickName();
        msg.faceUrl = senderProfile.getFaceUrl();
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.msgID = loginUser + "-" + System.currentTimeMillis() + "-" + (++msgCounter);
        String key = groupID != null ? GROUP_PREFIX + groupID
                : (loginUser.compareTo(receiver) < 0 ? loginUser + "|" + receiver : receiver + "|" + loginUser);
        Long seq = lastSeq.get(key);
        msg.seq = seq == null ? 1 : seq + 1;
        lastSeq.put(key, msg.seq);
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        msg.readBy.add(loginUser);
        messages.add(msg);

        Set<String> reached = new LinkedHashSet<>();
        reached.add(loginUser);
        if (groupID != null) {
            reached.addAll(groups.get(groupID).keySet());
        } else {
            reached.add(receiver);
        }
        Set<String> newFor = new HashSet<>();
        for (String user : reached) {
            if (userConversations(user).add(conversationIdOf(msg, user))) {
                newFor.add(user);
            }
        }
        for (Registered<V2TIMAdvancedMsgListener> r : msgListeners) {
            String owner = ownerOf(r);
            if (owner != null && !owner.equals(msg.sender) && reached.contains(owner)) {
                post(() -> r.listener.onRecvNewMessage(msg));
            }
        }
        for (Registered<V2TIMConversationListener> r : conversationListeners) {
            String owner = ownerOf(r);
            if (owner != null && reached.contains(owner)) {
                notifyConversation(r, owner, conversationIdOf(msg, owner), newFor.contains(owner));
            }
        }
    }

    /** Tells user's conversation listeners that a conversation changed. */
    void conversationChanged(String user, String conversationID) {
        for (Registered<V2TIMConversationListener> r : conversationListeners) {
            if (user.equals(ownerOf(r))) {
                notifyConversation(r, user, conversationID, false);
            }
        }
    }

    private void notifyConversation(Registered<V2TIMConversationListener> r, String user, String conversationID, boolean isNew) {
        List<V2TIMConversation> list = new ArrayList<>();
        list.add(snapshot(conversationID, user));
        if (isNew) {
            post(() -> r.listener.onNewConversation(list));
        } else {
            post(() -> r.listener.onConversationChanged(list));
        }
    }

    // ---- main-thread delivery and files ----

    static void post(Runnable runnable) {
        synchronized (V2TIMManager.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    static void postSuccess(V2TIMCallback callback) {
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    static void postError(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    static <T> void postValue(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    static <T> void postError(V2TIMValueCallback<T> callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    interface CopyProgress {
        void onCopied(long done);
    }

    static void copyFile(String from, File to, CopyProgress progress) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (progress != null) {
                    progress.onCopied(done);
                }
            }
        }
    }

    /** Copies a message's file into the store (the real service uploads it) and returns the copy's path. */
    static String storeFile(String path) throws IOException {
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("file not found: " + path);
        }
        Context app;
        synchronized (V2TIMManager.class) {
            app = appContext;
        }
        if (app == null) {
            throw new IOException("initSDK has not been called");
        }
        File dir = new File(app.getCacheDir(), "im_store");
        File copy = new File(dir, System.nanoTime() + "_" + source.getName());
        copyFile(path, copy, null);
        return copy.getAbsolutePath();
    }
}

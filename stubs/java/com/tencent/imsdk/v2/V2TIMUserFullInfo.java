// Stand-in for Tencent IM's V2TIMUserFullInfo (SDK not usable here): a user profile in the in-process IM store.
package com.tencent.imsdk.v2;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds only nickname, face URL, role, level and custom fields; the SDK's profile class also
 * carries a signature, gender, birthday and friend-request setting, which this stub lacks.
 */
public class V2TIMUserFullInfo implements Serializable {
    String userID;
    private String nickName;
    private String faceUrl;
    private Integer role;
    private Integer level;
    private HashMap<String, byte[]> customInfo;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public int getRole() {
        return role == null ? 0 : role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getLevel() {
        return level == null ? 0 : level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCustomInfo(HashMap<String, byte[]> customInfo) {
        this.customInfo = customInfo;
    }

    public HashMap<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    /** Applies the fields set on {@code changes} (setSelfInfo sends only what was set). */
    void merge(V2TIMUserFullInfo changes) {
        if (changes.nickName != null) nickName = changes.nickName;
        if (changes.faceUrl != null) faceUrl = changes.faceUrl;
        if (changes.role != null) role = changes.role;
        if (changes.level != null) level = changes.level;
        if (changes.customInfo != null) {
            if (customInfo == null) customInfo = new HashMap<>();
            customInfo.putAll(changes.customInfo);
        }
    }

    V2TIMUserFullInfo copy() {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.userID = userID;
        info.merge(this);
        return info;
    }
}

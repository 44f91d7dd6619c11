// Stand-in for Tencent IM's V2TIMGroupManager (SDK not usable here): group member lists from the in-process IM store.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the group table under the V2TIMManager class lock and lists members in join order; this
 * stub ignores nextSeq, and any filter value other than owner, admin or common lists every member.
 */
public class V2TIMGroupManager {

    /** Members of the group matching the role filter (all, owner, admin or common); one page holds them all. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        synchronized (V2TIMManager.class) {
            if (im.getLoginUser() == null) {
                V2TIMManager.postError(callback, 6014, "not logged in");
                return;
            }
            Map<String, Integer> members = im.groups.get(groupID);
            if (members == null) {
                V2TIMManager.postError(callback, 10010, "group not found");
                return;
            }
            for (Map.Entry<String, Integer> e : members.entrySet()) {
                int role = e.getValue();
                boolean match;
                switch (filter) {
                    case V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER:
                        match = role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
                        break;
                    case V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN:
                        match = role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
                        break;
                    case V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON:
                        match = role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
                        break;
                    default:
                        match = true;
                }
                if (match) {
                    list.add(new V2TIMGroupMemberFullInfo(e.getKey(), role));
                }
            }
        }
        V2TIMManager.postValue(callback, new V2TIMGroupMemberInfoResult(list));
    }
}

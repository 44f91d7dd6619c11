// Stand-in for Tencent IM's V2TIMFriendshipManager (SDK not usable here): contact lookups against the profiles of the
// in-process IM store.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {

    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMFriendInfoResult> results = new ArrayList<>();
        synchronized (V2TIMManager.class) {
            if (im.getLoginUser() == null) {
                V2TIMManager.postError(callback, 6014, "not logged in");
                return;
            }
            for (String id : userIDList) {
                results.add(new V2TIMFriendInfoResult(new V2TIMFriendInfo(im.profile(id).copy())));
            }
        }
        V2TIMManager.postValue(callback, results);
    }
}

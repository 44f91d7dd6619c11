/*
 * Opens a one-to-one chat with a peer whose id and nickname arrive as start extras. onCreate reads
 * both, then checks the Tencent IM login state. If the user is logged out, it calls
 * TIMUtils.timLogin first and fetches the peer's profile only on success; otherwise it fetches at
 * once. getUserProfile asks the friendship manager for the peer's info, and its success callback
 * adds a C2cFragment built from the peer id and the first result's profile into fl_content. A
 * failed login or lookup only writes a log line, so no chat fragment is shown.
 */
package com.eltevik.ddfm.activities.setting;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.fragment.C2cFragment;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity {
    /**
     * These keys are shared by open(), which writes them, and onCreate, which reads them back.
     */
    public static final String PEER = "peer";
    public static final String NICKNAME = "nickname";
    private String nickName;
    private String peer;

    public static void open(String nickname, String peer) {
        Bundle bundle = new Bundle();
        bundle.putString(NICKNAME, nickname);
        bundle.putString(PEER, peer);
        ActivityUtils.startActivity(bundle, ChatActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Without extras, both fields stay null, and getUserProfile then sends a list holding a
        // single null id.
        if (getIntent().getExtras() != null) {
            nickName = getIntent().getExtras().getString(NICKNAME);
            peer = getIntent().getExtras().getString(PEER);

        }
        if (nickName != null) {
            if (nickName.equals("在线客服")) {
            }
        }

        /**
         * 判断当前的TIM登录情况
         */
        V2TIMManager manager = V2TIMManager.getInstance();
        // Only the logged-out status triggers a login; any other status goes straight to the
        // profile fetch.
        if (manager.getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGOUT) {
            //TIM未登录
            //尝试IM登录
            TIMUtils.timLogin(new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    Log.d(TAG, "onError: ");
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "onSuccess: ");
                    //登录成功，拉取用户数据
                    getUserProfile();
                }
            });

        } else {
            //拉取好友信息
            getUserProfile();
        }

    }

    @Override
    protected void loadData(boolean refresh) {

    }

    //拉取昵称信息
    private void getUserProfile() {
        //拉取好友信息
        List<String> getFriendsInfoList = new ArrayList<>();
        getFriendsInfoList.add(peer);
        V2TIMManager.getFriendshipManager().getFriendsInfo(getFriendsInfoList, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "onError: " + desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                // Only index 0 is read because a single id was requested; an empty result list
                // would throw here.
                Fragment fragment = C2cFragment.newInstance(peer, v2TIMFriendInfoResults.get(0).getFriendInfo().getUserProfile());
                // add is used rather than replace, so each successful fetch puts another fragment
                // into fl_content.
                getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
            }
        });

    }
}

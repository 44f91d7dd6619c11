/*
 * Shows the message center: a fixed three-row list of notification categories (comment, praise,
 * system), filled from a server call plus locally stored unread counts, and under it a list of
 * one-to-one Tencent IM conversations. The conversation list is fetched when the view is set up
 * and on every onResume, and it is also refreshed by the SDK conversation listener and by sticky
 * PinConversationEvent posts. Every update passes through updateConversation, which merges the new
 * conversations into personLetters by conversation ID. Tapping a category clears its count and
 * opens that category's screen, and tapping a conversation opens a chat, logging in to IM first
 * when needed.
 */
package com.eltevik.ddfm.activities.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.NotificationActivity;
import com.eltevik.ddfm.activities.setting.ChatActivity;
import com.eltevik.ddfm.adapter.MessCenterAdapter;
import com.eltevik.ddfm.adapter.PersonLetterAdaper;
import com.eltevik.ddfm.bean.MessCenterBean;
import com.eltevik.ddfm.bean.MessageCenterBean;
import com.eltevik.ddfm.events.PinConversationEvent;
import com.eltevik.ddfm.fragment.TitleBarFragment;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.MessageNumUtils;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 消息中心
 */
public class MessageCenterFragment extends TitleBarFragment implements MultiItemTypeAdapter.OnItemClickListener {

    private static final String TAG = "MessageCenterFragment";

    //累计数量
    private List<MessCenterBean> messCenterBeans;
    private MessCenterAdapter centerAdapter;

    //私信会话列表
    private List<V2TIMConversation> personLetters;
    private PersonLetterAdaper personLetterAdaper;
    /**
     * Set by goToC2CFragment just before toCon reads it, so it always holds the conversation that
     * was tapped last.
     */
    private V2TIMConversation mTimConversation;
    /**
     * The inflated root is kept because initView looks up both RecyclerViews from it rather than
     * from the view passed in.
     */
    private View inflate;

    @Override
    protected View setLayoutView() {
        inflate = View.inflate(getActivity(), R.layout.fragment_message_center, null);
        return inflate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber is sticky, so the last PinConversationEvent posted before this
        // registration is delivered right away.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViewInThisFunction(View view) {
        // initView has to run first, because the loads below answer asynchronously into the lists
        // and adapters it creates.
        initView();
        TIMUtils.setIMSDKListener();
        // Removing the listener before adding it keeps a single registration when the view is
        // built again, so one SDK change does not trigger two updates.
        V2TIMManager.getConversationManager().removeConversationListener(v2TIMConversationListener);
        V2TIMManager.getConversationManager().addConversationListener(v2TIMConversationListener);
        getConversationList();
        loadData();
    }

    @Override
    public void onClicked(View view, int action, String name) {
        super.onClicked(view, action, name);
        // Only ACTION_RIGHT_TEXT is handled beyond the base class; it opens BlackPersonFragment, which matches
        // the right-hand text set in initView.
        if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
            BlackPersonFragment blackPersonFragment = new BlackPersonFragment();
            swichToFragment(blackPersonFragment,true);
        }
    }

    private void loadData() {
        // The request is keyed by the logged-in user's ID and bound to the fragment lifecycle, so
        // no result is delivered once the fragment is gone.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getNewestNotifyMessages(LoginUserUtil.getLoginUser().getUser_id())

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<MessageCenterBean>>() {

                    @Override
                    public void onSuccess(CommonResonseBean<MessageCenterBean> baseResonseBean) {
                        // On a non-success response the rows already shown are left unchanged.
                        if (baseResonseBean.isSuccess()) {
                            MessageCenterBean data = baseResonseBean.getData();
                            // Clearing before rebuilding keeps exactly three rows on every load,
                            // in the order onItemClick relies on: 0 comment, 1 praise, 2 system.
                            messCenterBeans.clear();
                            // Badge counts come from local storage under these keys, not from the
                            // server response, which supplies only each row's latest text.
                            int commentNum = MessageNumUtils.getMessageNum("COMMENT_NOTIFICATION");
                            int praiseNum = MessageNumUtils.getMessageNum("PRAISE_NOTIFICATION");
                            int systemNum = MessageNumUtils.getMessageNum("SYSTEM_NOTIFICATION");
                            messCenterBeans.add(new MessCenterBean("评论", data.getComment(), R.mipmap.personal_news_centre_1, commentNum));
                            messCenterBeans.add(new MessCenterBean("赞", data.getPraise(), R.mipmap.personal_news_centre_2, praiseNum));
                            messCenterBeans.add(new MessCenterBean("系统通知", data.getSystem(), R.mipmap.personal_news_centre_3, systemNum));
                            centerAdapter.notifyDataSetChanged();
                        }
                    }

                });
    }

    /**
     * 获取会话列表
     */
    private void getConversationList() {
        // Asks for up to 100 conversations starting at index 0. The result is merged unsorted, so
        // conversations keep the SDK's order.
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                Log.d(TAG, "onSuccess: 获取会话列表成功");
                // A null result or a null list ends the callback without touching the UI.
                if (v2TIMConversationResult == null) {
                    return;
                }
                if (v2TIMConversationResult.getConversationList() == null) {
                    return;
                }
                List<V2TIMConversation> v2TIMConversationList = v2TIMConversationResult.getConversationList();
                updateConversation(v2TIMConversationList,false);
            }

            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "onError: " + code + "  " + desc);
            }
        });
    }


    /**
     * 获取单聊会话
     * @param v2TIMConversationList
     * @return
     */
    private List<V2TIMConversation> getImConversations(List<V2TIMConversation> v2TIMConversationList){
        List<V2TIMConversation> list=new ArrayList<>();
        for (int i = 0; i < v2TIMConversationList.size(); i++) {
            V2TIMConversation v2TIMConversation = v2TIMConversationList.get(i);
            // Only one-to-one (C2C) conversations are kept, so group conversations never appear in
            // the private-letter list.
            if(v2TIMConversation.getType() == V2TIMConversation.V2TIM_C2C){
                list.add(v2TIMConversationList.get(i));
            }
        }
        return list;
    }


    /**
     * 初始化页面
     */
    private void initView() {

        RecyclerView systemMsg = (RecyclerView) inflate.findViewById(R.id.rlv_msg_center1);
        RecyclerView rlvMessage = (RecyclerView) inflate.findViewById(R.id.rlv_msg_center2);
        getmTitleBar().getCenterTextView().setText("消息中心");
        // This right-hand text is the title-bar action that onClicked answers by opening the
        // blacklist.
        getmTitleBar().getRightTextView().setText("黑名单");
        //消息中心
        messCenterBeans = new ArrayList<>();
        centerAdapter = new MessCenterAdapter(mActivity, R.layout.item_message_center, messCenterBeans);
        systemMsg.setLayoutManager(new LinearLayoutManager(mActivity));
        systemMsg.setAdapter(centerAdapter);
        centerAdapter.setOnItemClickListener(this);
          //私信列表
        personLetters = new ArrayList<>();
        rlvMessage.setLayoutManager(new LinearLayoutManager(mActivity));
        personLetterAdaper = new PersonLetterAdaper(mActivity, R.layout.item_message_center, personLetters);
        rlvMessage.setAdapter(personLetterAdaper);

        personLetterAdaper.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guest users cannot open chats, so their taps are ignored.
                if (LoginUserUtil.getLoginUser().isGuest()) {
                    return;
                }
                // An empty IM login user means the SDK session is not logged in. The chat opens
                // only after timLogin succeeds, and a failed login drops the tap silently.
                if (TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser())) { //未登录腾讯云
                    TIMUtils.timLogin(new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            //登录腾讯云成功
                            goToC2CFragment(view,position);
                        }

                        @Override
                        public void onError(int code, String desc) {

                        }
                    });
                } else {
                    goToC2CFragment(view,position);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void goToC2CFragment(View view, int position) {
        // The chat title is taken from the text shown in the tapped row, not from the conversation
        // object.
        TextView tvTitleName = view.findViewById(R.id.tv_title_name);
        mTimConversation=personLetters.get(position);
        // The "messcenter" payload asks the adapter for a partial rebind of just this row instead
        // of a full redraw.
        personLetterAdaper.notifyItemChanged(position,"messcenter");
        toCon(tvTitleName.getText().toString());

    }

    private void toCon(String uname) {
        // The chat is opened with the peer's user ID from the stored conversation and the display
        // name read from the row.
        ChatActivity.open(uname,mTimConversation.getUserID());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume reflects changes made while a chat was open. Because
        // updateConversation merges by ID, repeated loads do not duplicate rows.
        getConversationList();
    }

    /**
     * 监听消息
     */
    V2TIMConversationListener v2TIMConversationListener = new V2TIMConversationListener() {
        // 有新的会话（比如收到一个陌生人发过来的消息）
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            super.onNewConversation(conversationList);
            // New and changed conversations are merged with sorting on, so the most recent one
            // moves to the top.
            updateConversation(conversationList,true);
        }
        // 会话发生变化，如有新消息，或者老消息状态发生变化
        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            super.onConversationChanged(conversationList);
            updateConversation(conversationList,true);
        }
    };

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateConversation(PinConversationEvent pinConversationEvent) {
        // The list is reloaded only when the event carries the updateConversation flag, and
        // otherwise the event is ignored.
        if (pinConversationEvent.updateConversation) {
            getConversationList();
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Positions follow the row order built in loadData. Each branch clears that row's local
        // count before opening its screen.
        switch (position) {
            case 0:
                changeMessageNum(0);
                CommentRecordListActivity.open();
                break;
            case 1:
                changeMessageNum(1);
                PraiseRecordListActivity.open();
                break;
            case 2:
                changeMessageNum(2);
                NotificationActivity.open();
                break;
            default:
                break;
        }
        // A full refresh lets the category row whose count was just zeroed redraw without its
        // badge.
        centerAdapter.notifyDataSetChanged();
    }

    /**
     * 改变消息数量
     * @param position
     */
    private void changeMessageNum(int position) {
        // The end result is that only the entry at position has its count set to 0. With an empty
        // list the loop does not run, so no entry is read.
        for (int i = 0; i < messCenterBeans.size(); i++) {
            MessCenterBean messCenterBean = messCenterBeans.get(position);
            if (messCenterBean != null) {
                messCenterBean.setMessageNum(0);
            }
        }
    }

    /**
     * 更新消息列表
     * @param newConversationList
     */
    private void updateConversation(List<V2TIMConversation> newConversationList,boolean isSort) {
        // Only the C2C subset of the incoming list is merged, and the rest is discarded.
        List<V2TIMConversation> newConversation=getImConversations(newConversationList);
        //更新集合数据
        //遍历新列表
        for (int i = 0; i < newConversation.size(); i++) {
            V2TIMConversation newData = newConversation.get(i); //最新的会话
            boolean hasFound = false;
            //已在原数据里则替换
            for (int j = 0; j < personLetters.size(); j++) {
                V2TIMConversation oldData = personLetters.get(j);
                if (oldData.getConversationID().equals(newData.getConversationID())) {
                    personLetters.set(j, newData);
                    hasFound = true;
                    break;
                }
            }
            if (!hasFound) { //UI列表没有,新列表有：添加新发现的数据
                personLetters.add(newData);
            }
        }
        if (isSort) {
            // Sorts by last-message timestamp, newest first, with no last message counting as 0.
            // For example, timestamps 300, none and 500 end up as 500, 300, none.
            Collections.sort(personLetters, (conversation1, conversation2) -> {
                //按时间降序，新的时间在前
                return Long.compare(
                        conversation2.getLastMessage() != null ? conversation2.getLastMessage().getTimestamp() : 0L,
                        conversation1.getLastMessage() != null ? conversation1.getLastMessage().getTimestamp() : 0L);
            });
        }
        // The adapter is handed the merged list itself, so it keeps showing personLetters.
        personLetterAdaper.notifyDataSetChanged(personLetters);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the listener added in findViewInThisFunction and the EventBus registration made
        // in onCreate.
        V2TIMManager.getConversationManager().removeConversationListener(v2TIMConversationListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    V2TIMSDKListener v2TIMSDKListener=new V2TIMSDKListener() {
        @Override
        public void onKickedOffline() {
            super.onKickedOffline();
            DialogUtil.showDialogNoCancel(ActivityUtils.getTopActivity(),
                    (dialog, which) -> getActivity().finish(), "您的账号在另一设备登录", "确定");
        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            DialogUtil.showDialogNoCancel(ActivityUtils.getTopActivity(),
                    (dialog, which) -> getActivity().finish(), "登录超时,请重新登录", "确定");
        }
    };
}

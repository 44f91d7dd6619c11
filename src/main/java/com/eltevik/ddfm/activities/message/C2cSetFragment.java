/*
 * Chat settings screen for a one-to-one conversation with the user in the "peer" argument. It has
 * four rows. The first two are switches whose on/off state is the selected state of their right
 * icon: message notifications are stored under "msg_notify", and pinning goes through the Tencent
 * IM conversation manager. The last two rows open confirm dialogs that clear the chat history or
 * add the peer to the block list through the backend. Pin and clear results are announced to other
 * screens over EventBus.
 */
package com.eltevik.ddfm.activities.message;

import android.util.Log;
import android.view.View;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.events.ClearChatContentEvent;
import com.eltevik.ddfm.events.PinConversationEvent;
import com.eltevik.ddfm.fragment.TitleBarNewFragment;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.DialogHelper;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.SPUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天设置
 */
public class C2cSetFragment extends TitleBarNewFragment implements View.OnClickListener {

    private static final String TAG = "C2cSetFragment";
    SuperTextView stv_c2c_set1, stv_c2c_set2, stv_c2c_set3, stv_c2c_set4;
    private String peer;
    private LoginUserEntity loginUser;

    @Override
    protected View setLayoutView() {
        View view = View.inflate(mActivity, R.layout.fragment_c2c_set, null);
        stv_c2c_set1 = view.findViewById(R.id.stv_c2c_set1);
        stv_c2c_set2 = view.findViewById(R.id.stv_c2c_set2);
        stv_c2c_set3 = view.findViewById(R.id.stv_c2c_set3);
        // Rows 3 and 4 react to clicks on the whole row through onClick, while rows 1 and 2 react
        // only to their icons, wired in findViewInThisFunction.
        stv_c2c_set3.setOnClickListener(this);
        stv_c2c_set4 = view.findViewById(R.id.stv_c2c_set4);
        stv_c2c_set4.setOnClickListener(this);
        return view;
    }

    @Override
    protected void findViewInThisFunction(View view) {
        getmTitleBar().getCenterTextView().setText("聊天设置");
        loginUser = LoginUserUtil.getLoginUser();

        // Without arguments, the method returns before the switch states and icon listeners are
        // set, so rows 1 and 2 stay inert and peer stays null.
        if (getArguments() == null) return;
        peer = getArguments().getString("peer");
        boolean isPinned = getArguments().getBoolean("isPinned");

        // The notification switch defaults to on when nothing has been saved yet.
        toggle(SPUtils.getInstance().getBoolean("msg_notify", true), stv_c2c_set1);
        toggle(isPinned, stv_c2c_set2);

        stv_c2c_set1.getRightIconIV().setOnClickListener(v -> {
            boolean selected = stv_c2c_set1.getRightIconIV().isSelected();
            // The switch changes and is saved at once with no network call, so the stored value
            // and the icon always match.
            toggle(!selected, stv_c2c_set1);
            SPUtils.getInstance().put("msg_notify", !selected);
        });

        stv_c2c_set2.getRightIconIV().setOnClickListener(v -> {
            // The old state is read before the call, and the icon flips only in onSuccess, so a
            // failed request leaves the switch where it was.
            boolean selected = stv_c2c_set2.getRightIconIV().isSelected();
            // The IM conversation id is the peer prefixed with "c2c_", e.g. peer "1001" gives
            // "c2c_1001".
            String cid = String.format("c2c_%s", peer);
            V2TIMManager.getConversationManager().pinConversation(cid, !selected, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    toggle(!selected, stv_c2c_set2);
                    Log.d(TAG, "onSuccess: MessageCenterFragment");
                    // The event is sticky, so a subscriber that registers later still receives it;
                    // it carries true for both pinning and unpinning.
                    EventBus.getDefault().postSticky(new PinConversationEvent(true));

                }

                @Override
                public void onError(int code, String desc) {
                    // selected being true means the conversation was pinned, so the failed attempt
                    // was an unpin.
                    if (selected) {
                        ToastUtils.showCustomeShortToast("取消置顶失败");
                    } else {
                        ToastUtils.showCustomeShortToast("置顶失败");
                    }
                    Log.d(TAG, "onError: 置顶失败：" + code + "   " + desc);
                }
            });
        });
    }

    /**
     * 清空消息
     */
    private void deleteChat() {
        // On success only an event is posted and this screen is not changed; the event is not
        // sticky, so only subscribers registered at that moment see it.
        V2TIMManager.getMessageManager().clearC2CHistoryMessage(peer, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: 清理聊天内容成功");
                EventBus.getDefault().post(new ClearChatContentEvent(true));
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtils.showCustomeShortToast("清空聊天内容失败");
                Log.d(TAG, "onError: 清空聊天内容失败：" + code + "  " + desc);
            }
        });
    }

    /**
     * 添加黑名单
     */
    private void addBlackUser() {
        // The login user is read again here, not taken from the field set in
        // findViewInThisFunction.
        LoginUserEntity loginUser = LoginUserUtil.getLoginUser();
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .addBlack(loginUser.getUser_id(), peer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<String>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<String> bean) {
                        // As in the block-list screen, "FAIL" arrives as a successful response and
                        // the server's message is shown instead.
                        if (bean.getResult().equals("FAIL")) {
                            ToastUtils.showCustomeShortToast(bean.getMessage());
                        } else {
                            ToastUtils.showCustomeShortToast("已成功加入黑名单");
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        ToastUtils.showCustomeShortToast("加入黑名单失败");
                        return super.onFailure(e);
                    }
                });
    }

    private void toggle(boolean selected, SuperTextView textView) {
        textView.getRightIconIV().setSelected(selected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_c2c_set3:
                // deleteChat runs only from the dialog's confirm button, "清空", and the cancel
                // button does nothing further.
                DialogHelper.showConfirmDialog(mActivity, "确认将清空聊天记录?", "删除与此用户的聊天记录.", "清空", "取消",
                        view -> deleteChat());
                break;

            case R.id.stv_c2c_set4:
                // addBlackUser runs only after the "加入" button is pressed in the confirm dialog.
                DialogHelper.showConfirmDialog(mActivity, "确认将此用户加入黑名单?", getString(R.string.black_user), "加入", "取消",
                        view -> addBlackUser());
                break;

            default:
                break;
        }
    }
}

/*
 * Runs a one-to-one chat over the Tencent IM SDK. onCreate resolves the peer and registers a
 * listener for incoming messages. onCreateView builds a reversed list and calls initTIM, which
 * logs in if needed and then loads history ten messages at a time. Loaded, received and sent
 * messages all pass through parseMsg into the shared messages list, where index 0 is the newest.
 * laterMsg keeps the oldest fetched message, so each pull-down fetches the page before it. A sent
 * message enters the list only after the SDK reports success.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.C2cAdapter;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.PersonLetter;
import com.eltevik.ddfm.imagepicker.ImagePickerConfig;
import com.eltevik.ddfm.imagepicker.WeChatPresenter;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.utils.ChatMessageInfoUtil;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.view.CleanEditDialogFragment;
import com.eltevik.ddfm.view.chatview.C2cImageItemView;
import com.eltevik.ddfm.view.chatview.C2cTextItemView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服: one-to-one IM chat with the service account. Text (plain or with emoticons) and
 * pictures; pull down loads older messages.
 */
public class ChatFragment extends Fragment {

    private static final String TAG = "ChatFragment";
    /**
     * Argument keys, written by newInstance and read back in onCreate.
     */
    private static final String ARG_PEER = "peer";
    private static final String ARG_NICKNAME = "nickname";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.multiple_status_view_small)
    MultipleStatusView multipleStatusViewSmall;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Tapping this view opens the plain-text input (see onViewClicked).
     */
    @BindView(R.id.iv_release_comment)
    TextView ivReleaseComment;
    /**
     * Despite its id, tapping this view opens the multi-photo picker (see onViewClicked).
     */
    @BindView(R.id.iv_topic_detail_praise)
    ImageView ivTopicDetailPraise;
    /**
     * Despite its id, tapping this view opens the text input with emoticons.
     */
    @BindView(R.id.iv_topic_detail_share)
    ImageView ivTopicDetailShare;

    /**
     * Released in onDestroyView. After that the bound views are null, which is why the IM
     * callbacks check multipleStatusViewSmall before touching the UI.
     */
    private Unbinder unbinder;
    private String peer;
    private String nickName;
    /**
     * Read once in onCreate. parseMsg and sendLetter use it for the user's own name, avatar, id
     * and push title without a null check, so a logged-in user is a precondition.
     */
    private LoginUserEntity loginUser;
    /**
     * Newest first, to match the reversed layout. The adapter and both item views get this same
     * list object, so it is cleared in place and never replaced.
     */
    private final List<PersonLetter> messages = new ArrayList<>();
    private C2cAdapter c2cAdapter;
    private LinearLayoutManager linearLayoutManager;
    // 最早的一条消息, 下拉时从它往前取
    private V2TIMMessage laterMsg;
    /**
     * Kept so that a successful send can dismiss the dialog the text came from.
     */
    private CleanEditDialogFragment editDialog;

    public ChatFragment() {
    }

    /**
     * @param peer     对方的 IM 账号, 为空时是在线客服
     * @param nickName 对方的昵称, 为空时是"在线客服"
     */
    public static ChatFragment newInstance(String peer, String nickName) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PEER, peer);
        args.putString(ARG_NICKNAME, nickName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            peer = getArguments().getString(ARG_PEER);
            nickName = getArguments().getString(ARG_NICKNAME);
        }
        // A missing or empty peer falls back to Constants.ANSER_ID. peer is therefore never null
        // afterwards, which parseMsg relies on when it calls peer.equals.
        if (TextUtils.isEmpty(peer)) {
            peer = Constants.ANSER_ID;
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = "在线客服";
        }
        loginUser = LoginUserUtil.getLoginUser();
        // Registered here and removed only in onDestroy, so it can fire after the view is gone.
        // addNewMessage guards against that by checking c2cAdapter, which is nulled in
        // onDestroyView.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_chat, container, false);
        unbinder = ButterKnife.bind(this, view);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // 倒序布局: 下标 0 是最新的消息, 显示在最下面
        linearLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The fragment can outlive its view. Clearing the list and laterMsg makes a recreated view
        // reload from the newest page, instead of appending history to the old entries.
        messages.clear();
        laterMsg = null;
        c2cAdapter = new C2cAdapter(getActivity(), messages);
        c2cAdapter.addItemViewDelegate(new C2cTextItemView(getActivity(), messages));
        c2cAdapter.addItemViewDelegate(new C2cImageItemView(getActivity(), messages));
        recyclerView.setAdapter(c2cAdapter);
        // Only pull-down is used, to page back in time.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> {
            // laterMsg is null before the first page arrives, or when the history is empty, so
            // nothing is fetched then. The refresh indicator is closed at once rather than when
            // the page arrives.
            if (laterMsg != null) {
                getMessageRecord(laterMsg);
            }
            refreshLayout.finishRefresh();
        });
        multipleStatusViewSmall.showLoading();
        initTIM();
        return view;
    }

    private void initTIM() {
        // Logs in first only when the status is logged out. Any other status goes straight to the
        // history.
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGOUT) {
            TIMUtils.timLogin(new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    Log.d(TAG, "onError: 腾讯登录失败 " + desc);
                    if (multipleStatusViewSmall != null) {
                        multipleStatusViewSmall.showError();
                    }
                }

                @Override
                public void onSuccess() {
                    getMessageRecord(null);
                }
            });
        } else {
            getMessageRecord(null);
        }
    }

    private void getMessageRecord(V2TIMMessage lastMsg) {
        // Fetches 10 C2C messages before lastMsg, or the latest ones when lastMsg is null. The
        // page is appended to the end of the newest-first list, and its last entry is taken as the
        // oldest.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer, 10, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "get message failed. code: " + code + " errmsg: " + desc);
                if (multipleStatusViewSmall != null) {
                    multipleStatusViewSmall.showError();
                }
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                // The view was already destroyed, so the page is dropped.
                if (multipleStatusViewSmall == null) {
                    return;
                }
                multipleStatusViewSmall.showContent();
                if (v2TIMMessages == null || v2TIMMessages.isEmpty()) {
                    return;
                }
                // Set from the raw page before filtering, so a page made only of unsupported
                // messages still moves paging further back.
                laterMsg = v2TIMMessages.get(v2TIMMessages.size() - 1);
                int start = messages.size();
                for (V2TIMMessage message : v2TIMMessages) {
                    PersonLetter letter = parseMsg(message);
                    if (letter != null) {
                        messages.add(letter);
                    }
                }
                // The inserted count is what survived parseMsg. For example, a first page of 10
                // with 2 unsupported messages gives start 0 and count 8.
                c2cAdapter.notifyItemRangeInserted(start, messages.size() - start);
            }
        });
    }

    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            super.onRecvNewMessage(msg);
            // Called for every incoming message, including those of other conversations; parseMsg
            // filters those out.
            addNewMessage(msg);
        }
    };

    private void addNewMessage(V2TIMMessage msg) {
        PersonLetter letter = parseMsg(msg);
        if (letter == null || c2cAdapter == null) {
            return;
        }
        // Replaces the loading or error view once a message arrives.
        multipleStatusViewSmall.showContent();
        // The newest message goes to index 0, which is the bottom of the reversed list, and the
        // list scrolls there.
        messages.add(0, letter);
        c2cAdapter.notifyItemInserted(0);
        linearLayoutManager.scrollToPositionWithOffset(0, 5);
    }

    /**
     * 只取与对方的单聊文字和图片消息
     */
    private PersonLetter parseMsg(V2TIMMessage message) {
        // Drops null messages, group messages and any message whose user ID is not the peer. Both
        // callers skip a null result.
        if (message == null || !TextUtils.isEmpty(message.getGroupID()) || !peer.equals(message.getUserID())) {
            return null;
        }
        int elemType = message.getElemType();
        // Only text and image elements are shown; every other element type returns null.
        if (elemType != V2TIMMessage.V2TIM_ELEM_TYPE_TEXT && elemType != V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            return null;
        }
        if (!message.isSelf()) {
            // Each received message, whether from history or live, marks the sender's conversation
            // as read.
            TIMUtils.markRead(message.getSender());
        }
        PersonLetter personLetter = new PersonLetter();
        personLetter.setTIMMessage(message);
        personLetter.setTime(message.getTimestamp());
        personLetter.setSelf(message.isSelf());
        personLetter.setType(elemType);
        // Own messages take the logged-in user's name, avatar and id. The peer's messages only get
        // the nickname from the arguments.
        if (message.isSelf()) {
            personLetter.setNickName(loginUser.getUser_nickname());
            personLetter.setImgHead(loginUser.getUser_img());
            personLetter.setfId(loginUser.getUser_id());
        } else {
            personLetter.setNickName(nickName);
        }
        if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            personLetter.setContent(message.getTextElem().getText());
        } else {
            personLetter.setImgList((ArrayList) message.getImageElem().getImageList());
        }
        return personLetter;
    }

    private void sendLetter(V2TIMMessage message, String text) {
        // The offline push uses the user's nickname as the title and the given text as the body.
        // Image sends pass a fixed label as that text.
        V2TIMOfflinePushInfo pushInfo = new V2TIMOfflinePushInfo();
        pushInfo.setTitle(loginUser.getUser_nickname());
        pushInfo.setDesc(text);
        // Sent to peer with no group ID, priority 0, and not limited to online users.
        V2TIMManager.getMessageManager().sendMessage(message, peer, null, 0, false, pushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                String msg = TIMUtils.getSendLetterErrorMsg(code);
                ToastUtils.showCustomeShortToast(TextUtils.isEmpty(msg) ? desc : msg);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                // The dialog closes only on success, so the typed text stays in it when a send
                // fails.
                if (editDialog != null) {
                    editDialog.dismiss();
                }
                // The message passes through parseMsg like a received one, so it appears only if
                // it is a text or image for this peer.
                addNewMessage(message);
            }
        });
    }

    /**
     * @param type 1 纯文字, 2 带表情
     */
    private void writeLetter(int type) {
        editDialog = CleanEditDialogFragment.newInstance(type);
        // Each confirmed text becomes one IM text message.
        editDialog.setEditDialogListener(text -> sendLetter(ChatMessageInfoUtil.buildTextMessage(text), text));
        editDialog.show(getChildFragmentManager(), "cleanEditDialog");
    }

    private void selectPhoto() {
        ImagePicker.withMulti(new WeChatPresenter())
                .setMaxCount(9)
                .setColumnCount(4)
                .mimeTypes(ImagePickerConfig.getMimeTypes())
                .showCamera(true)
                .setPreview(true)
                .pick(getActivity(), new OnImagePickCompleteListener2() {
                    @Override
                    public void onPickFailed(PickerError error) {
                        // Cancelling the picker is silent; other pick errors show their message.
                        if (PickerError.CANCEL.getCode() != error.getCode()) {
                            ToastUtils.showShort(error.getMessage());
                        }
                    }

                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // Each picked file, up to 9 per pick, is sent as its own message with its
                        // own send callback.
                        for (ImageItem item : items) {
                            sendLetter(ChatMessageInfoUtil.buildImageMessage(item.getPath()), "[图片]");
                        }
                    }
                });
    }

    @OnClick({R.id.iv_release_comment, R.id.iv_topic_detail_praise, R.id.iv_topic_detail_share})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_topic_detail_praise) {
            selectPhoto();
        } else if (id == R.id.iv_topic_detail_share) {
            writeLetter(CleanEditDialogFragment.SHOW_TYPE_SMILE);
        } else if (id == R.id.iv_release_comment) {
            writeLetter(CleanEditDialogFragment.SHOW_TYPE_NONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views. c2cAdapter is nulled as well, so a late IM callback
        // that reaches addNewMessage stops at its null check.
        unbinder.unbind();
        c2cAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed only here, matching the registration in onCreate, so no listener stays behind
        // after the fragment is destroyed.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
    }
}

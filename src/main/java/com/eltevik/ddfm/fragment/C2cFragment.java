/*
 * Shows a one-to-one chat with a single peer through the IM SDK: it loads history in pages of ten,
 * shows the letters in a reversed RecyclerView, and sends text and image messages. Incoming
 * messages, history pages and successful sends all pass through parseMsg, which turns each message
 * for this peer into a PersonLetter and stages it in temps. Each caller then moves temps into
 * messages, at the front for new letters and at the end for older history, notifies the adapter
 * and clears temps. findViewInThisFunction runs initView before initTIM, so the lists, adapter and
 * login user exist before any history callback uses them. The SDK message listener and the
 * EventBus registration are set up in onCreate and removed in onDestroy.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.activities.message.C2cSetFragment;
import com.eltevik.ddfm.adapter.C2cAdapter;
import com.eltevik.ddfm.bean.HeadViewClick;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.PersonLetter;
import com.eltevik.ddfm.events.ClearChatContentEvent;
import com.eltevik.ddfm.events.NoSendChatMessageEvent;
import com.eltevik.ddfm.imagepicker.ImagePickerConfig;
import com.eltevik.ddfm.imagepicker.WeChatPresenter;
import com.eltevik.ddfm.utils.ChatMessageInfoUtil;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.RecordSettings;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.FileUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.view.CleanEditDialogFragment;
import com.eltevik.ddfm.view.LoadingPager;
import com.eltevik.ddfm.view.chatview.C2cImageItemView;
import com.eltevik.ddfm.view.chatview.C2cTextItemView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class C2cFragment extends TitleBarNewFragment implements OnRefreshListener, View.OnClickListener {


    private static final String TAG = "C2cFragment";

    /**
     * Bundle key for the pin state that getConversation reads; it is passed to C2cSetFragment
     * together with the peer.
     */
    public static final String IS_PINNED = "isPinned";

    /**
     * Letters ordered newest first, so index 0 is the newest, and the reversed layout draws it at
     * the bottom.
     */
    private List<PersonLetter> messages;

    private V2TIMManager mTimManager;

    private V2TIMMessageManager v2TIMMessageManager;

    private SmartRefreshLayout refreshLayout;

    private C2cAdapter c2cAdapter;

    /**
     * Staging buffer filled by setPerLetter. Every path that fills it moves its contents into
     * messages and then clears it; a leftover entry would be inserted again on the next move.
     */
    private List<PersonLetter> temps;

    /**
     * Last message of the most recently fetched history page, used as the anchor that
     * pull-to-refresh passes to fetch the next page.
     */
    private V2TIMMessage laterMsg;

    public static final String USER_PEER = "peer";

    public static final String USER_PROFILE = "USER_PROFILE";

    private View inflate;

    private LinearLayoutManager linearLayoutManager;

    private String nickName;

    private String faceUrl;

    /**
     * Peer's level from the profile argument, raised to at least 1 in onCreate.
     */
    public long userLevel;

    /**
     * Unsent draft taken from a sticky NoSendChatMessageEvent; the next editor dialog is prefilled
     * with it once.
     */
    private String oldMessage;

    public long mySelfLevel = 0;

    private LoginUserEntity loginUser;
    /**
     * False until the asynchronous conversation lookup in getConversation succeeds.
     */
    private boolean isPinned;

    @Override
    protected View setLayoutView() {
        // Keeps the inflated root in the inflate field so that initView can look up child views
        // from it.
        return inflate = View.inflate(mActivity, R.layout.fragment_c2c, null);
    }

    @Override
    protected void findViewInThisFunction(View inflate) {
        initView();
        initTIM();
    }

    private String peer;

    /**
     * Packs the peer ID and the serializable peer profile into the arguments that onCreate reads
     * back.
     */
    public static Fragment newInstance(String peer, V2TIMUserFullInfo v2TIMUserFullInfo) {
        Bundle args = new Bundle();
        args.putString(USER_PEER, peer);
        args.putSerializable(USER_PROFILE, v2TIMUserFullInfo);
        C2cFragment c2cFragment = new C2cFragment();
        c2cFragment.setArguments(args);
        return c2cFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTimManager = V2TIMManager.getInstance();
        v2TIMMessageManager = V2TIMManager.getMessageManager();
        v2TIMMessageManager.addAdvancedMsgListener(v2TIMAdvancedMsgListener);

        // getArguments() is dereferenced directly, so the fragment has to be created through
        // newInstance or given equivalent arguments.
        peer = getArguments().getString(USER_PEER);

        V2TIMUserFullInfo v2TIMUserFullInfo = (V2TIMUserFullInfo) getArguments().getSerializable(USER_PROFILE);
        if (v2TIMUserFullInfo != null) {
            nickName = v2TIMUserFullInfo.getNickName();
            faceUrl = v2TIMUserFullInfo.getFaceUrl();
            userLevel = v2TIMUserFullInfo.getLevel();
            // A missing or zero level is shown as level 1: a profile level of 0 becomes 1, while a
            // level of 5 stays 5.
            if (userLevel < 1) {
                userLevel = 1;
            }
        }

        // Because noSendChatMessageEvent is a sticky subscriber, registering here delivers any
        // pending draft event at once.
        EventBus.getDefault().register(this);

    }

    V2TIMAdvancedMsgListener v2TIMAdvancedMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            super.onRecvNewMessage(msg);
            // Switches the loading pager to the success state, so the list shows even when no
            // history was loaded.
            getLoadingPager().loadDataRefreshPager(LoadingPager.PagerStatus.STATE_SUCCESS);
            parseMsg(msg);
            // parseMsg drops messages that belong to groups or to other users, so temps can stay
            // empty; a message from a different user then changes nothing here.
            if (temps != null && temps.size() > 0) {
                messages.addAll(0, temps);
                c2cAdapter.notifyItemRangeInserted(0, temps.size());
                temps.clear();
                // In the reversed layout, position 0 is the bottom row, so this brings the new
                // letter into view with a 5-pixel offset.
                linearLayoutManager.scrollToPositionWithOffset(0, 5);
            }
        }

        @Override
        public void onRecvMessageRevoked(String msgID) {
            super.onRecvMessageRevoked(msgID);
            // Every letter whose ID matches is flagged as revoked, and each match triggers a full
            // adapter refresh.
            for (PersonLetter datum : messages) {
                if (datum.getMessageID().equals(msgID)) {
                    datum.setHasRevoke(true);
                    c2cAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onClicked(View view, int action, String text) {
        super.onClicked(view, action, text);
        switch (action) {
            case CommonTitleBar.ACTION_RIGHT_TEXT:
                C2cSetFragment c2cSetFragment = new C2cSetFragment();
                Bundle bundle = new Bundle();
                bundle.putString(USER_PEER, peer);
                bundle.putBoolean(IS_PINNED, isPinned);
                // Opens the settings page with the peer and the pin state as last read from the
                // conversation.
                swichToFragment(c2cSetFragment, true, bundle);
                break;
        }
    }

    /**
     * 选取照片
     */
    private void selectPhoto() {

        // The chosen items go to handlerSelectPicture; up to 9 images can be picked, and the
        // camera entry is offered.
        ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                .setMaxCount(9)//设置选择的最大数
                .setColumnCount(4)//设置列数
                .setOriginal(true)
                .mimeTypes(ImagePickerConfig.getMimeTypes())
                .setSelectMode(1)//单选或多选，默认多选
                .setDefaultOriginal(false)
                .showCamera(true)
                .setPreview(true)//允许预览
                .pick(getActivity(), new OnImagePickCompleteListener2() {
                    @Override
                    public void onPickFailed(PickerError error) {
                        // A cancel from the user closes the picker silently; any other picker
                        // error is shown as a toast.
                        if (PickerError.CANCEL.getCode() != error.getCode()) {
                            ToastUtils.showShort(error.getMessage());
                        }
                    }

                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        handlerSelectPicture(items);
                    }
                });
    }

    private void handlerSelectPicture(ArrayList<ImageItem> items) {
        if (items != null && items.size() > 0) {
            // Only the first item's original flag is checked, and it decides for the whole batch:
            // if it is not ticked, every picked image goes through compression.
            if (!items.get(0).isOriginalImage) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    list.add(items.get(i).getPath());
                }

                // Luban writes compressed copies into the directory from getPath; files at or
                // below the 200 KB threshold are left as they are, and the filter keeps empty
                // paths and .gif files out of compression. onSuccess runs once for each file
                // delivered, so each image becomes its own message.
                Luban.with(getActivity())
                        .load(list)
                        .ignoreBy(200)         // 不压缩的阀值，单位为K
                        .setTargetDir(getPath())
                        .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                        .setCompressListener(new OnCompressListener() {

                            @Override
                            public void onStart() {
                                // 压缩开始前调用，可以在方法内启动 loading UI
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                sendLetter(ChatMessageInfoUtil.buildImageMessage(file.getAbsolutePath()), "[图片]");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // No message is sent for an image whose compression fails.
                                ToastUtils.showCustomeShortToast("图片发送失败，请重试");
                                // 当压缩过程出现问题时调用
                            }
                        }).launch();

            } else {
                //发送一批图片
                for (ImageItem item : items) {
                    // Original images are sent from their picked paths, one message each, with
                    // "[图片]" as the offline push text.
                    sendLetter(ChatMessageInfoUtil.buildImageMessage(item.getPath()), "[图片]");
                }
            }

        }
    }

    /**
     * mkdirs() returns false when the directory already exists or cannot be created, and the same
     * path is returned in both cases.
     */
    private String getPath() {
        String path = RecordSettings.COMPRESS_PIC_STORAGE_DIR;
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    private CleanEditDialogFragment fragment;

    /**
     * Message objects that have already been resent once after error 115099, so a second failure
     * with that code does not trigger another resend. Entries are removed when a send ends.
     */
    private final List<V2TIMMessage> retriedMessages = new ArrayList<>();

    /**
     * Deletes only image files that lie under the compression directory. A compressed copy is
     * removed, while an original sent from a gallery path elsewhere is left alone.
     */
    private void deleteCompressedCopy(V2TIMMessage message) {
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE && message.getImageElem() != null) {
            String path = message.getImageElem().getPath();
            if (path != null && path.startsWith(RecordSettings.COMPRESS_PIC_STORAGE_DIR)) {
                new File(path).delete();
            }
        }
    }

    /**
     * 写信
     *
     * @param type
     */
    private void writeLetter(int type) {
        // The type decides whether the dialog opens with the emoji panel (SHOW_TYPE_SMILE) or
        // without it (SHOW_TYPE_NONE); the dialog is prefilled with any saved draft.
        fragment = CleanEditDialogFragment.newInstance(
                type, "", oldMessage);

        // Cleared right away, so a restored draft prefills only one dialog.
        oldMessage = null;

        // On submit, the text serves both as the message body and as the offline push description;
        // the dialog is also dismissed again when the send callback runs.
        fragment.setEditDialogListener(text -> {
            sendLetter(ChatMessageInfoUtil.buildTextMessage(text), text);
            if (fragment != null) {
                fragment.dismiss();
            }

        });
        fragment.show(getChildFragmentManager(), "cleanEditDialog");

    }

    private void initView() {
        RecyclerView rlvC2cFragment = inflate.findViewById(R.id.rlv_c2c_fragment);
        ImageView ivTopicDetailPraise = inflate.findViewById(R.id.iv_topic_detail_praise);
        ivTopicDetailPraise.setOnClickListener(this);
        ImageView ivTopicDetailShare = inflate.findViewById(R.id.iv_topic_detail_share);
        ivTopicDetailShare.setOnClickListener(this);

        TextView ivReleaseComment = inflate.findViewById(R.id.iv_release_comment);
        ivReleaseComment.setOnClickListener(this);
        refreshLayout = inflate.findViewById(R.id.sfl_c2c);
        RelativeLayout rlTopicDetailBottom = inflate.findViewById(R.id.rl_topic_detail_bottom);
        getmTitleBar().getCenterTextView().setText(nickName);
        getmTitleBar().getRightTextView().setText("设置");
        ivTopicDetailShare.setImageResource(R.mipmap.live_topic_expression_1);
        ivTopicDetailPraise.setImageResource(R.mipmap.live_topic_expression_3);

        messages = new ArrayList<>();
        temps = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // A reversed layout puts index 0 at the bottom, so history appended to the end of messages
        // appears above the current letters.
        linearLayoutManager.setReverseLayout(true);
        rlvC2cFragment.setLayoutManager(linearLayoutManager);
        c2cAdapter = new C2cAdapter(mActivity, messages);
        // The text and image delegates match the only two element types that parseMsg passes on to
        // setPerLetter.
        c2cAdapter.addItemViewDelegate(new C2cTextItemView(getActivity(), messages));
        c2cAdapter.addItemViewDelegate(new C2cImageItemView(getActivity(), messages));
        rlvC2cFragment.setAdapter(c2cAdapter);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        // The cast relies on the RecyclerView's default animator being a SimpleItemAnimator;
        // turning off change animations stops rows from cross-fading when they are refreshed, for
        // example after a revoke.
        RecyclerView.ItemAnimator itemAnimator = rlvC2cFragment.getItemAnimator();

        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        // The touch listener returns true, so touches that land on the bar itself are consumed
        // rather than handled elsewhere.
        rlTopicDetailBottom.setClickable(false);
        rlTopicDetailBottom.setOnTouchListener((view, motionEvent) -> true
        );

        // Used by parseMsg for the name, avatar and level of letters the user sent, and by
        // sendLetter for the push title.
        loginUser = LoginUserUtil.getLoginUser();

    }


    /**
     * Loads the conversation at once if the SDK already reports a login user; otherwise it logs in
     * first and loads the conversation from the success callback. The SDK listener is set in both
     * cases, without waiting for the login to finish.
     */
    private void initTIM() {
        String loginUser = mTimManager.getLoginUser();
        // A login user equal to the text "null" is treated like no login.
        if ((loginUser != null) && (!loginUser.equals(("null")))) {
            getConversation();
        } else {
            //登录并配置TIM
            TIMUtils.timLogin(new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    Log.d(TAG, "onError: 腾讯登录失败");
                }

                @Override
                public void onSuccess() {
                    getConversation();
                    Log.d(TAG, "腾讯登录成功");
                }

            });
        }
        TIMUtils.setIMSDKListener();

    }

    /**
     * The text becomes the offline push description under the user's own nickname: for example,
     * the typed text for a text letter, and "[图片]" for an image.
     */
    private void sendLetter(V2TIMMessage message, String text) {
        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
        v2TIMOfflinePushInfo.setTitle(loginUser.getUser_nickname());
        v2TIMOfflinePushInfo.setDesc(text);


        // Sent to the peer as a one-to-one message: no group ID, priority 0, and not limited to
        // online users.
        V2TIMManager.getMessageManager().sendMessage(message, peer, null, 0, false, v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
                Log.d(TAG, "onProgress: " + progress);
            }

            @Override
            public void onError(int code, String desc) {
                Log.d("消息", "send message failed. code: " + code + " errmsg: " + desc);
                // For error code 115099 the same message and text are sent again once from this
                // callback, keeping its compressed copy. Otherwise this message's compressed copy
                // is removed. The dismiss and the error dialog below still run for the failed
                // attempt.
                if (115099 == code && !retriedMessages.contains(message)) {
                    retriedMessages.add(message);
                    sendLetter(message, text);
                } else {
                    retriedMessages.remove(message);
                    deleteCompressedCopy(message);
                }
                if (fragment != null) {
                    fragment.dismiss();
                }
                // An error text from TIMUtils for this code replaces the SDK's description; when
                // it is empty, the SDK's description is kept.
                String sendLetterErrorMsg = TIMUtils.getSendLetterErrorMsg(code);
                if (!TextUtils.isEmpty(sendLetterErrorMsg)) {
                    desc = sendLetterErrorMsg;
                }
                // A NullPointerException raised while showing the dialog is caught and printed, so
                // it does not escape the SDK callback.
                try {
                    sendLetterError(desc);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                if (fragment != null) {
                    fragment.dismiss();
                }

                // The sent message object is parsed, which stages a single letter; that is why
                // exactly one row is announced at position 0 and then scrolled into view at the
                // bottom.
                parseMsg(message);
                messages.addAll(0, temps);
                temps.clear();
                c2cAdapter.notifyItemInserted(0);
                linearLayoutManager.scrollToPositionWithOffset(0, 5);
                // This message's compressed copy is removed once its send finishes, whether it
                // succeeds or fails.
                retriedMessages.remove(message);
                deleteCompressedCopy(message);
            }
        });
    }


    /**
     * The sticky event is removed after reading, so the same draft is not delivered again on a
     * later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void noSendChatMessageEvent(NoSendChatMessageEvent noSendChatMessageEvent) {
        oldMessage = noSendChatMessageEvent.chatString;
        EventBus.getDefault().removeStickyEvent(noSendChatMessageEvent);
    }

    /**
     * A short click on a head with a non-empty ID opens that user's home page; long clicks do
     * nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickEvent(HeadViewClick headViewClick) {
        if (headViewClick == null) {
            return;
        }
        if (headViewClick.isLongClick()) {

        } else {
            if (!TextUtils.isEmpty(headViewClick.getId())) {
                UserHomePageActivity.open(headViewClick.getId());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearCharMessage(ClearChatContentEvent clearChatContentEvent) {
        // Empties only the in-memory list and refreshes the adapter.
        if (clearChatContentEvent.isClearChatContent && this.messages != null) {
            this.messages.clear();
            c2cAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Shows a dialog with a single button; when TIMUtils.isIsFinish() is true, the button also
     * leaves the screen with a back press before the dialog is dismissed.
     */
    private void sendLetterError(String desc) {
        DialogUtil.showDialogNoCancel(getActivity(), (dialogInterface, i) -> {
            if (TIMUtils.isIsFinish()) {
                getActivity().onBackPressed();
            }

            dialogInterface.dismiss();
        }, desc, "我知道啦");
    }


    /**
     * Stages at most one letter. It skips null messages, group messages and messages whose user ID
     * is not this peer, and marks incoming letters from the peer as read. Only text and image
     * messages reach temps.
     */
    private void parseMsg(V2TIMMessage message) {
        if (message == null) {
            return;
        }
        if (message.getGroupID() != null && !"".equals(message.getGroupID())) {
            return;
        }


        if (!message.getUserID().equals(peer)) {
            return;
        }
        if (!message.isSelf()) {
            TIMUtils.markRead(message.getSender());
        }
        PersonLetter personLetter = new PersonLetter();
        personLetter.setTIMMessage(message);//TIMMessage对象
        personLetter.setTime(message.getTimestamp());//时间
        int elemType = message.getElemType();//消息类型
        personLetter.setSelf(message.isSelf());
        if (message.isSelf()) {//自己发送的消息
            // Letters the user sent take their name, avatar, ID and level from the stored login
            // user.
            personLetter.setNickName(loginUser.getUser_nickname());
            personLetter.setImgHead(loginUser.getUser_img());
            personLetter.setfId(loginUser.getUser_id());
            // Long.parseLong needs the stored level to be a decimal string; for example, "3"
            // becomes 3.
            personLetter.setUserLevel(Long.parseLong(loginUser.getUser_level()));
        } else {
            // The peer's name, avatar and level are filled in only when the profile argument
            // supplied a non-empty nickname.
            if (!TextUtils.isEmpty(nickName)) {
                personLetter.setNickName(nickName);
                personLetter.setImgHead(faceUrl);
                personLetter.setUserLevel(userLevel);
            }

        }

        if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT || elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            setPerLetter(message, elemType, personLetter);
        }

    }

    /**
     * Sets the type and then either the text content or the image list, and always appends the
     * letter to temps.
     */
    private void setPerLetter(V2TIMMessage message, int elemType, PersonLetter personLetter) {
        if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            // 处理文本消息
            V2TIMTextElem textElem = message.getTextElem();
            personLetter.setContent(textElem.getText());
            personLetter.setType(elemType);
        } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            V2TIMImageElem imageElem;// 处理图片消息
            imageElem = message.getImageElem();
            personLetter.setType(elemType);
            personLetter.setImgList((ArrayList) imageElem.getImageList());

        } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FACE) { // 处理表情消息
            personLetter.setType(elemType);
            V2TIMFaceElem v2TIMFaceElem = message.getFaceElem();
        }
        temps.add(personLetter);
    }


    /**
     * Fetches up to 10 earlier messages with the peer; a null anchor starts from the newest.
     */
    private void getMessageRecord(V2TIMMessage lastMsg) {
        v2TIMMessageManager.getC2CHistoryMessageList(peer, 10, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {// 获取消息失败
                Log.d("消息中心", "get message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {// 获取消息成功
                // An empty page returns early and leaves laterMsg unchanged, so the next refresh
                // asks for the same page again.
                if (messages == null || !(v2TIMMessages.size() > 0)) {
                    return;
                }
                // The last element of the page becomes the anchor for the following request.
                laterMsg = v2TIMMessages.get(v2TIMMessages.size() - 1);
                for (V2TIMMessage v2TIMMessage : v2TIMMessages) {
                    parseMsg(v2TIMMessage);

                }
                if (temps.size() > 0) {
                    // The new letters are appended after the existing ones: with 10 letters shown
                    // and a page of 10 staged, rows 10 to 19 are announced as inserted.
                    int start = messages.size();
                    messages.addAll(temps);
                    c2cAdapter.notifyItemRangeInserted(start, temps.size());
                    temps.clear();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topic_detail_praise:
                selectPhoto();
                break;
            case R.id.iv_topic_detail_share:
                writeLetter(CleanEditDialogFragment.SHOW_TYPE_SMILE);
                break;
            case R.id.iv_release_comment:
                writeLetter(CleanEditDialogFragment.SHOW_TYPE_NONE);
                break;
        }
    }


    private void getConversation() {
        // Builds the one-to-one conversation ID from the peer: peer "u1" gives "c2c_u1".
        String conversationID = String.format("c2c_%s", peer);
        V2TIMManager.getConversationManager().getConversation(conversationID, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                isPinned = v2TIMConversation.isPinned();
            }

            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "onError: 获取会话失败：" + code + "  " + desc);
            }
        });
        // History loading starts right away, without waiting for the conversation lookup to
        // return.
        getMessageRecord(null);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Older history is requested only after a first page has set the anchor.
        if (laterMsg != null) {
            getMessageRecord(laterMsg);
        }
        // The refresh indicator is stopped right away, without waiting for the page to arrive.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener and unregistering here matches the registrations made in onCreate,
        // so no SDK message or EventBus event reaches this fragment after it is destroyed.
        v2TIMMessageManager.removeAdvancedMsgListener(v2TIMAdvancedMsgListener);
        EventBus.getDefault().unregister(this);

    }
}

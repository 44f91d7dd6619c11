/*
 * Shows one IM group's chat room. It loads recent history, follows new and revoked messages, and
 * sends text, @-mentions, images, voice recordings and gift messages to the group. Incoming and
 * sent messages pass through parseMsg, then a profile lookup (getUserInfo/setPerLetter), then
 * showMessages. The resulting PersonLetter rows are staged in tempsLetters and then moved into the
 * static messages list that the adapter and every item view delegate share. History pages go
 * getCon → getMessageRecord → a REFESH_CHAT_LIST handler message that appends rows at the end.
 * findViewInThisFunction must run initView before initTIM, because the IM callbacks use the list,
 * the staging list and the adapter that initView creates.
 */
package com.eltevik.ddfm.car.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.gifts.GetGiftDataEvent;
import com.eltevik.ddfm.activities.gifts.GiftHostEvent;
import com.eltevik.ddfm.activities.gifts.SendGiftBean;
import com.eltevik.ddfm.activities.gifts.SendGiftDataEvent;
import com.eltevik.ddfm.activities.gifts.TIMCustomMsgBean;
import com.eltevik.ddfm.adapter.C2cAdapter;
import com.eltevik.ddfm.bean.AbstractTextHolder;
import com.eltevik.ddfm.bean.CopyTextHolder;
import com.eltevik.ddfm.bean.HeadViewClick;
import com.eltevik.ddfm.bean.ImageSoundViewClick;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.PersonLetter;
import com.eltevik.ddfm.bean.ReportTextHolder;
import com.eltevik.ddfm.bean.RevokeMessageTextHolder;
import com.eltevik.ddfm.bean.SystemMsgBean;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.car.activities.account.SecretLoginActivity;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.eltevik.ddfm.events.BigTextEvent;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.events.NoSendChatMessageEvent;
import com.eltevik.ddfm.fragment.TitleBarNewFragment;
import com.eltevik.ddfm.imagepicker.ImagePickerConfig;
import com.eltevik.ddfm.imagepicker.WeChatPresenter;
import com.eltevik.ddfm.listener.RecordTouchListener;
import com.eltevik.ddfm.observable.MessageEvent;
import com.eltevik.ddfm.utils.ChatMessageInfoUtil;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.MediaUtils;
import com.eltevik.ddfm.utils.PerLetterUtils;
import com.eltevik.ddfm.utils.RecordSettings;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.FileUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.utils.tool.Util;
import com.eltevik.ddfm.view.CleanEditDialogFragment;
import com.eltevik.ddfm.view.LoadingPager;
import com.eltevik.ddfm.view.WrapContentLinearLayoutManager;
import com.eltevik.ddfm.view.chatview.C2cGiftItemView;
import com.eltevik.ddfm.view.chatview.C2cImageItemView;
import com.eltevik.ddfm.view.chatview.C2cTextItemView;
import com.eltevik.ddfm.view.chatview.ChatSoundItemView;
import com.eltevik.ddfm.view.chatview.OtherItemView;
import com.eltevik.ddfm.view.chatview.RevokeMessageItemView;
import com.eltevik.ddfm.view.chatview.SysItemView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Besides being the chat screen, it is the pull-to-refresh listener that loads older history, the
 * row click listener whose long press opens the message action dialog, and an Observer registered
 * with MessageEvent whose update does nothing.
 */
public class GroupMsgFragment extends TitleBarNewFragment implements OnRefreshListener, MultiItemTypeAdapter.OnItemClickListener, Observer, View.OnClickListener {

    /**
     * Handler "what" code that REFESH_CHAT_LIST sends while mSelfRole is still negative.
     */
    public static final int GET_SELF_INFO = 100011;
    private static final String TAG = "GroupMsgFragment";
    /**
     * Static, so it is shared by every instance. initView replaces it with a new synchronized
     * list, and the adapter and all delegates get that same reference. Index 0 is the newest row.
     */
    private static List<PersonLetter> messages;
    /**
     * Row cap read from the "chat_num" argument. setMessageCount drops the oldest row when the cap
     * is reached, and onRefresh subtracts the current row count from it. Because the field is
     * static, the last instance to read its arguments sets it for all instances.
     */
    public static int SHOW_MESSAGE_NUM = 10;
    /**
     * -1 means "not yet known". It is overwritten with the profile role whenever a message sent by
     * the logged-in user is turned into a row.
     */
    public static int mSelfRole = -1;
    /**
     * Page size passed to getGroupHistoryMessageList for both the first load and each
     * pull-to-refresh.
     */
    public static int GET_RECORD_MESSAGE_NUM = 10;

    public static final int REFESH_CHAT_LIST = 100016;
    public static final int COMMON_USER = 200;
    public GiftImageClickInterface giftImageClickInterface;
    /**
     * Set by onRefresh so the REFESH_CHAT_LIST flush keeps the scroll position after appending
     * older rows. The flush resets it.
     */
    private boolean mDropDown = false;
    private String roomid;
    private CleanEditDialogFragment mEditDialogFragment;
    private View inflate;
    RecyclerView rlv_c2c_fragment;
    RelativeLayout rlMsgFragment;
    SmartRefreshLayout refreshLayout;
    /**
     * ID of the last live message handled. An immediate repeat delivery of the same ID is ignored.
     */
    private String oldMsgId;
    LinearLayout llLiveBottom;
    private LoginUserEntity loginUser;
    private C2cAdapter c2cAdapter;
    private C2cTextItemView textItemView;
    private C2cImageItemView imageItemView;
    private C2cGiftItemView giftItemView;
    private RevokeMessageItemView revokeItemView;
    private SysItemView sysItemView;
    private ChatSoundItemView chatSoundItemView;
    private List<V2TIMUserFullInfo> mTimUserProfileList;
    /**
     * Both the history path and the live path add here first and clear it after moving the rows
     * into messages.
     */
    private List<PersonLetter> tempsLetters; //临时存储要显示的消息
    private V2TIMConversation groupCon;
    private V2TIMGroupMemberFullInfo mTimGroupMemberInfo;
    private LinearLayoutManager linearLayoutManager;
    ArrayList<String> groupList = new ArrayList<>();
    TextView tv_live_news;
    private LinearLayout llMsgTips;
    /**
     * Live rows that arrived while the newest row was off screen. Their count drives the
     * tv_live_news banner, and they are cleared when the user returns to the newest row.
     */
    ArrayList<PersonLetter> unReads = new ArrayList<>();
    ImageView ivLiveEmot;
    TextView ivLiveInput;
    ImageView ivLiveGift;
    ImageView ivChangeSoundInput;
    private List<UserHostBean> userHostBeanList;
    /**
     * True while the press-to-record button replaces the text input button.
     */
    private boolean sendSound = false;
    TextView tvSendSound;
    /**
     * True when position 0, the newest row, is on screen. New live rows then scroll into view;
     * otherwise they are counted in unReads.
     */
    private boolean autoRefreshToDown = true;
    /**
     * Last element of the most recent history page. onRefresh passes it as the cursor for the next
     * page.
     */
    private V2TIMMessage laterMsg;
    private List<V2TIMGroupMemberFullInfo> adminList;

    /**
     * Draft text handed to the edit dialog. It is set from the dialog's content, from a sticky
     * NoSendChatMessageEvent, and cleared after a successful send.
     */
    public String oldMessage;
    /**
     * Set by send error 80001. writeLetter then offers the draft once more and clears both the
     * flag and the draft.
     */
    public boolean hasBadMessage = false;
    public boolean fromLoginActivity = false;
    public String mediaID;
    private int mMessageRecordSize;
    private boolean isAllNoSendMsg;
    /**
     * The message object already resent once after error 115099. The comparison is by reference,
     * so a new message with the same content counts as different.
     */
    private V2TIMMessage resentMessage;

    @Override
    protected View setLayoutView() {
        inflate = View.inflate(mActivity, R.layout.fragment_group_msg, null);
        rlv_c2c_fragment = inflate.findViewById(R.id.rlv_c2c_fragment);
        ivLiveEmot = inflate.findViewById(R.id.iv_live_emot);
        ivLiveEmot.setOnClickListener(this);
        ivLiveInput = inflate.findViewById(R.id.bt_live_input);
        ivLiveInput.setOnClickListener(this);
        ivLiveGift = inflate.findViewById(R.id.iv_live_gift);
        ivLiveGift.setOnClickListener(this);
        ivChangeSoundInput = inflate.findViewById(R.id.iv_change_sound_input);
        ivChangeSoundInput.setOnClickListener(this);
        tvSendSound = inflate.findViewById(R.id.bt_send_sound);
        // Press-and-hold recorder. When it finishes, the recorded file path and duration become a
        // sound message that goes through the normal sendLetter path.
        tvSendSound.setOnTouchListener(new RecordTouchListener(getActivity(), new RecordTouchListener.RecordFinishListener() {
            @Override
            public void finish(String recordPath, int recordTime) {
                Log.d("RecordTouchListener", "finish: 获取到的录音路径：" + recordPath);
                final V2TIMMessage v2TIMSoundMessage = V2TIMManager.getMessageManager().createSoundMessage(recordPath, recordTime);
                sendLetter(v2TIMSoundMessage);
            }
        }));
        refreshLayout = inflate.findViewById(R.id.sfl_c2c);
        // Transparent background so the refresh header does not cover what lies behind the chat.
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_live_news = inflate.findViewById(R.id.tv_live_news);
        tv_live_news.setOnClickListener(this);
        llMsgTips = inflate.findViewById(R.id.ll_msg_tips);
        rlMsgFragment = inflate.findViewById(R.id.rl_msg_fragment);
        llLiveBottom = inflate.findViewById(R.id.ll_live_bottom);
        return inflate;
    }


    @Override
    protected void findViewInThisFunction(View view) {
        // With no arguments, nothing is set up: no room ID, no list, no adapter and no IM
        // callbacks.
        if (getArguments() == null) {
            return;
        }
        roomid = getArguments().getString("roomid");
        mediaID = getArguments().getString("CURRENT_MEDIA_ID");
        // Bundle.getInt returns 0 when "chat_num" is missing, and that 0 becomes the static row
        // cap.
        SHOW_MESSAGE_NUM = getArguments().getInt("chat_num");
        isAllNoSendMsg = getArguments().getBoolean("AllUserNoSendMsg");
        // Order matters: initTIM starts callbacks that write into messages, tempsLetters and
        // c2cAdapter, which initView creates.
        initView();
        initTIM();
    }

    public void setOnGiftImageClick(GiftImageClickInterface giftImageClickInterface) {
        this.giftImageClickInterface = giftImageClickInterface;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view. Each action except the sound toggle and the "new
        // messages" banner first checks the login state.
        int id = view.getId();
        if (id == R.id.iv_change_sound_input) {
            // Unlike the gift branch, this branch does not return after opening the login screen,
            // so the input mode still toggles.
            if (LoginUserUtil.getLoginUser().isNeedLogin()) {
                ToastUtils.showCustomeShortToast("请先登录");
                SecretLoginActivity.open();
            }
            sendSound = !sendSound;
            // Switching to voice shows the record button and hides the text button; the icon swaps
            // to show how to switch back.
            if (sendSound) {
                tvSendSound.setVisibility(View.VISIBLE);
                ivLiveInput.setVisibility(View.GONE);
                ivChangeSoundInput.setImageResource(R.mipmap.car_live_chat_text_input);
            } else {
                tvSendSound.setVisibility(View.GONE);
                ivLiveInput.setVisibility(View.VISIBLE);
                ivChangeSoundInput.setImageResource(R.mipmap.car_send_sound);
            }
        } else if (id == R.id.iv_live_gift) {
            if (LoginUserUtil.getLoginUser().isNeedLogin()) {
                ToastUtils.showCustomeShortToast("请先登录");
                SecretLoginActivity.open();
                return;
            }
            // The host must call setOnGiftImageClick before this button can be used.
            giftImageClickInterface.clickGiftImage(view);
        } else if (id == R.id.iv_live_emot) {
            if (LoginUtils.loginToDo(view.getContext(), true)) {
                pickPhoto();
            }
        } else if (id == R.id.bt_live_input) {
            if (LoginUtils.loginToDo(view.getContext(), true)) {
                writeLetter(true, "");
            }
        } else if (id != R.id.iv_live_share && id == R.id.tv_live_news) {
            // Tapping the banner clears the unread backlog, turns auto-follow back on, and scrolls
            // to position 0, which is the newest row at the bottom of the reversed list.
            unReads.clear();
            autoRefreshToDown = true;
            llMsgTips.setVisibility(View.GONE);
            ((LinearLayoutManager) rlv_c2c_fragment.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Sticky, so a draft posted before this fragment registered is still delivered. Removing it
     * stops a later registration from receiving the same draft again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void noSendChatMessageEvent(NoSendChatMessageEvent event) {
        oldMessage = event.chatString;
        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * A gift chosen elsewhere arrives as an event and is wrapped into a custom IM message for this
     * room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendGiftToTIM(SendGiftDataEvent event) {
        V2TIMMessage giftCustomMsg = ChatMessageInfoUtil.buildCustomMessage(event.sendGiftBean);
        sendLetter(giftCustomMsg);
    }

    /**
     * Changes only the banner's text size itself. notifyDataSetChanged rebinds every row so the
     * item views can apply the new size. The sticky event is removed so it is applied once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBigTextEvent(BigTextEvent bigTextEvent) {
        if (bigTextEvent.isBigText) {
            tv_live_news.setTextSize(20);
            c2cAdapter.notifyDataSetChanged();
        } else {
            tv_live_news.setTextSize(14);
            c2cAdapter.notifyDataSetChanged();
        }
        EventBus.getDefault().removeStickyEvent(bigTextEvent);
    }

    /**
     * 发送云通讯消息
     */
    private void sendLetter(V2TIMMessage v2TIMMessage) {
        if (v2TIMMessage == null) {
            return;
        }
        // Sends to the group roomid with no single receiver, priority 0, not limited to online
        // users, and no offline push info.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, null, roomid, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
                Log.d("RecordTouchListener", "onProgress: " + progress);
            }

            @Override
            public void onSuccess(V2TIMMessage message) {
                Log.d(TAG, "onSuccess: 发送云通讯消息成功！" + message.toString());
                // On success the dialog and draft are cleared and the staging list is emptied. The
                // sent object is then parsed with myMsg true, which puts it at index 0 and scrolls
                // to it. The compressed-image folder is deleted, because any picture in it has now
                // been uploaded.
                if (mEditDialogFragment != null) {
                    mEditDialogFragment.dismiss();
                }
                oldMessage = null;
                hasBadMessage = false;
                tempsLetters.clear();
                parseMsg(v2TIMMessage, true, false);
                FileUtils.deleteDir(RecordSettings.COMPRESS_PIC_STORAGE_DIR);
            }

            @Override
            public void onError(int code, String desc) {
                // The first 115099 for a message is resent below without showing the letter.
                if (code != 115099 || resentMessage == v2TIMMessage) {
                    parseMsg(v2TIMMessage, true, false);
                }
                Log.d("消息", "send message failed. code: " + code + " errmsg: " + desc);
                // For 10007 the fragment rejoins the group and returns early, so no error dialog
                // appears and the compressed-image folder is kept.
                if (code == 10007) {
                    V2TIMManager.getInstance().joinGroup(roomid, "", new V2TIMCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                    return;
                }
                // The same message object is sent again once; a further 115099 for it is reported.
                if (code == 115099 && resentMessage != v2TIMMessage) {
                    resentMessage = v2TIMMessage;
                    sendLetter(v2TIMMessage);
                    return;
                } else if (code == 6004) {

                } else if (code == 80001) {
                    // The next writeLetter call shows the failed text once more and then forgets
                    // it.
                    hasBadMessage = true;
                } else if (code == 10017 || code == 10016) {
                    // The failed message has already been parsed into a row above; for these two
                    // codes only its copy in the SDK's local storage is deleted.
                    V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(v2TIMMessage, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "onSuccess: 删除禁言消息成功");
                        }

                        @Override
                        public void onError(int i, String s) {
                            Log.d(TAG, "onError: " + s);
                        }
                    });
                }
                // An app-provided text for the code, when one exists, replaces the SDK's
                // description in the dialog.
                String error = TIMUtils.getSendLetterErrorMsg(code);
                if (!TextUtils.isEmpty(error)) {
                    desc = error;
                }
                // sendLetterError reads getActivity(), which is null once the fragment is
                // detached. The catch stops a late callback from crashing.
                try {
                    sendLetterError(desc);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (mEditDialogFragment != null) {
                    mEditDialogFragment.dismiss();
                }
                FileUtils.deleteDir(RecordSettings.COMPRESS_PIC_STORAGE_DIR);
            }
        });
    }


    private void sendLetterError(String desc) {
        // Dialog that cannot be cancelled and has a single button. When TIMUtils.isIsFinish() is
        // true, pressing the button also backs out of the host activity.
        DialogUtil.showDialogNoCancel(getActivity(), (dialog, which) -> {
            if (TIMUtils.isIsFinish()) {
                getActivity().onBackPressed();
            }
            dialog.dismiss();
        }, desc, "我知道啦");
    }


    private void initView() {
        // Profile cache that parseMsg searches before asking the SDK for a sender's profile.
        mTimUserProfileList= new ArrayList<>();
        getmTitleBar().setVisibility(View.GONE);
        // A new list is made every time, so rows from an earlier instance are discarded. The
        // adapter and all delegates created below must receive this same wrapper.
        messages = Collections.synchronizedList(messages = new ArrayList<>());
        tempsLetters = new ArrayList<>();

        // With reverse layout and stack-from-end, index 0 is drawn at the bottom. Live rows
        // inserted at 0 appear under the older ones, and history appended at the end appears above
        // them.
        linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);

        rlv_c2c_fragment.setLayoutManager(linearLayoutManager);
        c2cAdapter = new C2cAdapter(mActivity, messages);
        textItemView = new C2cTextItemView(getActivity(), messages);
        // Each delegate is registered on the adapter, which picks one per row. Most delegates also
        // hold the shared list so they can read neighbouring rows.
        c2cAdapter.addItemViewDelegate(textItemView);
        sysItemView = new SysItemView(getActivity(), messages);
        c2cAdapter.addItemViewDelegate(sysItemView);
        imageItemView = new C2cImageItemView(getActivity(), messages);
        c2cAdapter.addItemViewDelegate(imageItemView);
        revokeItemView = new RevokeMessageItemView();
        c2cAdapter.addItemViewDelegate(revokeItemView);
        giftItemView = new C2cGiftItemView(getActivity(), messages);
        c2cAdapter.addItemViewDelegate(giftItemView);
        chatSoundItemView = new ChatSoundItemView(getActivity(), messages);
        c2cAdapter.addItemViewDelegate(chatSoundItemView);
        OtherItemView otherItemView = new OtherItemView(getActivity(), messages);
        c2cAdapter.addItemViewDelegate(otherItemView);
        rlv_c2c_fragment.setAdapter(c2cAdapter);
        c2cAdapter.setOnItemClickListener(this);
        ((SimpleItemAnimator) rlv_c2c_fragment.getItemAnimator()).setSupportsChangeAnimations(false);

        // Only pull-down is used; it loads older history.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        loginUser = LoginUserUtil.getLoginUser();

        rlv_c2c_fragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // findFirstVisibleItemPosition, despite the variable name, counts partly
                    // visible rows too. So auto-follow stays on as long as any part of the newest
                    // row is shown.
                    int firstCompletelyVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstCompletelyVisibleItem == 0) {
                        autoRefreshToDown = true;
                        unReads.clear();
                        llMsgTips.setVisibility(View.GONE);
                    } else {
                        autoRefreshToDown = false;
                    }
                    // Pull-to-refresh works only when the oldest row is visible. For example, with
                    // 20 rows it is enabled only when index 19 is on screen.
                    refreshLayout.setEnabled(lastVisibleItem == messages.size() - 1);
                }
            }
        });
    }

    private void writeLetter(boolean isNormalText, String preText) {
        if (hasBadMessage) {
            mEditDialogFragment = CleanEditDialogFragment.newInstance(1, preText, oldMessage);
            hasBadMessage = false;
            oldMessage = null;
        } else {
            mEditDialogFragment = CleanEditDialogFragment.newInstance(1, preText, oldMessage);
        }
        // The confirmed text is kept as the draft before sending, so it survives a failed send and
        // is cleared only by a successful one.
        mEditDialogFragment.setEditDialogListener(content -> {
            this.oldMessage = content;
            if (isNormalText) {
                V2TIMMessage v2TIMMessage = ChatMessageInfoUtil.buildTextMessage(content);
                sendLetter(v2TIMMessage);
            } else {
                V2TIMMessage v2TIMMessage = ChatMessageInfoUtil.buildTextAtMessage(content);
                sendLetter(v2TIMMessage);
            }
            if (mEditDialogFragment != null) {
                mEditDialogFragment.dismiss();
            }
        });
        mEditDialogFragment.show(getChildFragmentManager(), "cleanEditDialog");
    }

    /**
     * Counts history load failures for the life of this fragment and is never reset. The first
     * three failures retry through getCon; from the fourth on, only a toast is shown.
     */
    int getMessageRecordTimes = 0;

    private void getMessageRecord(int chatNum, V2TIMMessage coursorRecord) {
        // A null cursor means the first page of history is requested.
        if (coursorRecord == null) {
            mFirstInChatRoom = true;
        }
        // getCon's success sets groupCon, so history is not requested before the conversation has
        // been fetched.
        if (groupCon == null) {
            return;
        }
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(roomid, chatNum, coursorRecord, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages != null && v2TIMMessages.size() > 0) {
                    Log.d(TAG, "onSuccess: " + v2TIMMessages.toString());
                    // The last element becomes the cursor for the next pull-to-refresh.
                    laterMsg = v2TIMMessages.get((v2TIMMessages.size()) - 1);
                    mMessageRecordSize = v2TIMMessages.size();
                    List<String> ids = new ArrayList<>();
                    // One null message, or one from another group, abandons the whole page, and
                    // the live listener is not attached.
                    for (V2TIMMessage v2TIMMessage : v2TIMMessages) {
                        if (v2TIMMessage == null) {
                            return;
                        }
                        if (!roomid.equals(v2TIMMessage.getGroupID())) {
                            return;
                        }
                        ids.add(v2TIMMessage.getSender());
                    }
                    // One batch profile lookup covers every sender on the page; a sender with
                    // several messages appears in ids several times.
                    V2TIMManager.getInstance().getUsersInfo(ids, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                        @Override
                        public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                            Log.d(TAG, "onSuccess: 用户资料：v2TIMUserFullInfos");
                            if (v2TIMUserFullInfos.size() > 0) {
                                List<PersonLetter> personLetters = new ArrayList<>();
                                // Each returned profile is matched against every message on the
                                // page, so a message gets a row only if its sender's profile came
                                // back.
                                for (int i = 0; i < v2TIMUserFullInfos.size(); i++) {
                                    V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(i);
                                    String userID = v2TIMUserFullInfo.getUserID();
                                    for (int j = 0; j < v2TIMMessages.size(); j++) {
                                        V2TIMMessage v2TIMMessage = v2TIMMessages.get(j);
                                        if (userID.equals(v2TIMMessage.getSender())) {
                                            if (v2TIMMessage.isSelf()) {
                                                mSelfRole = v2TIMUserFullInfo.getRole();
                                            }
                                            int userLevel = v2TIMUserFullInfo.getLevel();
                                            // Levels below 1 are shown as 1; for example, level 0
                                            // becomes 1.
                                            if (userLevel < 1) {
                                                userLevel = 1;
                                            }
                                            PersonLetter personLetter = PerLetterUtils.getDefault().getPersonLetter(
                                                    v2TIMUserFullInfo,
                                                    v2TIMGroupMemberFullInfoList,
                                                    v2TIMMessage,
                                                    mediaID);
                                            if (personLetter != null) {
                                                personLetter.setUserLevel(userLevel);
                                                //徽章
                                                if (v2TIMUserFullInfo.getCustomInfo() != null) {
                                                    // The badge is stored in the profile's custom info
                                                    // under the key derived from mediaID and decoded as
                                                    // UTF-8 text.
                                                    byte[] bytes = v2TIMUserFullInfo.getCustomInfo().get(MediaUtils.getMediaAbbreviations(mediaID));
                                                    try {
                                                        if (Util.notEmpty(bytes)) {
                                                            personLetter.setBadge(new String(bytes, "utf-8"));
                                                        }
                                                    } catch (UnsupportedEncodingException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                personLetters.add(personLetter);
                                            }
                                        }
                                    }
                                }
                                // Sorted by time, then staged. The handler flush sorts again by
                                // PersonLetter's natural order before appending.
                                personLetters.sort(Comparator.comparing(PersonLetter::getTime));
                                if (tempsLetters != null) {
                                    tempsLetters.addAll(personLetters);
                                    // Sends the flush to the handler's thread instead of touching
                                    // the adapter inside the SDK callback.
                                    mHandler.sendEmptyMessage(REFESH_CHAT_LIST);
                                }
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            // Without profiles, rows are built from the messages alone; one null
                            // row abandons the whole page.
                            List<PersonLetter> personLetters = new ArrayList<>();
                            for (int i1 = 0; i1 < v2TIMMessages.size(); i1++) {
                                PersonLetter personLetter = PerLetterUtils.getDefault().getPersonLetter(null,
                                        v2TIMGroupMemberFullInfoList,
                                        v2TIMMessages.get(i1),
                                        mediaID);
                                if (personLetter == null) {
                                    return;
                                }
                                personLetters.add(personLetter);
                            }
                            personLetters.sort(Comparator.comparing(PersonLetter::getTime));
                            if (tempsLetters != null) {
                                tempsLetters.addAll(personLetters);
                                mHandler.sendEmptyMessage(REFESH_CHAT_LIST);
                            }
                        }
                    });
                    // Live messages are followed only after a non-empty page has been received,
                    // and each such page attaches the listener again.
                    addMesgListenter();
                }
            }

            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "onError: " + i + "  " + s);
                getMessageRecordTimes++;
                // For example, the third failure (count 3) still retries through getCon; the
                // fourth (count 4) shows a toast.
                if (getMessageRecordTimes > 3) {
                    ToastUtils.showShort("获取消息内容失败！");
                } else {
                    getCon();
                }
            }
        });
    }

    private void initTIM() {
        Log.d(TAG, "initTIM: 初始化云通信");
        // The conversation lookup and the admin list request run at the same time. Rows built
        // before the admin list arrives receive null for it.
        getCon();
        getAdminList();
        TIMUtils.setIMSDKListener();
        groupList.clear();
        // groupList holds only the current room ID.
        groupList.add(roomid);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment starts, but unregistering happens only in
        // onDestroy. The check prevents registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setHostListMessage(GiftHostEvent giftHostEvent) {
        userHostBeanList = giftHostEvent.hostBeanList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkMsgState(String action) {
        // After IM login this fragment reloads the login user and runs the whole initialisation
        // again, including a fresh history load.
        if (EventString.TIM_LOGIN.equals(action)) {
            loginUser = LoginUserUtil.getLoginUser();
            fromLoginActivity = true;
            initTIM();
        }
    }

    public void addMesgListenter() {
        // Listener registered with the SDK; onDestroyView removes it.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(v2TIMAdvancedMsgListener);
    }


    /**
     * Only system messages of type "1" become rows. They take the live path (fromLaster true), so
     * they obey auto-follow and the unread count.
     */
    public void handleIMSystemMsg(SystemMsgBean bean) {
        String action = bean.getMsgType();
        if (action == null) return;
        if (action.equals("1")) {
            PersonLetter join_msg = PerLetterUtils.getDefault().getPersonLetter(bean);
            showMessages(join_msg, false, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickImageSoundEvent(ImageSoundViewClick imageSoundViewClick) {
        if (imageSoundViewClick == null) {
            return;
        }
        // Opens the same action dialog as a long press on a row, for the position carried by the
        // event.
        revokeMessage(imageSoundViewClick.getPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickEvent(HeadViewClick headViewClick) {
        if (headViewClick == null) {
            return;
        }
        // A long press on an avatar starts an @-mention to that user; a short press is ignored
        // here.
        if (headViewClick.isLongClick()) {
            if (LoginUtils.loginToDo(getActivity(), true)) {
                writeLetter(false, "@" + headViewClick.getName() + " ");
            }
        }
    }

    //获取当前群的所有管理员
    private void getAdminList() {
        // Requests group members with the admin filter, starting at sequence 0, and keeps only the
        // first result page.
        V2TIMManager.getGroupManager().getGroupMemberList(roomid, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                v2TIMGroupMemberFullInfoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
            }

            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "onError: " + i + " " + s);
            }
        });
    }

    private void getCon() {
        // The conversation ID is "group_" followed by the room ID; for example, room 123 becomes
        // "group_123".
        String conId = String.format("group_%s", roomid);
        V2TIMManager.getConversationManager().getConversation(conId, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                groupCon = v2TIMConversation;
                // History is first requested only once the conversation object exists, because
                // getMessageRecord returns early without it.
                getMessageRecord(GET_RECORD_MESSAGE_NUM, null);
            }

            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "onError: " + i + "  " + s);
            }
        });
        // java.util.Observable ignores an observer it already holds, so calling getCon again
        // registers this fragment only once.
        MessageEvent.getInstance().addObserver(this);
    }


    private void parseMsg(V2TIMMessage v2TIMMessage, boolean myMsg, boolean fromLaster) {
        if (v2TIMMessage == null) {
            return;
        }
        // Messages from other groups are dropped, so a shared SDK listener shows only this room.
        if (!roomid.equals(v2TIMMessage.getGroupID())) {
            return;
        }
        List<String> ids = new ArrayList<>();
        ids.add(v2TIMMessage.getSender());
        // Linear scan of the profile cache. The SDK is asked only after the last entry fails to
        // match; for example, with cache [A, B] and sender C, the lookup happens at index 1. An
        // empty cache always triggers a lookup.
        if (mTimUserProfileList.size() > 0) {
            for (int i = 0; i < mTimUserProfileList.size(); i++) {
                if (mTimUserProfileList.get(i).getUserID().equals(v2TIMMessage.getSender())) {
                    setPerLetter(mTimUserProfileList.get(i), v2TIMMessage, myMsg, fromLaster);
                    return;
                } else {
                    if (i == mTimUserProfileList.size() - 1) {
                        getUserInfo(v2TIMMessage, myMsg, fromLaster, ids);
                    }
                }
            }
        } else {
            getUserInfo(v2TIMMessage, myMsg, fromLaster, ids);
        }
    }

    private void getUserInfo(V2TIMMessage v2TIMMessage, boolean myMsg, boolean fromLaster, List<String> ids) {
        Log.d(TAG, "getUserInfo: 用户资料：" + v2TIMMessage.getPriority());
        // Only the first returned profile is used and cached, and it is applied only if it belongs
        // to the sender. The full rebind lets existing rows show data from the new profile.
        V2TIMManager.getInstance().getUsersInfo(ids, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                Log.d(TAG, "onSuccess: 用户资料：v2TIMUserFullInfos");
                if (v2TIMUserFullInfos.size() > 0) {
                    V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                    mTimUserProfileList.add(v2TIMUserFullInfo);
                    if (v2TIMUserFullInfo.getUserID().equals(v2TIMMessage.getSender())) {
                        setPerLetter(v2TIMUserFullInfo, v2TIMMessage, myMsg, fromLaster);
                    }
                    c2cAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failed lookup still shows the message, built without profile data and at level
                // 1.
                setPerLetter(null, v2TIMMessage, myMsg, fromLaster);
            }
        });
    }

    /**
     * Converts one message into a row: it records the user's own role, applies level and badge
     * from the profile, and passes the row to showMessages.
     */
    private void setPerLetter(V2TIMUserFullInfo v2TIMUserFullInfo, V2TIMMessage v2TIMMsg, boolean myMsg, boolean fromLaster) {
        if (v2TIMMsg.isSelf() && v2TIMUserFullInfo != null) {
            mSelfRole = v2TIMUserFullInfo.getRole();
        }
        PersonLetter personLetter = PerLetterUtils.getDefault().getPersonLetter(v2TIMUserFullInfo,
                v2TIMGroupMemberFullInfoList,
                v2TIMMsg,
                mediaID);
        if (personLetter == null) {
            return;
        }
        // Without a profile, the level stays at 1 and there is no badge.
        int userLevel = 1;
        if (v2TIMUserFullInfo != null) {
            userLevel = v2TIMUserFullInfo.getLevel();
            if (userLevel < 1) {
                userLevel = 1;
            }
            if (v2TIMUserFullInfo.getCustomInfo() != null) {
                byte[] bytes = v2TIMUserFullInfo.getCustomInfo().get(MediaUtils.getMediaAbbreviations(mediaID));
                try {
                    if (Util.notEmpty(bytes)) {
                        personLetter.setBadge(new String(bytes, "utf-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        personLetter.setUserLevel(userLevel);
        showMessages(personLetter, myMsg, fromLaster);
        // Any unread message marks the whole group as read; no callback is passed.
        if (!v2TIMMsg.isRead()) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(roomid, null);
        }
    }

    private void setCustomGift() {
        // Looks only at the first staged row. showMessages calls this only when staging is
        // non-empty, so index 0 exists.
        if (tempsLetters.get(0).getCustomMsgBean() != null) {
            TIMCustomMsgBean customMsgBean = tempsLetters.get(0).getCustomMsgBean();
            SendGiftBean sendGiftBean = new SendGiftBean();
            sendGiftBean.setCount(customMsgBean.getSendCount());
            sendGiftBean.setAnchorID("");
            sendGiftBean.setAnchorName(customMsgBean.getHostName());
            sendGiftBean.setGiftID(customMsgBean.getGiftId());
            sendGiftBean.setGiftName(customMsgBean.getGiftName());
            sendGiftBean.setGiftImageUrl(customMsgBean.getGiftIcon());
            sendGiftBean.setSendUserName(customMsgBean.getUserName());
            sendGiftBean.setGiftUserImagUrl(customMsgBean.getUserIcon());
            // A gift message is copied into a SendGiftBean and announced on the EventBus, with an
            // empty anchor ID.
            EventBus.getDefault().post(new GetGiftDataEvent(sendGiftBean));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The spinner stops at once; the history load continues in the background.
        this.refreshLayout.finishRefresh();
        Log.d(TAG, "onRefresh: 下拉加载历史记录");
        tempsLetters.clear();
        mDropDown = true;
        // Older history is fetched only while at most 10 rows are shown. Each fetch also lowers
        // the cap: with a cap of 30 and 8 rows, the cap becomes 22 and one more page is requested
        // after laterMsg.
        if (messages != null && messages.size() <= 10) {
            if (messages != null) {
                SHOW_MESSAGE_NUM = SHOW_MESSAGE_NUM - messages.size();
            }
            if (SHOW_MESSAGE_NUM > 0) {
                getMessageRecord(GET_RECORD_MESSAGE_NUM, laterMsg);
            }
        }
    }

    public void pickPhoto() {
        // Single-image picker with the camera shown and "original" off by default. Its choice
        // decides whether handlerSelectPicture compresses the image.
        ImagePicker
                .withMulti(new WeChatPresenter())
                .setMaxCount(1)
                .setColumnCount(4)
                .setOriginal(true)
                .mimeTypes(ImagePickerConfig.getMimeTypes())
                .setSelectMode(0)
                .setDefaultOriginal(false)
                .showCamera(true)
                .setPreview(true)
                .pick(getActivity(), new OnImagePickCompleteListener2() {
                    @Override
                    public void onPickFailed(PickerError error) {
                        // A user cancel is not reported; other picker errors show their message.
                        if (PickerError.CANCEL.getCode() != error.getCode()) {
                            ToastUtils.showShort(error.getMessage());
                        }
                    }

                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        if (items != null && items.size() > 0) {
                            handlerSelectPicture(items.get(0));
                        }
                    }
                });
    }

    private boolean mFirstInChatRoom;

    /**
     * Adds one row in one of three modes. The user's own message goes to the top at once and
     * scrolls there. A live message (fromLaster) goes to the top and scrolls there only while
     * auto-follow is on. Anything else waits in staging for the handler flush, which appends it at
     * the oldest end.
     */
    private void showMessages(PersonLetter personLetter, boolean myMsg, boolean fromLaster) {
        if (personLetter == null) {
            return;
        }

        if (tempsLetters == null) {
            return;
        }
        tempsLetters.add(personLetter);
        if (myMsg) {//自己发送的消息
            if (rlv_c2c_fragment.getItemAnimator() == null) {
                rlv_c2c_fragment.setItemAnimator(new DefaultItemAnimator());
            }
            setMessageCount();
            tempsLetters.clear();
            // setMessageCount has already rebound every row; the extra insert notification at 0
            // lets the animator show the new row.
            c2cAdapter.notifyItemInserted(0);
            llMsgTips.setVisibility(View.GONE);
            unReads.clear();
            autoRefreshToDown = true;
            ((LinearLayoutManager) rlv_c2c_fragment.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        } else if (fromLaster) {
            if (tempsLetters != null && tempsLetters.size() > 0) {
                setCustomGift();
                setMessageCount();
                if (autoRefreshToDown) {
                    if (rlv_c2c_fragment != null) {
                        if (rlv_c2c_fragment.getItemAnimator() == null) {
                            rlv_c2c_fragment.setItemAnimator(new DefaultItemAnimator());
                        }
                        // Following the newest row: the inserted row animates in and the list
                        // stays at position 0.
                        c2cAdapter.notifyItemInserted(0);//新进来的数据总是插到最前面
                        ((LinearLayoutManager) rlv_c2c_fragment.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                        llMsgTips.setVisibility(View.GONE);
                    }
                } else {
                    if (rlv_c2c_fragment != null) {
                        // When not following, the animator is removed so the insert does not move
                        // what the user is reading.
                        rlv_c2c_fragment.setItemAnimator(null);
                        c2cAdapter.notifyItemRangeInserted(0, tempsLetters.size());
                    }
                    unReads.addAll(tempsLetters);
                    if (tv_live_news != null) {
                        // For example, 100 unread rows show as "你有99+条新消息" and 5 show as
                        // "你有5条新消息".
                        if (unReads.size() > 99) {
                            tv_live_news.setText("你有99+条新消息");
                        } else {
                            tv_live_news.setText("你有" + unReads.size() + "条新消息");
                        }
                        llMsgTips.setVisibility(View.VISIBLE);
                    }
                }
                tempsLetters.clear();
            }
        } else {
            mHandler.sendEmptyMessage(REFESH_CHAT_LIST);
        }
    }

    private void setMessageCount() {
        // At most one old row is removed per call, then all staged rows go to the front. With a
        // cap of 10, 10 rows and 1 staged row, index 9 is removed and the list stays at 10 rows.
        if (messages.size() >= SHOW_MESSAGE_NUM) {
            messages.remove(messages.size() - 1);
        }
        messages.addAll(0, tempsLetters);
        c2cAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the compression output folder if needed. sendLetter deletes the folder after each
     * send attempt.
     */
    private String getPath() {
        String dir = RecordSettings.COMPRESS_PIC_STORAGE_DIR;
        File file = new File(dir);
        file.mkdirs();
        return dir;
    }

    /**
     * Admin members of the group. It is null until getAdminList succeeds and is passed into every
     * row built.
     */
    private List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfoList;

    /**
     * Created with a callback and no Looper, so it uses the looper of the thread constructing the
     * fragment. The SDK callbacks post through it before changing the list or the adapter.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10001://显示新消息
                    // Shows staged rows as an animated insert at the top, scrolls to them and
                    // hides the banner.
                    rlv_c2c_fragment.setItemAnimator(new DefaultItemAnimator());
                    c2cAdapter.notifyItemRangeInserted(0, tempsLetters.size());
                    ((LinearLayoutManager) rlv_c2c_fragment.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    tv_live_news.setVisibility(View.GONE);
                    break;
                case 100010:
                    addMesgListenter();
                    break;
                case GET_SELF_INFO:
                    final List<String> ids = new ArrayList<String>();
                    ids.add(LoginUserUtil.getLoginUser().getUser_id());
                    break;
                case REFESH_CHAT_LIST:
                    // Staged history is sorted by PersonLetter's natural order and appended at the
                    // oldest end. The range starts at the new row count minus the staged count;
                    // for example, 10 existing rows and 5 staged gives a range starting at 10 with
                    // 5 rows.
                    if (tempsLetters.size() > 0) {
                        Collections.sort(tempsLetters);
                        messages.addAll(tempsLetters);
                        c2cAdapter.notifyItemRangeInserted(c2cAdapter.getItemCount() - tempsLetters.size(), tempsLetters.size());
                        Log.d(TAG, "handleMessage: 下拉加载更多");
                        // After a pull-to-refresh the position is kept so the user stays on the
                        // older rows; otherwise the view jumps to the newest row.
                        if (mDropDown) {
                            mDropDown = false;
                        } else {
                            if (messages.size() > 0 && rlv_c2c_fragment != null) {
                                rlv_c2c_fragment.scrollToPosition(0);
                            }
                        }
                        tempsLetters.clear();
                    }
                    if (mSelfRole < 0) {
                        mHandler.sendEmptyMessage(GET_SELF_INFO);
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run after this callback.
            return false;
        }
    });

    /**
     * 消息接受监听
     */
    V2TIMAdvancedMsgListener v2TIMAdvancedMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            super.onRecvNewMessage(msg);
            Log.d(TAG, "onRecvNewMessage: 收到新消息" + msg.getTextElem());
            // Only a repeat of the immediately previous ID is dropped; earlier IDs are not
            // remembered.
            if (oldMsgId != null && oldMsgId.equals(msg.getMsgID())) {
                return;
            }
            if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
                V2TIMSoundElem v2TIMSoundElem = msg.getSoundElem();
                String uuid = v2TIMSoundElem.getUUID();
                // Voice messages are cached under the app's external files folder in im/sound/,
                // one file per sound UUID.
                String path = Objects.requireNonNull(JNTVApplication.getAppContext().getExternalFilesDir("")).getAbsolutePath() + "/im/sound/";
                long dirLength = FileUtils.getDirLength(FileUtils.getFileByPath(path));
                // The whole cache folder is deleted once it exceeds 1048576 bytes (1 MiB) and
                // refills as new messages arrive.
                if (dirLength > 1048576) {
                    FileUtils.deleteDir(path);
                }
                Log.d(TAG, "onRecvNewMessage: " + dirLength);
                final String filePath = path + uuid;
                File file = new File(filePath);
                // Each sound is downloaded only if its file is missing; download results are only
                // logged.
                if (!file.exists()) {
                    v2TIMSoundElem.downloadSound(filePath, new V2TIMDownloadCallback() {
                        @Override
                        public void onError(int code, String desc) {
                            Log.d(TAG, "onError: 下载失败");
                        }

                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "onSuccess: 下载成功");
                        }

                        @Override
                        public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {

                        }
                    });
                }
            }
            oldMsgId = msg.getMsgID();
            parseMsg(msg, false, true);
            // The first live message also switches the loading page to its success state, in case
            // history has not done so.
            getLoadingPager().loadDataRefreshPager(LoadingPager.PagerStatus.STATE_SUCCESS);
        }

        @Override
        public void onRecvMessageRevoked(String msgID) {
            super.onRecvMessageRevoked(msgID);
            // Every row with a matching message ID is marked revoked and the list is rebound; rows
            // without an ID are skipped.
            for (PersonLetter personLetter : messages) {
                if (personLetter.getMessageID() == null) {
                    continue;
                }
                if (personLetter.getMessageID().equals(msgID)) {
                    personLetter.setHasRevoke(true);
                    c2cAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        revokeMessage(position);
        // Returning true consumes the long press so no normal click follows.
        return true;
    }

    private void revokeMessage(int position) {
        if (!LoginUtils.loginToDo(getActivity(), true)) {
            return;
        }
        // position indexes the adapter's data, which is the shared messages list.
        final PersonLetter personLetter = c2cAdapter.getDatas().get(position);
        if (personLetter == null) {
            return;
        }
        final V2TIMMessage v2TIMMessage = personLetter.getTIMMessage();
        List<AbstractTextHolder> holders = new ArrayList<>();
        // Revoke is offered only for the user's own messages that are not already revoked and were
        // sent less than 120 seconds ago, in seconds. For example, sent at 1000 and now 1100 gives
        // 100, so revoke is offered.
        if (v2TIMMessage.getStatus() != V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED && v2TIMMessage.isSelf()) {
            long timestamp = v2TIMMessage.getTimestamp();
            long nowTime = System.currentTimeMillis() / 1000;
            if (nowTime - timestamp < 120) {
                RevokeMessageTextHolder revokeMessageTextHolder = new RevokeMessageTextHolder(v2TIMMessage, () -> {
                    personLetter.setHasRevoke(true);
                    c2cAdapter.notifyDataSetChanged();
                });
                holders.add(revokeMessageTextHolder);
            }
        }
        // Only rows of type 1 get a copy option, with emoji codes turned into images.
        if (personLetter.getType() == 1) {
            CopyTextHolder copyTextHolder = new CopyTextHolder(SmileUtils.getSmiledText(personLetter.getContent()));
            holders.add(copyTextHolder);
        }
        if (v2TIMMessage.getImageElem() != null) {
            if (v2TIMMessage.getImageElem().getImageList() != null) {
                // Image reports use the URL of the first image in the element's list.
                V2TIMImageElem.V2TIMImage image = v2TIMMessage.getImageElem().getImageList().get(0);
                String imageUrl = image.getUrl();
                ReportTextHolder reportTextHolder = new ReportTextHolder("举报", null, imageUrl, v2TIMMessage.getSender());
                holders.add(reportTextHolder);
            }
        }
        if (v2TIMMessage.getTextElem() != null) {
            ReportTextHolder reportTextHolder = new ReportTextHolder("举报", v2TIMMessage.getTextElem().getText(), null, v2TIMMessage.getSender());
            holders.add(reportTextHolder);
        }
        if (v2TIMMessage.getSoundElem() != null) {
            // The sound URL must be fetched first. The dialog is shown on the handler's thread
            // after the lookup, with the voice report added on success and without it on failure.
            // The return stops the dialog from being shown a second time below.
            v2TIMMessage.getSoundElem().getUrl(new V2TIMValueCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    mHandler.post(() -> {
                        ReportTextHolder reportTextHolder = new ReportTextHolder(s, v2TIMMessage.getSoundElem().getDuration(), v2TIMMessage.getSender());
                        holders.add(reportTextHolder);
                        DialogUtils.showBottomListDialog(holders, Gravity.CENTER).show();
                    });
                }

                @Override
                public void onError(int i, String s) {
                    mHandler.post(() -> DialogUtils.showBottomListDialog(holders, Gravity.CENTER).show());
                }
            });
            return;
        }
        DialogUtils.showBottomListDialog(holders, Gravity.CENTER).show();
    }


    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
    }


    @Override
    public void update(Observable o, Object arg) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void notifyAdminData() {
        // Applies mSelfRole to every row whose identifier ends with the logged-in user's ID and
        // refreshes only those rows.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getIdentifier().endsWith(loginUser.getUser_id())) {
                messages.get(i).setUserRole(mSelfRole);
                c2cAdapter.notifyItemChanged(i);
            }
        }
    }

    private void handlerSelectPicture(ImageItem imageItem) {
        // A non-original image is compressed into the folder from getPath; files under 200 KB are
        // left as they are, and GIFs are filtered out. An original image is sent from its own
        // path.
        if (!imageItem.isOriginalImage) {
            Luban.with(getActivity())
                    .load(imageItem.getPath())//要压缩的图片
                    .ignoreBy(200)//忽略小于200K不压缩
                    .setTargetDir(getPath())//设置压缩后的文件路径
                    .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))//设置文件过滤
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {//返回压缩成功后的文件
                            V2TIMMessage v2TIMMessage = ChatMessageInfoUtil.buildImageMessage(file.getAbsolutePath());
                            sendLetter(v2TIMMessage);
                        }

                        @Override
                        public void onError(Throwable e) {//当压缩过程出现问题时调用
                            ToastUtils.showCustomeShortToast("图片发送失败，请重试");
                        }
                    })
                    .launch();
        } else {
            V2TIMMessage v2TIMMessage = ChatMessageInfoUtil.buildImageMessage(imageItem.getPath());
            sendLetter(v2TIMMessage);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops voice playback when the fragment leaves the foreground.
        if (chatSoundItemView != null) {
            chatSoundItemView.stopPlayer();
        }
    }

    @Override
    public void onDestroyView() {
        if (chatSoundItemView != null) {
            // The player is released and the SDK listener removed here, before the view goes away,
            // so no callback touches the destroyed list view.
            chatSoundItemView.releasePlayer();
        }
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(v2TIMAdvancedMsgListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // EventBus and the MessageEvent observer are detached only when the fragment itself is
        // destroyed, matching the registration guard in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Supplied by the host through setOnGiftImageClick and called with the gift button when the
     * logged-in user taps it.
     */
    public interface GiftImageClickInterface {
        void clickGiftImage(View view);
    }
}

/*
 * A bottom-anchored dialog for writing a chat message that switches between the soft keyboard and
 * an emoji panel. The newInstance variants pack a show type, optional prefill text and an optional
 * message being edited into arguments, which onCreate reads. onCreateView builds the views, loads
 * the old message with smileys, lets non-empty perText replace it, and picks the first panel
 * through initInputPanel. smallPicShow records which panel is up, and showSmileView and
 * showSoftView keep it, the panel visibility and the switch icon in step. Send hands the trimmed
 * text to the listener; a dialog destroyed without a send posts its current text as a sticky
 * NoSendChatMessageEvent.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.emoji.EmojiView;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.eltevik.ddfm.events.NoSendChatMessageEvent;
import com.eltevik.ddfm.utils.blankj.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;

public class CleanEditDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final int SHOW_TYPE_NONE = 1;
    public static final int SHOW_TYPE_SMILE = 2;

    /**
     * Stays 0 without arguments; initInputPanel then falls to its default branch and behaves as
     * SHOW_TYPE_NONE.
     */
    private int mShowType = 0;
    private String perText;
    /**
     * Only set after a non-empty text reaches the listener; onDestroy uses it to decide whether to
     * post the unsent text.
     */
    private boolean hasClickSend = false;

    private EditText mSendEdt;
    private View mView;
    private ImageView mAddSwitch;
    private ImageView sendBtn;

    private EmojiView mEmojiPanel;
    private KPSwitchPanelLinearLayout emojiLayout;

    /**
     * True while the emoji panel is shown in place of the keyboard.
     */
    private boolean smallPicShow;
    private EditDialogListener mEditDialogListener;

    public String oldMessage;//修改消息时之前内容


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.style_dialog);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mShowType = arguments.getInt("ShowType");
            perText = arguments.getString("perText");
            oldMessage = arguments.getString("OLD_MESSAGE");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // Clearing this flag lets the dialog's window interact with the input method so the
        // keyboard can appear over it.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

        mView = inflater.inflate(R.layout.fragment_custom_clean_topic_dialog, container);
        mSendEdt = mView.findViewById(R.id.et_input);
        mAddSwitch = mView.findViewById(R.id.iv_switch);
        mAddSwitch.setOnClickListener(this);
        emojiLayout = mView.findViewById(R.id.panel_root);
        mEmojiPanel = mView.findViewById(R.id.emotion_pannel);
        // Emoji picked in the panel are written into this edit text.
        mEmojiPanel.setEditext(mSendEdt);
        emojiLayout.setVisibility(View.GONE);

        sendBtn = mView.findViewById(R.id.send);
        sendBtn.setOnClickListener(this);

        mSendEdt.requestFocus();
        if (oldMessage != null) {
            // The old message is converted so its smiley codes show as images. It is set before
            // the watcher below is registered, so it does not update the send button.
            Spannable span = SmileUtils.getSmiledText(JNTVApplication.getAppContext(), oldMessage, "From_Chat");
            mSendEdt.setText(span);
        }
        mSendEdt.requestFocus();
        mSendEdt.setSelection(mSendEdt.getText().length());

        mSendEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This tests raw length, so whitespace-only text enables the button, but onClick
                // trims it and then sends nothing.
                if (s.length() > 0) {
                    sendBtn.setImageResource(R.mipmap.ic_send_clickable);
                    sendBtn.setClickable(true);

                } else {
                    sendBtn.setImageResource(R.mipmap.ic_send_unclickable);
                    sendBtn.setClickable(false);
                }
            }
        });

        // Tapping the field while the emoji panel is up brings the keyboard back.
        mSendEdt.setOnClickListener(view -> {
            if (smallPicShow) {
                showSoftView(mSendEdt);
            }
        });

        initInputPanel();
        // Non-empty perText overwrites any old message just loaded. The watcher is registered by
        // now, so the send button updates.
        if (!TextUtils.isEmpty(perText)) {
            mSendEdt.setText(perText);
            mSendEdt.setSelection(perText.length());
        }

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stretches the dialog to the full display width and keeps the window's current height.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);


    }

    public static CleanEditDialogFragment newInstance(int showType) {
        CleanEditDialogFragment fragment = new CleanEditDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ShowType", showType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CleanEditDialogFragment newInstance(int showType, String perText) {
        CleanEditDialogFragment fragment = new CleanEditDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ShowType", showType);
        bundle.putString("perText", perText);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CleanEditDialogFragment newInstance(int showType, String perText, String oldMessage) {
        CleanEditDialogFragment fragment = new CleanEditDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ShowType", showType);
        bundle.putString("perText", perText);
        bundle.putString("OLD_MESSAGE", oldMessage);
        fragment.setArguments(bundle);
        return fragment;
    }


    public void setEditDialogListener(EditDialogListener editDialogListener) {
        mEditDialogListener = editDialogListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                String text = mSendEdt.getText().toString().trim();
                // With no listener or with empty trimmed text, nothing happens and hasClickSend
                // stays false.
                if (mEditDialogListener != null && !TextUtils.isEmpty(text)) {

                    String phoneBrand = android.os.Build.MANUFACTURER;
                    Log.d("手机品牌：", "onClick: " + phoneBrand);
                    // The comparison is case-sensitive, so only a manufacturer reported exactly as
                    // "samsung" keeps the keyboard open on send.
                    if (!"samsung".equals(phoneBrand)) {
                        hideInputWindow();
                    }


                    mEditDialogListener.sendText(text);
                    // Set only after sendText returns, so onDestroy will not repost the sent text.
                    hasClickSend = true;
                }

                break;
            case R.id.iv_switch:
                if (smallPicShow) {
                    mSendEdt.requestFocus();
                    showSoftView(mSendEdt);
                } else {
                    showSmileView();
                }
                break;

            default:
                break;
        }
    }

    private void showSmileView() {
        // The keyboard is hidden first so the emoji panel takes its place; the switch icon then
        // offers the keyboard.
        hideInputWindow();
        smallPicShow = true;
        emojiLayout.setVisibility(View.VISIBLE);
        mAddSwitch.setImageResource(R.mipmap.rt_keyboard);

    }

    public void hideInputWindow() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mSendEdt.getWindowToken(), 0);
    }

    /**
     * 初始化底部输入面板
     */
    public void initInputPanel() {
        // SHOW_TYPE_NONE and any unknown value both toggle the keyboard; only SHOW_TYPE_SMILE
        // opens on the emoji panel.
        switch (mShowType) {
            case SHOW_TYPE_NONE:
                showSoftView(null);
                break;
            case SHOW_TYPE_SMILE:
                showSmileView();
                break;
            default:
                showSoftView(null);
                break;
        }
    }

    private void showSoftView(EditText editText) {
        // With an edit text, the keyboard is shown explicitly for it; with null it is toggled,
        // which depends on the keyboard's current state.
        if (editText != null) {
            KeyboardUtils.showSoftInput(editText);
        } else {
            KeyboardUtils.toggleSoftInput();
        }
        smallPicShow = false;
        emojiLayout.setVisibility(View.GONE);
        mAddSwitch.setImageResource(R.mipmap.rt_emotion);

    }

    @Override
    public void onStop() {
        // A keyboard still visible at stop is toggled closed, except when the brand or
        // manufacturer matches one of the excluded values.
        if (KeyboardUtils.isSoftInputVisible(getActivity())) {
            if (!"meizu".equalsIgnoreCase(Build.BRAND)
                    && !"meizu".equalsIgnoreCase(Build.MANUFACTURER) && !"22c4185e".equalsIgnoreCase(Build.BRAND)) {
                KeyboardUtils.toggleSoftInput();
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The text is trimmed and posted even when empty. Because it is sticky, a subscriber that
        // registers later still receives it.
        if (!hasClickSend) {
            String text = mSendEdt.getText().toString().trim();
            EventBus.getDefault().postSticky(new NoSendChatMessageEvent(text));
        }
    }

    /**
     * Receives the trimmed, non-empty text when send is tapped.
     */
    public interface EditDialogListener {
        void sendText(String text);
    }
}

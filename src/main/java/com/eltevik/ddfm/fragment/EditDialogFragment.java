/*
 * Shows a bottom-anchored dialog for writing a comment of up to 144 characters with at most one
 * picture, plus an emoji panel and an audio panel. It then uploads the picture and posts the
 * comment. Either newInstance overload fills the arguments that onCreate reads, and onCreateView
 * wires the views and the progress dialog. The smallPicShow flag and mShowType decide which panel
 * initInputPanel and onClick show. Sending runs from the send click to submitData, which uploads
 * the file, and then to createComment, which closes the dialog and enqueues the request. When the
 * view is destroyed with no send in progress, the current text is posted as a sticky
 * NoCommentMessageEvent.
 */
package com.eltevik.ddfm.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.CustomDialogImageAdapter;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.emoji.EmojiView;
import com.eltevik.ddfm.events.NoCommentMessageEvent;
import com.eltevik.ddfm.imagepicker.ImagePickerConfig;
import com.eltevik.ddfm.imagepicker.WeChatPresenter;
import com.eltevik.ddfm.interfaces.ModelCallback;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RequestDataManager;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ObservableList;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.KeyboardUtils;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;
import com.eltevik.ddfm.view.NoScrollGridView;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EditDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "EditDialogFragment";

    /**
     * A fragment built without arguments keeps type 0, which falls into initInputPanel's default
     * branch and hides every panel.
     */
    public EditDialogFragment() {
        mShowType = 0;
    }

    /**
     * The image adapter calls this after a picture is removed, so that the photo dot can be
     * refreshed.
     */
    public interface OnDelImgListener {
        void onDelImg();
    }

    public static final String SHOW_TYPE = "ShowType";
    public static final String OBJ_ID = "obj_id";
    public static final String OBJ_TYPE = "obj_type";
    public static final String OBJ_OWER_ID = "obj_ower_id";
    public static final String OLD_MESSAGE = "old_message";

    /**
     * Values of mShowType that initInputPanel switches on; any other value, including 0, hides all
     * panels.
     */
    public static final int SHOW_TYPE_SMALLPICTURE = 1;
    public static final int SHOW_TYPE_PICTURE = 2;
    public static final int SHOW_TYPE_AUDIO = 3;
    public static final int SHOW_TYPE_NONE = 4;

    public static final int TAKE_PICTURE = 1;
    /**
     * Request code that onRequestPermissionsResult checks before showing the
     * no-recording-permission toast.
     */
    public static final int TAKE_RECORD = 3;

    public static final int UPLOADPIC_ERR = -1;
    public static final int UPLOADPIC_SUCCESSED = 0;

    private int mShowType;
    private String mObjId;
    private int mObjType;
    private String mObjOwnerId;
    private String mOldMessage;

    private TextView mInputCount;
    private EditText mSendEdt;
    private ImageView mAddSwitch;
    private ImageView mAddPhoto;
    private ImageView mAddAudio;
    private KPSwitchPanelLinearLayout emojiLayout;
    private RelativeLayout mAudioLayout;
    private LinearLayout mPhotoLayout;
    private ImageView mAudioP;
    private ImageView mPicP;

    private EmojiView mEmojiPanel;

    private TextView mTakePhoto;
    private TextView mPhotoAlbum;
    private ImageView sendBtn;
    private TopicEntity mTopicBean;
    private TopicCommentEntity mCommentBean;
    private LoginUserEntity mLoginUser;

    /**
     * Stores the beans under the keys "bean_topic" and "bean_comment" and leaves the object id,
     * type and owner unset, so onCreate reads them as null, 0 and null.
     */
    public static EditDialogFragment newInstance(int type, TopicEntity topicBean, TopicCommentEntity commentBean) {
        EditDialogFragment fragment = new EditDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SHOW_TYPE, type);
        bundle.putSerializable("bean_topic", topicBean);
        bundle.putSerializable("bean_comment", commentBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fills the keys that onCreate reads into mObjId, mObjType, mObjOwnerId and mOldMessage, which
     * createComment sends and onCreateView pre-fills.
     */
    public static EditDialogFragment newInstance(int type, String objId, int objType, String objOwerId, String oldMessage) {
        EditDialogFragment fragment = new EditDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SHOW_TYPE, type);
        bundle.putString(OBJ_ID, objId);
        bundle.putInt(OBJ_TYPE, objType);
        bundle.putString(OBJ_OWER_ID, objOwerId);
        bundle.putString(OLD_MESSAGE, oldMessage);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Told the server result on success and the message on error by the request callbacks in
     * createComment; it may stay null.
     */
    private ModelCallback mCallback;

    public void setmCallback(ModelCallback callback) {
        mCallback = callback;
    }

    OnDelImgListener delImgListener = new OnDelImgListener() {
        @Override
        public void onDelImg() {
            setPicPoint();
        }
    };

    /**
     * True while the emoji panel is open; the edit text's click and focus listeners and the switch
     * button read it to decide between keyboard and emoji panel.
     */
    private boolean smallPicShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.style_dialog);
        // Read before the arguments because the owner fallback below needs the user id.
        mLoginUser = LoginUserUtil.getLoginUser(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShowType = bundle.getInt(SHOW_TYPE);
            mObjId = bundle.getString(OBJ_ID);
            mObjType = bundle.getInt(OBJ_TYPE);
            mObjOwnerId = bundle.getString(OBJ_OWER_ID);
            mOldMessage = bundle.getString(OLD_MESSAGE);
            // When the type isn't 16 and no owner was passed, the logged-in user's id is used. For
            // example, the bean overload leaves the type at 0 and the owner null, so the owner
            // becomes the current user.
            if (mObjType != 16 && mObjOwnerId == null) {
                mObjOwnerId = mLoginUser.getUser_id();
            }
            mTopicBean = (TopicEntity) bundle.getSerializable("bean_topic");
            mCommentBean = (TopicCommentEntity) bundle.getSerializable("bean_comment");

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard as the dialog closes; the helper checks visibility first because a
        // toggle would otherwise open it.
        hiddenKeyboard();
    }

    private void hiddenKeyboard() {
        if (KeyboardUtils.isSoftInputVisible(ActivityUtils.getTopActivity())) {
            KeyboardUtils.toggleSoftInput();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept separately from mLoginUser; createComment reads this one for the author fields and
        // the userid parameter.
        loginUser = LoginUserUtil.getLoginUser(JNTVApplication.getAppContext());
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.fragment_custom_topic_dialog, container);
        getDialog().setCanceledOnTouchOutside(true);
        mSendEdt = (EditText) view.findViewById(R.id.et_input);
        // 如果表情图展开时，再点击输入框时，需关闭表情框，出现输入框
        mSendEdt.setOnClickListener(v -> {
            if (smallPicShow) {
                smallPicShow = false;
                enableShowInput(mSendEdt, true);
                KeyboardUtils.showSoftInput(mSendEdt);
                emojiLayout.setVisibility(View.GONE);
                mAddSwitch.setImageResource(R.mipmap.rt_emotion);
            }
        });
        mAddSwitch = view.findViewById(R.id.iv_switch);
        mAddPhoto = view.findViewById(R.id.iv_addphoto);
        mAddAudio = view.findViewById(R.id.iv_addaudio);
        mPicP = view.findViewById(R.id.photop);
        mAudioP = view.findViewById(R.id.audiop);
        mAddSwitch.setOnClickListener(this);
        mAddPhoto.setOnClickListener(this);
        mAddAudio.setOnClickListener(this);

        emojiLayout = view.findViewById(R.id.panel_root);
        mAudioLayout = (RelativeLayout) view.findViewById(R.id.audio);
        mPhotoLayout = (LinearLayout) view.findViewById(R.id.photo);

        mEmojiPanel = view.findViewById(R.id.emotion_pannel);
        mEmojiPanel.setEditext(mSendEdt);
        emojiLayout.setVisibility(View.GONE);
        mAudioLayout.setVisibility(View.GONE);
        mPhotoLayout.setVisibility(View.GONE);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        sendBtn = (ImageView) view.findViewById(R.id.send);
        sendBtn.setOnClickListener(this);
        mInputCount = (TextView) view.findViewById(R.id.tv_input_count);

        mTakePhoto = (TextView) view.findViewById(R.id.takephoto);
        mPhotoAlbum = (TextView) view.findViewById(R.id.photoalbum);
        mTakePhoto.setOnClickListener(this);
        mPhotoAlbum.setOnClickListener(this);
        // The adapter gets delImgListener so that removing a picture refreshes the photo dot.
        mAdapter = new CustomDialogImageAdapter(getActivity(), delImgListener);
        mGridView = (NoScrollGridView) view.findViewById(R.id.gv_img);
        mGridView.setAdapter(mAdapter);
        Log.d(TAG, "onCreateView: " + mOldMessage);
        // The TextWatcher is attached only further down, so setText here doesn't update the
        // counter and it is set by hand. A 10-character draft shows 134.
        if (mOldMessage != null) {
            mSendEdt.setText(mOldMessage);
            mInputCount.setText(144 - this.mOldMessage.length() + "");
        }
        mSendEdt.setFocusable(true);
        // Runs on both gaining and losing focus, including the clearFocus calls in onClick. Unless
        // the emoji panel is open, it resets the type to 0 and hides every panel.
        mSendEdt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!smallPicShow) {
                mShowType = 0;
                initInputPanel();
            }
        });
        mSendEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                monitorBtnState(s);
            }
        });

        // Rechecks the send button when the photo list reports a change, so a picture alone can
        // make sending possible.
        mPhotoModel.setListener(list -> monitorBtnState(mSendEdt.getEditableText()));
        // Applies the panel chosen by the show type from the arguments.
        initInputPanel();
        // Created here, and onClick, submitData and createComment show or dismiss it; those paths
        // therefore need onCreateView to have run first.
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("发布中，请稍候...");
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return view;
    }

    /**
     * Shows 144 minus the length and sets the send button's state. At 150 characters it shows -6
     * in red and disables sending. With empty text and no photo, sending is also disabled.
     * Otherwise sending is enabled and the normal colour is restored.
     */
    private void monitorBtnState(Editable charSequence) {
        mInputCount.setText(144 - charSequence.length() + "字");
        if (charSequence.length() > 144) {
            mInputCount.setTextColor(getResources().getColor(R.color.bg_red));
            sendBtn.setClickable(false);
            sendBtn.setImageResource(R.mipmap.ic_send_unclickable);
        } else {
            if (charSequence.length() > 0 || mPhotoModel.size() > 0) {
                sendBtn.setClickable(true);
                sendBtn.setImageResource(R.mipmap.ic_send_clickable);
            } else {
                sendBtn.setClickable(false);
                sendBtn.setImageResource(R.mipmap.ic_send_unclickable);
            }
            mInputCount.setTextColor(getResources().getColor(R.color.text_color_dialog));
        }
    }

    /**
     * Sets panel visibility and icons for mShowType, then syncs the photo dot. The emoji case
     * sizes the panel to a third of the screen height, for example 640 px on a 1920 px screen.
     */
    public void initInputPanel() {
        switch (mShowType) {
            case SHOW_TYPE_PICTURE:
                smallPicShow = false;
                emojiLayout.setVisibility(View.GONE);
                mAudioLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.VISIBLE);
                mAddSwitch.setImageResource(R.mipmap.rt_emotion);
                mAddPhoto.setImageResource(R.mipmap.rt_img);
                break;
            case SHOW_TYPE_AUDIO:
                smallPicShow = false;
                emojiLayout.setVisibility(View.GONE);
                mAudioLayout.setVisibility(View.VISIBLE);
                mPhotoLayout.setVisibility(View.GONE);
                break;
            case SHOW_TYPE_NONE:
                smallPicShow = false;
                emojiLayout.setVisibility(View.GONE);
                mAudioLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                mAddSwitch.setImageResource(R.mipmap.rt_emotion);
                mAddPhoto.setImageResource(R.mipmap.rt_img);
                break;
            case SHOW_TYPE_SMALLPICTURE:
                smallPicShow = true;
                emojiLayout.setVisibility(View.VISIBLE);
                emojiLayout.getLayoutParams().height = ScreenUtils.getScreenHeight() / 3;
                mAddSwitch.setImageResource(R.mipmap.rt_keyboard);
                mAudioLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                mAddPhoto.setImageResource(R.mipmap.rt_img);
                break;
            default:
                smallPicShow = false;
                mAddSwitch.setImageResource(R.mipmap.rt_emotion);
                emojiLayout.setVisibility(View.GONE);
                mAudioLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                break;
        }
        setPicPoint();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 设置宽度
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);

    }

    public static final int PICK_PICTURE = 2;
    private CustomDialogImageAdapter mAdapter;
    private GridView mGridView;
    /**
     * Limit on the number of picked photos, checked before opening the picker; pickPhoto also caps
     * the selection at 1.
     */
    public final int MAX_IMAGES = 1;

    /**
     * Set to false just before the comment request is enqueued and back to true by either
     * callback. While it is false, the send button only shows a toast.
     */
    private boolean isCommentOver = true;

    /**
     * Holds the picked images; submitData sends a path only when the list holds exactly one image.
     */
    private ObservableList<ImageItem> mPhotoModel = ObservableList.createObservableList(new ArrayList<>());
    private LoginUserEntity loginUser;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.send:
                // Blocks a second send while an earlier request hasn't reported back.
                if (!isCommentOver) {
                    Toast.makeText(getActivity(), "操作过于频繁,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                mProgress.show();
                // Marks a send in progress so that onDestroyView, which runs when createComment
                // dismisses the dialog, doesn't post the text as a draft.
                mIsSendComment = true;
                submitData();
                break;
            case R.id.iv_switch:
                // Toggles between the keyboard and the emoji panel. Opening the panel hides the
                // keyboard and stops focus from reopening it, and closing the panel reverses both
                // steps.
                if (smallPicShow) {
                    smallPicShow = false;
                    enableShowInput(mSendEdt, true);
                    KeyboardUtils.showSoftInput(mSendEdt);
                    emojiLayout.setVisibility(View.GONE);
                    mAddSwitch.setImageResource(R.mipmap.rt_emotion);
                } else {
                    smallPicShow = true;
                    hideInputWindow();
                    enableShowInput(mSendEdt, false);
                    emojiLayout.setVisibility(View.VISIBLE);
                    emojiLayout.getLayoutParams().height = ScreenUtils.getScreenHeight() / 3;
                    mAddSwitch.setImageResource(R.mipmap.rt_keyboard);
                }
                mAudioLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_addphoto:
                smallPicShow = false;
                emojiLayout.setVisibility(View.GONE);
                mAudioLayout.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                hideInputWindow();
                mSendEdt.clearFocus();
                // Stops at one photo: with an image already picked, a toast is shown instead of
                // the picker.
                if (mPhotoModel.size() >= MAX_IMAGES) {
                    Toast.makeText(getActivity(), "只能选择一张图片！", Toast.LENGTH_SHORT).show();
                    return;
                }
                pickPhoto();
                break;
            case R.id.iv_addaudio:
                smallPicShow = false;
                emojiLayout.setVisibility(View.GONE);
                mAudioLayout.setVisibility(View.VISIBLE);
                mPhotoLayout.setVisibility(View.GONE);
                setPicPoint();
                hideInputWindow();
                mSendEdt.clearFocus();
                break;
            default:
                break;
        }
    }


    private ProgressDialog mProgress;
    private boolean mIsSendComment = false;

    private void submitData() {
        String path = "";
        // With no picture, path stays "" and is still handed to the upload; createComment only
        // sets the picture field when the returned data is non-empty.
        if (mPhotoModel != null && mPhotoModel.size() == 1) {
            // 有图片
            path = mPhotoModel.get(0).getPath();
        }
        if (mProgress != null) {
            mProgress.show();
        }

        // Work is subscribed on the IO scheduler and results are observed on the main thread, so
        // both callbacks can touch views.
        RequestDataManager.getInstance().uploadSingleFileToQiNiu(path)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        createComment(data);
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        // Clears the send flag so that closing the dialog after a failed upload
                        // still saves the text as a draft.
                        mIsSendComment = false;
                        mProgress.dismiss();
                        ToastUtils.showCustomeShortToast("上传文件失败,请重试");
                        return true;
                    }
                });

    }

    public void pickPhoto() {
        ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                .setMaxCount(1)//设置选中数量
                .setColumnCount(4)//设置列数
                .mimeTypes(ImagePickerConfig.getMimeTypes())
                .setSelectMode(0)
                .showCamera(true)
                .setPreview(true)
                .pick(EditDialogFragment.this.getActivity(), new OnImagePickCompleteListener2() {
                    @Override
                    public void onPickFailed(PickerError error) {
                        //用户取消选择会回调一个PickerError.CANCEL错误
                        if (PickerError.CANCEL.getCode() != error.getCode()) {
                            ToastUtils.showShort(error.getMessage());
                        }
                    }

                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // An empty or null result leaves the list, adapter and dot unchanged.
                        if (items != null && items.size() > 0) {
                            mPhotoModel.addAll(items);
                            mAdapter.setData(mPhotoModel);
                            setPicPoint();
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        if (requestCode == TAKE_RECORD) {
            // An empty result array counts as denied, the same as a refusal.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(getActivity(), "抱歉，没有权限，无法完成录音~", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private String mComment;

    /**
     * Hides the keyboard through the edit text's window token, so it needs the view to exist.
     */
    public void hideInputWindow() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSendEdt.getWindowToken(), 0);
    }

    public void createComment(String data) {
        mComment = mSendEdt.getText().toString();
        // Rejects the send when there is neither text nor an uploaded picture, or when the text is
        // over 144 characters. Each case closes the progress dialog and leaves the dialog open.
        if (TextUtils.isEmpty(mComment) && TextUtils.isEmpty(data)) {
            Toast.makeText(getActivity(), "请录入评论内容~", Toast.LENGTH_SHORT).show();
            if (mProgress != null) {
                mProgress.dismiss();
            }
            return;
        } else if (mComment.length() > 144) {
            Toast.makeText(getActivity(), "录入的评论内容不能超过144个字符~", Toast.LENGTH_SHORT).show();
            if (mProgress != null) {
                mProgress.dismiss();
            }
            return;
        }
        // The dialog closes before the request is sent. The callbacks below therefore only reset
        // flags, hide the progress, post the unsent text as a draft on error and notify mCallback.
        dismiss();
        // Cleared only after validation passes, so a rejected send doesn't lock the button.
        isCommentOver = false;
        PansoftRetrofitInterface api = PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class);
        JSONObject jsonObject;
        jsonObject = new JSONObject();
        try {
            // Request fields: the commented object's id, owner and type, the text, the optional
            // picture value, the author's id, nickname and picture, and source 1.
            jsonObject.put("fCommentObjId", mObjId);
            jsonObject.put("fCommentObjOwnerId", mObjOwnerId);
            jsonObject.put("fCommentObjType", mObjType);
            jsonObject.put("fContent", mComment);
            if (!TextUtils.isEmpty(data)) {
                jsonObject.put("fPictureContent", data);
            }
            jsonObject.put("fCreateUserid", loginUser.getUser_id());
            jsonObject.put("fCreateUserNickname", loginUser.getUser_nickname());
            jsonObject.put("fCreateUserPicture", loginUser.getUser_img());
            jsonObject.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The user id also goes as a separate parameter map next to the JSON body.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", loginUser.getUser_id());
        Iterator<String> keys = jsonObject.keys();
        StringBuffer sb = new StringBuffer();
        // Joins each key and its string value as key=value separated by '#'. Keys a and b give
        // "a=1#b=2#" before the trailing '#' is removed below.
        while (keys.hasNext()) {
            String next = keys.next();
            try {
                sb.append(next + "=" + jsonObject.getString(next) + "#");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no keys in the JSON object, it returns before any request is sent.
        if (sb.length() <= 0) {
            return;
        }
        sb.deleteCharAt(sb.length() - 1);
        // The JSON object is sent as an application/json body, and the callbacks run when the
        // enqueued call finishes.
        api.releaseComment(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()), params)
                .enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object o) {
                if (mCallback != null) {
                    mCallback.onGetCorrectResult(o);
                }
                isCommentOver = true;
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                EditDialogFragment.this.dismiss();
            }

            @Override
            public void onError(String msg) {
                Log.d(TAG, "onError: ");
                // Resets both flags so that a new send is allowed and closing the dialog later is
                // treated as unsent.
                isCommentOver = true;
                mIsSendComment = false;
                EventBus.getDefault().postSticky(new NoCommentMessageEvent(mComment));
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                if (mCallback != null) {
                    mCallback.onFail(msg);
                }
            }
        });
    }

    /**
     * Shows the photo dot when at least one picture is held and hides it otherwise; the delete
     * listener, the picker and the panel switches call it.
     */
    public void setPicPoint() {
        if (mPhotoModel != null && mPhotoModel.size() > 0) {
            mPicP.setVisibility(View.VISIBLE);
        } else {
            mPicP.setVisibility(View.GONE);
        }
    }

    /**
     * 设置输入框获得焦点时是否弹出软键盘
     *
     * @param editText
     * @param isShowInput
     */
    public void enableShowInput(EditText editText, boolean isShowInput) {
        try {
            Class<EditText> cls = EditText.class;
            Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, isShowInput);
        } catch (Exception ignored) {
        }

        try {
            Class<EditText> cls = EditText.class;
            Method method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, isShowInput);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the dialog closes without a send in progress, the text, even if empty, is posted as
        // a sticky event and the field is then cleared.
        if (!mIsSendComment) {
            mComment = mSendEdt.getText().toString();
            EventBus.getDefault().postSticky(new NoCommentMessageEvent(mComment));
            mComment = null;
        }
    }
}

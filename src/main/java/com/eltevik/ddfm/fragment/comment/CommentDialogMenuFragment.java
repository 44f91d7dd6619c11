/*
 * Shows a menu of actions for one comment, filling the list view and array adapter that
 * LVDialogFragment provides. The factory arguments choose the mode: without a type string the bean
 * is a top-level comment, and with one it is a child comment; each action then reads the matching
 * field. Delete is offered only to the commented object's owner, the comment's author or a column
 * manager. Reply is hidden in the live chat screen, and copy and report are always added. Deletion
 * asks for confirmation, calls the server through Retrofit, then removes the row from whichever
 * adapters the caller set.
 */
package com.eltevik.ddfm.fragment.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.activities.ReportDialogActivity;
import com.eltevik.ddfm.adapter.ChildCommentListAdapter;
import com.eltevik.ddfm.adapter.TopicCommentAdapter;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.fragment.LVDialogFragment;
import com.eltevik.ddfm.interfaces.CreateComment;
import com.eltevik.ddfm.liteav.play.LiveChatActivity;
import com.eltevik.ddfm.manager.DataManager;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentDialogMenuFragment extends LVDialogFragment {

    private TopicCommentAdapter mAdapter;
    /**
     * Only one of commentBean and childCommentBean is filled in onCreateView, chosen by whether
     * mType is null.
     */
    private TopicCommentEntity commentBean;
    private CreateComment creatCommentListener;
    private Dialog replyDialog;
    private EditText etTextContent;
    private ImageView sendBtn;
    private TextView tvInputNum;
    /**
     * Null means top-level comment mode; any non-null value means child comment mode.
     */
    private String mType;
    private TopicCommentEntity childCommentBean;
    private ChildCommentListAdapter mChildAdapter;
    private String topicId;

    /**
     * Top-level mode: no type is stored, so mType stays null.
     */
    public static CommentDialogMenuFragment getInstance(TopicEntity topicBean, TopicCommentEntity bean, int position) {
        CommentDialogMenuFragment fragment = new CommentDialogMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putSerializable("topic_bean", topicBean);
        bundle.putInt("index", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A non-null type puts the menu in child comment mode.
     */
    public static CommentDialogMenuFragment getInstance(String type, TopicEntity topicBean, TopicCommentEntity bean, int position) {
        CommentDialogMenuFragment fragment = new CommentDialogMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("index", position);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listView and arrayAdapter used below come from the superclass's view setup.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        // Row index in the caller's adapter, used later by deleteItem after a successful delete.
        int index = bundle.getInt("index");
        mType = bundle.getString("type");
        if (mType == null) {
            commentBean = (TopicCommentEntity) bundle.getSerializable("bean");
        } else {
            childCommentBean = (TopicCommentEntity) bundle.getSerializable("bean");
        }

        List<String> list = new ArrayList<>();

        //栏目ID
        String columnid = DataManager.columnMap.get("columnid");
        //是否是栏目管理员
        Boolean isColumnManager = DataManager.managerMap.get(columnid);

        // membId is the receiver of the equals calls below, so the logged-in user's id must not be
        // null.
        LoginUserEntity loginUser = LoginUserUtil.getLoginUser(JNTVApplication.getAppContext());
        String membId = loginUser.getUser_id();
        // The Boolean manager lookup may be null, which counts as not a manager; any of the three
        // conditions adds the delete entry.
        if (mType == null) {
            if (membId.equals(commentBean.getFCommentObjOwnerId()) || membId.equals(commentBean.getFCreateUserid())
                    || isColumnManager != null && isColumnManager) {
                list.add("删除评论");
            }
        } else {
            if (membId.equals(childCommentBean.getFCommentObjOwnerId()) || membId.equals(childCommentBean.getFCreateUserid())
                    || isColumnManager != null && isColumnManager) {
                list.add("删除评论");
            }
        }

        //直播页面不允许回复
        Activity activity = ActivityUtils.getTopActivity();
        // With no known top activity, reply is left out as well.
        if (activity != null) {
            if (!(activity instanceof LiveChatActivity)) {
                list.add("回复评论");
            }
        }

        list.add("复制评论");
        list.add("举报评论");
        // The label strings added here are also the switch keys in the click handler, so the two
        // must match exactly.
        arrayAdapter.addAll(list);
        // The content is read once for copy and report. Every branch ends in dismiss, including
        // ones that do nothing.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            String fContent;
            if (mType == null) {
                fContent = commentBean.getFContent();
            } else {
                fContent = childCommentBean.getFContent();
            }
            switch (arrayAdapter.getItem(position)) {
                case "删除评论":
                    deleteComment(parent, loginUser, index);
                    break;
                case "回复评论":
                    // The listener gets the menu item's position, not the comment's row index.
                    if (creatCommentListener != null) {
                        if (mType == null) {
                            creatCommentListener.onCreateComment(commentBean, position);
                        } else {
                            creatCommentListener.onCreateComment(childCommentBean, position);
                        }
                    }
                    break;
                case "复制评论":
                    // Uses the content clipboard on API 11 and above and the older text clipboard
                    // below it; both copy the plain comment text.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, fContent);
                        clipboard.setPrimaryClip(clip);
                    } else {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(fContent);
                    }
                    Toast.makeText(JNTVApplication.getAppContext(), "内容复制到剪贴板上了~", Toast.LENGTH_SHORT).show();
                    break;
                case "举报评论":
                    // Only logged-in users can report. Text content is reported with kind 0. A
                    // comment with no text but with a picture is reported with kind 1 and the
                    // picture content; one with neither opens nothing.
                    if (LoginUtils.loginToDo(view1.getContext(), false)) {
                        String replayId;
                        if (mType == null) {
                            replayId = commentBean.getFId();
                        } else {
                            replayId = childCommentBean.getFId();
                        }

                        TopicCommentEntity reportBean = mType == null ? commentBean : childCommentBean;
                        if (fContent != null) {
                            ReportDialogActivity.open(7, replayId, 0, fContent);
                        } else if (reportBean.getFPictureContent() != null) {
                            ReportDialogActivity.open(7, replayId, 1, reportBean.getFPictureContent());
                        }
                    }
                    break;
                default:
                    break;
            }
            dismiss();
        });

        return view;
    }

    /**
     * Runs the request only after the user confirms, sending the user id and the id of the comment
     * in the current mode.
     */
    private void deleteComment(AdapterView<?> parent, LoginUserEntity loginUser, int index) {
        DialogUtil.CommonDialogSureListener(parent.getContext(), "提示", "确认删除此评论吗？", () -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", loginUser.getUser_id());
            if (mType == null) {
                map.put("commentid", commentBean.getFId());
            } else {
                map.put("commentid", childCommentBean.getFId());
            }

            RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                    .delComments(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<CommonResonseBean>() {
                        @Override
                        public void onSuccess(CommonResonseBean bean) {
                            // Only a response marked successful removes rows, and every adapter
                            // that was set gets the same index.
                            if (bean.isSuccess()) {
                                ToastUtils.showCustomeShortToast("删除成功");
                                if (mAdapter != null) {
                                    mAdapter.deleteItem(index);
                                }

                                if (mChildAdapter != null) {
                                    mChildAdapter.deleteItem(index);
                                }
                            }
                        }
                    });
        });
    }


    /**
     * The setAdapter overloads are picked by adapter type; each stores the adapter that
     * deleteComment updates.
     */
    public void setAdapter(TopicCommentAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Reply actions are forwarded only when this listener is set; without it, choosing reply just
     * closes the menu.
     */
    public void setCommentListener(CreateComment commentListener) {
        creatCommentListener = commentListener;
    }

    public void setAdapter(ChildCommentListAdapter adapter) {
        mChildAdapter = adapter;
    }

}

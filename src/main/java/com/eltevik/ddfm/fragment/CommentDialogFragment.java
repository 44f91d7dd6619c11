/*
 * Shows the action menu for one comment and carries out the chosen action: reply, copy, report, or
 * delete. A comment is handled as a top-level comment when no type argument was given and as a
 * child comment otherwise, and every action reads the comment from whichever field that choice
 * filled. The delete option is offered only to the comment's owner, the owner of the commented
 * object, or a manager of the current column. The host must supply the reply listener and the
 * adapters through the setters before the user picks an option; on a successful delete the row at
 * the passed index is removed from each adapter that was set.
 */
package com.eltevik.ddfm.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.activities.ReportDialogActivity;
import com.eltevik.ddfm.adapter.ChildCommentListAdapter;
import com.eltevik.ddfm.adapter.TopicCommentAdapter;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.interfaces.CreateComment;
import com.eltevik.ddfm.manager.DataManager;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentDialogFragment extends LVDialogFragment {
    private EditText etTextContent;
    private ImageView sendBtn;
    private Dialog replyDialog;
    private TextView tvInputNum;
    private String topicId;
    private TopicCommentEntity commentBean;//当前的一级评论信息
    private TopicCommentEntity childCommentBean;//当前的二级评论信息
    private CreateComment creatCommentListener;//通知主页回复
    /**
     * Null for a top-level comment; any non-null value selects the child-comment field for every
     * action.
     */
    private String mType;
    private TopicCommentAdapter mAdapter;//通知主页删除评论
    private ChildCommentListAdapter mChildAdapter;

    /**
     * Stores no type, so onCreateView treats the bean as a top-level comment.
     */
    public static CommentDialogFragment getInstance(TopicEntity topicEntity,TopicCommentEntity bean,int index) {
        CommentDialogFragment commentDialog = new CommentDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean",bean);
        args.putSerializable("topic_bean",topicEntity);
        args.putInt("index",index);
        commentDialog.setArguments(args);
        return commentDialog;
    }

    /**
     * Stores the type, which makes onCreateView treat the bean as a child comment.
     */
    public static CommentDialogFragment getInstance(String type,TopicEntity topicEntity,TopicCommentEntity bean,int index) {
        CommentDialogFragment commentDialog = new CommentDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean",bean);
        args.putInt("index",index);
        args.putString("type",type);
        commentDialog.setArguments(args);
        return commentDialog;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView= super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();
        // Row position of the comment in the host's adapter; captured by the delete callback and
        // removed from the list on success.
        int index = bundle.getInt("index");
        mType = bundle.getString("type");
        if (mType == null) {
            commentBean = (TopicCommentEntity) bundle.getSerializable("bean");
        }else {
            childCommentBean = (TopicCommentEntity) bundle.getSerializable("bean");
        }


        List<String> options = new ArrayList<>();
        // The manager flag is looked up by the column id held in DataManager, and a missing entry
        // counts as not a manager.
        String columnIds = DataManager.columnMap.get("columnid");
        //判断是否是管理员
        Boolean managerBoolean = DataManager.managerMap.get(columnIds);
        LoginUserEntity loginUser = LoginUserUtil.getLoginUser(JNTVApplication.getAppContext());
        String userId = loginUser.getUser_id();
        if (mType == null) {
            // Delete is allowed for the comment's creator, the owner of the commented object, or a
            // column manager; anyone else sees only reply, copy, and report.
            if (userId.equals(commentBean.getFCommentObjOwnerId()) || userId.equals(commentBean.getFCreateUserid()) || (managerBoolean != null && managerBoolean)) {
                options.add("删除评论");
            }
        }else {
            if (userId.equals(childCommentBean.getFCommentObjOwnerId()) || userId.equals(childCommentBean.getFCreateUserid()) || (managerBoolean != null && managerBoolean)) {
                options.add("删除评论");
            }
        }
        options.add("回复评论");
        options.add("复制评论");
        options.add("举报评论");
        // arrayAdapter and listView come from LVDialogFragment; the menu labels are added here in
        // display order, with delete first when it is allowed.
        arrayAdapter.addAll(options);
        listView.setOnItemClickListener((parent1, view, position, id) -> {
            String commentContent;
            if (mType == null) {
                commentContent = commentBean.getFContent();
            } else {
                commentContent = childCommentBean.getFContent();
            }
            // The action is chosen by the tapped label's text, so each case string must match the
            // label added above exactly.
            switch (arrayAdapter.getItem(position)) {
                case "回复评论":
                    // Nothing happens on reply if the host never called setCommentListener.
                    if (creatCommentListener!=null){
                        if (mType == null) {
                            creatCommentListener.onCreateComment(commentBean);
                        }else {
                            creatCommentListener.onCreateComment(childCommentBean);
                        }
                    }
                    break;

                case "复制评论":

                    // From Honeycomb on, the content clipboard API is used; older versions fall
                    // back to the text-only clipboard.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(null, commentContent);
                        clipboardManager.setPrimaryClip(clipData);
                    } else {
                        android.text.ClipboardManager clipboardManager =  (android.text.ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(commentContent);
                    }
                    Toast.makeText(JNTVApplication.getAppContext(), "内容复制到剪贴板上了~", Toast.LENGTH_SHORT).show();

                    break;
                case "举报评论":
                    // Reporting proceeds only when loginToDo returns true; otherwise nothing is
                    // sent.
                    if (LoginUtils.loginToDo(view.getContext(), false)) {
                        String commentId;
                        if (mType == null) {
                            commentId = commentBean.getFId();
                        } else {
                            commentId = childCommentBean.getFId();
                        }
                        ReportDialogActivity.open(commentId, 7, commentContent);
                    }
                    break;
                case "删除评论":
                    // Deletion waits for the user's confirmation, and the request below is sent
                    // only from the confirm action.
                    DialogUtil.CommonDialogSureListener(parent1.getContext(), "提示", "确认删除此评论吗？", () -> {
                        Map<String,String> params=new HashMap<>();
                        // The user id is taken from the login user read when the view was created.
                        params.put("userid",loginUser.getUser_id());
                        if (mType == null) {
                            params.put("commentid",commentBean.getFId());
                        }else{
                            params.put("commentid",childCommentBean.getFId());
                        }
                        PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class).delComment(params).enqueue(new PansoftRetrofitCallback() {
                            @Override
                            public void onSucc(Object data) {
                                ToastUtils.show(JNTVApplication.getAppContext(),"删除成功");
                                // Both adapters may be set, and each one that is set loses the row
                                // at the same index.
                                if (mAdapter != null) mAdapter.deleteItem(index);
                                if (mChildAdapter != null) mChildAdapter.deleteItem(index);
                            }

                            @Override
                            public void onError(String msg) {
                                ToastUtils.show(JNTVApplication.getAppContext(),msg);
                            }
                        });

                    });
                    break;
            }
            // The menu closes after every choice, including delete, whose confirmation dialog is
            // built from the list's context and outlives the menu.
            dismiss();
        });
        return rootView;
    }

    /**
     * Host list whose row is removed after a successful delete of a top-level comment.
     */
    public void setAdapter(TopicCommentAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    /**
     * Receives the selected comment when the user picks reply; without it reply does nothing.
     */
    public void setCommentListener(CreateComment commentListener){
        creatCommentListener=commentListener;
    }

    /**
     * Child-comment list whose row is removed after a successful delete.
     */
    public void setAdapter(ChildCommentListAdapter childCommentListAdapter) {
        mChildAdapter = childCommentListAdapter;
    }
}

/*
 * Renders one comment as a list row, showing the author, time, review status, text with an
 * optional reply prefix, images, a like button, inline child replies and a link to the full reply
 * list. init inflates and wires the views once, and setData rebinds them for each entity, so a
 * recycled row must have every view reset there. Comment taps go to the CreateComment callback,
 * like taps go through praiseOpt and its shared callback, and taps on the reply area or child rows
 * open ChildCommentListActivity for a result. Like requests are serialized by isTaskOver, and each
 * response is applied to the entity it was sent for.
 */
package com.eltevik.ddfm.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ChildCommentListActivity;
import com.eltevik.ddfm.activities.ReportDialogActivity;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.adapter.ChildCommentAdapter;
import com.eltevik.ddfm.adapter.RefreshDeleteAdapter;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.db.Dynamic;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.eltevik.ddfm.interfaces.CreateComment;
import com.eltevik.ddfm.liteav.play.LiveChatActivity;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.LoginUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TopicCommentCell extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final int REQ_CODE = 12;

    private CircleImageView anchorIconView;
    private TextView anchorNameView;
    private TextView updateTimeView;
    public TextView checkStatus;
    private TopicImagesView mTopicImagesView;
    private TextView txtContentView;
    private TextView commentView;
    private TextView goodView;
    private TextView tvReport;
    private TextView childCommentCount;
    private ListView lvChild;

    private TopicCommentEntity topicCommentEntity;
    private RelativeLayout contentLayoutRV;
    private Context context;
    /**
     * Cell-side copies of the entity's like flag and count, which are the values setGoodState
     * draws. setData and the like callback keep them in step with the entity.
     */
    private boolean isPraise;
    private int fLikeNum;
    private String TAG = "TopicCommentCell";

    private RefreshDeleteAdapter adapter;
    /**
     * A value of -1 means no list position was given, so the comment button calls the one-argument
     * onCreateComment.
     */
    private int position = -1;
    private String mType;
    private String mParentId;
    //创建评论的接口
    CreateComment createCommentCallBack;
    /**
     * Both onClick and onItemClick use this request code, so the reply screen's result reaches the
     * hosting Activity's onActivityResult rather than this view.
     */
    private final int REQUESTCODE_CHILD_COMMENT = 6;

    public interface ChildCommentItemClickListen {
        void itemClick(String commentId);
    }

    /**
     * Converts a design size to pixels through FileUtil with this view's context; init uses it for
     * the avatar size and the spacing.
     */
    public int getRealSize(int size) {
        return FileUtil.getRealSize(size, getContext());
    }

    /**
     * The constructors without a CreateComment argument leave createCommentCallBack null, so the
     * comment button then does nothing after the login check.
     */
    public TopicCommentCell(Context context, CreateComment createCommentCallBack) {
        super(context);
        this.createCommentCallBack = createCommentCallBack;
        init(context);
    }

    public TopicCommentCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicCommentCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TopicCommentCell(Context context, int pos, CreateComment createCommentCallBack) {
        super(context);
        this.position = pos;
        this.createCommentCallBack = createCommentCallBack;
        init(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment:
                //评论别人在别人的评论下面再添加一条评论
                if (LoginUtils.loginToDo(context, true)) {
                    if (createCommentCallBack != null) {
                        // A row built with a list position passes it along, so the receiver can
                        // tell which row the comment answers.
                        if (position >= 0) {
                            createCommentCallBack.onCreateComment(topicCommentEntity, position);
                        } else {
                            createCommentCallBack.onCreateComment(topicCommentEntity);
                        }
                    }
                } else {
                    ToastUtils.showCustomeShortToast("请先登录");
                }
                break;
            case R.id.tv_good:
                // Unlike the comment button, this check runs with the application context and
                // false as its second argument.
                if (LoginUtils.loginToDo(Utils.getApp(), false)) {
                    praiseOpt();
                } else {
                    ToastUtils.showCustomeShortToast("请先登录");
                }
                break;
            case R.id.rv_child_count:
            case R.id.rv_all: {
                //查看二级评论
                if (context instanceof Activity) {
                    Intent intentReplys = new Intent(context, ChildCommentListActivity.class);
                    intentReplys.putExtra("comment_id", topicCommentEntity.getFId());
                    ((Activity) context).startActivityForResult(intentReplys, REQUESTCODE_CHILD_COMMENT);
                }
                break;
            }
        }
    }

    /**
     * True while no like request is in flight. praiseOpt clears it, and both onSucc and onError
     * set it back, so repeated taps during a request send nothing.
     */
    private boolean isTaskOver = true;

    /**
     * The comment the pending like request was sent for.
     */
    private TopicCommentEntity praiseTarget;

    /**
     * 主题或评论点赞
     */
    private void praiseOpt() {
        LoginUserEntity user = LoginUserUtil.getLoginUser(JNTVApplication.getAppContext());
        if (isTaskOver) {
            isTaskOver = false;
        } else return;
        // Captured so the response updates the comment the request was sent for, even if setData
        // has rebound this cell to another entity in the meantime.
        praiseTarget = topicCommentEntity;

        HashMap<String, String> dataMap = new HashMap<>();
        String fId = mType == null ? topicCommentEntity.getFId() : topicCommentEntity.getFId();
        dataMap.put("objectid", fId);
        dataMap.put("objecttype", "7");
        dataMap.put("userid", user.getUser_id());
        // Only the like request carries "os"; the unlike request has the same map without it.
        if (!isPraise) {
            dataMap.put("os", "1");
        }

        // The current isPraise chooses the call: a liked comment sends updateUnPraise, otherwise
        // updatePraise.
        PansoftRetrofitInterface anInterface = PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class);
        (isPraise ? anInterface.updateUnPraise(dataMap) : anInterface.updatePraise(dataMap)).enqueue(callback);
    }


    /**
     * Like state and count change only after the server confirms. They are written back to the
     * entity, so a later setData (the list rebinds its rows) keeps them.
     */
    PansoftRetrofitCallback callback = new PansoftRetrofitCallback() {

        @Override
        public void onSucc(Object ret) {
            isTaskOver = true;
            String prompt = "";
            TopicCommentEntity target = praiseTarget;
            // The new state is toggled from the target entity rather than from the cell fields.
            // For example, an unliked entity with 4 likes becomes liked with 5, and a second
            // success brings it back to unliked with 4.
            boolean praised = !target.isPraise();
            int likeNum = target.getFLikeNum() + (praised ? 1 : -1);
            if (praised) {
                prompt = "评论点赞成功";
            } else {
                prompt = "点赞取消成功";
            }
            target.setPraise(praised);
            target.setFLikeNum(likeNum);
            ToastUtils.show(JNTVApplication.getAppContext(), prompt);
            // When the cell is still bound to the same comment, the view is repainted now;
            // otherwise only the entity changes, and it shows on the next setData.
            if (target == topicCommentEntity) {
                isPraise = praised;
                fLikeNum = likeNum;
                setGoodState();
            }
        }

        @Override
        public void onError(String error) {
            // On failure the entity and view keep their old like state; only the gate reopens and
            // the error text is shown.
            isTaskOver = true;
            ToastUtils.show(JNTVApplication.getAppContext(), error);
        }
    };

    public void init(Context context) {
        this.context = context;
        inflate(context, R.layout.cell_topic_comment, this);

        mTopicImagesView = findViewById(R.id.iv_holder);
        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) mTopicImagesView.getLayoutParams();

        int distance8 = (int) getResources().getDimension(R.dimen.distance_8dp);

        imgLayoutParams.leftMargin = distance8;
        imgLayoutParams.topMargin = distance8;
        imgLayoutParams.bottomMargin = distance8;
        // The image area is a square one third of the screen width. For example, a 1080 px wide
        // screen gives 360 × 360.
        int imgSize = ScreenUtils.getScreenWidth() / 3;
        imgLayoutParams.width = imgSize;
        imgLayoutParams.height = imgSize;

        // This spacing is reused for the avatar margins, the text's right and bottom padding, and
        // the reply area's right margin.
        int padding16 = getRealSize(20);
        //评论的人
        anchorIconView = findViewById(R.id.iv_icon);
        // setData replaces this listener with one that opens the author's home page.
        anchorIconView.setOnClickListener(this);
        RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) anchorIconView.getLayoutParams();
        iconLayoutParams.height = getRealSize(64);
        iconLayoutParams.width = getRealSize(64);
        iconLayoutParams.setMargins(padding16, padding16, padding16, padding16);
        anchorNameView = findViewById(R.id.tv_name);
        updateTimeView = findViewById(R.id.tv_update);
        checkStatus = findViewById(R.id.tv_topic_comment__check_status);

        txtContentView = findViewById(R.id.tv_text);
        txtContentView.setPadding(0, 0, padding16, padding16);

        commentView = findViewById(R.id.tv_comment);
        commentView.setOnClickListener(this);
        goodView = findViewById(R.id.tv_good);
        goodView.setOnClickListener(this);

        contentLayoutRV = findViewById(R.id.rv_all);
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) contentLayoutRV.getLayoutParams();
        rlParams.setMargins(0,0,padding16,0);


        contentLayoutRV.setOnClickListener(this);

        //评论的评论列表

        lvChild = findViewById(R.id.lv_child_comment);
        childCommentCount = findViewById(R.id.rv_child_count);

        lvChild.setOnItemClickListener(this);
        childCommentCount.setOnClickListener(this);

        // 分割线
        View divideView = findViewById(R.id.view_divide);
        RelativeLayout.LayoutParams dvParams = (RelativeLayout.LayoutParams) divideView.getLayoutParams();

        Activity topActivity = ActivityUtils.getTopActivity();
        // Inside LiveChatActivity the comment button is hidden, and onItemClick also skips opening
        // the reply list there.
        if (context instanceof LiveChatActivity) {
            commentView.setVisibility(GONE);
        }

        tvReport = findViewById(R.id.tv_accuse);

    }

    /**
     * 设置评论数据
     *
     * @param topicCommentEntity
     * @param adapter
     */
    public void setData(TopicCommentEntity topicCommentEntity, RefreshDeleteAdapter adapter) {
        // A null entity hides the whole cell and returns early, so the fields keep the previously
        // bound comment.
        if (topicCommentEntity == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        this.topicCommentEntity = topicCommentEntity;
        this.adapter = adapter;
        Glide.with(context).load(topicCommentEntity.getFCreateUserPicture()).
                dontAnimate().placeholder(R.mipmap.default_anchor).centerCrop().into(anchorIconView);
        anchorIconView.setOnClickListener(view -> UserHomePageActivity.open(topicCommentEntity.getFCreateUserid()));
        anchorNameView.setText(topicCommentEntity.getFCreateUserNickname());
        // The relative time is computed from the current time and the check time, passed as a
        // string.
        updateTimeView.setText(Dynamic.formatCommentReleaseTime(new Date(), topicCommentEntity.getFCheckTime() + ""));
        LoginUserUtil.getLoginUser(getContext());
        checkStatus.setText(topicCommentEntity.getFCheckStatusStr());

        //举报
        tvReport.setOnClickListener(view -> ReportDialogActivity.open(topicCommentEntity.getFId(), 1));

        goodView.setVisibility(VISIBLE);//评论点赞 显示

        if (!TextUtils.isEmpty(topicCommentEntity.getFContent())) {
            txtContentView.setVisibility(VISIBLE);
            StringBuilder sb = new StringBuilder();
            // The reply prefix is shown only for a reply to another reply. Parent id and
            // reply-owner id must be present, and the replied-to id must differ from the parent
            // id. For example, parent "A" and reply target "B" give "回复<nickname>:" before the
            // content, while a target equal to the parent gives no prefix.
            if (!TextUtils.isEmpty(topicCommentEntity.getFParentCommentId()) &&
                    !TextUtils.isEmpty(topicCommentEntity.getFReplyCommentOwnerId())
                    && !topicCommentEntity.getFReplyCommentId().equals(topicCommentEntity.getFParentCommentId())
            ) {
                sb.append("回复").append(topicCommentEntity.getFReplyCommentOwnerNickname()).append(":");
            }
            sb.append(topicCommentEntity.getFContent());
            // SmileUtils turns the built text, prefix included, into text with emoji rendered.
            txtContentView.setText(SmileUtils.getSmiledText(context, sb));
        } else {
            txtContentView.setVisibility(GONE);
        }

        //二级评论
        long replyCount = topicCommentEntity.getFReplyNum();
        // With no replies the reply area is hidden. With 1 to 3 only the inline list shows, and
        // above 3 a counter is added; for example, 5 replies gives "共5条回复 >".
        if (replyCount == 0) {
            contentLayoutRV.setVisibility(GONE);
        } else {
            contentLayoutRV.setVisibility(VISIBLE);
            if (replyCount > 3) {
                childCommentCount.setVisibility(VISIBLE);
                childCommentCount.setText("共" + replyCount + "条回复 >");
            } else {
                childCommentCount.setVisibility(GONE);
            }

        }

        // The like state is reloaded from the entity on every bind, so a recycled row never shows
        // the previous comment's state.
        isPraise = topicCommentEntity.isPraise();
        fLikeNum = topicCommentEntity.getFLikeNum();
        setGoodState();

        List<TopicCommentEntity> childComments = topicCommentEntity.getChildComments();
        if (null != childComments && childComments.size() > 0) {
            ChildCommentAdapter childCommentAdapter = new ChildCommentAdapter(topicCommentEntity.getFCreateUserid(), childComments);
            lvChild.setAdapter(childCommentAdapter);
        } else {
            // Clearing the adapter removes child rows left over from the comment this row showed
            // before.
            lvChild.setAdapter(null);
        }

        String fPictureContent = topicCommentEntity.getFPictureContent();
        if (TextUtils.isEmpty(fPictureContent)) {
            mTopicImagesView.setVisibility(GONE);
        } else {
            mTopicImagesView.setVisibility(VISIBLE);
            // The comma-separated picture field becomes an array whose length makes
            // TopicImagesView pick its layout.
            String[] split = fPictureContent.split(",");

            Log.d(TAG, "setData: 加载了图片");
            mTopicImagesView.setImages(split);
        }

    }

    /**
     * The icon follows isPraise. A count of 0 shows "赞" in the title color, and any other count
     * shows the number in the selected color.
     */
    private void setGoodState() {
        if (isPraise) {
            goodView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.circle_good_pressed, 0, 0, 0);
        } else {
            goodView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.circle_good_normal, 0, 0, 0);
        }

        if (TextUtils.isEmpty(fLikeNum + "") || "0".equals(fLikeNum + "")) {
            goodView.setText("赞");
            goodView.setTextColor(getResources().getColor(R.color.text_color_title));
        } else {
            goodView.setText(fLikeNum + "");
            goodView.setTextColor(getResources().getColor(R.color.text_color_selected));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemClick: 点击评论Item");
        if (context instanceof Activity && !(context instanceof LiveChatActivity)) {
            Intent intentReplys = new Intent(context, ChildCommentListActivity.class);
            intentReplys.putExtra("comment_id", topicCommentEntity.getFId());
            ((Activity) context).startActivityForResult(intentReplys, REQUESTCODE_CHILD_COMMENT);
        }
    }

    public ChildCommentItemClickListen mCommentItemClickListen;

    public void setChildCommentItemClick(ChildCommentItemClickListen listen) {
        mCommentItemClickListen = listen;
    }

}

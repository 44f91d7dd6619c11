/*
 * Binds one topic feed entry (EventEntity) into a shared item layout whose middle slot is filled
 * by subclasses through getChildView. convert fills the header (avatar, name, badge, level,
 * release time), the status and column labels, the body text with its forward icon and length cut,
 * the top-right area (read count or options icon) and the like/comment/share bar. The options menu
 * is built by role: managers get pin or unpin, owners get a comment toggle and delete, and every
 * viewer gets report; a finished delete removes the entity from the adapter list. Pinning opens a
 * reused dialog with a 22-character title editor whose send button posts a Retrofit request, and
 * topTopicListener then closes the dialog and removes the row at topicPosition. Fields such as
 * mUserID, topicPosition, etTextContent, tvInputNum and sendBtn are shared by every row this
 * delegate binds, so they hold the values of the last bound row or the last opened dialog.
 */
package com.eltevik.ddfm.itemdelegate.focusdelegate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.AbstractTextHolder;
import com.eltevik.ddfm.bean.CancelTopTopicTextHolderImpl;
import com.eltevik.ddfm.bean.CloseCommentTextHolderImpl;
import com.eltevik.ddfm.bean.DeleteTopicTextHolderImpl;
import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.OpenCommentTextHolderImpl;
import com.eltevik.ddfm.bean.ReportTopicTextHolderImpl;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.db.Dynamic;
import com.eltevik.ddfm.emoji.EmojiView;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.eltevik.ddfm.events.TopicRefreshEvent;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RequestDataManager;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.utils.CenterAlignImageSpan;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.MyTextUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.SpanUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.KPUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.zhy.adapter.recyclerview.base.AbstractItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import java8.util.Optional;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses only supply the middle content view. The context passed in must be a BaseActivity,
 * because bottomView casts it to obtain a lifecycle transformer for the like request.
 */
public abstract class TopicBaseAdapterDelegate extends AbstractItemViewDelegate<EventEntity> {

    private static final String TAG = "TopicBaseAdapterDelegat";
    protected Context context;
    /**
     * Created once with the delegate and used as the "now" for every relative release time, so
     * those labels are measured from construction time, not from each bind.
     */
    Date standard = new Date();

    public TopicBaseAdapterDelegate(Context context) {
        this.context = context;
    }

    /**
     * activityName decides whether the owner's own topics show a read count; only
     * "UserHomeTopicFragment" and "TopicFragment" turn it on in topArrowView.
     */
    public TopicBaseAdapterDelegate(Context context, String activityName) {
        this.context = context;
        this.activityName = activityName;
    }

    /**
     * Rewritten from the logged-in user in every topArrowView call. The folder button's click
     * lambda reads this field when tapped, so it sees the id from the most recent bind.
     */
    private String mUserID;
    /**
     * Scratch value for the row being bound; convert resets it to 0 before picking it from the
     * creator or the topic bean.
     */
    private int mUserLevel;
    private String activityName = null;

    /**
     * 栏目 类型
     */
    public static final int COLUMN = 0;
    /**
     * 音乐 类型
     */
    public static final int MUSIC = 2;
    /**
     * 活动 类型
     */
    public static final int ACTIVITY = 5;

    /**
     * These codes are compared against getfShareObjectType in setText to pick the forward icon and
     * the fallback text; any other value falls back to the voice icon with no fallback text.
     */
    public static final int LIVE = 8;// 直播

    /**
     * Binds one row in a fixed order: header from the creator if present, otherwise from the topic
     * bean; then the level tag, status, column name and body; then the options button, the
     * top-right area and the bottom bar. When both the creator and the topic bean are null, the
     * avatar, name and time views are not touched here.
     */
    @Override
    public void convert(ViewHolder holder, EventEntity entity, int position) {

        UserHostBean createUser = entity.getCreateUser();
        TopicEntity topicItemBean = entity.getTopicItemBean();

        ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
        ImageView iv_user_type = (ImageView) holder.getView(R.id.iv_user_type);
        TextView tv_name = holder.getView(R.id.tv_name); //发布的人的用户名
        // Hidden first so that a recycled row whose creator is missing or has another type shows
        // no badge.
        iv_user_type.setVisibility(View.GONE);
        if (entity.getCreateUser()!=null)
        {
            String ftype= entity.getCreateUser().getfType();
            // fType "20" and "30" each show their own badge image; null or any other value keeps
            // the badge hidden.
            if(ftype!=null && ftype.equals("20"))
            {
                iv_user_type.setVisibility(View.VISIBLE);
                iv_user_type.setImageResource(R.mipmap.personal_user_vip_3);
            }
            else if(ftype!=null && ftype.equals("30"))
            {
                iv_user_type.setVisibility(View.VISIBLE);
                iv_user_type.setImageResource(R.mipmap.personal_user_vip_4);
            }
            else
            {
                iv_user_type.setVisibility(View.GONE);
            }
        }

        TextView levelTv = (TextView) holder.getView(R.id.levelTv);
        // Reset per row so that a row without creator or topic data ends with the level tag
        // hidden.
        mUserLevel = 0;
        if (createUser != null) {
            Glide.with(context)
                    .load(createUser.getImgIcon())
                    .dontAnimate()
                    .error(R.mipmap.default_anchor)
                    .placeholder(R.mipmap.default_anchor)
                    .into(iv_icon);
            tv_name.setText(createUser.getFHostName());
            // The topic's check time is preferred; the event's creation date is used only when
            // there is no topic bean or its check time is null.
            if(topicItemBean!=null&&topicItemBean.getFCheckTime() !=null) {
                holder.setText(R.id.tv_update, Dynamic.formatCommentReleaseTime(standard, String.valueOf(topicItemBean.getFCheckTime())));
            } else {
                holder.setText(R.id.tv_update, Dynamic.formatCommentReleaseTime(standard, String.valueOf(entity.getfCrdate())));
            }

            // Level and both click targets come from the creator here; both the name and the
            // avatar open the same user's home page.
            mUserLevel = createUser.getFLevel();
            tv_name.setOnClickListener(
                    (view) -> {
                        UserHomePageActivity.open(createUser.getFHostId());
                    }
            );
            holder.getView(R.id.iv_icon).setOnClickListener(
                    (view) -> {
                        UserHomePageActivity.open(createUser.getFHostId());
                    }
            );
        } else {
            // Fallback when the event has no creator: avatar, name, id and level are taken from
            // the topic bean's creator fields instead.
            if (topicItemBean != null) {
                Glide.with(context)
                        .load(topicItemBean.getFCreateUserPic())
                        .dontAnimate()
                        .centerCrop()
                        .error(R.mipmap.default_anchor)
                        .placeholder(R.mipmap.default_anchor)
                        .into(iv_icon);
                tv_name.setText(topicItemBean.getFCreateUserName());
                holder.setText(R.id.tv_update, Dynamic.formatCommentReleaseTime(standard, "" + topicItemBean.getFCheckTime()));
                // Hidden here, but the level check below shows the tag again when
                // getFCreateUserLevel is above zero.
                holder.getView(R.id.levelTv).setVisibility(View.GONE);
                tv_name.setOnClickListener(
                        (view) -> {
                            UserHomePageActivity.open(topicItemBean.getFCreateUserid());
                        }
                );
                holder.getView(R.id.iv_icon).setOnClickListener(
                        (view) -> {
                            UserHomePageActivity.open(topicItemBean.getFCreateUserid());
                        }
                );
                mUserLevel = topicItemBean.getFCreateUserLevel();
            }
        }

        // Only a positive level is shown, for example 3 becomes "Lv.3"; 0 or a negative value
        // hides the tag.
        if (mUserLevel > 0) {
            levelTv.setVisibility(View.VISIBLE);
            levelTv.setText("Lv." + mUserLevel);
        } else {
            levelTv.setVisibility(View.GONE);
        }
        // Made visible on every bind because setText hides it when a non-forwarded topic has an
        // empty body, and the holder may be reused.
        holder.getView(R.id.tv_text).setVisibility(View.VISIBLE);
        //显示状态
        topicCheck(holder,topicItemBean);
        //显示栏目名字
        showColumnName(holder,topicItemBean);
        //更新正文内容
        setText(holder, entity, topicItemBean);

        // Both the button here and the folder icon wired in topArrowView lead to the same options
        // menu.
        Button button_folder = (Button) holder.getView(R.id.button_folder);
        button_folder.setOnClickListener((view) -> {
            clickFolder(entity,position,mUserID);
        });

        /***显示文案跟置顶***/
        try {
            // Any exception thrown while building the top-right area is printed and swallowed, so
            // bottomView below still binds the action bar.
            topArrowView(holder, entity,position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs last on purpose: it hides iv_folder whenever a topic bean exists, overriding the
        // visibility that topArrowView set.
        bottomView(holder, entity);
    }

    /**
     * 显示栏目名字
     * @param holder
     * @param topicItemBean
     */
    private void showColumnName(ViewHolder holder, TopicEntity topicItemBean) {
        // Reset first so a recycled row keeps no old column name.
        holder.getView(R.id.columnNameTv).setVisibility(View.GONE);
        // A null bean, a null name or an empty name all leave the label hidden; only a non-empty
        // name shows it and makes it clickable.
        Optional.ofNullable(topicItemBean)
                .map(TopicEntity::getfCommunityName)
                .filter(name -> !TextUtils.isEmpty(name))
                .ifPresent(name -> {
                    TextView columnNameTv = (TextView) holder.getView(R.id.columnNameTv);
                    columnNameTv.setVisibility(View.VISIBLE);
                    columnNameTv.setText(name);
                    columnNameTv.setOnClickListener(v -> {
                        Log.d(TAG, "showColumnName: "+topicItemBean.toString());
                        // The tap is handed to the bean's own toPage; nothing else is passed
                        // along.
                        topicItemBean.toPage();
                    });
                });
    }

    /**
     * 栏目展示 状态
     */
    private void topicCheck(ViewHolder holder,TopicEntity topicItemBean) {
        // Shows the status text when the bean and its status string are present and non-empty; in
        // every other case the label is set to GONE, which also clears a recycled row.
        Optional.ofNullable(topicItemBean)
                .map(TopicEntity::getFCheckStatusStr)
                .filter(name -> !TextUtils.isEmpty(name))
                .ifPresentOrElse(name->{
                                    TextView check_status_tv = (TextView) holder.getView(R.id.check_status_tv);
                                    check_status_tv.setVisibility(View.VISIBLE);
                                    check_status_tv.setText(name);
                                }
                        ,()-> holder.getView(R.id.check_status_tv).setVisibility(View.GONE));
    }

    /**
     * 显示阅读量或折叠按钮
     */
    private void topArrowView(ViewHolder holder, EventEntity entity,int position) {
        Log.d(TAG, "topArrowView: ++++++++置顶");
        // The read-count group (rl_folder) and the options icon (iv_folder) take turns: one is
        // shown and the other hidden in each branch below.
        ImageView iv_folder = (ImageView) holder.getView(R.id.iv_folder); //组件
        RelativeLayout rl_folder = (RelativeLayout) holder.getView(R.id.rl_folder); //组件
        TextView tv_topic_read_num = (TextView) holder.getView(R.id.tv_topic_read_num); //组件

        //首先获取当前登录用户信息
        mUserID = LoginUserUtil.getLoginUser().getUser_id();
        String userType = null;
        String CreateID = null;
        // CreateID stays null without a topic bean, so the read-count condition fails and the
        // options branch is taken.
        if (entity.getTopicItemBean() != null) {
            userType = LoginUserUtil.getLoginUser().getUser_type();
            CreateID = entity.getTopicItemBean().getFCreateUserid();
        }
        //显示阅读量
        if (entity.getTopicItemBean() != null && CreateID != null && CreateID.equals(mUserID) && activityName != null && (activityName.equals("UserHomeTopicFragment") || activityName.equals("TopicFragment"))) {
            // The owner viewing a topic on one of the two named screens sees the read count
            // instead of the options icon. For example, a read count of 57 shows "57", while 0 or
            // less shows an empty text.
            iv_folder.setVisibility(View.GONE);
            rl_folder.setVisibility(View.VISIBLE);
            // A zero count clears the text.
            if (entity.getTopicItemBean().getFReadNum() > 0) {
                holder.setText(R.id.tv_topic_read_num, "" + entity.getTopicItemBean().getFReadNum());
            } else {
                holder.setText(R.id.tv_topic_read_num, "");
            }
        } else {
            // Every other case shows the options icon, whose tap opens the same menu as the folder
            // button with the current mUserID.
            rl_folder.setVisibility(View.GONE);
            iv_folder.setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_folder).setOnClickListener((view) -> {
                Log.d(TAG, "topArrowView: 点击了，");
                clickFolder(entity,position,mUserID);
            });
        }
    }

    /**
     * 点击折叠按钮
     *
     */
    private void clickFolder(EventEntity entity,int position,String UserID) {
        // Chooses the menu by role. Without a topic bean, topicId and CreateID stay null and check
        // stays 0, and only the report entry is offered.
        String topicId = null;//话题id
        String CreateID = null;
        int check = 0;
        if (entity.getTopicItemBean() != null) {
            CreateID = entity.getTopicItemBean().getFCreateUserid();
            topicId = entity.getTopicItemBean().getFId();
            check = entity.getTopicItemBean().getFCheckStatus();
        }
        Log.d(TAG, "clickFolder: CreateID:" + CreateID + " isManager:" + entity.isManager() + " UserID:" + UserID);
        // Managers get the pin/unpin menu only when a topic bean exists; otherwise they fall
        // through to the ordinary paths.
        if (entity.isManager() && entity.getTopicItemBean() != null) {
            //管理员是否可以删除话题
            setManagerData(entity, position, UserID, check, topicId, CreateID);
        } else {
            // The owner's menu holds a comment open/close toggle, delete and report, in that
            // order.
            if (entity.getTopicItemBean() != null && CreateID.equals(UserID)) {
                //在自己的话题列表
                //可以删除
                DialogUtils.showBottomListDialog(Arrays.asList(
                        getSelfTopicTitle(entity, topicId, check),
                        new DeleteTopicTextHolderImpl(topicId) {
                            @Override
                            public void onOptionSuccess() {
                                //话题删除完成
                                removeEntity(entity);
                            }
                        },
                        new ReportTopicTextHolderImpl(topicId, check)), Gravity.CENTER).show();
            } else {
                //他人的话题只能举报
                DialogUtils.showBottomListDialog(Arrays.asList(
                        new ReportTopicTextHolderImpl(topicId, check)), Gravity.CENTER).show();
            }
        }
    }

    /**
     * Builds the manager menu. The first entry depends on fIsOnTop: 0 gives a pin entry, 1 gives
     * an unpin entry, and any other value leaves holder null. A manager who owns the topic also
     * gets the comment toggle; delete and report are always added.
     */
    private void setManagerData(EventEntity entity, int position, String userId, int check, String topicId, String CreateID) {
        int isOnTop = entity.getTopicItemBean().getFIsOnTop();
        String mContent = entity.getTopicItemBean().getFTextContent();
        AbstractTextHolder holder;
        // The pin entry is an inline holder whose tap opens the title dialog rather than calling a
        // server action directly.
        if (isOnTop == 0) {
            holder = new AbstractTextHolder("置顶话题") {
                @Override
                public void onClick(View view) {
                    // Pinning only starts when the check status is 1. The row index is looked up
                    // at tap time so it matches the current list.
                    if (check == 1) {
                        setTopTopic(view, mContent, topicId, indexOfEntity(entity));
                    }
                }
            };
        } else if (isOnTop == 1) {
            holder = new CancelTopTopicTextHolderImpl(topicId) {
                @Override
                public void onOptionSuccess() {
                    // The parent's success handling runs first; then the local flag is set to 0,
                    // so the next menu built for this topic offers pinning again.
                    super.onOptionSuccess();
                    entity.getTopicItemBean().setFIsOnTop(0);
                }
            };
        } else {
            holder = null;
        }
        // The two lists differ only in the comment toggle, which appears when the manager is also
        // the creator.
        DialogUtils.showBottomListDialog(CreateID.equals(userId) ?
                        Arrays.asList(
                                holder,
                                getSelfTopicTitle(entity, topicId, check),
                                new DeleteTopicTextHolderImpl(topicId) {
                                    @Override
                                    public void onOptionSuccess() {
                                        //话题删除完成
                                        removeEntity(entity);
                                    }
                                },
                                new ReportTopicTextHolderImpl(topicId, check)
                        )
                        :
                        Arrays.asList(
                                holder,
                                new DeleteTopicTextHolderImpl(topicId) {
                                    @Override
                                    public void onOptionSuccess() {
                                        //话题删除完成
                                        removeEntity(entity);
                                    }
                                },
                                new ReportTopicTextHolderImpl(topicId, check)
                        ),
                Gravity.CENTER).show();
    }

    /**
     * Offers "close comments" when comments are allowed and "open comments" otherwise. Each
     * success flips the local flag, so the next menu shows the opposite action without reloading.
     */
    private AbstractTextHolder getSelfTopicTitle(EventEntity entity, String topicId, int check) {
        AbstractTextHolder topicTitle;
        if(entity.getTopicItemBean().isfIsAllowComment()) {
            topicTitle = new CloseCommentTextHolderImpl(topicId,check) {
                @Override
                public void onOptionSuccess() {
                    entity.getTopicItemBean().setfIsAllowComment(false);
                }
            };
        }else{
            topicTitle = new OpenCommentTextHolderImpl(topicId) {
                @Override
                public void onOptionSuccess() {
                    entity.getTopicItemBean().setfIsAllowComment(true);
                }
            };
        }
        return topicTitle;
    }

    /**
     * 移除话题
     *
     * @param position
     */
    public void removePosition(int position) {
        // Removal runs only if the position is still below the list size.
        Optional.ofNullable(getAdapter())
                .ifPresent(adapter -> {
                    // A position equal to or past the list size is ignored. For example, with 5
                    // items position 5 is skipped, and position 2 removes the third item, leaving
                    // 4. TopicRefreshEvent is posted before the removal, then the adapter is told
                    // the item was removed and that the item now at that position changed, with
                    // the new size as payload.
                    List<EventEntity> topicEntityList = adapter.getDatas();
                    if (topicEntityList != null && position < topicEntityList.size()) {
                        EventBus.getDefault().post(new TopicRefreshEvent(true));
                        topicEntityList.remove(position);
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemChanged(position, topicEntityList.size());
                    }
                });
    }

    /**
     * Returns -1 when there is no adapter, no data list, or the entity is not in it; the lookup
     * uses the list's indexOf, so it depends on EventEntity equality.
     */
    private int indexOfEntity(EventEntity entity) {
        List<EventEntity> datas = getAdapter() == null ? null : getAdapter().getDatas();
        return datas == null ? -1 : datas.indexOf(entity);
    }

    /**
     * An entity no longer in the list, for example one removed earlier, is ignored.
     */
    private void removeEntity(EventEntity entity) {
        int index = indexOfEntity(entity);
        if (index >= 0) {
            removePosition(index);
        }
    }

    /**
     * 更新正文内容
     *
     * @param holder
     * @param entity
     */
    private void setText(ViewHolder holder, EventEntity entity, TopicEntity topicItemBean) {
        // A null entity leaves the body view as it was.
        if (entity == null) {
            return;
        }
        TextView tv_text = (TextView) holder.getView(R.id.tv_text);
        // A tap opens the topic detail; if the topic bean is null the call throws, and the
        // exception is caught and printed.
        tv_text.setOnClickListener((view) -> {
            try {
                TopicDetailNewActivity.open(context, entity.getTopicItemBean().getFId(), "", entity.getTopicItemBean());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        if (topicItemBean != null) {
            CharSequence bodyText = null;
            bodyText = topicItemBean.getFTextContent();
            // A topic counts as a forward only when its shared-object id is non-empty and not "0";
            // forwards get an icon in front of the text.
            if (!MyTextUtils.isEmpty(topicItemBean.getFShareObjectId()) && !topicItemBean.getFShareObjectId().equals("0")) {
                int shareType = topicItemBean.getfShareObjectType();
                // For each known share type an icon is chosen, and an empty body is replaced by a
                // short label that starts with a space, which sits after the icon's own space.
                int imgResId = 0;
                switch (shareType) {
                    case TopicBaseAdapterDelegate.COLUMN:
                        imgResId = R.drawable.topic_other_column;
                        if (TextUtils.isEmpty(bodyText)) {
                            bodyText = " 转发栏目";
                        }
                        break;
                    case TopicBaseAdapterDelegate.MUSIC:
                        imgResId = R.drawable.topic_other_voice;
                        if (TextUtils.isEmpty(bodyText)) {
                            bodyText = " 转发声音";
                        }
                        break;
                    case TopicBaseAdapterDelegate.ACTIVITY:
                        imgResId = R.mipmap.topic_other_activity;
                        if (TextUtils.isEmpty(bodyText)) {
                            bodyText = " 转发活动";
                        }
                        break;
                    case TopicBaseAdapterDelegate.LIVE://直播
                        imgResId = R.mipmap.topic_other_live;
                        if (TextUtils.isEmpty(bodyText)) {
                            bodyText = " 转发直播";
                        }
                        break;
                    default:
                        imgResId = R.drawable.topic_other_voice;
                        break;
                }
                // getSpannableString adds one leading space for the icon, so sp is one character
                // longer than the body. For example, a 160-character body gives 161 characters;
                // the first 150 (the icon plus 149 body characters) are kept and the coloured
                // "...全文" marker is added.
                SpannableString sp = getSpannableString(context, bodyText, imgResId);
                if (sp.length() > 150) {
                    tv_text.setText(SmileUtils.getSmiledText(
                            new SpanUtils()
                                    .append(sp.subSequence(0, 150))
                                    .append("...全文")
                                    .setForegroundColor(
                                            JNTVApplication.getAppContext()
                                                    .getResources()
                                                    .getColor(R.color.text_color_nickname))
                                    .create()
                    ));
                } else {
                    tv_text.setText(SmileUtils.getSmiledText(sp));
                }
            } else {
                if (!TextUtils.isEmpty(bodyText)) {
                    // A plain body is cut at 144 characters with the shorter "..全文" marker; emoji
                    // codes are turned into images by SmileUtils in both cases.
                    if (bodyText.length() > 144) {
                        tv_text.setText(SmileUtils.getSmiledText(
                                new SpanUtils()
                                        .append(bodyText.subSequence(0, 144))
                                        .append("..全文")
                                        .setForegroundColor(
                                                context.getResources().getColor(R.color.text_color_nickname)
                                        ).create()
                        ));
                    } else {
                        tv_text.setText(SmileUtils.getSmiledText(bodyText));
                    }
                } else {
                    // A plain topic with no text hides the body view; convert shows it again on
                    // the next bind.
                    tv_text.setVisibility(View.GONE);
                }
            }
        }
        // The bottom bar is shown first and hidden again only for object type 1. That type
        // replaces any text set above with a count message, for example objNum 3 puts 3 into the
        // text, and it applies even when the topic bean is null.
        holder.getView(R.id.bottomContainerRl).setVisibility(View.VISIBLE);
        if (entity.getObjType() == 1) {//1    音频
            String fTextContent = " 我发布了" + entity.getObjNum() + "条声音,快来听听吧";
            tv_text.setText(getSpannableString(context, fTextContent, R.drawable.topic_other_voice));
            holder.getView(R.id.bottomContainerRl).setVisibility(View.GONE);
        }
    }

    /**
     * 转发 格式
     *
     * @param context
     * @param info
     * @param iconId
     * @return
     */
    public static SpannableString getSpannableString(Context context, CharSequence info, int iconId) {
        // Prepends one space and places the icon span over it, so the icon replaces that space.
        // The drawable is sized to 26×14 dp, converted to pixels, before the span uses it.
        String prefix = " ";
        SpannableString spannableString = new SpannableString(prefix + info);
        Drawable d = context.getResources().getDrawable(iconId);
        d.setBounds(0, 0, FileUtil.dip2px(context, 26.0F), FileUtil.dip2px(context, 14.0F));
        CenterAlignImageSpan span = new CenterAlignImageSpan(d);
        spannableString.setSpan(span, 0, prefix.length(), 1);
        return spannableString;
    }

    /**
     * Final, so every subclass shares this layout. Inflation fails fast if the layout lacks
     * centerContainer, and the child is added only when it has no parent, because Android's
     * addView throws for a view that already has a parent.
     */
    @Override
    public final View getItemView(ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_base_delegate, parent, false);
        ViewGroup centerContainer = convertView.findViewById(R.id.centerContainer);
        if (centerContainer == null) {
            throw new RuntimeException("缺少必要的id----->R.id.centerContainer");
        }
        View childView = getChildView(centerContainer);
        if (childView != null&&childView.getParent()==null) {
            centerContainer.addView(childView);
        }
        return convertView;
    }

    /**
     * Returns the view for the middle slot of the shared layout; returning null leaves the slot
     * empty.
     */
    protected abstract View getChildView(ViewGroup centerContainer);

    /**
     * 点赞 评论  分享
     *
     * @param holder
     * @param eventEntity
     */
    private void bottomView(ViewHolder holder, EventEntity eventEntity) {
        // Casting to BaseActivity fails for any other context; the transformer binds the like
        // request to that activity's lifecycle.
        ObservableTransformer<? super CommonResonseBean, ? extends CommonResonseBean> transformer = ((BaseActivity) context).bindToLifecycle();
        TextView tv_good = (TextView) holder.getView(R.id.tv_good);
        TopicEntity topicItemBean = eventEntity.getTopicItemBean();
        // Without a topic bean the action bar keeps whatever the holder showed before.
        if (topicItemBean == null) return;
        // Hidden here after topArrowView may have shown it, so in this case the options menu is
        // reached through button_folder.
        holder.getView(R.id.iv_folder).setVisibility(View.GONE);
        // The first text is the raw like count, including "0"; after a toggle, clickLike shows the
        // label text for zero instead.
        tv_good.setText("" + topicItemBean.getFLikeNum());
        changeView(tv_good, topicItemBean);
        tv_good.setOnClickListener((view) -> {
            // Liking, opening comments and sharing all act only when the topic's check status is
            // 1; otherwise taps do nothing.
            if (topicItemBean.getFCheckStatus() == 1) {
                clickLike(transformer, tv_good, topicItemBean);
            }
        });
        TextView tv_comment = (TextView) holder.getView(R.id.tv_comment);
        int fCommentNum = eventEntity.getTopicItemBean().getFCommentNum();
        // A zero count shows the word label; any other count shows the number, for example 12
        // shows "12".
        tv_comment.setText(fCommentNum == 0 ? "评论" : "" + fCommentNum);
        tv_comment.setOnClickListener((view) -> {
            if (topicItemBean.getFCheckStatus() == 1) {
                if (eventEntity.getTopicItemBean() != null) {
                    TopicDetailNewActivity.open(context, eventEntity.getTopicItemBean().getFId(), "", eventEntity.getTopicItemBean());
                }
            }
        });
        TextView tv_share = (TextView) holder.getView(R.id.tv_share);
        int fShareNum = eventEntity.getTopicItemBean().getFShareNum();
        tv_share.setText(fShareNum == 0 ? "分享" : "" + fShareNum);
        tv_share.setOnClickListener((view) -> {
            //状态
            int fCheckStatus = topicItemBean
                    .getFCheckStatus();
            if (fCheckStatus == 1) {
                share(eventEntity);

            }
        });
    }

    /**
     * Called by the share button only for topics with check status 1; subclasses override it to
     * carry out the share.
     */
    protected void share(EventEntity eventEntity) {
        eventEntity.getObjType();
    }

    /**
     * 点赞
     *
     * @param transformer
     * @param tvGood
     * @param topicItemBean
     */
    private void clickLike(ObservableTransformer<? super CommonResonseBean, ? extends CommonResonseBean> transformer, TextView tvGood, TopicEntity topicItemBean) {
        // Sends the opposite of the current praise state. Only a "SUCCESS" result changes local
        // data: a liked topic loses one like, clamped at 0, and an unliked one gains one. For
        // example, 5 liked becomes 4, and 0 liked stays 0 and shows the label text; then the flag
        // and the icon are flipped.
        if (LoginUtils.loginToDo(context, false)) {
            RequestDataManager.getInstance().updatePraise(!topicItemBean.isPraise(), topicItemBean.getFId(), transformer).subscribe(new CommonObserver<CommonResonseBean>() {
                @Override
                public void onSuccess(CommonResonseBean commonResonseBean) {
                    if ("SUCCESS".equals(commonResonseBean.getResult())) {
                        int goodNum = topicItemBean.getFLikeNum();
                        if (topicItemBean.isPraise()) {
                            --goodNum;
                            if (goodNum < 0) {
                                goodNum = 0;
                            }
                            topicItemBean.setFLikeNum(goodNum);
                            tvGood.setText(goodNum == 0 ? "赞" : "" + goodNum);
                        } else {
                            ++goodNum;
                            topicItemBean.setFLikeNum(goodNum);
                            tvGood.setText(goodNum == 0 ? "赞" : "" + goodNum);
                        }
                        topicItemBean.setPraise(!topicItemBean.isPraise());
                        changeView(tvGood, topicItemBean);
                    }
                }

                @Override
                public boolean onFailure(Throwable ex) {
                    // Any failure only shows a retry toast; the count and the flag stay unchanged.
                    ToastUtils.showShort("操作失败,请重试");
                    return true;
                }
            });
        } else {
            ToastUtils.showCustomeShortToast("请先登录");
        }
    }

    /**
     * 改变状态
     *
     * @param tvGood
     * @param topicItemBean
     */
    private void changeView(TextView tvGood, TopicEntity topicItemBean) {
        // Bounds must be set by hand because setCompoundDrawables draws with the drawable's
        // current bounds, unlike the intrinsic-bounds variant; the icon goes to the left of the
        // count.
        if (topicItemBean.isPraise()) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.circle_good_pressed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvGood.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.circle_good_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvGood.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 当前的media是否是MediaId
     *
     * @param mediaId
     * @return
     */
    public static boolean isCurrentMedia(String mediaId) {
        // An empty or null id is never current; otherwise it is compared with the id of the media
        // the audio controller holds now, and no current media means false.
        if (TextUtils.isEmpty(mediaId)) {
            return false;
        }
        Media currentMedia = PansoftAudioServiceController.getInstance().getCurrentMedia();
        return currentMedia != null && mediaId.equals(currentMedia.getMediaId());
    }

    /**
     * 播放音乐
     *
     * @param controller
     * @param soundBean
     */
    public static void playMusic(PansoftAudioServiceController controller, SoundBean soundBean) {
        // Shows the play control only when the top activity is a BaseActivity, then replaces the
        // controller's list with this single sound, starting at index 0 before playing.
        Activity curActivity = ActivityUtils.getTopActivity();
        if (curActivity instanceof BaseActivity) {
            ((BaseActivity) curActivity).showPlayControl();
        }
        ArrayList<Media> mediaList = new ArrayList<>();
        mediaList.add(Media.fromSoundBean(soundBean));
        controller.loadMedia(mediaList, 0);
        controller.play();
    }

    //--------------置顶弹框相关---------------

    private Dialog topDialog;// 置顶弹框
    /**
     * Kept so that the listener from the previous dialog opening can be detached before a new one
     * is attached, which stops keyboard listeners from piling up on the activity.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Result of the pin request. Success closes the dialog if it is showing, removes the row at
     * topicPosition that topOpt stored and shows a toast; an error shows the returned log text as
     * a toast.
     */
    PansoftRetrofitCallback topTopicListener = new PansoftRetrofitCallback() {

        @Override
        public void onSucc(Object pansoftRespModel) {
            if (topDialog != null && topDialog.isShowing()) {
                topDialog.cancel();
            }
            removePosition(topicPosition);
            ToastUtils.show(JNTVApplication.getAppContext(), "话题置顶成功");

        }

        @Override
        public void onError(String log) {
            ToastUtils.show(JNTVApplication.getAppContext(), log);
        }
    };
    public ImageView sendBtn;
    /**
     * Set by topOpt just before the request is queued and read back in topTopicListener's success
     * handler.
     */
    public int topicPosition;

    /**
     * The dialog is created once and reused. On each opening its views are looked up again into
     * the shared fields and their listeners and text are set again, so the watcher and the send
     * button always act on the dialog's current widgets.
     */
    private void setTopTopic(View view, String content, String topicId, int position) {
        if (topDialog == null) {
            topDialog = DialogUtil.customDialogWithLayout(view.getContext(), R.layout.activity_release_topic, Gravity.BOTTOM, true);

        }
        // Not cancelable, so it closes only through the cancel button or a successful pin.
        topDialog.setCancelable(false);
        topDialog.show();
        //标题
        TextView tv_release_title = (TextView) topDialog.findViewById(R.id.tv_release_title);
        TextView tv_set_livetopic = (TextView) topDialog.findViewById(R.id.tv_set_livetopic);
        tvInputNum = (TextView) topDialog.findViewById(R.id.tv_input_num);
        etTextContent = (EditText) topDialog.findViewById(R.id.et_text_content);
        sendBtn = (ImageView) topDialog.findViewById(R.id.send_topic);
        //取消按钮
        View btnCancel = topDialog.findViewById(R.id.tv_release_cancel);
        btnCancel.setOnClickListener(v -> {
            topDialog.dismiss();
        });

        ImageView iv_release_emot = (ImageView) topDialog.findViewById(R.id.iv_release_emot);
        CheckBox cb_livetopic_switch = (CheckBox) topDialog.findViewById(R.id.cb_livetopic_switch);
        EmojiView emotionPannel = (EmojiView) topDialog.findViewById(R.id.emotion_pannel);
        KPSwitchPanelLinearLayout panel_root = (KPSwitchPanelLinearLayout) topDialog.findViewById(R.id.panel_root);
        //隐藏直播
        cb_livetopic_switch.setVisibility(View.GONE);
        tv_release_title.setText("置顶话题");
        //监听事件
        etTextContent.addTextChangedListener(watcher);
        //限制输入数量
        etTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
        //绑定软键盘
        emotionPannel.setEditext(etTextContent);
        // The previous keyboard listener is detached before a new one is attached to the same
        // activity; the dialog's context must be an Activity for both casts.
        if (keyboardListener != null) {
            KeyboardUtil.detach((Activity) view.getContext(), keyboardListener);
        }
        // When the soft keyboard appears, the emoji panel is hidden and the toggle shows the emoji
        // icon; when the keyboard hides, the toggle shows the keyboard icon.
        keyboardListener = KeyboardUtil.attach((Activity) view.getContext(), panel_root, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                if (isShowing) {
                    iv_release_emot.setImageResource(R.mipmap.rt_emotion);
                    if (panel_root.getVisibility() == View.VISIBLE) {
                        panel_root.setVisibility(View.GONE);
                    }
                } else {
                    iv_release_emot.setImageResource(R.mipmap.rt_keyboard);
                }
            }
        });
        // Links the panel, the toggle icon and the input so that tapping the icon switches between
        // keyboard and emoji panel.
        KPUtil.KPSwitch(panel_root, iv_release_emot, etTextContent);
        // The initial state matches the watcher's rules. An empty title gives the hint, a dimmed
        // send icon and "22字" in hint colour. A title longer than 22 is cut, for example 30
        // characters become the first 22, and shows "-22字" in red with the cursor at the end.
        if (TextUtils.isEmpty(content)) {
            etTextContent.setHint("设置置顶标题");
            //设置少透明
            sendBtn.setImageResource(R.mipmap.live_topic_send_4);
            tvInputNum.setText("22字");
            tvInputNum.setTextColor(context.getResources().getColor(R.color.text_color_hint));
        } else {
            if (content.length() > 22) {
                etTextContent.setText(content.substring(0, 22));
            } else {
                etTextContent.setText(content);
            }
            //不透明
            int length = etTextContent.getText().length();
            sendBtn.setImageResource(R.mipmap.live_topic_send_3);
            tvInputNum.setText("-" + length + "字");
            tvInputNum.setTextColor(context.getResources().getColor(R.color.bg_red));
            etTextContent.setSelection(length);
        }
        //为按钮绑定点击事件监听器
        sendBtn.setOnClickListener(v -> {
            topOpt(topicId, position);
        });

        tv_set_livetopic.setText("最多可输入22字");
        tv_set_livetopic.setTextColor(context.getResources().getColor(R.color.bg_red));
    }

    /**
     * Keeps the counter and the send icon in step with the text after each change; the other two
     * callbacks do nothing.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            // Over 22 characters shows a notice dialog instead of updating the counter.
            if (length > 22) {
                DialogUtil.showDialogNoCancel(tvInputNum.getContext(),
                        null, "最多可输入22字",context.getResources().getString(R.string.iknow)
                );
            } else {
                // A non-empty title shows its length in red, for example 5 gives "-5字", with the
                // bright send icon; an empty title goes back to "22字" in hint colour with the
                // dimmed icon.
                if (length > 0) {
                    tvInputNum.setText("-" + length + "字");
                    //不透明
                    sendBtn.setImageResource(R.mipmap.live_topic_send_3);
                    tvInputNum.setTextColor(tvInputNum.getContext().getResources().getColor(R.color.bg_red));
                } else {
                    sendBtn.setImageResource(R.mipmap.live_topic_send_4);
                    tvInputNum.setText("22字");
                    tvInputNum.setTextColor(tvInputNum.getContext().getResources().getColor(R.color.text_color_hint));
                }
            }
        }
    };
    public EditText etTextContent;
    public TextView tvInputNum;

    private void topOpt(String topicId, int position) {
        // The position is stored before the empty check, so the success callback always removes
        // the row of the latest send attempt.
        this.topicPosition = position;
        // The title is trimmed first, so text made only of spaces is rejected with a toast and no
        // request is sent.
        if (TextUtils.isEmpty(etTextContent.getText().toString().trim())) {
           ToastUtils.showCustomeShortToast("标题不能为空");
        } else {
            // The request map carries the logged-in user id, the topic id and the trimmed title,
            // for example "  abc " is sent as "abc"; the call is queued asynchronously and
            // answered through topTopicListener.
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", LoginUserUtil.getLoginUser().getUser_id());
            map.put("topicid", topicId);
            PansoftRetrofitInterface pri = PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class);
            map.put("toptopictitle", etTextContent.getText().toString().trim());
            pri.setTopTopic(map).enqueue(topTopicListener);
        }
    }
}

/*
 * Pages full-screen short videos for a ViewPager from a shared list of VideoInfoBean. Each page
 * shows its cover, author, counts and action buttons, and clicks are wired to likes, follows,
 * comments, sharing and full-screen mode. Page views are recycled: destroyItem removes a view and
 * parks it in mViewPool, and instantiateItem takes the first pooled view, recovers its ViewHolder
 * from the view tag and rebinds every property. Preloading starts in instantiateItem and is
 * cancelled in destroyItem for the same fVideoContent. Like and comment results update the bean in
 * place and are reported through EventBus and the registered listeners, while getItemPosition uses
 * the position given to setCurrentPosition to decide which pages survive a refresh.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSON;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.activities.commnunity.CommunityDetailActivity;
import com.eltevik.ddfm.bean.VideoCollectEventBean;
import com.eltevik.ddfm.bean.VideoFocusEventBean;
import com.eltevik.ddfm.bean.VideoInfoBean;
import com.eltevik.ddfm.bean.VideoPraiseEventBean;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.eltevik.ddfm.fragment.EditDialogFragment;
import com.eltevik.ddfm.interfaces.ListCommentUpdateCallBack;
import com.eltevik.ddfm.interfaces.ModelCallback;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.utils.FocusUtils;
import com.eltevik.ddfm.utils.LoadImageUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.PraiseUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.cache.PreloadManager;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.video.component.ShortVideoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 短视频列表数据适配器
 */
public class ShortVideoAdapter extends PagerAdapter {
    private static final long DURATION_ENTER = 80;
    private static final String TAG = "ShortVideoAdapter";
    /**
     * Recycled page views waiting for reuse; only destroyItem fills it and instantiateItem drains
     * it from the front.
     */
    private final List<View> mViewPool = new ArrayList<>();
    /**
     * Held by reference, so additions or removals in the caller's list change getCount; the
     * ViewPager must be told through notifyDataSetChanged.
     */
    private final List<VideoInfoBean> mVideoBeans;
    private final AppCompatActivity activity;
    private CommentClickListener mCommentClickListener;
    /**
     * Overwritten by every instantiateItem call with that page's fCommentNum, so it reflects the
     * most recently bound page.
     */
    private int mCommentNum;
    /**
     * Read only by getItemPosition; it marks the one page that is kept during a data set refresh.
     */
    private int mCurrentPosition;
    private FullVideoListener mFullVideoListener;

    public ShortVideoAdapter(List<VideoInfoBean> videoBeans, AppCompatActivity activity) {
        mVideoBeans = videoBeans;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ViewPager never asks instantiateItem for a page.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    /**
     * 缓存池取出或创建View，创建ViewHolder
     * 取出或创建View的过程，绑定ViewHolder和数据的过程
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        Context context = container.getContext();
        View itemView = null;
        // Take the oldest pooled view; its ViewHolder was attached as the view tag in the
        // ViewHolder constructor.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        ViewHolder holder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_short_video, container, false);
            holder = new ViewHolder(itemView);
        } else {
            //itemView不为空,说明ViewHolder也不为空，绑定ItemView则需重新获取ViewHolder
            holder = (ViewHolder) itemView.getTag();
        }
        // The ViewPager only asks for positions below getCount, so this lookup stays within the
        // list.
        final VideoInfoBean bean = mVideoBeans.get(position);
        //全屏按钮
        showVideoFull(holder, bean);
        //根据position预加载
        PreloadManager.getInstance(context).addPreloadTask(bean.fVideoContent, position);
        //视频封面
        String url = bean.getfVideoFirstImage();
        LoadImageUtils.loadImage(holder.mThumb, url, android.R.color.black);
        LoadImageUtils.loadImage(holder.headIv, bean.fCreateUserPic, R.mipmap.default_anchor);
        // Empty text falls back to a default title, while the top name line below always shows the
        // emoji-converted text, even when it is empty.
        holder.mTitle.setText(TextUtils.isEmpty(bean.fTextContent) ? "分享视频" : SmileUtils.getSmiledText(bean.fTextContent));
        holder.mTvVideoTopName.setText(SmileUtils.getSmiledText(bean.fTextContent));
        holder.nameTv.setText(bean.fCreateUserName);
        holder.mUserLevel.setText("Lv." + bean.fCreateUserLevel);
        holder.likeCountTv.setText(String.valueOf(bean.fLikeNumFake));
        mCommentNum = bean.fCommentNum;
        holder.commentCountTv.setText(String.valueOf(mCommentNum));
        holder.shareCountTv.setText(String.valueOf(bean.fShareNum));
        // Visibility is set in both branches because a recycled view may still carry the previous
        // page's state.
        if (TextUtils.isEmpty(bean.fCommunityName)) {
            holder.categoryTv.setVisibility(View.GONE);
        } else {
            holder.categoryTv.setVisibility(View.VISIBLE);
            holder.categoryTv.setText(bean.fCommunityName);
        }
        // The listener is set even when the label is hidden; a GONE view receives no clicks.
        holder.categoryTv.setOnClickListener((v -> CommunityDetailActivity.open(String.valueOf(bean.getfCommunityId()))));
        // The follow button is hidden when the creator is already followed or is the logged-in
        // user, with the ids compared as strings.
        if (bean.isLikeCreateUser || String.valueOf(bean.fCreateUserid).equals(LoginUserUtil.getLoginUser().getUser_id())) {
            holder.focusIv.setVisibility(View.GONE);
        } else {
            holder.focusIv.setVisibility(View.VISIBLE);
        }
        //小眼睛状态
        if (bean.isContentVisible()) {
            // The eye state is read back from the bean, so a page that is recycled and rebound
            // keeps the choice the user made.
            holder.showIv.setImageResource(R.drawable.topic_video_off);
            holder.infoLl.setVisibility(View.VISIBLE);
            holder.operateLl.setVisibility(View.VISIBLE);
        } else {
            holder.showIv.setImageResource(R.drawable.topic_video_on);
            holder.infoLl.setVisibility(View.GONE);
            holder.operateLl.setVisibility(View.GONE);
        }
        // setChecked does not fire the click listener set below, so restoring the praise state
        // sends no request.
        holder.likeCb.setChecked(bean.isPraise);
        //点击视频文字进行跳转
        holder.mTitle.setOnClickListener((view) -> {
            Intent in = new Intent(activity, TopicDetailNewActivity.class);
            in.putExtra("topicid", String.valueOf(bean.fId));
            activity.startActivity(in);
        });
        //点击返回图标
        holder.backIv.setOnClickListener((view) -> {
            if (activity == null) {
                return;
            }
            // In landscape the back icon hands over to the full-screen listener to leave full
            // screen; in portrait it closes the activity.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                //横屏时退出全屏
                if (mFullVideoListener != null) {
                    mFullVideoListener.fullVideo();
                }
            } else {
                activity.finish();
            }
        });
        //点击头像
        holder.headIv.setOnClickListener((view) -> UserHomePageActivity.open(bean.fCreateUserid));
        //点击关注图标
        holder.focusIv.setOnClickListener((view) -> {
            if (!LoginUtils.loginToDo(Utils.getApp(), false)) {
                ToastUtils.showCustomeShortToast("请先登录");
                return;
            }
            // Hiding the follow button and posting the follow event happen only inside
            // FocusUtils's callback.
            FocusUtils.onFocus(bean.fCreateUserid, false, model -> {
                holder.focusIv.setVisibility(View.GONE);
                //发送刷新关注列表
                updateFocusList(bean);
            });
        });
        //点击小眼睛
        holder.showIv.setOnClickListener((view) -> {
            // A GONE info panel means the details are hidden, so this click shows them; the new
            // state goes into the bean for later rebinds.
            boolean isVisible = holder.infoLl.getVisibility() == View.GONE;
            if (isVisible) {
                holder.showIv.setImageResource(R.drawable.topic_video_off);
            } else {
                holder.showIv.setImageResource(R.drawable.topic_video_on);
            }
            holder.infoLl.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            holder.operateLl.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            bean.setContentVisible(isVisible);
        });
        //点赞
        holder.likeCb.setOnClickListener((view) -> like(holder, bean));
        String id = String.valueOf(bean.fId);
        //评论列表
        holder.commentLl.setOnClickListener((view) -> {
            if (mCommentClickListener != null) {
                // The position captured here is the one this view was bound for; a recycled view
                // gets new listeners on every rebind.
                mCommentClickListener.commentClick(position);
            }
        });
        //评论
        holder.commentTv.setOnClickListener((view) -> {
            // Status 0 and status 2 return silently, so the comment editor opens only for any
            // other status value.
            int status = bean.getfCheckStatus();
            //校验状态
            if (status == 0) { //待审核
                return;
            } else if (status == 2) {//审核拒绝
                return;
            }
                releaseComment(id, holder.commentCountTv, position);
        });
        //分享视频界面
        holder.mLlShare.setOnClickListener((view) -> {
            if (mShareClickListener != null) {
                mShareClickListener.shareClick(position);
            }
        });

        //设置Tag:将视图View和数据位置Position绑定tag
        holder.mPosition = position;
        //将ItemView添加到ViewPager中
        container.addView(itemView);
        // The view itself serves as the page key: getItemPosition reads mPosition back from its
        // tag, and isViewFromObject compares by identity.
        return itemView;
    }

    /**
     * Shows the full-screen button only for wide videos: 1920 by 1080 gives about 1.78 and shows
     * it, while 1080 by 1920 gives 0.56 and a square video gives 1.0, and both hide it.
     * Multiplying by 1.0 forces floating division, so a zero height with a positive width gives
     * infinity and shows the button.
     */
    private void showVideoFull(ViewHolder holder, VideoInfoBean bean) {
        if (bean.getfVideoWidth() / (bean.getfVideoHeight() * 1.0) > 1.5) {
            holder.mIvFullVideo.setVisibility(View.VISIBLE);
            holder.mIvFullVideo.setOnClickListener((view) -> {
                if (mFullVideoListener != null) {
                    mFullVideoListener.fullVideo();
                }
            });
        } else {
            holder.mIvFullVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after the CheckBox has already toggled itself, so isChecked() is the state the user
     * asked for and !isChecked() is the state before the click. The box stays unclickable until a
     * result arrives, and each early return or failure toggles it back and re-enables it.
     */
    private void like(final ViewHolder holder, final VideoInfoBean bean) {
        holder.likeCb.setClickable(false);
        if (!LoginUtils.loginToDo(Utils.getApp(), false)) {
            ToastUtils.showCustomeShortToast("请先登录");
            holder.likeCb.setClickable(true);
            holder.likeCb.setChecked(!holder.likeCb.isChecked());
            return;
        }
        int status = bean.getfCheckStatus();
        //校验状态
        if (status == 0) { //待审核
            holder.likeCb.setClickable(true);
            holder.likeCb.setChecked(!holder.likeCb.isChecked());
            return;
        } else if (status == 2) {//审核拒绝
            holder.likeCb.setClickable(true);
            holder.likeCb.setChecked(!holder.likeCb.isChecked());
            return;
        }
        // The first argument is the praise state before the click. On success the count moves by
        // one in the new direction: with fLikeNumFake at 5, checking gives 6 and unchecking gives
        // 4.
        PraiseUtils.videoPraise(!holder.likeCb.isChecked(), String.valueOf(bean.fId), 1, model -> {
            holder.likeCb.setClickable(true);
            if (model == null) {
                holder.likeCb.setChecked(!holder.likeCb.isChecked());
            } else {
                if (model.isSuccess()) {
                    bean.setPraise(holder.likeCb.isChecked());
                    int number;
                    if (holder.likeCb.isChecked()) {
                        number = bean.fLikeNumFake + 1;
                    } else {
                        number = bean.fLikeNumFake - 1;
                    }
                    // A result below zero leaves fLikeNumFake untouched, while fLikeNum below
                    // still gets the raw number: from 0, unchecking keeps the shown 0 and stores
                    // -1 in fLikeNum.
                    if (number >= 0) {
                        bean.setfLikeNumFake(number);
                    }
                    holder.likeCountTv.setText("" + bean.getfLikeNumFake());
                    bean.setfLikeNum(number);
                    // Posts the new praise state and fLikeNumFake to EventBus subscribers.
                    updatePraiseItem(bean);
                } else {
                    holder.likeCb.setChecked(!holder.likeCb.isChecked());
                }
            }
        });
    }

    /**
     * 评论
     */
    private void releaseComment(String topicId, final TextView commentCountTv, final int position) {
        // The editor opens only when loginToDo returns true; here it is passed true, whereas the
        // like and follow paths pass false and show their own toast.
        if (!LoginUtils.loginToDo(JNTVApplication.getAppContext(), true)) {
            return;
        }
        EditDialogFragment editDialogFragment = EditDialogFragment.newInstance(EditDialogFragment.SHOW_TYPE_NONE, topicId, 1, LoginUserUtil.getLoginUser().getUser_id(), "");
        editDialogFragment.setmCallback(new ModelCallback() {
            @Override
            public void onGetCorrectResult(Object result) {
                // The result string is parsed as JSON with fastjson, and only a successful
                // response raises the count.
                CommonResonseBean commonResonseBean = JSON.parseObject(result.toString(), CommonResonseBean.class);
                if (commonResonseBean.isSuccess()) {
                    // The count is read from the list at the captured position rather than from
                    // mCommentNum, so it belongs to this page: 7 comments become 8.
                    int Num = mVideoBeans.get(position).getfCommentNum();
                    updateComentCount(Num + 1, position, commentCountTv);
                }
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
        editDialogFragment.show(activity.getSupportFragmentManager(), "EditDialog");
    }

    /**
     * 修改评论条数
     *
     * @param commentNum
     * @param position
     */
    private void updateComentCount(int commentNum, int position, TextView commentCountTv) {
        // Writes the count into the bean first so that a rebind shows it, then updates the visible
        // text, then informs the registered listener.
        mVideoBeans.get(position).setfCommentNum(commentNum);
        commentCountTv.setText(String.valueOf(commentNum));
        if (mCommentNumUpdateListen != null) {
            mCommentNumUpdateListen.commentNumUpdate(position, commentNum);
        }
    }

    /**
     * Set through setCommentNumUpdateListen; while it is null, count changes are not reported.
     */
    public ListCommentUpdateCallBack mCommentNumUpdateListen;

    public void setCommentNumUpdateListen(ListCommentUpdateCallBack listener) {
        this.mCommentNumUpdateListen = listener;
    }

    private void updateFocusList(VideoInfoBean bean) {
        // Always posts true, because this is only called from the callback of a follow request.
        EventBus.getDefault().post(new VideoFocusEventBean(bean.fCreateUserid, true));
    }

    private void updateCollectList(VideoInfoBean bean) {
        EventBus.getDefault().post(new VideoCollectEventBean(bean.fId, bean.isCollect));
    }

    private void updatePraiseItem(VideoInfoBean bean) {
        // Carries fLikeNumFake rather than fLikeNum, so subscribers get the number shown on
        // screen.
        EventBus.getDefault().post(new VideoPraiseEventBean(bean.fId, bean.isPraise, bean.fLikeNumFake));
    }

    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    /**
     * 刷新列表，需要重写
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every object passed here was returned by instantiateItem, so its tag is a ViewHolder.
        View itemView = ((View) object);
        ViewHolder holder = (ViewHolder) itemView.getTag();
        // Returning POSITION_NONE makes the ViewPager destroy and recreate that page on
        // notifyDataSetChanged; only the page at mCurrentPosition keeps its view.
        if (holder.mPosition != mCurrentPosition) {
            return PagerAdapter.POSITION_NONE;//刷新
        } else {
            return PagerAdapter.POSITION_UNCHANGED;//不刷新
        }
    }

    /**
     * 移除ItemView，并且将ItemView添加到缓存ViewPool里
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        final View itemView = (View) object;
        container.removeView(itemView);
        // After the list has shrunk, a position past its end has no bean: the view is removed, but
        // it is not pooled and its preload task is not cancelled.
        if (mVideoBeans.size() <= position) {
            return;
        }
        VideoInfoBean bean = mVideoBeans.get(position);
        PreloadManager preloadManager = PreloadManager.getInstance(container.getContext());
        //取消预加载任务
        preloadManager.removePreloadTask(bean.fVideoContent);
        //将ItemView添加到缓存ViewPool里
        mViewPool.add(itemView);
    }

    /**
     * view是当前页面显示的View，object是 instantiateItem 方法的返回值，
     * 两者相等时说明该View属于这个页面
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Each listener is null until its setter is called, and each call site checks for null first.
     */
    public ShareClickListener mShareClickListener;

    public void onShareClick(ShareClickListener listener) {
        this.mShareClickListener = listener;
    }

    public void onCommentClick(CommentClickListener listener) {
        this.mCommentClickListener = listener;
    }

    public void onFullVideo(FullVideoListener listener) {
        this.mFullVideoListener = listener;
    }

    //viewHolder内部类
    public static class ViewHolder {
        //播放器
        public ShortVideoView mTikTokView;
        //视频文件封面图 item
        public ImageView mThumb;
        //标题item
        public TextView mTitle;
        //视频全屏播放
        public ImageView mIvFullVideo;
        //返回图标
        public ImageView backIv;
        public ImageView headIv;
        //名字
        public TextView nameTv;
        //等级
        private TextView mUserLevel;
        //关注
        public ImageView focusIv;
        //点赞
        public CheckBox likeCb;
        //评论列表图片
        public LinearLayout commentLl;
        //回复数
        public TextView commentCountTv;
        //点赞数
        public TextView likeCountTv;
        //社区名称
        public TextView categoryTv;
        //评价、分享图标
        public LinearLayout operateLl;
        //视频信息布局
        public LinearLayout infoLl;
        //回复
        public TextView commentTv;
        //分享量
        public TextView shareCountTv;
        //小眼睛标识
        public ImageView showIv;
        //分享视频布局
        public LinearLayout mLlShare;
        //播放器父容器
        public FrameLayout mPlayerContainer;
        //当前滑动到那个位置
        public int mPosition;
        //视频话题名称
        public TextView mTvVideoTopName;

        /**
         * Most views are looked up inside the ShortVideoView, while the player container, share
         * layout, full-screen button and top name come from the whole item view.
         */
        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.video_view);
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            backIv = mTikTokView.findViewById(R.id.iv_back);
            headIv = mTikTokView.findViewById(R.id.iv_head);
            nameTv = mTikTokView.findViewById(R.id.tv_name);
            mUserLevel = mTikTokView.findViewById(R.id.tv_user_level);
            focusIv = mTikTokView.findViewById(R.id.iv_focus);
            likeCb = mTikTokView.findViewById(R.id.cb_like);
            commentLl = mTikTokView.findViewById(R.id.ll_comment);
            shareCountTv = mTikTokView.findViewById(R.id.tv_share_count);
            commentCountTv = mTikTokView.findViewById(R.id.tv_comment_count);
            likeCountTv = mTikTokView.findViewById(R.id.tv_like_count);
            categoryTv = mTikTokView.findViewById(R.id.tv_category);
            infoLl = mTikTokView.findViewById(R.id.ll_info);
            operateLl = mTikTokView.findViewById(R.id.ll_operate);
            showIv = mTikTokView.findViewById(R.id.iv_show);
            commentTv = mTikTokView.findViewById(R.id.tv_comment);
            mPlayerContainer = itemView.findViewById(R.id.container);
            mLlShare = itemView.findViewById(R.id.ll_share);
            mIvFullVideo = itemView.findViewById(R.id.iv_full_video);
            mTvVideoTopName = itemView.findViewById(R.id.tv_video_top_name);
            //将整个ViewHolder所在的ItemView绑定Tag
            itemView.setTag(this);
        }
    }

    //评论列表回复点击
    public interface CommentClickListener {
        void commentClick(int postition);
    }

    public interface ShareClickListener {
        void shareClick(int position);
    }

    /**
     * Called both by the full-screen button and by the back icon in landscape, so it serves to
     * enter and to leave full screen.
     */
    public interface FullVideoListener {
        void fullVideo();
    }
}

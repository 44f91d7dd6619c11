/*
 * Feeds a comment list where each entry is a TopicCommentCell, or a single placeholder row when
 * there are no comments. setData replaces the data list, the append and insert methods grow it and
 * deleteItem shrinks it, and each of these calls notifyDataSetChanged. getCount, getItemViewType
 * and getItem agree on the empty case: one row of type 1 whose item is null. Long-pressing a
 * comment opens a CommentDialogFragment. The dialog receives this adapter, the topic bean and the
 * comment listener, so it can act on the list.
 */
package com.eltevik.ddfm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.fragment.CommentDialogFragment;
import com.eltevik.ddfm.interfaces.CreateComment;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.view.TopicCommentCell;

import java.util.ArrayList;
import java.util.List;

public class ChildCommentListAdapter extends RefreshDeleteAdapter {

    private Context mContext;
    /**
     * Null until data is set; the getters and mutators treat null as an empty list.
     */
    private List<TopicCommentEntity> mArray;

    private boolean freshWithoutloadMore = false;

    private CreateComment createCommentCallBack;
    private TopicEntity mTopicBean;

    /**
     * 没有评论时候是否显示默认图
     */
    private boolean isShowEmpty = true;

    public ChildCommentListAdapter(Context context, CreateComment onClickListener) {
        this.mContext = context;
        this.createCommentCallBack = onClickListener;
    }

    /**
     * 设置没有数据时是否现实默认图片
     *
     * @param isShowEmpty
     */
    public void setIsShowEmpty(boolean isShowEmpty) {
        // Read only when the empty row is first inflated, so it has to be set before the list
        // first shows its empty state.
        this.isShowEmpty = isShowEmpty;
    }

    @Override
    public void startPlayAudio(int position, TopicCommentEntity commentEntity) {
    }

    @Override
    public void stopPlayAudio(int position, TopicCommentEntity commentEntity) {
    }

    @Override
    public void deleteItem(int position) {
        // position indexes the comment list directly, so it must point to a real comment, not the
        // placeholder row.
        mArray.remove(position);

        // Only a TopicDetailNewActivity host is told to refresh its comment count; other hosts
        // just see the list change.
        if (mContext instanceof TopicDetailNewActivity) {
            //更新评论数
            ((TopicDetailNewActivity) mContext).refreshCommentNum();
        }
        freshWithoutloadMore = true;
        notifyDataSetChanged();
    }

    @Override
    public void revertItem(int position, TopicCommentEntity entity) {

    }

    @Override
    public int getViewTypeCount() {
        // Two types: 0 for comment cells and 1 for the empty placeholder, matching
        // getItemViewType.
        return 2;
    }

    @Override
    public void updateCacheDate(TopicCommentEntity commentEntity, boolean isAudioCollected) {

    }

    public void setData(List<TopicCommentEntity> list) {
        // The list is kept by reference, so changes the caller makes to it appear after the next
        // notify.
        mArray = list;
        notifyDataSetChanged();
    }

    /**
     * 设置 话题 的 bean
     *
     * @param topicBean 话题 的 bean
     */
    public void setTopicBean(TopicEntity topicBean) {
        mTopicBean = topicBean;
    }

    public List<TopicCommentEntity> getData() {
        // Creates the list on demand so callers can add to it directly. Such additions need their
        // own notifyDataSetChanged, since this method does not call it.
        if (mArray == null) {
            mArray = new ArrayList<>();
        }
        return mArray;
    }

    public void appendData(List<TopicCommentEntity> list) {
        if (mArray == null) {
            mArray = new ArrayList<>();
        }
        // A null or empty batch changes nothing and triggers no redraw.
        if (list != null && list.size() != 0) {
            mArray.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void appendData(TopicCommentEntity topicEntity) {
        if (mArray == null) {
            mArray = new ArrayList<>();
        }
        if (topicEntity != null) {
            mArray.add(topicEntity);
            notifyDataSetChanged();
        }
    }

    public void insertData(TopicCommentEntity topicEntity) {
        if (mArray == null) {
            mArray = new ArrayList<>();
        }
        if (topicEntity != null) {
            mArray.add(0, topicEntity);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // With no comments, one row remains so that the empty placeholder can be shown.
        return mArray == null || mArray.size() == 0 ? 1 : mArray.size();
    }

    @Override
    public TopicCommentEntity getItem(int i) {
        return mArray == null || mArray.size() == 0 ? null : mArray.get(i);
    }

    /**
     * 获取要转换成像素的大小
     *
     * @param i 原始大小
     * @return 转换后的大小
     */
    public int getRealSize(int i) {
        return FileUtil.getRealSize(i, mContext);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 only when the list is empty, which is exactly when getCount reports the single
        // placeholder row.
        return mArray == null || mArray.size() == 0 ? 1 : 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        int type = this.getItemViewType(i);
        switch (type) {
            case 0:
                if (view == null) {
                    // The cell is built once per view. The list hands back only views of the same
                    // type, so a reused view here is already a cell.
                    view = new TopicCommentCell(mContext, createCommentCallBack);
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.bg_main_color));
                }

                //put the data with the cell
                final TopicCommentEntity commentEntity = getItem(i);
                if (view instanceof TopicCommentCell) {
                    TopicCommentCell commentCell = (TopicCommentCell) view;
                    // Rebinding on every call lets a recycled cell show the comment at this
                    // position and receive this adapter.
                    commentCell.setData(commentEntity, this);
                }

                //listen the long pressed view
                view.setOnLongClickListener(view1 -> {
                    // The dialog is built on each long press from this row's comment and position
                    // i, captured at bind time. mTopicBean is passed as it stands, so it is null
                    // until setTopicBean is called. mContext must be an Activity for the cast.
                    CommentDialogFragment dialogFragment = CommentDialogFragment.getInstance("child_comment", mTopicBean, commentEntity, i);
                    dialogFragment.setAdapter(ChildCommentListAdapter.this);
                    dialogFragment.setCommentListener(createCommentCallBack);
                    dialogFragment.show(((Activity) mContext).getFragmentManager(), "comment_opdingdtion");
                    return true;
                });
                break;
            case 1:
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, viewGroup, false);
                    LinearLayout layout = view.findViewById(R.id.ll_empty);
                    //如果此类不需要展示默认图时
                    if (!isShowEmpty) {
                        layout.setVisibility(View.GONE);
                    } else {
                        ViewGroup.LayoutParams params1 = layout.getLayoutParams();
                        AbsListView.LayoutParams params = (AbsListView.LayoutParams) params1;
                        // Example: on a screen 1920 pixels high, the empty area is 960 pixels
                        // tall.
                        params.height = FileUtil.getScreenHeight(((Activity) mContext))/2 ;
                        TextView tvMsg = (TextView) view.findViewById(R.id.empty_message);
                        ImageView imageView = (ImageView) view.findViewById(R.id.empty_img);
                        // Only the image is shown; the message text is hidden.
                        tvMsg.setVisibility(View.GONE);
                        imageView.setImageResource(R.mipmap.no_comment_grey);
                    }
                }
            default:
                break;
        }
        return view;
    }


}

/*
 * Backs a comment list view for a topic: it keeps the comments in dataList, draws each one as a
 * TopicCommentCell, and draws a single empty-state row when there are none. Adding, inserting,
 * deleting and reverting all change dataList and then call notifyDataSetChanged. Drawing the last
 * row asks the load interface for more, unless a delete or revert has just set
 * freshWithoutloadMore. A long press opens a comment option menu and a tap opens the child comment
 * list. While a comment's audio plays, the shared audio service controller is paused, and it is
 * resumed only if this adapter paused it.
 */
package com.eltevik.ddfm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ChildCommentListActivity;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.fragment.comment.CommentDialogMenuFragment;
import com.eltevik.ddfm.interceptor.CommentCountUpdateCallBack;
import com.eltevik.ddfm.interfaces.CreateComment;
import com.eltevik.ddfm.interfaces.LoadListDataInterface;
import com.eltevik.ddfm.liteav.play.LiveChatActivity;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.view.TopicCommentCell;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TopicCommentAdapter extends RefreshDeleteAdapter {

    private Context mContext;
    private CreateComment createCommentCallBack;
    /**
     * Set by deleteItem and revertItem so that the redraw they trigger skips one load-more request
     * in getView; getView clears it again when it draws the last row.
     */
    private boolean freshWithoutloadMore = false;
    private String TAG="TopicCommentAdapter";
    /**
     * Read only when an empty-state view is first inflated; false hides the empty layout.
     */
    private boolean isShowEmpty =true;

    /**
     * When isSimpleExpand is on, setData keeps only this many leading comments; both fields are
     * set through IsSimpleExpand.
     */
    private int maxExpandSize;
    private boolean isSimpleExpand;

    private List<TopicCommentEntity> dataList = new ArrayList<>();

    private MediaPlayer mediaPlayer;

    private LoadListDataInterface mLoadInferface;

    /**
     * With no CreateComment callback, getView returns the plain empty layout for every row.
     */
    public TopicCommentAdapter(Context context){
       this.mContext = context;
    }
    public TopicCommentAdapter (Context context,CreateComment createCommentCallBack){
        this.mContext = context;
        this.createCommentCallBack = createCommentCallBack;
    }

    public void setIsShowEmpty(boolean isShowEmpty){
        this.isShowEmpty = isShowEmpty;

    }
    /**
     * Only this constructor fetches the audio service controller and the load-more interface that
     * getView and startMediaPlay use.
     */
    public TopicCommentAdapter (Context context, LoadListDataInterface inferface,CreateComment createCommentCallBack){
        this.mContext = context;
        mLoadInferface = inferface;
        mController = PansoftAudioServiceController.getInstance();
        this.createCommentCallBack = createCommentCallBack;
    }

    @Override
    public void deleteItem(int position){
       // position is an index into dataList; when the host is the topic detail screen, it recounts
       // its comments.
       dataList.remove(position);
       if (mContext instanceof TopicDetailNewActivity){
           ((TopicDetailNewActivity) mContext).refreshCommentNum();
       }

       freshWithoutloadMore = true;
       notifyDataSetChanged();
    }
    @Override
    public void revertItem(int position,TopicCommentEntity item){
        // Puts a removed comment back at its old index; for example, a comment deleted from index
        // 2 comes back at index 2. It also sets the flag so this redraw does not load more.
        dataList.add(position,item);
        freshWithoutloadMore = true;
        notifyDataSetChanged();
    }

    @Override
    public void updateCacheDate(TopicCommentEntity entity, boolean refresh) {

    }

    @Override
    public void startPlayAudio(int position,TopicCommentEntity commentEntity) {
        // Stops the current clip first, so startMediaPlay always begins from a stopped player.
        stopMediaPlay(commentEntity);
        startMediaPlay(commentEntity);
    }

    @Override
    public void stopPlayAudio(int position,TopicCommentEntity commentEntity) {
        stopMediaPlay(commentEntity);
    }

    public void setData(List<TopicCommentEntity> datas){
        // A null list leaves the current contents and the view unchanged.
        if(datas==null)
            return;
        if(dataList == null){
            dataList = new ArrayList<>();
        }else if(dataList.size()>0){
            dataList.clear();
        }
        // For example, with 10 comments and a limit of 3, only the first three are copied; with 2
        // comments, both are kept.
        if(isSimpleExpand){
            if(datas.size()>maxExpandSize){
                dataList.addAll(datas.subList(0,maxExpandSize));
            }else{
                dataList.addAll(datas);
            }
        }else{
            dataList.addAll(datas);
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the live list, so callers who change it must call notifyDataSetChanged for the
     * change to show.
     */
    public List<TopicCommentEntity> getArray(){
        return dataList;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }
    public void setTopicBean(TopicEntity bean){
        this.mTopicBean = bean;
    }

    public List<TopicCommentEntity> getData(){
        if(dataList == null){
            dataList = new ArrayList<>();
        }
        return dataList;
    }
    public void appendData(List<TopicCommentEntity> datas){
       if(dataList == null){
           dataList = new ArrayList<>();
       }
       // Unlike setData, this method needs datas to be non-null.
       dataList.addAll(datas);
       notifyDataSetChanged();
    }
    public void appendData(TopicCommentEntity data){
        if(dataList == null){
            dataList = new ArrayList<>();
        }
        if (data!=null) {
            dataList.add(data);
            notifyDataSetChanged();
        }
    }
    public void insertData(TopicCommentEntity data){
        if(dataList == null){
            dataList = new ArrayList<>();
        }
        if (data!=null) {
            // Index 0 places the new comment at the top of the list.
            dataList.add(0, data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so that the empty-state view is drawn.
        if(dataList==null||dataList.size()==0){
            return 1;
        }else{
            return dataList.size();
        }

    }

    @Override
    public TopicCommentEntity getItem(int position) {
        // Returns null for the single empty-state row.
        if(dataList==null||dataList.size()==0){
            return null;
        }else{
            return dataList.get(position);
        }
    }


    public int getRealSize(int size){
        return FileUtil.getRealSize(size,mContext);
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }


    /**
     * Type 1 marks the empty-state row and type 0 a comment; getViewTypeCount declares both so
     * that recycled views match their type.
     */
    @Override
    public int getItemViewType(int position) {
        if(dataList==null||dataList.size()==0){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

            // Runs when the last comment is drawn. With an empty list, size()-1 is -1, so the
            // empty-state row never triggers loading.
            if(mLoadInferface!=null&&dataList!=null&&i==dataList.size()-1){
                if(freshWithoutloadMore){
                    freshWithoutloadMore = false;
                }else{
                    mLoadInferface.loadMoreData(i);
                }

            }
            if(createCommentCallBack!=null){
                int viewtype = getItemViewType(i);
                if(viewtype==0){
                    // A cell is built only when no recycled view is passed in; setData below
                    // refills a recycled cell with the comment at i.
                    if(view==null){
                        TopicCommentCell commentCell = new TopicCommentCell(mContext,i,createCommentCallBack);
                        view = commentCell;
                        view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        commentCell.setChildCommentItemClick(this::setCommentItemClickListen);


                    }
                    TopicCommentEntity item = getItem(i);
                    if (view instanceof TopicCommentCell){
                        ((TopicCommentCell) view).setData(item, this);
                    }

                    // Listeners are set on every bind so they capture the current item and
                    // position. The cast means mContext must be an Activity for the long press to
                    // work.
                    view.setOnLongClickListener(v -> {
                        CommentDialogMenuFragment commentItemDialogFragment = CommentDialogMenuFragment.getInstance(mTopicBean, item, i);
                        commentItemDialogFragment.setAdapter(TopicCommentAdapter.this);
                        commentItemDialogFragment.setCommentListener(createCommentCallBack);
                        commentItemDialogFragment.show(((Activity) mContext).getFragmentManager(), "comment_option");
                        return true;
                    });
                    view.setOnClickListener(v -> {

                        // Taps do nothing in live chat hosts and in contexts that are not
                        // Activities. Otherwise the child list opens with the comment id, and its
                        // result comes back under REQUESTCODE_CHILD_COMMENT.
                        if (mContext instanceof Activity&&!(mContext instanceof LiveChatActivity)){

                            Intent intent = new Intent(mContext, ChildCommentListActivity.class);

                            intent.putExtra("comment_id",item.getFId());
                            ((Activity) mContext).startActivityForResult(intent, REQUESTCODE_CHILD_COMMENT);
                        }
                    });
                }else if (viewtype==1) {
                    // The empty view is set up only when it is inflated, so a recycled one keeps
                    // the isShowEmpty choice it was built with.
                    if (view==null) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, parent, false);
                        LinearLayout emptyLayout = view.findViewById(R.id.ll_empty);
                        if (!isShowEmpty){
                            emptyLayout.setVisibility(View.GONE);
                        }else{
                            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) emptyLayout.getLayoutParams();
                            emptyLayout.setGravity(Gravity.TOP);
                            // Content sits at the top with 100dp of bottom padding, converted to
                            // pixels for this screen.
                            emptyLayout.setPadding(0, 0, 0, FileUtil.dip2px(mContext, 100));

                            TextView emptyMessage = view.findViewById(R.id.empty_message);
                            ImageView emptyImage = view.findViewById(R.id.empty_img);
                            emptyMessage.setVisibility(View.GONE);
                            emptyImage.setImageResource(R.mipmap.no_comment_grey);
                        }

                    }
                }

            }else{
                // Inflated fresh on every call; the passed view is not reused.
                view = LayoutInflater.from(mContext).inflate(R.layout.empty_layout, parent, false);
            }

            return view;


    }

    private static final int REQUESTCODE_CHILD_COMMENT = 6;


    public CommentItemClickListen mCommentItemClickListen;
    private TopicEntity mTopicBean;


    public void setCommentItemClick(CommentItemClickListen listen){
        this.mCommentItemClickListen = listen;
    }
    /**
     * Passed to each cell as a method reference; it forwards child comment clicks to the outside
     * listener when one is set.
     */
    private void setCommentItemClickListen(String commentId){
        if(mCommentItemClickListen!=null){
            mCommentItemClickListen.itemClick(commentId);
        }
    }
    public void addCommentDeleteListen(CommentCountUpdateCallBack countUpdateCallBack){

    }
    public interface CommentItemClickListen{
        public void itemClick(String commentId);
    }
    //本地单例，请不要修改
    private PansoftAudioServiceController mController;
    /**
     * True only while the service is paused by startMediaPlay, so resumePausedService never starts
     * a service that was not playing before.
     */
    private boolean mPlayServiceIsPlaying = false;

    private void resumePausedService() {
        if (mPlayServiceIsPlaying) {
            mPlayServiceIsPlaying = false;
            mController.play();
        }
    }
    public void startMediaPlay(TopicCommentEntity commentEntity){
        // Pauses the shared service first and records that it did so.
        if(mController.isPlaying()){
            mController.pause();
            mPlayServiceIsPlaying = true;
        }
        try {

            // A new MediaPlayer is made on every call. Argument, state and IO errors are printed
            // and the service is resumed if this adapter paused it.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();

            mediaPlayer.prepare();
            mediaPlayer.start();
            // When the clip ends, the player is stopped and the service resumes if this adapter
            // paused it.
            mediaPlayer.setOnCompletionListener(mp -> {
                stopMediaPlay(commentEntity);
                resumePausedService();
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            resumePausedService();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            resumePausedService();
        } catch (IOException e) {
            e.printStackTrace();
            resumePausedService();
        }
        if(dataList!=null&&dataList.size()>0){
            for (int i = 0; i < dataList.size(); i++) {
                TopicCommentEntity tce = dataList.get(i);
            }
        }
    }

    public void stopMediaPlay(TopicCommentEntity commentEntity){
        // 检查媒体播放状态
        if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        if (commentEntity==null) {
            return;
        }

        if(dataList!=null&&dataList.size()>0){
            for (int i = 0; i < dataList.size(); i++) {
                TopicCommentEntity tce = dataList.get(i);
            }
        }

    }
    /*
     * 是否是简单展示,展示有限数量的列表
     * */
    public void IsSimpleExpand(boolean isSimpleExpand,int showNum) {
        // Only setData reads these values, so call this before setting data for the limit to
        // apply.
        this.isSimpleExpand = isSimpleExpand;
        maxExpandSize = showNum;

    }
}

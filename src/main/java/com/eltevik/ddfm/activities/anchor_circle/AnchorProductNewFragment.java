/*
 * Shows the anchor's own topics in the inherited topic list and polls the server every minute for
 * how many newer topics exist, showing that count as a red dot. initData fetches a page of 20
 * topics by timestamp; on success it records the first topic's check time in mTimetamp and
 * schedules GET_NEW_TOPIC_NUMBER. The handler then calls getNewTopicNumber, which stores the count
 * in mNewMessageNumber, posts VISIABLE_RED_POINT to show or hide the dot, and is re-scheduled. The
 * next refresh reports that count as updated content, hides the dot and resets the count to zero.
 */
package com.eltevik.ddfm.activities.anchor_circle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.fragment.TopicFragment;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnchorProductNewFragment extends TopicFragment {

    /**
     * Looked up in the host activity's layout rather than in the fragment's own view.
     */
    private ImageView mIvRedPoint;

    /**
     * User whose topics initData requests; set on create and replaced after a login_success event.
     */
    private String mUserID;
    private Handler mHandler;

    /**
     * Check time of the newest loaded topic, sent as the baseline when counting newer topics; it
     * stays null until a non-empty page has loaded.
     */
    private String mTimetamp;
    /**
     * Last count of newer topics; it drives the red dot and the update banner text, and is reset
     * to zero once a refresh has shown it.
     */
    private int mNewMessageNumber;

    /*定时查询是否有新的消息*/
    public static final int GET_NEW_TOPIC_NUMBER = 10001;

    /*设置消息数查询的时间间隔*/
    public static final int GET_TOPIC_NUM_DELAY_MILLIS = 60 * 1000;

    /*在查询到新记录时，根据新消息数显示或隐藏提示红点*/
    public static final int VISIABLE_RED_POINT = 10003;

    /*在刚加载数据完成时，设置2秒后隐藏“成功为您更新几条内容”*/
    public static final int REMOVE_UPDATE_INFO = 10002;

    /**
     * Used as the delay for REMOVE_UPDATE_INFO, that is, how long the update banner stays visible
     * after a refresh.
     */
    public static final int GONE_RED_POINT_DELAY_MILLIS = 2 * 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so initData has a user id for its first request; getUserLoginState replaces it
        // after a new login.
        mUserID = LoginUserUtil.getLoginUser().getUser_id();
    }

    @Override
    protected void initView() {
        super.initView();
        mIvRedPoint = (ImageView) getActivity().findViewById(R.id.iv_red_point);
        // The success callback in initData posts delayed messages to mHandler, so the handler must
        // be created here before any such callback can run.
        mHandler = new MyHandler(this);
        visibleReleasleTopic();
    }

    /**
     * Handles the three message codes on the main thread; a message is ignored once the weak
     * reference has been cleared.
     */
    private class MyHandler extends Handler {
        WeakReference<AnchorProductNewFragment> mAnchorProductFragmentWeakReference;

        public MyHandler(AnchorProductNewFragment anchorProductFragment) {
            this.mAnchorProductFragmentWeakReference = new WeakReference<>(anchorProductFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mAnchorProductFragmentWeakReference.get() != null) {
                switch (msg.what) {
                    case REMOVE_UPDATE_INFO:
                        mTvUpdateInfo.setVisibility(View.GONE);
                        // Also drops any other queued banner-hide messages, so a second one cannot
                        // fire after this one.
                        mHandler.removeMessages(REMOVE_UPDATE_INFO);
                        break;
                    case VISIABLE_RED_POINT:
                        // A count of zero or less hides the dot.
                        if (mNewMessageNumber > 0) {
                            mIvRedPoint.setVisibility(View.VISIBLE);
                        } else {
                            mIvRedPoint.setVisibility(View.GONE);
                        }
                        break;
                    case GET_NEW_TOPIC_NUMBER:
                        // Removing pending poll messages first keeps a single poll chain, even
                        // though every successful initData page queues another one.
                        mHandler.removeMessages(GET_NEW_TOPIC_NUMBER);
                        getNewTopicNumber();
                        // Re-arms itself, so a poll runs every 60 000 ms until onDestroy clears
                        // the queue.
                        mHandler.sendEmptyMessageDelayed(GET_NEW_TOPIC_NUMBER, GET_TOPIC_NUM_DELAY_MILLIS);
                        break;

                }
            }
        }
    }

    @Override
    protected void initData(String timestamp) {
        // Requests a page of this user's topics keyed by timestamp with a page size of 20, runs
        // the call on an IO thread and handles the result on the main thread.
        RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .getAnchorTopic(mUserID, timestamp,"20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<TopicEntity>>>() {

                    @Override
                    public void onSuccess(CommonResonseBean<List<TopicEntity>> topicListCommonResonseBean) {
                        // A null payload leaves the list, the refresh indicators and the polling
                        // untouched.
                        if (topicListCommonResonseBean.getData() != null) {
                            // mRefresh separates pull-to-refresh, which replaces the list, from
                            // load-more, which appends to it.
                            if (mRefresh) {
                                mSmartRefreshLayout.finishRefresh();
                                mTopicAdapter.getCommonData().clear();
                                // Example: if the last poll reported 3, the banner reads that 3
                                // items were updated, the dot hides, the count resets to 0, and
                                // the banner is hidden 2000 ms later.
                                if (mNewMessageNumber > 0) {
                                    mTvUpdateInfo.setText("成功为您更新" + mNewMessageNumber + "条内容");
                                    mTvUpdateInfo.setVisibility(View.VISIBLE);
                                    mIvRedPoint.setVisibility(View.GONE);
                                    mNewMessageNumber = 0;
                                    mHandler.sendEmptyMessageDelayed(REMOVE_UPDATE_INFO, GONE_RED_POINT_DELAY_MILLIS);
                                } else {
                                    mTvUpdateInfo.setVisibility(View.GONE);
                                }
                                mTopicAdapter.setCommData(topicListCommonResonseBean.getData());
                            } else {
                                mSmartRefreshLayout.finishLoadMore();
                                mTopicAdapter.appendCommData(topicListCommonResonseBean.getData());
                            }
                            mTopicAdapter.notifyDataSetChanged();

                            // Posted to the list so auto-play runs after the list has handled the
                            // data change.
                            mListView.post(() -> {
                                if (mAutoPlayControl != null) {
                                    mAutoPlayControl.autoPlayVideo(mListView);
                                }
                            });

                            // The first item's check time becomes the polling baseline; every
                            // successful page, load-more included, queues a poll, and the handler
                            // removes the duplicates.
                            if (!mTopicAdapter.getCommonData().isEmpty()) {
                                mTimetamp = String.valueOf(mTopicAdapter.getCommonData().get(0).getFCheckTime());
                                mHandler.sendEmptyMessageDelayed(GET_NEW_TOPIC_NUMBER, GET_TOPIC_NUM_DELAY_MILLIS);
                            }
                        }

                    }
                });
    }


    @Override
    public void onDestroy() {
        // Clearing all pending messages stops the poll chain and the banner timer once the
        // fragment is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void getNewTopicNumber() {
        // Reads the current login user's id directly instead of using mUserID.
        String userId = LoginUserUtil.getLoginUser().getUser_id();
        RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .getNewTopicNumber(userId, mTimetamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<Integer>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<Integer> integerCommonResonseBean) {
                        // Only a non-null count updates state, and the dot change goes through the
                        // handler as VISIABLE_RED_POINT.
                        if (integerCommonResonseBean.getData() != null) {
                            mNewMessageNumber = integerCommonResonseBean.getData();
                            mHandler.sendEmptyMessage(VISIABLE_RED_POINT);
                        }
                    }
                });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserLoginState(String loginState) {
        // Only a login_success event reloads the list for the new user and re-checks the publish
        // entry.
        if ("login_success".equals(loginState)) {
            mUserID = LoginUserUtil.getLoginUser().getUser_id();
            mSmartRefreshLayout.autoRefresh();
            visibleReleasleTopic();
        }
    }

    /**
     * 根据登录用户类型决定是否显示发布话题入口
     */
    private void visibleReleasleTopic() {
        // Only user type "30" sees the entry for publishing a topic.
        if (LoginUserUtil.getLoginUser().getUser_type().equals("30")) {
            mReleasleTopic.setVisibility(View.VISIBLE);
        } else {
            mReleasleTopic.setVisibility(View.GONE);
        }
    }


}

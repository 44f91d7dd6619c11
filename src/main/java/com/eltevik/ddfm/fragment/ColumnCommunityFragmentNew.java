/*
 * Shows a column's community topics in a paged list, with a header that advertises the column's
 * current live program and opens the live chat room. The column entity arrives through the
 * arguments bundle. refreshData and loadMore set the shared mRefresh flag and call initData, which
 * sends one query whose result lands in the shared callback. The callback reads the same flag to
 * decide whether to clear the list, and stores the last ordinary topic's check time in timeStamp
 * as the next page's cursor. Tapping the header logs into the instant-messaging service if needed,
 * then starts LiveChatActivity.
 */
package com.eltevik.ddfm.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ColumnDataEntity;
import com.eltevik.ddfm.bean.CurrentLiveProgramBean;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.TopicDataEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.liteav.play.LiveChatActivity;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.Util;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;
import java.util.List;

public class ColumnCommunityFragmentNew extends TopicFragment {

    TextView tvColumnName;
    private View headerView;
    ImageView ivColumnImage;
    private String mColumnId;
    private ColumnDataEntity columnDataEntity;
    private CurrentLiveProgramBean currentLiveProgramBean;
    public AnimationDrawable animationDrawable;
    private boolean isColumnCommunityManager;
    /**
     * Paging cursor sent as checktimestamp. It is empty for the first page, then holds the check
     * time of the last ordinary topic received.
     */
    private String timeStamp;
    public static final String COLUMN_ID = "columnId";
    public static final String COLUMN_DATA = "ColumnData";
    private LoginUserEntity loginUser;

    /**
     * Passes the whole column entity as a Serializable, so onCreate can read the id, live program
     * and manager flag from it.
     */
    public static ColumnCommunityFragmentNew newInstance(ColumnDataEntity columnDataEntity) {
        ColumnCommunityFragmentNew ccfn = new ColumnCommunityFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putSerializable(COLUMN_DATA, columnDataEntity);
        ccfn.setArguments(bundle);
        return ccfn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnDataEntity = (ColumnDataEntity) getArguments().getSerializable(COLUMN_DATA);
            // Without an entity, the column id and live program stay null and the manager flag
            // stays false.
            if (columnDataEntity != null) {
                mColumnId = columnDataEntity.getFColumnId();
                currentLiveProgramBean = columnDataEntity.getCurrentLiveProgram();
                isColumnCommunityManager = columnDataEntity.isManager();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        headerView = getLayoutInflater().inflate(R.layout.header_community_topic, null);
        tvColumnName = headerView.findViewById(R.id.tv_column_name);
        ivColumnImage = headerView.findViewById(R.id.iv_column_community_image);
        ImageView ivPlay = headerView.findViewById(R.id.iv_play_anim);
        headerView.setOnClickListener(view -> {
            if (Util.isFastClick()) {
                goToLiveChat();
            }
        });
        mListView.addHeaderView(headerView);
        // The live label, play animation and program picture appear only when a live program came
        // with the column; otherwise the header keeps its layout defaults.
        if (currentLiveProgramBean != null) {
            tvColumnName.setText(currentLiveProgramBean.getFName() + " 正在直播");
            animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
            animationDrawable.start();
            Glide.with(getActivity()).asBitmap().load(currentLiveProgramBean.getFPicture())
                    .placeholder(R.drawable.default_common).error(R.drawable.default_common)
                    .into(new BitmapImageViewTarget(ivColumnImage) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                    try {
                        // getActivity can return null if the fragment is detached before the image
                        // arrives. The catch absorbs that case, and the plain bitmap already set
                        // by super stays in place.
                        if (getActivity().getResources() != null) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
                                    .create(getActivity().getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(10);
                            ivColumnImage.setImageDrawable(circularBitmapDrawable);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Both callbacks read from columnDataEntity each time they are asked, so they need the
        // entity to have been supplied in the arguments.
        setCommunityIDCallBackListener(new CommunityIDCallBackListener() {
            @Override
            public String getCommunityID() {
                return columnDataEntity.getfCommunityId();
            }
        });

        setColumnIDCallBackListener(new TopicFragment.ColumnIDCallBackListener() {
            @Override
            public String getColumnID() {
                return columnDataEntity.getFColumnId();
            }
        });

    }

    @Override
    protected void initData(String url) {
        // A refresh restarts paging by blanking the cursor; a load-more keeps the cursor from the
        // previous response.
        if (mRefresh) {
            timeStamp = "";
        }
        loginUser = LoginUserUtil.getLoginUser(getActivity());
        PansoftRetrofitInterface pansoftRetrofitInterface = ServiceGenerator
                .createService(PansoftRetrofitInterface.class, loginUser.getAccess_token());
        HashMap<String, String> params = new HashMap<>();
        params.put("columnid", mColumnId);
        params.put("userid", loginUser.getUser_id());
        params.put("checktimestamp", timeStamp);
        pansoftRetrofitInterface.QueryColumnTopic(params).enqueue(callback);
    }

    @Override
    protected void refreshData() {
        // The flag must be set before initData, because the callback that handles the response
        // reads it.
        mRefresh = true;
        initData("");
    }

    @Override
    protected void loadMore() {
        mRefresh = false;
        initData("");
    }

    PansoftRetrofitCallback callback = new PansoftRetrofitCallback() {
        @Override
        public void onSucc(Object data) {
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.finishRefresh();
            if (mRefresh){
                // A refresh drops the old ordinary topics before the new page is appended.
                mTopicAdapter.getCommonData().clear();
            }
            if (data != null) {
                Gson gson = new Gson();
                TopicDataEntity topicDataEntity = gson.fromJson(data.toString(), TopicDataEntity.class);
                if (topicDataEntity != null) {
                    List<TopicEntity> ttList = topicDataEntity.getTopTopics();
                    List<TopicEntity> otList = topicDataEntity.getOrdinaryTopics();
                    // When both lists are absent on a load-more, the server has nothing further,
                    // so only in that case is the user told there is no more data.
                    if (ttList == null && otList == null) {
                        if (!mRefresh){
                            ToastUtils.showShort("没有更多数据");
                        }
                    }
                    if (mTopicAdapter != null){
                        mTopicAdapter.setmIndependentCommunityManager(columnDataEntity.isManager());
                    }
                    if (ttList != null) {
                        mTopicAdapter.setTopData(ttList);
                    }else {
                        // On refresh, a response without top topics clears any shown before; on
                        // load-more, they are left as they are.
                        if (mRefresh){
                            mTopicAdapter.clearTopicData();
                        }
                    }

                    if (otList != null) {
                        mTopicAdapter.appendCommData(otList);

                        showPlayState(gson);

                        // the last topic's check time is the cursor for the next page
                        if (!otList.isEmpty()) {
                            // For example, with three topics in the page, the third one's check
                            // time becomes the cursor. An empty list leaves the cursor unchanged.
                            timeStamp = otList.get(otList.size() - 1).getFCheckTime();
                        }
                    }
                }
            }
        }

        private void showPlayState(Gson gson) {
        }

        @Override
        public void onError(String message) {
            // Stops both indicators when the layout exists, then shows the server's message.
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.finishRefresh();
            }
            ToastUtils.show(JNTVApplication.getAppContext(), message);
        }
    };

    private void goToLiveChat() {
        // An empty or null IM login user means the session is not logged in. Login runs first, and
        // the activity starts only from its success callback.
        if (TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser())) {
            TIMUtils.timLogin(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    launchActivity();
                }

                @Override
                public void onError(int code, String desc) {
                    ToastUtils.show(JNTVApplication.getAppContext(), desc);
                }
            });
        } else {
            launchActivity();
        }
    }

    private void launchActivity() {
        if (columnDataEntity == null) {
            return;
        }
        String mAudioLiveUrl = columnDataEntity.getfOtherAudioLiveUrl();
        if (mAudioLiveUrl != null) {
            // Any open LiveChatActivity is finished first, so the new one replaces it rather than
            // stacking on top.
            ActivityUtils.finishActivity(LiveChatActivity.class);
            Intent intent = new Intent(JNTVApplication.getAppContext(), LiveChatActivity.class);
            intent.putExtra("room_id", columnDataEntity.getfChatRoomId());
            intent.putExtra("media_id", columnDataEntity.getFMediaId());
            intent.putExtra("live_url", mAudioLiveUrl);
            intent.putExtra("video_live_url", columnDataEntity.getfVideoLiveUrl());
            intent.putExtra("source", "community");
            startActivityForResult(intent, 9);
        }
    }
}

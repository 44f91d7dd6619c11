/*
 * Shows one community's page: a header with the community's picture, name and introduction over a
 * blurred copy of the picture, followed by its pinned and ordinary topics. newInstance stores the
 * community id in the arguments, and onCreate reads it back. initView builds the title bar and
 * header and hands the id to TopicFragment through a callback. initData loads topics with a
 * check-time cursor. On success it stores the response in communityBridgeBean, rebinds the header
 * and refreshes or extends the topic adapter. The avatar tap and the "more" menu both open the
 * summary screen from the stored response.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.SummaryActivity;
import com.eltevik.ddfm.bean.AbstractResourceHolder;
import com.eltevik.ddfm.bean.CommunityDetailBridgeBean;
import com.eltevik.ddfm.bean.CommunityInfoBean;
import com.eltevik.ddfm.bean.IndexResourceTextHolderImpl;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import java8.util.Optional;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class IndependentCommunityFragment extends TopicFragment {

    private String mCommunityId;
    /**
     * Argument key shared by newInstance and onCreate.
     */
    public static final String COMMUNITY_ID = "CommunityID";

    private TextView communityName;
    private TextView brifIntrduct;
    private ImageView mCommunityImg;
    private View headerView;
    /**
     * Paging cursor sent to the server. It is reset to empty on refresh and set to the last loaded
     * topic's check time on load-more.
     */
    private String checkTimeStamp;

    /**
     * Built on the first more() call and reused by later calls.
     */
    private List<AbstractResourceHolder> holderBeans;
    /**
     * Holds the last successful response's data. It stays null until then, which both summary
     * paths check through Optional.
     */
    private CommunityDetailBridgeBean communityBridgeBean;

    public static IndependentCommunityFragment newInstance(String communityId) {
        IndependentCommunityFragment independentCommunityFragment =
                new IndependentCommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putString(COMMUNITY_ID, communityId);
        independentCommunityFragment.setArguments(bundle);
        return independentCommunityFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mCommunityId stays null and is passed as is to the callback and the
        // request.
        if (getArguments() != null) {
            mCommunityId = getArguments().getString(COMMUNITY_ID);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mCommonTitleBar.setVisibility(View.VISIBLE);
        // The title bar is made transparent over the now-visible mCommunityBg image.
        mCommonTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mCommonTitleBar.getLeftImageButton().setOnClickListener(v -> getActivity().finish());
        mCommonTitleBar.getRightCustomView().findViewById(R.id.more)
                .setOnClickListener(v -> more());
        mCommunityBg.setVisibility(View.VISIBLE);
        // The lambda reads mCommunityId when TopicFragment invokes it, not when it is registered.
        setCommunityIDCallBackListener(() -> mCommunityId);
        headerView = getLayoutInflater().inflate(R.layout.community_head_layout, null);
        mCommunityImg = headerView.findViewById(R.id.header);
        communityName = headerView.findViewById(R.id.communityName);
        brifIntrduct = headerView.findViewById(R.id.brifIntrduct);

        mListView.addHeaderView(headerView);

        // Before the first successful load this tap does nothing. openSummary shows a toast
        // instead.
        mCommunityImg.setOnClickListener(v ->
                Optional.ofNullable(communityBridgeBean).map(CommunityDetailBridgeBean::getCommunityInfoBean)
                .ifPresent(communityInfoBean ->
                        SummaryActivity.open(communityInfoBean.getFPicture(),
                                communityInfoBean.getFName(), communityInfoBean.getFBriefIntroduction(),"简介")));
    }


    @Override
    protected void initData(String topId) {
        if (mRefresh) {//true时应该清空时间戳重新拉取数据
            checkTimeStamp = "";
        } else {
            //false时应该以最后一条数据的时间戳为cursor加载后续数据
            if (mTopicAdapter.getCount() > 0) {
                // For example, with 30 items the cursor becomes item 29's check time. If the
                // adapter is empty on a load-more, checkTimeStamp keeps its previous value, which
                // is null before any assignment.
                checkTimeStamp = mTopicAdapter.getItem(mTopicAdapter.getCount() - 1).getFCheckTime();
            }
        }
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getCommunityTopicDetail(LoginUserUtil.getLoginUser().getUser_id(), mCommunityId, checkTimeStamp, "1")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<CommunityDetailBridgeBean>>
                        (mSmartRefreshLayout, mMMultipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<CommunityDetailBridgeBean> communityEntityBean) {
                        // A failed or data-less response changes neither the header nor the topic
                        // list, but communityBridgeBean keeps its earlier value.
                        if (communityEntityBean.isSuccess() && communityEntityBean.getData() != null) {
                            communityBridgeBean = communityEntityBean.getData();

                            // The header is rebound on every successful response, load-mores
                            // included.
                            Optional.ofNullable(communityBridgeBean.getCommunityInfoBean()).ifPresent(communityInfoBean ->
                                    bindCommunityInfo(communityInfoBean));

                            List<TopicEntity> commData = communityEntityBean.getData().getOrdinaryTopics();
                            List<TopicEntity> topData = communityEntityBean.getData().getTopTopics();
                            // A refresh clears all topics and replaces the pinned topics, or
                            // clears them when none came back. A load-more only appends ordinary
                            // topics and leaves the pinned ones unchanged.
                            if (mRefresh) {
                                mTopicAdapter.clearData();
                                if (topData != null) {
                                    mTopicAdapter.clearTopicData();
                                    mTopicAdapter.setTopData(topData);
                                } else mTopicAdapter.clearTopicData();
                                if (commData != null) {
                                    // The manager flag from the same response goes with each batch
                                    // of ordinary topics.
                                    mTopicAdapter.setCommData(commData, communityBridgeBean.isManager());
                                }
                            } else {
                                if (commData != null) {
                                    mTopicAdapter.appendCommData(commData, communityBridgeBean.isManager());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Needs the header views created in initView. The same picture is loaded twice: plain into the
     * avatar, and blurred with radius 14 and sampling 3 into mCommunityBg.
     */
    public void bindCommunityInfo(CommunityInfoBean communityInfoBean) {
        communityName.setText(communityInfoBean.getFName());
        brifIntrduct.setText(communityInfoBean.getFBriefIntroduction());
        Glide.with(this).load(communityInfoBean.getFPicture())
                .placeholder(R.drawable.default_common).into(mCommunityImg);
        Glide.with(this).load(communityInfoBean.getFPicture())
                .placeholder(R.drawable.default_common)
                .transform(new BlurTransformation(14, 3)).into(mCommunityBg);
    }

    private void more() {
        if (holderBeans == null) {
            holderBeans = new ArrayList<>();
            holderBeans.add(new AbstractResourceHolder("社区简介", R.mipmap.more_introduction) {
                @Override
                public void onClick(View v) {
                    openSummary();
                }
            });
            holderBeans.add(new IndexResourceTextHolderImpl());
        }
        // The holder list is the same object each time, so the dialog shows the same entries on
        // every open.
        DialogUtils.showBottomGridDialog(4, holderBeans).show();
    }


    /**
     * When no community info has loaded yet, this shows a wait toast instead of opening the
     * summary.
     */
    private void openSummary() {
        Optional.ofNullable(communityBridgeBean).map(CommunityDetailBridgeBean::getCommunityInfoBean)
                .ifPresentOrElse(communityInfoBean ->
                                SummaryActivity.open(communityInfoBean.getFPicture(),
                                        communityInfoBean.getFName(), communityInfoBean.getFBriefIntroduction(),"简介"),
                        () -> ToastUtils.showCustomeShortToast("请等待数据加载完毕"));
    }
}

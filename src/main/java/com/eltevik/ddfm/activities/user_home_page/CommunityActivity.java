/*
 * Shows the list of communities returned for the logged-in user. A caller starts it through open
 * with a check ID, which travels as an intent extra. onCreate builds the title bar, list and
 * adapter in initView, then calls loadData, which sends the user ID and check ID to
 * getCommunityList on an IO thread and handles the reply on the main thread. The reply's own
 * entries are appended to mOwnBeanList, the same list the adapter renders. Tapping a row opens
 * CommunityDetailActivity with that row's ID, and a missing or empty own list swaps the list for a
 * no-data layout.
 */
package com.eltevik.ddfm.activities.user_home_page;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.commnunity.CommunityDetailActivity;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

//功能: 查看用户社区列表的Activity
public class CommunityActivity extends BaseActivity {

    /**
     * Key shared by open, which writes the extra, and loadData, which reads it back, so both sides
     * must use this one constant.
     */
    private static final String CHECK_ID = "checkID";
    /**
     * Backing list handed to the adapter: rows appear only by mutating this instance and
     * notifying, and item clicks index into it by position.
     */
    private List<CommunityBean.OwnBean> mOwnBeanList;
    private RecyclerView mRecyclerView;
    private CommonAdapter<CommunityBean.OwnBean> mCommonAdapter;
    /**
     * Placeholder layout shown instead of the list when the reply has no own communities.
     */
    private LinearLayout mLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        // initView must run before loadData, since the reply handler uses mRecyclerView,
        // mLinearLayout and mCommonAdapter.
        initView();
        loadData(false);
    }

    private void initView() {
        ((CommonTitleBar) findViewById(R.id.titlebar_community)).getLeftImageButton().
                setOnClickListener(v -> finish());

        // Must exist before the adapter is built below, because the adapter is constructed with
        // this list and renders from it.
        mOwnBeanList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_community);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_community_no_data);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CommunityActivity.this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // On the first call the adapter is null, so this branch creates and attaches it; otherwise
        // the existing rows are only refreshed.
        if (mCommonAdapter == null) {
            mCommonAdapter = new CommonAdapter<CommunityBean.OwnBean>(CommunityActivity.this,
                    R.layout.item_community_list, mOwnBeanList) {
                @Override
                protected void convert(ViewHolder holder, CommunityBean.OwnBean ownBean, int position) {
                    ImageView view = holder.getView(R.id.iv_commu_icon);
                    // Glide shows the placeholder while the picture loads and the error drawable
                    // if loading fails.
                    Glide.with(CommunityActivity.this)
                            .load(ownBean.getFPicture())
                            .error(R.drawable.placehold_other)
                            .placeholder(R.mipmap.placehold_other)
                            .into(view);
                    holder.setText(R.id.tv_communityName, ownBean.getFName());
                    holder.setText(R.id.tv_communityIntroduct, ownBean.getFBriefIntroduction());
                }
            };
            mRecyclerView.setAdapter(mCommonAdapter);
        } else {
            mCommonAdapter.notifyDataSetChanged();
        }
        // position matches the index in mOwnBeanList because the adapter renders that list in
        // order.
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                CommunityDetailActivity.open( mOwnBeanList.get(position).getFId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void loadData(boolean isShowDialog) {
        // Null if the activity was started without open; it is still sent with the request as is.
        String checkID = getIntent().getStringExtra(CHECK_ID);
        Log.d(TAG, "loadData: " + checkID);
        // subscribeOn moves the network call to the IO scheduler and observeOn delivers the
        // callbacks on the main thread, where views may be touched.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getCommunityList(
                LoginUserUtil.getLoginUser().getUser_id(),
                checkID
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<CommunityBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<CommunityBean> communityBeanCommonResonseBean) {
                        // A null data body leaves the screen unchanged, showing neither rows nor
                        // the no-data layout.
                        if (communityBeanCommonResonseBean.getData() != null) {
                            // Example: own = [] hides the RecyclerView and shows the no-data
                            // layout, while own with two entries adds two rows.
                            if (communityBeanCommonResonseBean.getData().getOwn() == null ||
                                    communityBeanCommonResonseBean.getData().getOwn().size() <= 0) {
                                mRecyclerView.setVisibility(View.GONE);
                                mLinearLayout.setVisibility(View.VISIBLE);
                            } else {
                                // Appends rather than replaces, so a second successful call would
                                // add its entries after the existing ones.
                                mOwnBeanList.addAll(communityBeanCommonResonseBean.getData().getOwn());
                                mCommonAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Log.d(TAG, "onError: ");
                    }
                });
    }

    /**
     * Packs checkID into a Bundle that ActivityUtils uses to start this activity, where loadData
     * reads it back.
     */
    public static void open(String checkID) {
        Bundle bundle = new Bundle();
        bundle.putString(CHECK_ID, checkID);
        ActivityUtils.startActivity(bundle, CommunityActivity.class);
    }
}

/*
 * Shows the communities returned for the logged-in user as a list, and opens a column or a
 * community detail screen when a row is tapped. onCreateView inflates the layout and empties the
 * shared list. It then binds an adapter built over that same list, sets the click handler and
 * calls loadData. loadData requests on the io scheduler and handles the result on the main thread.
 * A non-empty result is appended to the list, the adapter is refreshed and the result size is
 * written into the second tab subtitle of the host activity's tab layout. An empty result hides
 * the list and shows the no-data layout.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.commnunity.CommunityDetailActivity;
import com.eltevik.ddfm.activities.user_home_page.CommunityBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.view.TabLayoutWithSmallTitle;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CommunityFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CommunityFragment extends Fragment {
    /**
     * Looked up in the host activity's view tree rather than this fragment's view, so the host
     * must contain R.id.tabLayout; onSuccess writes the loaded count into its tab at index 1.
     */
    private TabLayoutWithSmallTitle mTabLayoutWithSmallTitle;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View mView;
    private RecyclerView mRecyclerView;
    private LinearLayout mLinearLayout;//无数据时显示的布局
    /**
     * Created once per fragment instance and kept across view recreation, so it stays bound to the
     * same mOwnBeanList object.
     */
    private CommonAdapter<CommunityBean.OwnBean> mCommonAdapter;
    /**
     * The adapter holds this exact list object, so it is cleared and appended in place rather than
     * reassigned; a new list would not be seen by the adapter.
     */
    private List<CommunityBean.OwnBean> mOwnBeanList;

    public CommunityFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CommunityFragment.
     */
    public static CommunityFragment newInstance(String param1, String param2) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_community, container, false);
        // Must be resolved before loadData runs, because the success callback dereferences it.
        mTabLayoutWithSmallTitle = (TabLayoutWithSmallTitle) getActivity().findViewById(R.id.tabLayout);
        // The list is emptied on every view creation. Responses are appended to it, so one view
        // shows one load's results.
        if (mOwnBeanList == null) {
            mOwnBeanList = new ArrayList<>();
        } else {
            mOwnBeanList.clear();
        }
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView_community);
        mLinearLayout = (LinearLayout) mView.findViewById(R.id.ll_community_no_data);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // On a recreated view the existing adapter is attached to the new RecyclerView and
        // notified, since the list it shows was just cleared.
        if (mCommonAdapter == null) {
            mCommonAdapter = new CommonAdapter<CommunityBean.OwnBean>(getActivity(), R.layout.item_community_list, mOwnBeanList) {
                @Override
                protected void convert(ViewHolder holder, CommunityBean.OwnBean ownBean, int position) {
                    ImageView imageView = (ImageView) holder.getView(R.id.iv_commu_icon);
                    // Shows the placeholder while the picture loads and the error drawable if
                    // loading fails.
                    Glide.with(CommunityFragment.this.getActivity())
                            .load(ownBean.getFPicture())
                            .error(R.drawable.placehold_other)
                            .placeholder(R.mipmap.placehold_other)
                            .into(imageView);
                    holder.setText(R.id.tv_communityName, ownBean.getFName());
                    holder.setText(R.id.tv_communityIntroduct, ownBean.getFBriefIntroduction());
                }
            };
            mRecyclerView.setAdapter(mCommonAdapter);
        } else {
            mRecyclerView.setAdapter(mCommonAdapter);
            mCommonAdapter.notifyDataSetChanged();
        }
        // Rows are looked up by adapter position in mOwnBeanList, which is the adapter's own data
        // list, so positions line up.
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String redirectColumnId = mOwnBeanList.get(position).getFRedirectColumnId();
                String id = mOwnBeanList.get(position).getFId();
                // A non-empty redirect column id wins over the community id: redirect "12" with id
                // "5" opens column "12", redirect empty with id "5" opens detail "5", and both
                // empty does nothing.
                if (!TextUtils.isEmpty(redirectColumnId)) {
                    ColumnActivity.open(redirectColumnId, "community");
                } else if (!TextUtils.isEmpty(id)) {
                    CommunityDetailActivity.open(id);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        loadData(false);
        return mView;
    }

    protected void loadData(boolean isRefresh) {
        // The same user id is sent as both request arguments.
        String user_id = LoginUserUtil.getLoginUser().getUser_id();
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getCommunityList(user_id, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<CommunityBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<CommunityBean> bean) {
                        // A null data payload leaves the list and views unchanged.
                        if (bean.getData() != null) {
                            if (bean.getData().getOwn() != null && bean.getData().getOwn().size() > 0) {
                                mOwnBeanList.addAll(bean.getData().getOwn());
                                mCommonAdapter.notifyDataSetChanged();
                                // The subtitle shows the size of this response, e.g. 3 returned
                                // items give "3".
                                mTabLayoutWithSmallTitle.getTabSubTextView(1).setText(bean.getData().getOwn().size() + "");
                            } else {
                                // An empty or null own list switches to the no-data layout instead
                                // of the RecyclerView.
                                mRecyclerView.setVisibility(View.GONE);
                                mLinearLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors get only the default CommonObserver handling; the list and views
                        // are left as they are.
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}

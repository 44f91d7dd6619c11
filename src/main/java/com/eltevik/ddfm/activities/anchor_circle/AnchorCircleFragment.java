/*
 * Fragment that lists hosts in a two-column grid and opens a host's home page on tap. onCreateView
 * builds the RecyclerView with AnchorCircleItemDecoration spacing and a 2-span grid. It attaches a
 * CommonAdapter over an empty list and then starts initData. initData fetches the host list for
 * the logged-in user's id; on success the results are appended to that same list and the adapter
 * is refreshed. Each row shows an avatar, a level badge, the name, the description and a formatted
 * fan count.
 */
package com.eltevik.ddfm.activities.anchor_circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.StringFormat;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播圈子
 */
public class AnchorCircleFragment extends Fragment {

    private static final String TAG = "AnchorCircleFragment";
    private View mView;
    private RecyclerView mRecyclerView;
    private String mUserID;
    private List<UserHostBean> mUserHostBeanList;
    private CommonAdapter mCommonAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_anchor_circle, container, false);

        // A logged-in user object is required here, because its id is the parameter of the
        // host-list request.
        mUserID = LoginUserUtil.getLoginUser().getUser_id();
        mRecyclerView = mView.findViewById(R.id.recyclerViewAnchor);

        //间距
        AnchorCircleItemDecoration circleItemDecoration = new AnchorCircleItemDecoration(getResources().getDimensionPixelSize(R.dimen.qb_px_16));
        // The spacing comes from the qb_px_16 dimension. The decoration splits items into columns
        // by even and odd position, which matches the 2-span grid below.
        mRecyclerView.addItemDecoration(circleItemDecoration, 0);

        //布局样式
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // A new list is made every time the view is created, so a recreated view does not keep
        // appending to rows from an earlier fetch.
        mUserHostBeanList = new ArrayList<>();
        // The adapter keeps this exact list instance; initData and the click listener read and
        // append to it, so it must not be replaced by another list.
        mCommonAdapter = new CommonAdapter<UserHostBean>(getActivity(),R.layout.item_anchor_circle,mUserHostBeanList) {
            @Override
            protected void convert(ViewHolder viewHolder, UserHostBean userHostBean, int i) {
                ImageView imageView = viewHolder.getView(R.id.iv_anchor_image);
                ImageView levelView = viewHolder.getView(R.id.iv_anchor_level);
                // "20" shows the vip_3 badge and "30" shows vip_4. Any other value clears the
                // badge, so a recycled view does not keep the previous host's one.
                String fType = userHostBean.getfType();
                if (fType.equals("20")){
                    levelView.setImageResource(R.mipmap.personal_user_vip_3);
                }else if (fType.equals("30")){
                    levelView.setImageResource(R.mipmap.personal_user_vip_4);
                }else {
                    levelView.setImageDrawable(null);
                }
                // Loading through the application context ties the request to the app rather than
                // the fragment. dontAnimate skips the fade, and default_anchor is shown both while
                // loading and on failure.
                Glide.with(JNTVApplication.getAppContext())
                        .load(userHostBean.getImgIcon())
                        .dontAnimate()
                        .placeholder(R.mipmap.default_anchor)
                        .error(R.mipmap.default_anchor)
                        .into(imageView);
                viewHolder.setText(R.id.tv_anchor_name,userHostBean.getFHostName());
                viewHolder.setText(R.id.tv_anchor_sign,userHostBean.getFHostDetail());
                viewHolder.setText(R.id.tv_anchor_collection, StringFormat.getVoteString(userHostBean.getFFansCount()));
            }
        };
        //点击监听
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes the same list the adapter displays, so it points to the
                // tapped host.
                UserHomePageActivity.open(mUserHostBeanList.get(position).getFHostId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mCommonAdapter);
        initData();
        return mView;
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initData() {
        // The request runs on an io thread and delivers on the main thread, so the list change and
        // notify happen on the UI thread.
        PansoftRetrofitInterface restInterface = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
        restInterface.getHostList(mUserID).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<UserHostBean>>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<List<UserHostBean>> listCommonResonseBean) {
                        // Null data leaves the grid as it was; otherwise the hosts are appended
                        // and every row is rebound.
                        if (listCommonResonseBean.getData() != null) {
                            mUserHostBeanList.addAll(listCommonResonseBean.getData());
                            mCommonAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}

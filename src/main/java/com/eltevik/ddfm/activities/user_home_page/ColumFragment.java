/*
 * Fragment that shows a host's columns in a RecyclerView inside a SmartRefreshLayout. The first
 * rows come from a list passed in through the arguments and copied into columnList in onCreate; no
 * request is made when the view is created. Each load-more sends the collect time of the last
 * shown column and appends the returned page. Tapping a row opens ColumnActivity with the column
 * id and a fixed "community" tag.
 */
package com.eltevik.ddfm.activities.user_home_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ColumFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ColumFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Key for the serialized column list in the argument Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String HOST_ID = "host_id";
    /**
     * Holds the list read from the arguments; it is only used to seed columnList.
     */
    private List<ColumnEntity> mColumnEntities;
    private String mHostID;

    private RecyclerView mRecyclerView;
    private CommonAdapter mCommonAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backs the adapter and supplies the paging cursor from its last element.
     */
    private List<ColumnEntity> columnList = new ArrayList<>();
    public ColumFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param columnEntities Parameter 1.
     * @return A new instance of fragment ColumFragment.
     */
    public static ColumFragment newInstance(List<ColumnEntity> columnEntities,String hostId) {
        ColumFragment fragment = new ColumFragment();
        Bundle args = new Bundle();
        // The cast requires the passed list to implement Serializable, or it throws
        // ClassCastException at this point.
        args.putSerializable(ARG_PARAM1, (Serializable) columnEntities);
        args.putString(HOST_ID, hostId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast: the arguments must hold a List of ColumnEntity under ARG_PARAM1, or
            // addAll below throws on null.
            mColumnEntities = (List<ColumnEntity>) getArguments().getSerializable(ARG_PARAM1);
            mHostID = getArguments().getString(HOST_ID);
            // columnList is a separate ArrayList holding the same items, so later appends leave
            // mColumnEntities unchanged.
            columnList.addAll(mColumnEntities);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_colum, container, false);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayoutUserHomeColum);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewUserHomeColumn);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter renders columnList directly, so loadData's appends appear after
        // notifyDataSetChanged.
        mCommonAdapter = new CommonAdapter<ColumnEntity>(getActivity(),R.layout.item_channel_column,columnList){
            @Override
            protected void convert(ViewHolder holder, ColumnEntity entity, int position) {
                // A null entry sets nothing, so a recycled holder keeps the texts and image from
                // its previous item.
                if (entity != null) {
                    holder.setText(R.id.tv_column_name, entity.getFName());
                    List<UserHostBean> fHosts = entity.getHosts();
                    StringBuilder builder = new StringBuilder();
                    // Host names are joined with a space each and trimmed; for example, hosts "A"
                    // and "B" give "A B " and then "A B". A null or empty host list gives "".
                    if (fHosts != null && fHosts.size()>0){
                        for (UserHostBean host:fHosts){
                            builder.append(host.getFHostName()+" ");
                        }
                    }
                    holder.setText(R.id.tv_channel_host, builder.toString().trim());
                    holder.setText(R.id.tv_column_time, entity.getFShowTime());
                    // The collect count is turned into text by concatenating it with an empty
                    // string, and it is shown in the tv_address view.
                    holder.setText(R.id.tv_address, entity.getFCollectNum() + "");

                    //专栏封面
                    ImageView iv_column_icon = holder.getView(R.id.iv_column_icon);
                    Glide.with(getActivity())
                            .load(entity.getFPicture())
                            .placeholder(R.mipmap.placehold_sound)
                            .error(R.mipmap.placehold_sound)
                            .into(iv_column_icon);
                }
            }
        };
        mRecyclerView.setAdapter(mCommonAdapter);
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (columnList !=null){
                    // The row's column id is passed along with the fixed source tag "community".
                    ColumnActivity.open(columnList.get(position).getFColumnId(),"community");
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return view;
    }

    /**
     * Only onLoadMore calls this method in the code here, so isRefresh is always false at present.
     */
    private void loadData(boolean isRefresh) {
        String UserID = LoginUserUtil.getLoginUser().getUser_id();
        String fCollectTime;//收藏时间
        // A refresh or an empty list sends an empty collect time; otherwise the last column's
        // value is used. For example, with five columns, the cursor is
        // columnList.get(4).getfCollectTime().
        if (isRefresh || columnList.isEmpty()){
            fCollectTime = "";//第一次返回空
        }else {
            ColumnEntity columnEntity = columnList.get(columnList.size() - 1);
            fCollectTime = columnEntity.getfCollectTime();
        }
        // The request runs on the io scheduler, and onSuccess runs on the main thread, where it
        // changes columnList and the adapter.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getUserColumnInfo(UserID,mHostID,fCollectTime,"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<ColumnEntity>>>(refreshLayout){
                    @Override
                    public void onSuccess(CommonResonseBean<List<ColumnEntity>> bean) {
                        List<ColumnEntity> data = bean.getData();
                        // An empty or missing page returns without touching the list and without
                        // marking that no more data is left.
                        if (data == null || data.size() == 0){
                            return;
                        }
                        ColumnEntity columnEntity = data.get(data.size() - 1);
                        // Returned pages are always appended; this method has no branch that
                        // clears columnList, even when isRefresh is true.
                        columnList.addAll(data);
                        mCommonAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Each load-more pages from the collect time of the last shown column.
        loadData(false);
    }

    /**
     * This method sends no request, so pull-to-refresh leaves the list as it is.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }
}

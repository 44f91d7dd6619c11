/*
 * Shows the album list for the logged-in user in a paged, pull-to-refresh RecyclerView, and on a
 * tap passes the tapped album's id and the community id to EmptyActivity.open. onCreate reads the
 * community id that newInstance put in the arguments. onCreateView binds the views, sets up the
 * adapter and the refresh listeners in initView, then starts the first load. loadData fetches one
 * page on an IO thread, then on the main thread appends it to dataList, which backs the adapter,
 * and keeps the last item's FCrdate in timestamp as the cursor for the next page.
 */
package com.eltevik.ddfm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.EmptyActivity;
import com.eltevik.ddfm.bean.AlbumTypeBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyAlbumFragment extends RxFragment {
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.topLayout)
    LinearLayout topLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.multiple_status_view_small)
    MultipleStatusView multipleStatusViewSmall;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;

    /**
     * Kept so onDestroyView can release the bound views.
     */
    Unbinder unbinder;
    /**
     * The adapter is built over this same list instance, so clearing or adding here followed by
     * notifyDataSetChanged is how the rows change.
     */
    private ArrayList<AlbumTypeBean> dataList;
    private CommonAdapter<AlbumTypeBean> commonAdapter;
    /**
     * Checked in onSuccess, where only the value "4" leads to parsing; nothing shown here changes
     * it.
     */
    private String type = "4";
    /**
     * Paging cursor: a refresh resets it, and each non-empty page sets it to the FCrdate of its
     * last item.
     */
    private String timestamp;
    private static final String TAG = "MyAlbumFragment";
    private String mCommunityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Set by newInstance and forwarded to EmptyActivity.open on each item click.
        mCommunityId = arguments.getString("community_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_album_type, null);
        unbinder = ButterKnife.bind(this, view);
        // initView has to run before loadData, because onSuccess writes to dataList and
        // commonAdapter, which initView creates.
        initView();
        loadData(true);
        return view;
    }

    private void initView() {
        titlebar.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dataList = new ArrayList<>();
        commonAdapter = new CommonAdapter<AlbumTypeBean>(getContext(), R.layout.album_type_item, dataList) {
            @Override
            protected void convert(ViewHolder holder, AlbumTypeBean albumTypeBean, int position) {
                ImageView view = (ImageView) holder.getView(R.id.icon);
                String fPicture = albumTypeBean.getFPicture();
                // Skips the Glide load and clears the image when there is no picture URL.
                if (albumTypeBean.getFPicture() != null) {
                    Glide.with(mContext).load(fPicture).into(view);
                } else {
                    // Holders are recycled, so without this clear a row with no picture could keep
                    // an earlier album's image.
                    Glide.with(mContext).clear(view);
                }

                holder.setText(R.id.albumName, albumTypeBean.getFName());
                holder.setText(R.id.times, albumTypeBean.getFSoundNum() + "");
                holder.setText(R.id.playTime, albumTypeBean.getFPlayNum() + "");
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes dataList directly, which works because the adapter renders
                // that same list.
                EmptyActivity.open("from_album", dataList.get(position).getFId(),mCommunityId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(commonAdapter);
        // A pull-down reloads from the first page; a load-more continues from the current
        // timestamp.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadData(false);
            }
        });
    }


    /**
     * 加载数据
     *
     * @param isRefresh 是否刷新
     */
    protected void loadData(final boolean isRefresh) {
        // A load-more keeps the cursor stored by the previous successful page.
        if (isRefresh) {
            timestamp = "";
        }
        // The logged-in user id is sent as both of the first two request arguments.
        String user_id = LoginUserUtil.getLoginUser(getActivity()).getUser_id();
        PansoftRetrofitInterface pansoftRetrofitInterface = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
        // The network call runs on the IO scheduler and the results arrive on the main thread,
        // where views may be touched; bindToLifecycle ends the subscription at the matching
        // lifecycle event.
        Observable<CommonResonseBean> observable = pansoftRetrofitInterface.getMoreInfo(user_id, user_id, timestamp, "4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
        observable.subscribe(new CommonObserver<CommonResonseBean>(refreshLayout, multipleStatusViewSmall) {
            @Override
            public void onSuccess(CommonResonseBean bean) {
                // A refresh drops the old rows before this page is appended.
                if (isRefresh) {
                    dataList.clear();
                }
                String result = bean.getResult();
                if ("SUCCESS".equals(result)) {
                    if ("4".equals(type)) {
                        Type albumType = new TypeToken<List<AlbumTypeBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // getData() is turned back into JSON and parsed with the TypeToken so that
                        // it becomes a typed List<AlbumTypeBean>.
                        List<AlbumTypeBean> albumList = gson.fromJson(gson.toJson(bean.getData()), albumType);
                        // A full page of 20 leaves load-more enabled; 7 items, or a null list, set
                        // no-more-data so the footer stops asking for more.
                        boolean isFinish = albumList == null || albumList.size() != 20;
                        refreshLayout.finishLoadMore(0, true, isFinish);
                        if (albumList != null && albumList.size() != 0) {
                            // For example, after a page of 20 the 20th item's FCrdate becomes the
                            // timestamp of the next load-more request.
                            AlbumTypeBean albumTypeBean = albumList.get(albumList.size() - 1);
                            timestamp = albumTypeBean.getFCrdate();
                            dataList.addAll(albumList);
                            commonAdapter.notifyDataSetChanged();
                        } else {
                            // The empty state is shown only on a refresh; an empty load-more page
                            // leaves the existing rows in place.
                            if (isRefresh) {
                                multipleStatusViewSmall.showEmpty();
                            }
                        }
                    }
                } else {
                    // On any result other than SUCCESS the list is not added to, and a toast
                    // appears only when the server sent a non-empty message.
                    String message = bean.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showDownloadCustomToast(message);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");
        // Any result coming back to this fragment marks the host activity's result as RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
    }

    /**
     * 创建实例
     *
     * @param communityId 社区id
     * @return 实例
     */
    public static MyAlbumFragment newInstance(String communityId) {
        Bundle bundle = new Bundle();
        bundle.putString("community_id", communityId);
        MyAlbumFragment myAlbumFragment = new MyAlbumFragment();
        myAlbumFragment.setArguments(bundle);
        return myAlbumFragment;
    }

}

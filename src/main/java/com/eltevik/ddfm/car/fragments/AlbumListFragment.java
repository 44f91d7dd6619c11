/*
 * Shows a paged vertical list of albums for one community and opens an album's detail screen when
 * a row is tapped. newInstance puts the community id into the arguments, onCreate reads it back,
 * and onCreateView binds the views, builds the adapter over dataList and requests the first page.
 * loadData sends the logged-in user id and a timestamp cursor to the server. Each successful page
 * is converted into AlbumTypeBean objects, added to dataList, and the cursor moves to the last
 * item's FCrdate. The request is tied to the fragment lifecycle through bindToLifecycle, and
 * onDestroyView releases the view bindings.
 */
package com.eltevik.ddfm.car.fragments;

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
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AlbumListFragment extends RxFragment {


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
     * Backing list that the adapter wraps. It is created once in initView and then only cleared or
     * added to, so the adapter keeps pointing at the same instance.
     */
    private ArrayList<AlbumTypeBean> dataList;
    private CommonAdapter<AlbumTypeBean> commonAdapter;
    /**
     * onSuccess compares this value with "4", so with its initial value the parsing branch always
     * runs.
     */
    private String type = "4";
    /**
     * Paging cursor for getMoreInfo. It is empty on a refresh and otherwise holds the FCrdate of
     * the last album received.
     */
    private String timestamp;
    private static final String TAG = "MyAlbumFragment";
    /**
     * 社区id
     */
    private String mCommunityId;
    /**
     * Set in onCreateView and used in onDestroyView to null the bound view fields.
     */
    Unbinder unbinder;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, as newInstance sets them, or getArguments() returns null and
        // this line throws. A missing key yields a null id.
        mCommunityId = getArguments().getString("community_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_album_type, null);
        // Binding has to come before initView, which uses the bound fields right away.
        unbinder = ButterKnife.bind(this, view);
        initView();
        // The first page is requested with isRefresh true, which resets the cursor and clears old
        // items once the response arrives.
        loadData(true);
        return view;
    }

    /*
     * 专辑列表*/
    private void initView() {

        titlebar.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dataList = new ArrayList<>();
        // Each row shows the cover image, the album name, the sound count and the play count. The
        // numbers are turned into text with + "" because setText takes a String.
        commonAdapter = new CommonAdapter<AlbumTypeBean>(getContext(), R.layout.album_type_item, dataList) {
            @Override
            protected void convert(ViewHolder holder, AlbumTypeBean albumTypeBean, int position) {
                ImageView imageView = holder.getView(R.id.icon);
                // A null picture cancels any pending load and clears the recycled image.
                Glide.with(mContext).load(albumTypeBean.getFPicture()).into(imageView);

                holder.setText(R.id.albumName, albumTypeBean.getFName());
                holder.setText(R.id.times, albumTypeBean.getFSoundNum() + "");
                holder.setText(R.id.playTime, albumTypeBean.getFPlayNum() + "");

            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes dataList directly, which works because the adapter renders
                // exactly that list.
                EmptyActivity.open("from_album",dataList.get(position).getFId(),mCommunityId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        recyclerView.setAdapter(commonAdapter);
    }

    /**
     * 加载数据
     *
     * @param isRefresh 是否刷新
     */
    protected void loadData(boolean isRefresh) {
        if (isRefresh) {
            // 置空
            timestamp = "";
        }
        // Requires a logged-in user. The same user id fills the first two request parameters.
        String userId = LoginUserUtil.getLoginUser(getActivity()).getUser_id();
        // The call runs on the IO scheduler and delivers to the main thread. bindToLifecycle ends
        // the subscription at the lifecycle event that matches when it was subscribed.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getMoreInfo(userId, userId, timestamp, "4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean>(refreshLayout, multipleStatusViewSmall) {

                    @Override
                    public void onSuccess(CommonResonseBean bean) {
                        List<AlbumTypeBean> data;
                        if (isRefresh) {
                            // The list is cleared only when a response arrives, so old items stay
                            // on screen until the new page replaces them.
                            dataList.clear();
                        }
                        String message;
                        // Only the result "SUCCESS" is parsed. Any other result shows the server
                        // message as a toast when it is non-empty.
                        if ("SUCCESS".equals(bean.getResult())) {
                            if ("4".equals(type)) {
                                Type listType = new TypeToken<List<AlbumTypeBean>>() {
                                }.getType();
                                Gson gson = new Gson();
                                // getData() carries no element type Gson can use, so it is
                                // serialized back to JSON and parsed as List<AlbumTypeBean>. For
                                // example, a list of maps becomes typed beans.
                                data = gson.fromJson(gson.toJson(bean.getData()), listType);

                                // No more data when the page is missing or not exactly 20 items
                                // long. For example, 20 items keeps load-more and 13 items ends it.
                                refreshLayout.finishLoadMore(0, true, data == null || data.size() != 20);
                                // An empty page shows the empty state only on a refresh. During
                                // load-more the list is left as it is.
                                if (data == null || data.size() == 0) {
                                    if (isRefresh) {
                                        multipleStatusViewSmall.showEmpty();
                                    }
                                } else {
                                    // The last item's creation date becomes the next cursor. With
                                    // 20 items, the FCrdate of item 20 is sent on the next call.
                                    AlbumTypeBean albumTypeBean = data.get(data.size() - 1);
                                    timestamp = albumTypeBean.getFCrdate();
                                    dataList.addAll(data);
                                    commonAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            message = bean.getMessage();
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
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request or result code, the host activity's result is set to RESULT_OK.
        Log.d(TAG, "onActivityResult: ");
        getActivity().setResult(Activity.RESULT_OK);
    }

    /**
     * Factory that stores the community id under "community_id", the key onCreate reads.
     */
    public static AlbumListFragment newInstance(String communityId) {
        AlbumListFragment albumListFragment = new AlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("community_id", communityId);
        albumListFragment.setArguments(bundle);
        return albumListFragment;
    }
}

/*
 * Lists the login user's collected sounds in the inherited RecyclerView, paging by collect time as
 * the column tab does. loadData requests a page with type 5 and wraps the sound list in an
 * AlbumDetailBean so SortSoundFunction can process it, with an offset of 0 on refresh or the
 * current list size on load-more. It then unwraps the result back into a list. onSuccess replaces
 * or extends datalist and notifies the adapter made by getAdapter, and that adapter is removed
 * from the audio controller when the lazy view is destroyed.
 */
package com.eltevik.ddfm.activities.collection;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.bean.AlbumDetailBean;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.car.adapters.SoundAdapter;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.transform.SortSoundFunction;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CollectionSoundFragment extends CollectionBaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private SoundAdapter commonAdapter;
    private String timestamp;
    /**
     * Backs the adapter; its size is also the offset passed to the sort step on load-more.
     */
    private ArrayList<SoundBean> datalist = new ArrayList<>();

    public static CollectionSoundFragment newInstance(String param1, String param2) {
        CollectionSoundFragment fragment = new CollectionSoundFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 加载网络数据
     *
     * @param isRefresh
     */
    @Override
    protected void loadData(boolean isRefresh) {
        String userId = LoginUserUtil.getLoginUser().getUser_id();
        //分页
        if (isRefresh) {
            // A refresh pages from the current time; load-more pages from the last sound's collect
            // time.
            timestamp = System.currentTimeMillis() + "";
        } else {
            if (datalist.size() > 0) {
                timestamp = datalist.get(datalist.size() - 1).getfCollectTime();
            } else {
                // With nothing loaded, load-more shows the no-more toast and marks the layout as
                // having no more data.
                ToastUtils.showCustomeShortToast("没有更多了");
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .getUserSoundInfo(userId, userId, timestamp, "5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(bean -> {
                    // Moves the sound list into an AlbumDetailBean inside a response copied
                    // without its data, which is the shape SortSoundFunction takes.
                    CommonResonseBean<AlbumDetailBean> cloneProperty = CommonResonseBean.clonePropertyExcludeData(bean);
                    AlbumDetailBean albumDetailBean = new AlbumDetailBean();
                    albumDetailBean.setSounds(bean.getData());
                    cloneProperty.setData(albumDetailBean);
                    return cloneProperty;
                })
                .map(new SortSoundFunction("0", isRefresh ? 0 : datalist.size()))
                .map(bean -> {
                    // Unwraps the sorted sounds into a list response for the observer.
                    CommonResonseBean<List<SoundBean>> cloneProperty = CommonResonseBean.clonePropertyExcludeData(bean);
                    cloneProperty.setData(bean.getData().getSounds());
                    return cloneProperty;
                })
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<List<SoundBean>>>(
                        refreshLayout,
                        multipleStatusViewSmall) {

                    @Override
                    public void onSuccess(CommonResonseBean<List<SoundBean>> response) {
                        if (isRefresh) {
                            datalist.clear();
                            // An empty first page clears the view and shows the empty state for
                            // collected sounds.
                            if (response.getData() == null || response.getData().size() == 0) {//第一次就没有数据，显示没有收藏声音
                                commonAdapter.notifyDataSetChanged();
                                multipleStatusViewSmall.showEmpty("没有收藏的声音","没有收藏的声音");
                            } else {
                                datalist.addAll(response.getData());
                                commonAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty later page ends the load-more with a toast and leaves the
                            // list unchanged.
                            if (response.getData() == null || response.getData().size() == 0) {
                                ToastUtils.showCustomeShortToast("没有更多了");
                                refreshLayout.finishLoadMore(true);
                            } else {
                                datalist.addAll(response.getData());
                                commonAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });


    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Creates the adapter over datalist and keeps it, so onSuccess and onDestroyViewLazy can
        // use it.
        commonAdapter = new SoundAdapter(getContext(), datalist);
        return commonAdapter;
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Removes the adapter from the shared audio controller when the view goes away.
        PansoftAudioServiceController.getInstance().removeAudioPlayer(commonAdapter);
    }
}

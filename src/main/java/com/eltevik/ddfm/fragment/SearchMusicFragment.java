/*
 * Runs the sound search for the music picker, reading the query from the host
 * SelectMusicActivity's search field in place of the parent's loadData. Pages use an item offset
 * that grows by LIMIT on each load-more and resets to 0 on refresh. Results are read as SoundBean
 * objects and written into the parent's dataList and adapter.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;

import com.eltevik.ddfm.activities.SelectMusicActivity;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.TopicSearch;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.GsonUtils;
import com.eltevik.ddfm.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchMusicFragment extends SelectMusicFragment {

    /**
     * Offset of the first item to request, not a page index. It goes 0, then 12, then 24.
     */
    private Integer PAGE_NUM =0;
    private Integer LIMIT = 12;
    @Override
    public void loadData(boolean isREfresh) {
        // Casts the host activity, so this fragment works only inside SelectMusicActivity.
        String query = ((SelectMusicActivity) getActivity()).getEtSearchHint().getText().toString().trim();
        if(isREfresh){
            PAGE_NUM =0;
        }else{
            // The offset is advanced before the request and undone in onError if the load-more
            // fails, so a retry asks for the same items again.
            PAGE_NUM=PAGE_NUM+ LIMIT;
        }
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .searchTopic(query,2,PAGE_NUM,LIMIT)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<TopicSearch>>(refreshLayout){
                    @Override
                    public void onSuccess(CommonResonseBean<TopicSearch> bean) {
                        TopicSearch data = bean.getData();

                        if (data.getObjects() != null) {
                            // Round-trips getObjects through JSON to read it as a list of
                            // SoundBean.
                            List<SoundBean> objects = GsonUtils.jsonToList(GsonUtils.gsonString(data.getObjects()),SoundBean.class);
                            if (isREfresh) {
                                dataList.clear();
                            }
                            dataList.addAll(objects);
                            commonAdapter.notifyDataSetChanged(dataList);
                        }else{
                            // A null result on load-more changes nothing. Only a refresh shows the
                            // no-match toast and the empty state.
                            if(isREfresh){
                                ToastUtils.showCustomeShortToast("没有符合的声音");
                                multipleStatusViewSmall.showEmpty("没有符合的声音","刷新一下试试呗");
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(!isREfresh){
                            // Example: a failed load-more at offset 24 restores the offset to 12.
                            PAGE_NUM=PAGE_NUM- LIMIT;
                        }
                        multipleStatusViewSmall.showNoNetwork();
                    }
                });
    }

    public static SearchMusicFragment newInstance(String category, String albumid,String community_id) {
        SearchMusicFragment fragment = new SearchMusicFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("album_id", albumid);
        args.putString("community_id",community_id);
        fragment.setArguments(args);
        return fragment;
    }




}

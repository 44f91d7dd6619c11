/*
 * Lists live streams that can be shared into a new topic, reusing the parent LiveListFragment's
 * list and adapter and adding a search header above them. The IS_SEARCH flag decides where refresh
 * and load-more go. While it is set they call the search endpoint with the typed query, and
 * otherwise the parent's own handlers run. Pressing Enter in the header field sets the flag and
 * starts a search, and clearing the field clears the flag and reloads the parent list. Tapping a
 * row hands that stream and the community id to ReleaseTopicActivity.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ReleaseTopicActivity;
import com.eltevik.ddfm.bean.LiveBean;
import com.eltevik.ddfm.bean.TopicSearch;
import com.eltevik.ddfm.emoji.EmoticonsKeyboardUtils;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.GsonUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectLiveFragment extends LiveListFragment implements MultiItemTypeAdapter.OnItemClickListener{
    private LinearLayout mTopView;
    private EditText et_search_hint;
    private TextView tv_header_title;

    /**
     * Search offset in items, stepping by LIMIT: 0, then 10, then 20.
     */
    private int PAGE_NUM=0;
    private int LIMIT=10;
    /**
     * True while the list shows search results. It sends onRefresh and onLoadMore to search
     * instead of the parent.
     */
    private boolean IS_SEARCH;
    private String community_id;

    /**
     * Bundle key shared by newInstance and onCreate. Without arguments, community_id stays null.
     */
    public static final String COMMUNITY_ID ="Community_id";

    public static SelectLiveFragment newInstance(String community_id) {
        SelectLiveFragment fragment = new SelectLiveFragment();
        Bundle args = new Bundle();
        args.putString(COMMUNITY_ID, community_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            community_id = getArguments().getString(COMMUNITY_ID);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header is inflated without a parent and then added to the parent's topLayout. This
        // comes after super.onViewCreated, so the parent's view setup has run before topLayout and
        // commonAdapter are used.
        mTopView = (LinearLayout)getLayoutInflater().inflate(R.layout.header_select_column,null);
        topLayout.addView(mTopView);
        initViews();
        // Routes row taps to onItemClick below.
        commonAdapter.setOnItemClickListener(this);
    }

    public void initViews() {
        et_search_hint = mTopView.findViewById(R.id.et_search_hint);
        tv_header_title = mTopView.findViewById(R.id.tv_header_title);

        et_search_hint.setHint("搜索要分享的直播");
        tv_header_title.setText("全部视频直播");

        et_search_hint.setOnKeyListener(( v,  keyCode,  event) -> {

            // Acts only on the key-down of Enter, because a press delivers both a down and an up
            // event and would otherwise search twice.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                EmoticonsKeyboardUtils.closeSoftKeyboard(et_search_hint);
                IS_SEARCH = true;
                search(true);
            }
            // Returning false lets the EditText still handle the key itself.
            return false;
        });
        et_search_hint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reacts only when the field becomes empty. It restores the hint and the header
                // title that search hid, leaves search mode and reloads the full list through the
                // parent's loadData.
                if (TextUtils.isEmpty(et_search_hint.getText().toString())) {
                    et_search_hint.setHint("搜索要分享的直播");
                    tv_header_title.setVisibility(View.VISIBLE);
                    IS_SEARCH = false;
                    loadData(true);
                }
            }
        });
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (IS_SEARCH) {
            search(true);
        } else {
            super.onRefresh(refreshLayout);
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (IS_SEARCH) {
            search(false);
        } else {
            super.onLoadMore(refreshLayout);
        }
    }

    private void search(boolean isRefresh) {
        String query = et_search_hint.getText().toString().trim();
        // An empty or whitespace-only query stops here with a toast. The list and the header stay
        // as they are.
        if (TextUtils.isEmpty(query)) {
            ToastUtils.showCustomeShortToast("搜索内容不能为空");
            return;
        }
        // The section title is hidden while search results are shown, and afterTextChanged brings
        // it back.
        tv_header_title.setVisibility(View.GONE);

        loadDataSearch(isRefresh,query);
    }

    private void loadDataSearch(boolean isRefresh, String query) {
        if(isRefresh){
            // Example: a refresh requests from offset 0, the next load-more from 10, then from 20.
            PAGE_NUM = 0;
        }else{
            PAGE_NUM = PAGE_NUM +LIMIT;
        }
        // Searches with type argument 8, the current offset and a limit of 10.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .searchTopic(query,8,PAGE_NUM,LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<TopicSearch>>(){
                    @Override
                    public void onSuccess(CommonResonseBean<TopicSearch> bean) {
                        TopicSearch data = bean.getData();

                        if (data.getObjects() != null) {
                            // Round-trips the result objects through JSON to read them as LiveBean
                            // entries.
                            List<LiveBean> objects = GsonUtils.jsonToList(GsonUtils.gsonString(data.getObjects()),LiveBean.class);
                            if (isRefresh) {
                                dataList.clear();
                            }
                            dataList.addAll(objects);
                            commonAdapter.notifyDataSetChanged(dataList);
                        }else{
                            // A null result shows the empty state only on refresh, and a load-more
                            // leaves the list untouched.
                            if(isRefresh){
                                ToastUtils.showCustomeShortToast("没有符合的直播");
                                multipleStatusViewSmall.showEmpty("没有符合的直播","刷新一下试试呗");
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        multipleStatusViewSmall.showNoNetwork();
                    }
                });
        // These run as soon as the request is subscribed, before it completes, so the refresh and
        // load-more indicators end right away.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Passes "live" as the kind, the tapped stream and the community id taken from the
        // arguments.
        ReleaseTopicActivity.open("live",dataList.get(position),community_id);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}

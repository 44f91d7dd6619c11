/*
 * Lets the user pick an activity item to share into a community, reusing the list, adapter and
 * paging inherited from WonderfulActivity and adding a search header above them. Pressing Enter in
 * the search box switches to search mode and fetches keyword results, page by page, into the same
 * inherited dataList. Clearing the box leaves search mode and reloads the inherited list through
 * loadData(true). The IS_SEARCH flag routes pull-to-refresh and load-more between the two sources.
 * Tapping a row opens ReleaseTopicActivity for that item, and a successful result from it closes
 * this screen with RESULT_OK.
 */
package com.eltevik.ddfm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.wonderful.WonderfulActivity;
import com.eltevik.ddfm.bean.TopicSearch;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.emoji.EmoticonsKeyboardUtils;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.GsonUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 选择分享活动
 */
public class SelectActActivity extends WonderfulActivity {

    /**
     * True while the list shows keyword results; onRefresh and onLoadMore read it to choose
     * between search paging and the inherited loading.
     */
    private boolean IS_SEARCH;
    private String community_id;
    private EditText et_search_hint;
    private TextView tv_header_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(titlebar, "选择活动", "", null);
        // getExtras() returns null when the intent carries no extras, so the caller must supply a
        // bundle with community_id; the id is passed on when a row is tapped.
        community_id =
                getIntent().getExtras().getString("community_id");
        View headerView =
                LayoutInflater.from(SelectActActivity.this).inflate(R.layout.header_select_column, null);
        // The header must be added and its views looked up before initView, which attaches
        // listeners to et_search_hint.
        topLayout.addView(headerView);
        et_search_hint = headerView.findViewById(R.id.et_search_hint);
        tv_header_title = headerView.findViewById(R.id.tv_header_title);
        initView();
    }

    private void initView() {
        et_search_hint.setHint("搜索要分享的活动");
        tv_header_title.setText("全部精彩活动");
        et_search_hint.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press starts one search
                // rather than two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 隐藏键盘
                    EmoticonsKeyboardUtils.closeSoftKeyboard(et_search_hint);
                    IS_SEARCH = true;
                    search(true);
                }
                // Returning false leaves the key event unconsumed.
                return false;
            }
        });
        et_search_hint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit but acts only once the box is empty, for example when the
                // last character is deleted; the text is not trimmed here, so a box holding only
                // spaces keeps the current mode.
                if (TextUtils.isEmpty(et_search_hint.getText().toString())) {
                    // 更换提示文字
                    et_search_hint.setHint("搜索要分享的活动");
                    tv_header_title.setVisibility(View.VISIBLE);
                    IS_SEARCH = false;
                    loadData(true);
                }
            }
        });
    }

    private void search(boolean isRefresh) {
        // Blank or whitespace-only input shows a toast and sends no request, leaving the rows and
        // the header title as they were.
        String search = et_search_hint.getText().toString().trim();
        if (TextUtils.isEmpty(search)) {
            ToastUtils.showCustomeShortToast("搜索内容不能为空");
            return;
        }
        tv_header_title.setVisibility(View.GONE);
        loadDataSearch(isRefresh, search);
    }

    /**
     * PAGE_NUM is an item offset, not a page index: a refresh sends 0 and each load-more adds
     * LIMIT, giving offsets 0, 10 and 20 for the first three pages of ten.
     */
    private int PAGE_NUM = 0, LIMIT = 10;

    private void loadDataSearch(final boolean isRefresh, String search) {
        if (isRefresh) {
            PAGE_NUM = 0;
        } else {
            PAGE_NUM += LIMIT;
        }
        PansoftRetrofitInterface service =
                RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
        Observable<CommonResonseBean<TopicSearch>> observable =
                service.searchTopic(search, 5, PAGE_NUM, LIMIT);
        observable.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<TopicSearch>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<TopicSearch> commonResponseBean) {
                        hideDialog();
                        TopicSearch data = commonResponseBean.getData();
                        // The response's objects are serialized back to JSON and parsed as
                        // WonderfulItemEntity rows; a refresh replaces the list, a load-more
                        // appends to it.
                        if (data.getObjects() != null) {
                            List<WonderfulItemEntity> columns =
                                    GsonUtils.jsonToList(GsonUtils.gsonString(data.getObjects()),
                                            WonderfulItemEntity.class);
                            if (isRefresh) {
                                dataList.clear();
                            }
                            dataList.addAll(columns);
                            commonAdapter.notifyDataSetChanged(dataList);
                        } else {
                            // With no objects, only a refresh shows the empty state; an empty
                            // load-more leaves the existing rows in place.
                            if (isRefresh) {
                                ToastUtils.showCustomeShortToast("没有符合的活动");
                                multipleStatusViewSmall.showEmpty("没有符合的活动", "刷新一下试试呗");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideDialog();
                        multipleStatusViewSmall.showNoNetwork();
                    }
                });
        // These run right after subscribing, before the response arrives, so the refresh and
        // load-more indicators stop at once.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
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

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // dataList holds either inherited rows or search results, so position indexes whichever
        // list is currently shown.
        ReleaseTopicActivity.open("act", dataList.get(position), community_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the screen launched with request code 20 reports RESULT_OK, this screen reports
        // RESULT_OK to its own caller and closes, passing the success back up the chain.
        if (RESULT_OK == resultCode && requestCode == 20) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

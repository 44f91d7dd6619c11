/*
 * Runs the search screen: a title-bar search box, a two-column grid of hot keywords fetched from
 * the server, a stored list of recent searches, and four result tabs in a ViewPager. Submitting
 * the box, tapping a history row or switching tabs calls search, which records the query and has
 * loadDataNet fetch results for the selected tab into the matching BasePager, either replacing or
 * appending. History is kept in step across three holders: the access-ordered linkedHashMap capped
 * at MAX_SIZE, hisSearchlist shown newest first, and the "search_his" SPUtils store of keyword to
 * timestamp. The query text, offset, tab and load-more flag are activity fields that loadMore and
 * refreshData reuse from the last search, while hot keywords open a screen chosen by the entry's
 * object type.
 */
package com.eltevik.ddfm.activities.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulActivity;
import com.eltevik.ddfm.adapter.HisSearchAdaper;
import com.eltevik.ddfm.adapter.HotSearchAdapter;
import com.eltevik.ddfm.adapter.SearchPagerAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.base.BasePager;
import com.eltevik.ddfm.bean.HotSearchEntity;
import com.eltevik.ddfm.bean.KeyWordSearchEntity;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.KeyboardUtils;
import com.eltevik.ddfm.utils.blankj.SPUtils;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.view.SearchAlbumPager;
import com.eltevik.ddfm.view.SearchAnchorPager;
import com.eltevik.ddfm.view.SearchColumnPager;
import com.eltevik.ddfm.view.SearchSoundPager;
import com.eltevik.ddfm.web.FullScreenActivity;
import com.viewpagerindicator.TabPageIndicator;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements CommonTitleBar.OnTitleBarListener {


    private static final String TAG = "SearchActivity";


    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.hotSearchRecyclerView)
    RecyclerView hotSearchRecyclerView;
    @BindView(R.id.historySearchRecyclerView)
    RecyclerView historySearchRecyclerView;

    @BindView(R.id.stv_his_search)
    SuperTextView stv_his_search;
    @BindView(R.id.stv_hot_search)
    SuperTextView stv_hot_search;
    @BindView(R.id.fl_content)
    LinearLayout fl_content;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.tab_indicator_search)
    TabPageIndicator tab_indicator_search;
    @BindView(R.id.viewpager_search)
    ViewPager viewpager_search;

    private HotSearchAdapter madapter;
    private HisSearchAdaper hisSearchAdaper;
    /**
     * Access-ordered map of keyword to millisecond timestamp string. It is built in
     * getHistorySearch, so it is null until loadData has run in onCreate.
     */
    private LinkedHashMap<String, String> linkedHashMap;
    private List<HotSearchEntity> hotSerchList;
    private List<String> hisSearchlist;
    private List<BasePager> pagerList;
    /**
     * Last trimmed query; loadMore and refreshData resend it without reading the box again.
     */
    private String text;
    private static final int MAX_SIZE = 10;
    /**
     * Page size sent with each search; it is also the step by which loadMore advances PAGE_NUM.
     */
    private int LIMIT = 10;
    /**
     * Result offset, not a page index: 0, then 10, 20 after successive loadMore calls.
     */
    private int PAGE_NUM = 0;
    /**
     * Selected tab index, which is also the index into pagerList that receives results.
     */
    private int PAGER_POSITION = 0;
    /**
     * Set to 11 when the last hot-keyword fetch returned a full batch, and reset to 0 when the
     * next batch is requested.
     */
    public int lastHotSearchCount;
    private boolean IS_LOAD_MORE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the tab indicator styles apply to the inflated
        // views.
        setTheme(R.style.StyledIndicators);
        setContentView(R.layout.activity_search);
        // Binding must come before initTitleBar and initView, which use the bound views.
        ButterKnife.bind(this);
        initTitleBar();
        initView();
        loadData(true);
    }

    private void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        hotSearchRecyclerView.setLayoutManager(gridLayoutManager);
        hotSerchList = new ArrayList<>();
        madapter = new HotSearchAdapter(this, hotSerchList);
        hotSearchRecyclerView.setAdapter(madapter);

        stv_hot_search.setRightTvClickListener(new SuperTextView.OnRightTvClickListener() {
            @Override
            public void onClickListener() {
                // Does nothing until a first batch has arrived. After a full batch, the next
                // request starts after the last shown entry's order number; otherwise it starts
                // again from the beginning. Example: 11 returned, the 11th dropped, flag 11; a
                // click sends the 10th entry's FOrderNo and sets the flag to 0 before the reply
                // arrives.
                if (hotSerchList.size() > 0) {
                    if (lastHotSearchCount == 11) {
                        getHotSearch(hotSerchList.get(hotSerchList.size() - 1).getFOrderNo());
                        lastHotSearchCount = 0;
                    } else {
                        getHotSearch(null);
                    }
                }
            }
        });

        madapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HotSearchEntity hotSearchEntity = hotSerchList.get(position);
                searchHot(hotSearchEntity);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        historySearchRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycle_divider));
        historySearchRecyclerView.addItemDecoration(itemDecoration);
        hisSearchlist = new ArrayList<>();
        hisSearchAdaper = new HisSearchAdaper(this, R.layout.item_his_search, hisSearchlist);
        historySearchRecyclerView.setAdapter(hisSearchAdaper);
        stv_his_search.setRightTvClickListener(new SuperTextView.OnRightTvClickListener() {
            @Override
            public void onClickListener() {
                // Clears all three history holders together so they cannot drift apart.
                if (hisSearchlist.size() > 0) {
                    hisSearchlist.clear();
                    hisSearchAdaper.notifyDataSetChanged(hisSearchlist);
                    SPUtils
                            .getInstance("search_his")
                            .clear();
                    linkedHashMap.clear();
                }
            }
        });

        hisSearchAdaper.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                TextView tv_his_search = (TextView) view.findViewById(R.id.tv_his_search);
                // The row's text is written into the box, so search reads it from there like typed
                // input.
                titlebar.getCenterSearchEditText().setText(tv_his_search.getText());
                search(0);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        hisSearchAdaper.setOnViewHolderClickListener(key -> {
            deleteHisSearch(key);
        });

        // Order matters: each pager's index must line up with the titles in Constants.SEARCH_TITLE
        // and with PAGER_POSITION.
        pagerList = new ArrayList<>();
        pagerList.add(new SearchColumnPager(this));
        pagerList.add(new SearchAlbumPager(this));
        pagerList.add(new SearchSoundPager(this));
        pagerList.add(new SearchAnchorPager(this));
        SearchPagerAdapter adapter = new SearchPagerAdapter(pagerList, Arrays.asList(Constants.SEARCH_TITLE));
        viewpager_search.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every tab's pager alive while another is shown.
        viewpager_search.setOffscreenPageLimit(3);
        tab_indicator_search.setViewPager(viewpager_search);
        tab_indicator_search.setCurrentItem(0);
        viewpager_search.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A tab change reruns the current query from offset 0 for the new tab.
                PAGER_POSITION = position;
                search(0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTitleBar() {
        titlebar.setListener(this);
        titlebar.getCenterSearchEditText().setHint("搜索内容");
        titlebar.getCenterSearchEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The right-hand label is the state onClicked reads: empty text shows 取消, which
                // closes the screen; any text shows 确定, which searches.
                if (TextUtils.isEmpty(s)) {
                    titlebar.getRightTextView().setText("取消");
                } else {
                    titlebar.getRightTextView().setText("确定");
                }
            }
        });
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // The hot keywords and the history load independently; getHistorySearch is what creates
        // linkedHashMap.
        getHotSearch(null);
        getHistorySearch();
    }


    /**
     * 获取 热词
     */
    private void getHotSearch(Integer forderNo) {
        // Requests 11 entries so that a full reply shows another batch exists; only 10 are shown.
        RetrofitManager
                .getInstance()
                .create(PansoftRetrofitInterface.class)
                .getSearchKeywords(11, forderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<List<HotSearchEntity>>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<List<HotSearchEntity>> hotSearchCommonResonseBean) {
                        Log.d(TAG, "onSuccess: " + hotSearchCommonResonseBean.toString());
                        // A null data field leaves the current grid untouched and shows a toast.
                        if (hotSearchCommonResonseBean.getData() != null) {
                            hotSerchList.clear();
                            hotSerchList.addAll(hotSearchCommonResonseBean.getData());
                            // Exactly 11 means more exist: the 11th is dropped from the display
                            // and the flag is set for the next click.
                            if (hotSerchList.size() == 11) {
                                hotSerchList.remove(10);
                                lastHotSearchCount = 11;
                            }
                            madapter.notifyDataSetChanged(hotSerchList);
                        } else {
                            ToastUtils.showShort("没有更多数据");
                        }
                    }
                });
    }

    public static void open() {
        Bundle bundle = new Bundle();
        // Starts the screen with an empty Bundle; it takes no arguments.
        ActivityUtils.startActivity(bundle, SearchActivity.class);
    }

    @Override
    public void onClicked(View v, int action, String extra) {
        switch (action) {

            case CommonTitleBar.ACTION_LEFT_BUTTON:
                finish();
                break;
            case CommonTitleBar.ACTION_RIGHT_TEXT:
                // The action depends on the label set by the text watcher rather than on the text
                // itself.
                if (titlebar.getRightTextView().getText().toString().equals("取消")) {
                    finish();
                } else {
                    search(0);
                }
                break;
            case CommonTitleBar.ACTION_SEARCH_DELETE:
                // Clearing the box also swaps from the results back to ll_content.
                titlebar.getCenterSearchEditText().setText("");
                ll_content.setVisibility(View.VISIBLE);
                fl_content.setVisibility(View.GONE);
                break;
            case CommonTitleBar.ACTION_SEARCH_SUBMIT:
                search(0);
                break;
        }
    }

    /**
     * Every caller passes 0, so each new search starts at the first result and replaces the tab's
     * contents.
     */
    private void search(int page_num) {
        PAGE_NUM = page_num;
        IS_LOAD_MORE = false;
        ll_content.setVisibility(View.GONE);
        fl_content.setVisibility(View.VISIBLE);
        // 隐藏键盘
        KeyboardUtils.hideSoftInput(SearchActivity.this);
        text = titlebar.getCenterSearchEditText().getText().toString().trim();
        // Empty text is not added to history, but the request is still sent.
        addHisSearch(text);
        loadDataNet();
    }

    public void loadDataNet() {
        // The result type comes from the selected tab position.
        int type = Constants.getType(PAGER_POSITION, 0);
        // Tab and mode are copied to finals so a reply that arrives after the user switches tabs
        // or starts a new search still goes to the tab and mode that requested it.
        final int position = PAGER_POSITION;
        final boolean loadMore = IS_LOAD_MORE;
        RetrofitManager
                .getInstance()
                .create(PansoftRetrofitInterface.class)
                .search(text, type, PAGE_NUM, LIMIT)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<KeyWordSearchEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the dialog is hidden; the tab's contents are left as they
                        // were.
                        hideDialog();
                    }

                    @Override
                    public void onSuccess(CommonResonseBean<KeyWordSearchEntity> keyWordSearchEntityCommonResonseBean) {
                        // A load-more response is appended to its request's tab; anything else
                        // replaces its contents.
                        if (loadMore) {
                            pagerList.get(position).setMoreData(keyWordSearchEntityCommonResonseBean.getData());
                        } else {
                            pagerList.get(position).initData(keyWordSearchEntityCommonResonseBean.getData());
                        }
                    }
                });
    }

    public void loadMore() {
        // Advances by one page: from offset 10 to 20 with LIMIT 10.
        PAGE_NUM = PAGE_NUM + LIMIT;
        IS_LOAD_MORE = true;
        Log.d(TAG, "loadMore: 加载更多：");
        loadDataNet();
    }

    /**
     * Reloads the last query on the current tab from offset 0, replacing its contents.
     */
    public void refreshData() {
        PAGE_NUM = 0;
        IS_LOAD_MORE = false;
        loadDataNet();
    }

    private void searchHot(HotSearchEntity hotSearchEntity) {
        String key = hotSearchEntity.getFKeyWord();
        int type = hotSearchEntity.getFObjType();
        addHisSearch(key);
        // Setting the text also fires the watcher, so the right label becomes 确定.
        titlebar.getCenterSearchEditText().setText(key);
        // open the target page according to the object type
        switch (type) {
            case 0:
                ColumnActivity.open(hotSearchEntity.getFObjId(), "community");
                break;
            case 2:
                PlayProgramActivity.open(hotSearchEntity.getFObjId());
                break;
            case 5:
                WonderfulActivity.open();
                break;
            case 8:
                if (LoginUtils.isSomeoneLogin(this)) {
                    // For this type the object id is used as the web address, and it is skipped
                    // when null or empty.
                    String linkUrl = hotSearchEntity.getFObjId();
                    if (linkUrl != null && linkUrl.length() > 0) {
                        FullScreenActivity.goToX5WebView(linkUrl, LoginUserUtil.getLoginUser());
                    }
                } else {
                    ToastUtils.showCustomeShortToast("请先登录");
                    LoginActivity.open();
                }
                break;
            case 9:
                UserHomePageActivity.open(hotSearchEntity.getFObjId());
                break;
            case 10:
                AlbumDetailActivity.open(hotSearchEntity.getFObjId());
                break;
        }
    }

    private void addHisSearch(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Because the map is access-ordered, putting an existing key moves it to the end with a
        // new timestamp; a new key beyond MAX_SIZE evicts the least recently used one.
        linkedHashMap.put(value, System.currentTimeMillis() + "");
        hisSearchlist.clear();
        Iterator<Map.Entry<String, String>> iterator = linkedHashMap.entrySet().iterator();
        // The stored entries are wiped and rewritten from the map, so the store holds only what
        // the map kept after eviction.
        SPUtils
                .getInstance("search_his")
                .clear();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            hisSearchlist.add(entry.getKey());
            SPUtils
                    .getInstance("search_his")
                    .put(entry.getKey(), entry.getValue());
        }
        // The map runs oldest to newest, so reversing puts the latest first. Example: history b
        // then a, search b again: map order a, b, shown as b, a.
        Collections.reverse(hisSearchlist);
        hisSearchAdaper.notifyDataSetChanged(hisSearchlist);
    }

    private void deleteHisSearch(String key) {
        SPUtils
                .getInstance("search_his")
                .remove(key);
        // Removes by value, since the argument is a String.
        hisSearchlist.remove(key);
        linkedHashMap.remove(key);
        hisSearchAdaper.notifyDataSetChanged(hisSearchlist);
    }

    private void getHistorySearch() {
        HashMap<String, String> historySearch = (HashMap<String, String>) SPUtils
                .getInstance("search_his")
                .getAll();
        // Capacity MAX_SIZE, load factor .75 and access order true; removeEldestEntry drops the
        // least recently used key once the size exceeds MAX_SIZE.
        linkedHashMap = new LinkedHashMap<String, String>(MAX_SIZE, .75F, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
                return size() > MAX_SIZE;
            }
        };
        if (historySearch != null) {

            List<Map.Entry<String, String>> mapList = new ArrayList<Map.Entry<String, String>>(historySearch.entrySet());
            Collections.sort(mapList, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    // Timestamps are compared as strings; for millisecond values of equal length
                    // this sorts oldest first.
                    return o1.getValue().compareTo(o2.getValue());
                }
            });

            for (Map.Entry<String, String> entry : mapList) {
                String value = entry.getValue();
                String key = entry.getKey();
                hisSearchlist.add(key);
                // Inserting oldest first rebuilds the map in the same order that addHisSearch
                // keeps.
                linkedHashMap.put(key, value);
            }
            // Reversed so the list shows the newest search first, matching addHisSearch.
            Collections.reverse(hisSearchlist);
            hisSearchAdaper.notifyDataSetChanged(hisSearchlist);
        }
    }

    @Override
    protected boolean isNeverHiddenPlayControll() {
        // Only delegates to the base class, so the player control follows BaseActivity's
        // behaviour.
        return super.isNeverHiddenPlayControll();
    }

}

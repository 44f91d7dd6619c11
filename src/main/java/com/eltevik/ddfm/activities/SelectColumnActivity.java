/*
 * Lets the user pick a column to share into a community. One columns list and one adapter serve
 * two sources: the user's collected columns, paged by a collect-time cursor through getMoreInfo,
 * and keyword search results, paged by item offset through searchTopic. loadData dispatches
 * between them on IS_SEARCH, which Enter sets for non-empty input and clearing the search box
 * resets. The same flag decides how each row shows its hosts, because search rows carry one host
 * name while collected columns carry a host list. Tapping a row opens ReleaseTopicActivity, and a
 * successful result closes this screen with RESULT_OK.
 */
package com.eltevik.ddfm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.RecyclerViewActivity;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.TopicSearch;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.emoji.EmoticonsKeyboardUtils;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.GsonUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择分享栏目
 */
public class SelectColumnActivity extends RecyclerViewActivity {

    /**
     * Backing list shared by the adapter and both loaders; refreshes clear it and later pages
     * append to it, so adapter positions index it directly.
     */
    private List<ColumnEntity> columns = new ArrayList<>();
    private CommonAdapter<ColumnEntity> commonAdapter;
    /**
     * Cursor for collected columns: empty on refresh, then the collect time of the last row
     * received, sent with the next load-more.
     */
    private String timeStamp;
    /**
     * Set to "1" by loadCollect before each request and read back in its callback to choose how
     * the reply is parsed.
     */
    private String type;
    private String communityId;
    /**
     * 是否是搜索状态
     */
    private boolean IS_SEARCH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header views must be found before initRecyclerView attaches listeners to
        // et_search_hint and before loadData runs.
        View headerView =
                LayoutInflater.from(SelectColumnActivity.this).inflate(R.layout.header_select_column, null);
        topLayout.addView(headerView);
        et_search_hint = headerView.findViewById(R.id.et_search_hint);
        tv_header_title = headerView.findViewById(R.id.tv_header_title);
        // getExtras() returns null when the intent has no extras; open() always supplies a bundle
        // with community_id.
        this.communityId = getIntent().getExtras().getString("community_id");
        setTitleBar(titlebar, "选择栏目");
        initRecyclerView();
        // Starts with collected columns, since IS_SEARCH is false at creation.
        loadData(true);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commonAdapter = new CommonAdapter<ColumnEntity>(this, R.layout.item_column_list, columns) {
            @Override
            protected void convert(ViewHolder holder, ColumnEntity columnEntity, int position) {
                // 栏目图标
                ImageView iv_column_icon = holder.getView(R.id.iv_column_icon);
                Glide.with(mContext)
                        .load(columnEntity.getFPicture())
                        .placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon)
                        .into(iv_column_icon);
                // 栏目名称
                holder.setText(R.id.tv_column_name, columnEntity.getFName());
                // 更新时间
                holder.setText(R.id.tv_column_time, columnEntity.getFShowTime());
                // 收听人数
                holder.setText(R.id.tv_address, columnEntity.getFCollectNum() + "");
                // 主持人
                if (IS_SEARCH) {
                    // 搜索
                    if (columnEntity.getfHostName() != null) {
                        // Search rows carry a single host name, and a null name shows as empty
                        // text; IS_SEARCH is read at bind time, so rows bound after a mode switch
                        // use the new rule.
                        holder.setText(R.id.tv_channel_host, columnEntity.getfHostName());
                    } else {
                        holder.setText(R.id.tv_channel_host, "");
                    }
                } else {
                    // Collected columns list their hosts; names are appended with a trailing space
                    // and the result trimmed, so hosts A and B show "A B", while a null or empty
                    // list shows nothing.
                    List<UserHostBean> hosts = columnEntity.getHosts();
                    StringBuilder builder = new StringBuilder();
                    if (hosts != null && hosts.size() > 0) {
                        for (UserHostBean hostBean : hosts) {
                            builder.append(hostBean.getFHostName() + " ");
                        }
                        holder.setText(R.id.tv_channel_host, builder.toString().trim());
                    } else {
                        holder.setText(R.id.tv_channel_host, "");
                    }
                }
            }
        };
        recyclerView.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes columns, which holds whichever source was loaded last.
                ReleaseTopicActivity.open("column", columns.get(position), communityId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        et_search_hint.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 隐藏键盘
                    EmoticonsKeyboardUtils.closeSoftKeyboard(et_search_hint);
                    // IS_SEARCH turns on only for non-empty trimmed text; on blank input search()
                    // just shows a toast, so the current mode and rows stay.
                    if (!TextUtils.isEmpty(et_search_hint.getText().toString().trim())) {
                        IS_SEARCH = true;
                    }
                    search(true);
                }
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
                // Fires after every edit but acts only when the box is empty, for example after
                // deleting the last character; the text is untrimmed, so spaces alone do not
                // count. It leaves search mode and reloads collected columns from the start.
                if (TextUtils.isEmpty(et_search_hint.getText().toString())) {
                    // 更换提示文字
                    et_search_hint.setHint("搜索要分享的栏目");
                    tv_header_title.setVisibility(View.VISIBLE);
                    IS_SEARCH = false;
                    loadData(true);
                }
            }
        });

    }

    private void search(boolean isRefresh) {
        String search = et_search_hint.getText().toString().trim();
        if (TextUtils.isEmpty(search)) {
            ToastUtils.showCustomeShortToast("搜索内容不能为空");
            return;
        }
        tv_header_title.setVisibility(View.GONE);
        loadDataSearch(isRefresh, search);
    }

    /**
     * Search offset, not a page index: a refresh sends 0 and each load-more adds LIMIT, so pages
     * start at 0, 10 and 20. The arithmetic unboxes these Integers.
     */
    private Integer PAGE_NUM = 0, LIMIT = 10;

    private TextView tv_header_title;
    /**
     * Both header views are assigned in onCreate, before any listener or loader uses them.
     */
    private EditText et_search_hint;

    private void loadDataSearch(final boolean isRefresh, String search) {
        if (isRefresh) {
            PAGE_NUM = 0;
        } else {
            PAGE_NUM += LIMIT;
        }
        int type = Constants.getType(0, 0);
        PansoftRetrofitInterface service = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
        Observable<CommonResonseBean<TopicSearch>> observable = service.searchTopic(search, type, PAGE_NUM, LIMIT);
        observable.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<TopicSearch>>(refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<TopicSearch> commonResponseBean) {
                        hideDialog();
                        TopicSearch data = commonResponseBean.getData();
                        if (data.getObjects() != null) {
                            // The local list shadows the columns field, which is why the backing
                            // list is reached through SelectColumnActivity.this; objects are
                            // round-tripped through JSON into ColumnEntity rows.
                            List<ColumnEntity> columns = GsonUtils.jsonToList(GsonUtils.gsonString(data.getObjects()), ColumnEntity.class);
                            if (isRefresh) {
                                SelectColumnActivity.this.columns.clear();
                            }
                            SelectColumnActivity.this.columns.addAll(columns);
                            commonAdapter.notifyDataSetChanged(SelectColumnActivity.this.columns);
                        } else {
                            // With no objects, only a refresh shows the empty state; an empty
                            // load-more keeps the existing rows.
                            if (isRefresh) {
                                ToastUtils.showCustomeShortToast("没有符合的栏目");
                                multipleStatusViewSmall.showEmpty("没有符合的栏目", "刷新一下试试呗");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideDialog();
                        // A failed load-more takes back the offset it added, so the next attempt
                        // asks for the same page: from 10 the request uses 20, and after the error
                        // the offset returns to 10.
                        if (!isRefresh) {
                            PAGE_NUM -= LIMIT;
                        }
                        multipleStatusViewSmall.showNoNetwork();
                    }
                });
        // These run right after subscribing, not when the response arrives, so the indicators stop
        // at once.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        // In search mode the query is re-read from the search box, so paging continues with
        // whatever text it currently shows.
        if (IS_SEARCH) {
            search(isRefresh);
        } else {
            loadCollect(isRefresh);
        }
    }

    /**
     * 加载收藏的栏目
     */
    private void loadCollect(final boolean isRefresh) {
        LoginUserEntity user = LoginUserUtil.getLoginUser(this);
        if (isRefresh) {
            // A refresh drops the cursor so the request starts from the beginning; a load-more
            // keeps the cursor left by the previous page.
            timeStamp = "";
        }
        type = "1";
        PansoftRetrofitInterface service = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
        Observable<CommonResonseBean> observable = service.getMoreInfo(user.getUser_id(), user.getUser_id(), timeStamp, type);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(new CommonObserver<CommonResonseBean>(refreshLayout, multipleStatusViewSmall) {
            @Override
            public void onSuccess(CommonResonseBean commonResponseBean) {
                // A refresh empties the list before the reply is checked, so a reply other than
                // SUCCESS leaves it empty.
                if (isRefresh) {
                    columns.clear();
                    commonAdapter.notifyDataSetChanged(columns);
                }
                // Any result other than "SUCCESS" shows the server message, if there is one, and
                // adds no rows.
                if ("SUCCESS".equals(commonResponseBean.getResult())) {
                    // type was set to "1" just before the request, so this branch handles each
                    // successful reply from loadCollect; the local Type declared below shadows
                    // that String field.
                    if ("1".equals(type)) {
                        // 栏目
                        Type type = new TypeToken<List<ColumnEntity>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // The untyped data is serialized back to JSON and parsed with a TypeToken
                        // to get a List<ColumnEntity>.
                        List<ColumnEntity> channelEntities = gson.fromJson(gson.toJson(commonResponseBean.getData()), type);
                        if (channelEntities != null && channelEntities.size() > 0) {
                            // The last row's collect time becomes the cursor for the next
                            // load-more.
                            timeStamp = channelEntities.get(channelEntities.size() - 1).getfCollectTime();
                            columns.addAll(channelEntities);
                            commonAdapter.notifyDataSetChanged(columns);
                        } else {
                            // In this branch the list is null or empty, so size == 20 is false and
                            // noMoreData is true: load-more finishes with no delay and is marked
                            // as having nothing further.
                            refreshLayout.finishLoadMore(0, true, !(channelEntities != null && channelEntities.size() == 20));
                            if (isRefresh) {
                                multipleStatusViewSmall.showEmpty("没有符合的栏目", "刷新一下试试呗");
                            }
                        }
                    }
                } else {
                    String message = commonResponseBean.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showDownloadCustomToast(message);
                    }
                }
            }
        });
    }

    /**
     * 从栈顶 Activity 打开栏目选择页
     *
     * @param community_id 社区 id
     */
    public static void open(String community_id) {
        // Launches from whichever activity is on top of the stack, with request code 7, so that
        // activity's onActivityResult receives this screen's result.
        Activity context = ActivityUtils.getTopActivity();
        Intent intent = new Intent(context, SelectColumnActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("community_id", community_id);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the screen launched with request code 8 reports RESULT_OK, this screen returns
        // RESULT_OK and closes, which a caller that used open() receives under request code 7.
        if (RESULT_OK == resultCode && requestCode == 8) {
            setResult(RESULT_OK);
            finish();
        }

    }
}

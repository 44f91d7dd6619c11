/*
 * Lets the user pick a community and hands it back to the calling screen as an activity result.
 * Three lists are shown: communities of the user's own and collected ones, both filled once by
 * loadData at creation, and search results fetched when Enter is pressed in the search field. A
 * click on an item in any list is resolved to its list through the row's parent RecyclerView. The
 * chosen bean is returned as the "infoBean" extra with RESULT_OK, and the screen finishes.
 * openForResult starts it through AvoidOnResult, which passes the result to a callback.
 */
package com.eltevik.ddfm.activities.commnunity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.MultiStatusActivity;
import com.eltevik.ddfm.bean.CommunityBridgeBean;
import com.eltevik.ddfm.bean.CommunityInfoBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ObservableList;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.tool.AvoidOnResult;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.view.HiddenView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择社区
 */
public class CommunityListActivity extends MultiStatusActivity implements
        MultiItemTypeAdapter.OnItemClickListener {

    @BindView(R.id.myCommunityRv)
    RecyclerView ownRecy;
    private List<CommunityInfoBean> ownData;
    private CommunityAdapter ownAdapter;

    private List<CommunityInfoBean> collectionData;
    /**
     * Declared as CommonAdapter but holds a CommunityAdapter, so rows look the same as in the
     * other two lists.
     */
    private CommonAdapter<CommunityInfoBean> collectionAdapter;
    @BindView(R.id.myCollectionRv)
    RecyclerView collectionRecy;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_header_collection_title)
    TextView tvHeaderCollectionTitle;
    @BindView(R.id.et_search_hint)
    EditText etSearchHint;
    @BindView(R.id.ll_select_column_search)
    LinearLayout llSelectColumnSearch;
    @BindView(R.id.resultRecyclerView)
    RecyclerView resultRecyclerView;

    /**
     * Search results; each successful search replaces them completely.
     */
    private List<CommunityInfoBean> resultData;
    private CommunityAdapter resultAdapter;


    @Override
    public int getContentView() {
        return R.layout.activity_community_choose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initView and the title and status setup use them.
        ButterKnife.bind(this);
        setTitleBar(titleBar, "选择社区");
        initMultiPleStatusView(multipleStatusView);
        initView();
        loadData(true);


    }

    private void initView() {
        ownRecy.setLayoutManager(new LinearLayoutManager(this));
        ownData = ObservableList.createObservableList(new ArrayList<>());
        ownAdapter = new CommunityAdapter(this, ownData);
        ownRecy.setAdapter(ownAdapter);
        // Stops this list from taking part in nested scrolling with its parent; the result list
        // keeps the default.
        ownRecy.setNestedScrollingEnabled(false);
        // All three adapters share this activity as their click listener; onItemClick works out
        // which list a click came from.
        ownAdapter.setOnItemClickListener(this);

        collectionRecy.setLayoutManager(new LinearLayoutManager(this));
        collectionData = new ArrayList<>();
        collectionAdapter = new CommunityAdapter(this, collectionData);
        collectionRecy.setAdapter(collectionAdapter);
        collectionRecy.setNestedScrollingEnabled(false);
        collectionAdapter.setOnItemClickListener(this);

        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultData = new ArrayList<>();
        resultAdapter = new CommunityAdapter(this, resultData);
        resultAdapter.setOnItemClickListener(this);
        resultRecyclerView.setAdapter(resultAdapter);

        // A search starts only on the key-down of Enter with non-empty text. The listener returns
        // false, so the key event still reaches the EditText's own handling.
        etSearchHint.setOnKeyListener((view, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                String et = etSearchHint.getText().toString();
                if (!TextUtils.isEmpty(et)) {
                    resultRecyclerView.setVisibility(View.VISIBLE);
                    //展示dialog
                    Dialog dialog = DialogUtil.customLoadingDialog(this, "请等待");
                    // The loading dialog is handed to the observer below together with the
                    // request.
                    dialog.show();

                    RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                            .searchCommunity(et, 13, 0, 50)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(this.<CommonResonseBean<CommunityBridgeBean>>bindToLifecycle())
                            .subscribe(new CommonObserver<CommonResonseBean<CommunityBridgeBean>>(dialog) {
                                @Override
                                public void onSuccess(CommonResonseBean<CommunityBridgeBean> commonResonseBean) {
                                    if (commonResonseBean.isSuccess()) {
                                        CommunityBridgeBean data = commonResonseBean.getData();
                                        List<CommunityInfoBean> objects = data.getObjects();
                                        // An empty result shows a toast but still clears the
                                        // previous results; a null list is replaced by an empty
                                        // one, because ArrayList.addAll(null) throws.
                                        if (objects == null || objects.size() == 0)
                                            ToastUtils.showCustomeShortToast("没有搜索到记录");
                                        resultData.clear();
                                        resultData.addAll(objects == null ? Collections.emptyList() : objects);
                                        resultAdapter.notifyDataSetChanged();
                                    } else
                                        ToastUtils.showCustomeShortToast(commonResonseBean.getMessage());

                                }
                            });

                }
            }
            return false;
        });

        etSearchHint.addTextChangedListener(new HiddenView(resultRecyclerView));
    }

    @Override
    public void onBackPressed() {
        // Back first clears the search text; only a press with an empty field leaves the screen.
        if (!TextUtils.isEmpty(etSearchHint.getText().toString())) {
            etSearchHint.setText("");
            return;
        }
        super.onBackPressed();
    }

    /**
     * isRefresh is not used: each call fetches both lists again. A null collected or own list
     * leaves that list as it was.
     */
    @Override
    protected void loadData(boolean isRefresh) {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getCommunityAboutMe(LoginUserUtil.getLoginUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CommonResonseBean<CommunityBridgeBean>>bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<CommunityBridgeBean>>(multipleStatusView) {
                    @Override
                    public void onSuccess(CommonResonseBean<CommunityBridgeBean> commonResonseBean) {
                        if (commonResonseBean.isSuccess()) {
                            CommunityBridgeBean data = commonResonseBean.getData();

                            List<CommunityInfoBean> collect = data.getCollect();
                            if (collect != null) {
                                collectionData.clear();
                                collectionData.addAll(collect);
                                collectionAdapter.notifyDataSetChanged();
                            }

                            List<CommunityInfoBean> own = data.getOwn();
                            if (own != null) {
                                ownData.clear();
                                ownData.addAll(own);
                                ownAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });

    }

    /**
     * Starts the screen through AvoidOnResult, so the caller receives the result in the callback
     * instead of overriding onActivityResult.
     */
    public static void openForResult(AppCompatActivity activity,
                                     AvoidOnResult.Callback callback) {
        AvoidOnResult manager = new AvoidOnResult(activity);
        manager.startForResult(CommunityListActivity.class, callback);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        //看这个item 是来自于哪里

        CommunityInfoBean query = null;
        // The clicked row's parent is the RecyclerView that holds it, so comparing it with each
        // list selects the data list that position indexes into.
        if (view.getParent() == ownRecy) {
            query = ownData.get(position);
        } else if (view.getParent() == collectionRecy) {
            query = collectionData.get(position);
        } else if (view.getParent() == resultRecyclerView) {
            query = resultData.get(position);
        }
        // If no list matches, nothing is returned and the screen stays open.
        if (query != null) {
            Intent intent = new Intent();
            // The bean travels inside the Intent, so its class must be Parcelable or Serializable.
            intent.putExtra("infoBean", query);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}

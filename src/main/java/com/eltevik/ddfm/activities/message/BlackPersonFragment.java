/*
 * Shows the logged-in user's block list in a pull-to-refresh list and lets each entry be removed.
 * findViewInThisFunction builds the adapter over mlist and starts the first load. onRefresh and
 * onLoadMore set IS_LOAD_MORE and call loadData. loadData's response goes to refershUI, which
 * replaces mlist or appends to it. Removing an entry goes from the adapter's DeleteBlackUser
 * callback to deleteBlackUser, which drops the row locally only when the server result is not
 * "FAIL".
 */
package com.eltevik.ddfm.activities.message;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.BlackPersonAdapter;
import com.eltevik.ddfm.bean.BlackPerson;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.fragment.TitleBarFragment;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.view.LoadingPager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 黑名单
 */
public class BlackPersonFragment extends TitleBarFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.rlv_search)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_Layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_search_title)
    TextView tv_search_title;
    private List<BlackPerson.BlackusersBean> mlist;
    private BlackPersonAdapter blackPersonAdapter;
    private LoginUserEntity loginUser;
    /**
     * Set by onRefresh and onLoadMore before each request, restored to that request's value when
     * its response arrives and read in refershUI, so it decides whether rows are appended or replaced.
     */
    private boolean IS_LOAD_MORE =false;
    @Override
    protected View setLayoutView() {
        return View.inflate(mActivity, R.layout.pager_search,null);
    }

    /**
     * The list and adapter are created before loadData so the response always has a list to fill,
     * and loginUser is read first because every request uses its user id.
     */
    @Override
    protected void findViewInThisFunction(View view) {
        getmTitleBar().getCenterTextView().setText("黑名单");
        getLoadingPager().getTv_offline_title().setText("暂无屏蔽用户");
        getLoadingPager().getTv_offline_msg().setText(getResources().getString(R.string.black_user));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mlist = new ArrayList<>();
        blackPersonAdapter = new BlackPersonAdapter(mActivity,R.layout.item_anchor_list,mlist);
        recyclerView.setAdapter(blackPersonAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        loginUser = LoginUserUtil.getLoginUser();
        // The empty keyword asks for the first page, and IS_LOAD_MORE is still false here, so the
        // response replaces the list contents.
        loadData("");

        // The adapter reports the entry and its adapter position, and both are passed on so the
        // removal can be animated at that row.
        blackPersonAdapter.setDeleteBlackUser(new BlackPersonAdapter.DeleteBlackUser() {
            @Override
            public void onDelete(BlackPerson.BlackusersBean blackPerson, int pos) {
                deleteBlackUser(blackPerson,pos);
            }
        });
    }


    /**
     * 删除黑名单
     * @param blackPerson BlackPerson
     */
    private void deleteBlackUser(BlackPerson.BlackusersBean blackPerson,int pos){
        showDialog("解除黑名单...");
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .delBlack(loginUser.getUser_id(),blackPerson.getFHostId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<String>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<String> bean) {
                        hideDialog();
                        // A "FAIL" result is a server-side refusal delivered as success, so the
                        // server's own message is shown and the list is left unchanged.
                        if(bean.getResult().equals("FAIL")){
                            ToastUtils.showCustomeShortToast(bean.getMessage());
                        }else{
                            ToastUtils.showCustomeShortToast("已成功接除黑名单");
                            // The entry is removed by identity from the shared list, while the
                            // animation uses the position the adapter reported.
                            mlist.remove(blackPerson);
                            blackPersonAdapter.notifyItemRemoved(pos);
                        }
                    }
                    @Override
                    public boolean onFailure(Throwable e) {
                        hideDialog();
                        ToastUtils.showCustomeShortToast("接除黑名单失败");
                        return super.onFailure(e);
                    }
                });
    }

    /**
     * The keyword is the paging anchor: empty for the first page, or the last loaded entry's block
     * time for the next one; size 20 and page 1 are always sent.
     */
    private void loadData(String keyword){
        // For example, a load-more starts with the flag true, then a pull-to-refresh sets it
        // false; when the load-more response arrives it sets true again, so its rows are appended.
        final boolean loadMore = IS_LOAD_MORE;
        showDialog("获取黑名单...");
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getBlackList(loginUser.getUser_id(),keyword,20,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<BlackPerson>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<BlackPerson> bean) {
                        hideDialog();
                        BlackPerson data = bean.getData();
                        // The count shown is the server's total, not the number of rows loaded so
                        // far.
                        tv_search_title.setText("共加入了"+data.getTotal()+"个人");
                        IS_LOAD_MORE = loadMore;
                        refershUI(data);
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        hideDialog();
                        return super.onFailure(e);
                    }
                });
    }

    private void refershUI(BlackPerson person){
        // Appending is used for load-more and replacing for refresh, each only when the server
        // sent a non-null list.
        if(IS_LOAD_MORE){
            if(person.getBlackusers()!=null){
                List<BlackPerson.BlackusersBean> blackusers = person.getBlackusers();
                mlist.addAll(blackusers);
                blackPersonAdapter.notifyDataSetChanged(mlist);
            }else{
                // On load-more, a null list means the end was reached, so the loaded rows stay on
                // screen.
                ToastUtils.showShort("没有更多数据");
            }
        }else{
            if(person.getBlackusers()!=null){
                mlist.clear();
                mlist.addAll(person.getBlackusers());
                blackPersonAdapter.notifyDataSetChanged(mlist);
            }else{
                // On refresh, a null list switches the pager to its error state, which shows the
                // "no blocked users" texts set earlier; mlist is not cleared.
                getLoadingPager().loadDataRefreshPager(LoadingPager.PagerStatus.STATE_ERROR);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        IS_LOAD_MORE = false;
        loadData("");
        // The refresh indicator is closed right after the request is sent, not when the response
        // arrives.
        refreshlayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        IS_LOAD_MORE = true;
        // nothing loaded yet, so there is no last item to page from
        if (mlist.isEmpty()) {
            refreshlayout.finishLoadMore();
            return;
        }
        // The last row's block time is sent as the keyword, so the server returns entries after
        // the one already shown.
        loadData(mlist.get(mlist.size()-1).getBlackUserTime());
        refreshlayout.finishLoadMore();
    }
}

/*
 * Binds a module of type 106 as a vertical, non-scrolling list of live streams. convert wires
 * "more" to LiveListActivity and installs a new layout manager on every bind. It maps each
 * LiveRecommendBean to its live bean for a LiveAdapter and routes item taps through goToLive.
 * goToLive opens the stream's full-screen web view only for a logged-in user.
 */
package com.eltevik.ddfm.itemdelegate.recommenddelegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.LiveListActivity;
import com.eltevik.ddfm.activities.livevideo.LiveAdapter;
import com.eltevik.ddfm.bean.LiveRecommendBean;
import com.eltevik.ddfm.bean.ModuleBean;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.web.FullScreenActivity;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class LiveRecommendItemDelegateImpl extends RecommendBaseAdapterDelegate {

    public LiveRecommendItemDelegateImpl(Activity contex){
        super(contex);
    }


    @Override
    public View getChildView(ViewGroup parentView) {
        // Unlike the sibling delegates, this one inflates with no parent and returns the view.
        // With a null root, the layout's own root layout params are not applied.
        return LayoutInflater.from(context).inflate(R.layout.recycler_view_layout,null,false);
    }

    @Override
    public boolean isForViewType(ModuleBean item, int position) {
        return item.getModuleType() == 106;
    }

    @Override
    public void convert(ViewHolder holder, ModuleBean s, int position) {
        super.convert(holder, s, position);

        holder.getView(R.id.topMoreTv).setOnClickListener(v->{
                    LiveListActivity.open();
                });
        List<LiveRecommendBean> liveBeans =  s.getLiveRecommendBeans();
        RecyclerView recyclerView = holder.getView(R.id.recyclerViewRecommod);
        // With nested and vertical scrolling turned off, the inner list does not scroll by itself
        // inside the outer feed.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        // Only a null list hides the list. An empty list stays visible with an empty adapter.
        if (liveBeans == null) {

            recyclerView.setVisibility(View.GONE);
            return;
        }


        recyclerView.setVisibility(View.VISIBLE);
        // The adapter's list keeps liveBeans' order, so a clicked position maps straight back to
        // liveBeans.get(position) in the click handler.
        LiveAdapter adapter = new LiveAdapter(context, StreamSupport.stream(liveBeans).map(LiveRecommendBean::getLiveBean).collect(Collectors.toCollection(ArrayList::new)));
        adapter.hiddenFirstItemMarginTop(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                goToLive(liveBeans.get(position).getfObjId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    //直播间跳转
    public void goToLive(String fObjId) {
        // When loginToDo returns false, the stream is not opened and only a "please log in first"
        // toast is shown.
        if (LoginUtils.loginToDo(context)) {
            FullScreenActivity.goToX5WebView(fObjId, LoginUserUtil.getLoginUser());
        } else {
            ToastUtils.showCustomeShortToast("请先登录");
        }
    }

}

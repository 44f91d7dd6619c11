/*
 * Binds a module of type 101 as a horizontally scrolling row of column cards. convert wires the
 * header's "more" link to switch the main screen to the radio tab. It gives each holder's inner
 * RecyclerView a horizontal layout manager once. It then reuses or rebuilds a ColumnCardItem
 * adapter kept in a single field that every holder bound by this delegate shares.
 */
package com.eltevik.ddfm.itemdelegate.recommenddelegate;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.adapter.ColumnCardItem;
import com.eltevik.ddfm.bean.ColumnRecommendBean;
import com.eltevik.ddfm.bean.ModuleBean;
import com.eltevik.ddfm.enums.NewModuleEnum;
import com.eltevik.ddfm.itemdelegate.AbstractRecyclerItemDelegate;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ColumnRecommendItemDelegateImpl extends AbstractRecyclerItemDelegate {

    public ColumnRecommendItemDelegateImpl(Activity context) {
        super(context);
    }

    @Override
    public boolean isForViewType(ModuleBean item, int position) {
        return item.getModuleType() == 101;
    }

    /**
     * There is one adapter per delegate instance, not per holder. When two holders of this type
     * are bound in turn, each bind finds the other holder's adapter here and builds a new one.
     */
    private CommonAdapter<ColumnRecommendBean> commonAdapter;
    @Override
    public void convert(ViewHolder holder, ModuleBean s, int position) {
        super.convert(holder, s, position);

        // The cast requires the Activity given to the constructor to be a NewMainActivity.
        holder.getView(R.id.topMoreTv).setOnClickListener(v -> {
            ((NewMainActivity)context).setCurrentItem(NewModuleEnum.RADIO);
        });
        RecyclerView rvContent = holder.getView(R.id.recyclerView);
        // The manager is created only on a holder's first bind, so later binds keep the existing
        // manager and its scroll state.
        if (rvContent.getLayoutManager() == null) {
            rvContent.setLayoutManager(new LinearLayoutManager(ActivityUtils.getTopActivity(), LinearLayoutManager.HORIZONTAL,false){
                        @Override
                        public boolean canScrollHorizontally() {
                            return true;
                        }

                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
        }



        List<ColumnRecommendBean> columnRecommendBeans = s.getColumnRecommendBeans();

        // A null list becomes a fresh empty list each time. Because identity differs on every
        // call, a module without columns rebuilds its adapter on every bind.
        if (columnRecommendBeans == null) columnRecommendBeans = new ArrayList<>();

        // The delegate keeps the last adapter it built. A new one is built when this holder's
        // RecyclerView does not show that adapter or the module brings a new list; a rebind of the
        // same holder with the same list only refreshes it.
        if (commonAdapter == null || rvContent.getAdapter() != commonAdapter || commonAdapter.getDatas() != columnRecommendBeans) {
            commonAdapter = new ColumnCardItem(ActivityUtils.getTopActivity(), columnRecommendBeans);
            rvContent.setAdapter(commonAdapter);
        }
        // This refreshes the adapter even when the same list object is reused, so changes made
        // inside that list are shown.
        commonAdapter.notifyDataSetChanged();



    }
}

/*
 * Binds a module of type 103 as a three-column, non-scrolling grid of hosts with a button that
 * swaps in another batch. convert wires "more" to RadioHostActivity and makes sure the grid layout
 * manager and a single divider decoration are in place. It then builds a new HostAdapter over a
 * copy of the module's current host batch. The switch button asks the module for its next batch
 * and hands it to that adapter while animating the button's icon.
 */
package com.eltevik.ddfm.itemdelegate.recommenddelegate;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.RadioHostActivity;
import com.eltevik.ddfm.adapter.HostAdapter;
import com.eltevik.ddfm.bean.HostBean;
import com.eltevik.ddfm.bean.ModuleBean;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.view.DividerGridItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HostRecommendItemDelegateImpl extends RecommendBaseAdapterDelegate {
    /**
     * This holds the same Activity that the constructor passes to the base class.
     */
    private Activity context;

    public HostRecommendItemDelegateImpl(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getChildView(ViewGroup parentView) {
        LayoutInflater.from(context).inflate(R.layout.host_recommend_item_delegate, parentView, true);
        return null;
    }

    @Override
    public boolean isForViewType(ModuleBean item, int position) {
        return item.getModuleType() == 103;
    }

    @Override
    public void convert(ViewHolder holder, ModuleBean s, int position) {
        super.convert(holder, s, position);

        holder.getView(R.id.topMoreTv).setOnClickListener(v->{
            RadioHostActivity.open();
        });
        RecyclerView hostRecycler = holder.getView(R.id.recyclerView);
        // Any other kind of manager is replaced with a 3-column vertical grid. Both scroll
        // directions are disabled, so the inner grid lays out every host and does not scroll on
        // its own.
        if (hostRecycler.getLayoutManager() == null || !(hostRecycler.getLayoutManager() instanceof GridLayoutManager)) {
            hostRecycler.setLayoutManager(new GridLayoutManager(ActivityUtils.getTopActivity(), 3, GridLayoutManager.VERTICAL,false){
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        }

        // An empty decoration count marks a holder's first bind. The divider and side margins are
        // added once; otherwise each rebind would stack another divider.
        if (hostRecycler.getItemDecorationCount() == 0) {
            Drawable shapeDrawable = context.getResources().getDrawable(R.drawable.simple_drawable_border);
            // When the border drawable is a ShapeDrawable, its intrinsic width and height are both
            // set to the qb_px_8 dimension.
            if (shapeDrawable instanceof ShapeDrawable) {
                float dimension = context.getResources().getDimension(R.dimen.qb_px_8);
                ((ShapeDrawable) shapeDrawable).setIntrinsicHeight((int) dimension);
                ((ShapeDrawable) shapeDrawable).setIntrinsicWidth((int) dimension);
            }

            hostRecycler.addItemDecoration(new DividerGridItemDecoration(context, shapeDrawable), 0);
            // The cast requires the RecyclerView to sit in a LinearLayout. Margins are changed in
            // place and take effect at the next layout pass.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hostRecycler.getLayoutParams();
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.distance_15dp);
            params.rightMargin = (int) context.getResources().getDimension(R.dimen.distance_15dp);
        }
        // Every bind creates a new empty list and adapter and then copies the module's batch into
        // them, so the adapter never holds the module's own list.
        List<HostBean> hostList = new ArrayList<>();
        CommonAdapter adapter = new HostAdapter(context, hostList);
        hostRecycler.setAdapter(adapter);
        List<HostBean> subHostBeans = s.getSubHostBeans();
        if(subHostBeans!=null) {
            hostList.addAll(subHostBeans);
            adapter.notifyDataSetChanged();
        }

        //点击换一换
        holder.getView(R.id.switchLl).setOnClickListener(v->{
            // switchHostBeans changes the module itself, so a later bind of this module also shows
            // the new batch, because convert reads getSubHostBeans again.
            s.switchHostBeans();
            List<HostBean> switchHostBeans = s.getSubHostBeans();
            TextView switchTv = holder.getView(R.id.switchTv);
            Drawable[] textViewDrawable = switchTv.getCompoundDrawables();
            // This animates the level of the text view's left compound drawable from 0 to 10000,
            // the full Drawable level range. A left drawable must be present.
            ObjectAnimator rotateAnimator = ObjectAnimator.ofInt(textViewDrawable[0],"level", new int[]{0, 10000});
            rotateAnimator.start();
            if(switchHostBeans!=null) {
                // A null batch leaves the grid unchanged and shows a "no more" toast instead.
                adapter.notifyDataSetChanged(switchHostBeans);
            } else {
                ToastUtils.showCustomeShortToast("没有更多啦");
            }
        });
    }

}

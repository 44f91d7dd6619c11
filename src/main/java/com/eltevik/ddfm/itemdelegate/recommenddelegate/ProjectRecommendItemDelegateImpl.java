/*
 * Binds the recommendation module of type 105 as a titled card that holds a two-column grid of
 * project entries, each opening a detail screen when tapped. The card frame and its title come
 * from RecommendBaseAdapterDelegate: its getItemView calls getChildView here to fill the card
 * body, and its convert writes the title before this convert wires up the grid. The grid's layout
 * manager and adapter are rebuilt on every bind from the module's project list.
 */
package com.eltevik.ddfm.itemdelegate.recommenddelegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.SubjectDetailActivity;
import com.eltevik.ddfm.activities.subject.SubjectListActivity;
import com.eltevik.ddfm.bean.ModuleBean;
import com.eltevik.ddfm.bean.ProjectBean;
import com.eltevik.ddfm.utils.blankj.SizeUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ProjectRecommendItemDelegateImpl extends RecommendBaseAdapterDelegate {


    public ProjectRecommendItemDelegateImpl(Activity context) {
        super(context);
    }

    @Override
    public boolean isForViewType(ModuleBean item, int position) {
        // Only modules whose type code is 105 are drawn by this delegate.
        return item.getModuleType() == 105;
    }

    @Override
    public void convert(ViewHolder holder, ModuleBean bean, int position) {
        super.convert(holder, bean, position);
        holder.getView(R.id.topMoreTv).setOnClickListener(v -> {
            SubjectListActivity.open();
        });
        RecyclerView rView = (RecyclerView) holder.getView(R.id.recyclerViewRecommod);
        // Both scroll directions are turned off so the grid does not scroll by itself inside the
        // outer list.
        rView.setLayoutManager(new GridLayoutManager(context, 2){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rView.setAdapter(new CommonAdapter<ProjectBean>(context, R.layout.project_item, bean.getProjectBeans()) {

            @Override
            protected void convert(ViewHolder holder, ProjectBean data, int position) {
                // With two spans, even positions sit in the left column and odd ones in the right.
                // Position 0 gets a 4dp right margin and position 1 a 4dp left margin, so the
                // columns end up 8dp apart with no extra outer margin.
                if (position % 2 == 0) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getView(R.id.root).getLayoutParams();
                    layoutParams.rightMargin = SizeUtils.dp2px(4);
                } else {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getView(R.id.root).getLayoutParams();
                    layoutParams.leftMargin = SizeUtils.dp2px(4);
                }
                // Title and picture prefer the entry's own name and image and fall back to the
                // nested object's title and icon when those are empty. The nested object is
                // dereferenced with no null check, so it must be present whenever either field is
                // empty.
                String fObjName = data.getFObjName();
                holder.setText(R.id.titleBottomTv, TextUtils.isEmpty(fObjName) ? data.getFOBJ().getFTitle() : fObjName);
                String fObjPic = data.getFObjPic();
                fObjPic = TextUtils.isEmpty(fObjPic) ? data.getFOBJ().getFIcon() : fObjPic;
                Glide.with(context).load(fObjPic).placeholder(R.mipmap.placehold_special).error(R.mipmap.placehold_special).into((ImageView) holder.getView(R.id.imageView));
                holder.getView(R.id.root).setOnClickListener(v -> {
                    SubjectDetailActivity.open(data.getFObjId(), data.getFObjPic(), data.getFObjName(), data.getFOBJ().getFTitle());
                });
            }
        });
    }

    @Override
    public View getChildView(ViewGroup container) {
        // The layout is inflated straight into the container and null is returned, so the base
        // class's getItemView sees null and does not add it a second time.
        LayoutInflater.from(context).inflate(R.layout.recycler_view_layout, container, true);
        return null;
    }
}

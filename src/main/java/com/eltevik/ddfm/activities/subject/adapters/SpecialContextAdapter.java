/*
 * Lays out a page of ModulesBean sections, one row per module, choosing a top, graphic, recommend
 * or ad view from the module's fType. The chosen view receives the module, or the module's infos
 * for the top row. Every view is built with the page-wide background image and text color. Common
 * modules with no name and no name picture whose leading info has layout 4 are shown as ad rows
 * instead.
 */
package com.eltevik.ddfm.activities.subject.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.beans.InfosBean;
import com.eltevik.ddfm.activities.subject.beans.ModulesBean;
import com.eltevik.ddfm.activities.subject.views.SpecialAdView;
import com.eltevik.ddfm.activities.subject.views.SpecialGraphicView;
import com.eltevik.ddfm.activities.subject.views.SpecialRecommendView;
import com.eltevik.ddfm.activities.subject.views.SpecialTopView;

import java.util.List;

public class SpecialContextAdapter extends RecyclerView.Adapter<SpecialContextAdapter.ViewHolder> {

    public static final int TYPE_TOP = 1;
    //DD信息
    public static final int TYPE_COMMON = 2;
    //   DD推荐
    public static final int TYPE_RECOMMEND = 3;
    /**
     * Used for modules whose stored fType is 2 but which getItemViewType reclassifies as ads.
     */
    public static final int TYPE_AD = 4;

    private static final String TAG = "SpecialContextAdapter";
    private final List<ModulesBean> mModulesBeans;
    private String backgroundImg;
    private String textColor;

    public SpecialContextAdapter(List<ModulesBean> modulesBeans, String backgroundImg, String textColor) {
        mModulesBeans = modulesBeans;
        this.backgroundImg = backgroundImg;
        this.textColor = textColor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item;
        switch (viewType) {
            case TYPE_TOP:
                item = new SpecialTopView(parent.getContext(), backgroundImg, textColor);
                break;
            case TYPE_COMMON:
                item = new SpecialGraphicView(parent.getContext(), backgroundImg, textColor);
                break;
            case TYPE_RECOMMEND:
                item = new SpecialRecommendView(parent.getContext(), backgroundImg, textColor);
                break;
            case TYPE_AD:
                item = new SpecialAdView(parent.getContext(), backgroundImg, textColor, 0);
                break;
            default:
                // Unknown fType values get an empty placeholder row that binds nothing.
                item = View.inflate(parent.getContext(), R.layout.commonlist_item_none, null);
        }
        return new SpecialContextAdapter.ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every holder is marked non-recyclable, so a row scrolled away is not reused for another
        // module and each view keeps the data it was bound with.
        holder.setIsRecyclable(false);
        ModulesBean modulesBean = mModulesBeans.get(position);
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case TYPE_TOP:
                SpecialTopView specialTopView = (SpecialTopView) holder.itemView;
                // For a null module the top view is left unbound; the other branches pass the
                // module straight through.
                if (modulesBean != null) {
                    specialTopView.setData(mModulesBeans.get(position).getInfos());
                }
                break;
            case TYPE_COMMON:
                SpecialGraphicView specialGraphicView = (SpecialGraphicView) holder.itemView;
                specialGraphicView.setData(mModulesBeans.get(position));
                break;
            case TYPE_RECOMMEND:
                SpecialRecommendView specialRecommendView = (SpecialRecommendView) holder.itemView;
                specialRecommendView.setData(mModulesBeans.get(position));
                break;
            case TYPE_AD:
                SpecialAdView specialAdView = (SpecialAdView) holder.itemView;
                specialAdView.bindData(mModulesBeans.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mModulesBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        int fType = mModulesBeans.get(position).getfType();
        //根据type来填充数据 顶部(fType:1),DD推荐(fType:3)
        if (fType == TYPE_COMMON && mModulesBeans.get(position).getfName() == null && mModulesBeans.get(position).getfNamePic() == null) {
            // Reached only for TYPE_COMMON modules with both fName and fNamePic null; a null infos
            // list keeps type 2.
            List<InfosBean> infos = mModulesBeans.get(position).getInfos();
            if (infos == null) {
                return fType;
            }
            // The loop stops at the first info whose layout is not 4, so the type becomes TYPE_AD
            // exactly when the first info has layout 4. For example, layouts [4, 1] give 4, while
            // [1, 4] and an empty list keep 2.
            for (int i = 0; i < infos.size() && infos.get(i).getfLayout() == 4; i++) {
                fType = TYPE_AD;
            }
        }
        Log.d(TAG, "getItemViewType: " + fType);
        return fType;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
        }
    }
}

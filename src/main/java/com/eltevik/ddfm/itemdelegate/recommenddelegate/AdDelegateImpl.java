/*
 * Binds a module of type 108 as a single advertisement. It takes the first ad bean, loads that
 * bean's recommend icon into the image with Glide, sets the title, and passes taps to TypeJumpUtil
 * with the same bean, which decides where to go. It implements ItemViewDelegate directly with its
 * own layout rather than using the recommend base delegate.
 */
package com.eltevik.ddfm.itemdelegate.recommenddelegate;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ADBean;
import com.eltevik.ddfm.bean.ModuleBean;
import com.eltevik.ddfm.common.TypeJumpUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AdDelegateImpl implements ItemViewDelegate<ModuleBean> {
    @Override
    public boolean isForViewType(ModuleBean item, int position) {
        return item.getModuleType() == 108;
    }

    @Override
    public void convert(ViewHolder holder, ModuleBean s, int position) {
        ImageView adImageView = holder.getView(R.id.adImageView);
        List<ADBean> adBeans = s.getAdBeans();

        // With a null or empty list, nothing is bound and nothing is cleared.
        if (adBeans != null && adBeans.size() >0){
            ADBean adBean = adBeans.get(0);
            String fRecommendIcon = adBean.getFRecommendIcon();
            // This delegate holds no context, so Glide is tied to whichever activity ActivityUtils
            // reports as topmost at bind time.
            Glide.with(ActivityUtils.getTopActivity())
                    .load(fRecommendIcon)
                    .placeholder(R.mipmap.placehold_special)
                    .error(R.mipmap.placehold_special)
                    .into(adImageView);
            holder.setText(R.id.adTitle,adBean.getfObjName());
            holder.getView(R.id.adRoot).setOnClickListener(v -> TypeJumpUtil.jumpType(adBean));
        }

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.ad_item_delegate;
    }
}

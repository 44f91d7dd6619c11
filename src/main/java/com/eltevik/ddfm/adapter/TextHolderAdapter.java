/*
 * Shows the title of each AbstractTextHolder in a SuperTextView row. The gravity given at
 * construction picks the left, center or right text slot. The context is the top activity at the
 * moment of construction, not one passed by the caller.
 */
package com.eltevik.ddfm.adapter;

import android.view.Gravity;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.AbstractTextHolder;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TextHolderAdapter extends CommonAdapter<AbstractTextHolder> {

    private int gravity;

    public TextHolderAdapter(int gravity, List<AbstractTextHolder> datas) {
        super(ActivityUtils.getTopActivity(), R.layout.layout_text_simple, datas);
        this.gravity = gravity;
    }

    @Override
    protected void convert(ViewHolder holder, AbstractTextHolder item, int position) {
        String str = item.getTitle();
        // Gravity is compared for exact equality, so combined values such as LEFT|CENTER_VERTICAL,
        // and also START, fall through to the right slot.
        if (gravity == Gravity.LEFT) {
            holder.<SuperTextView>getView(R.id.superTextView).setLeftString(str);
        } else if (gravity == Gravity.CENTER) {
            holder.<SuperTextView>getView(R.id.superTextView).setCenterString(str);
        } else {
            holder.<SuperTextView>getView(R.id.superTextView).setRightString(str);
        }
    }

}

/*
 * Fallback delegate that matches any topic item, supplies no child view and turns sharing into a
 * no-op.
 */
package com.eltevik.ddfm.itemdelegate.focusdelegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eltevik.ddfm.bean.EventEntity;

/**
 * 不认识的类型显示这个布局
 */
public class TopicErrorAdapterDelegate extends TopicBaseAdapterDelegate {

    public TopicErrorAdapterDelegate(Context context) {
        super(context);
    }

    public TopicErrorAdapterDelegate(Context context, String pageId) {
        super(context, pageId);
    }

    /**
     * Returning null means no child view is supplied for this delegate.
     */
    @Override
    protected View getChildView(ViewGroup parent) {
        return null;
    }

    /**
     * Overridden with an empty body, so sharing an item of this kind does nothing.
     */
    @Override
    protected void share(EventEntity item) {

    }

    @Override
    public boolean isForViewType(EventEntity item, int position) {
        return true;//任何类型都匹配
    }


}

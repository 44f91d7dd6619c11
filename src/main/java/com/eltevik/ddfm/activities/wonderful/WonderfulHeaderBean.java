/*
 * A header entry backed by a drawable resource id and fixed text, whose tap handler does nothing.
 */
package com.eltevik.ddfm.activities.wonderful;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.utils.blankj.Utils;

public class WonderfulHeaderBean extends AbstractWonderHeader {
    int res;
    String text;

    public WonderfulHeaderBean(int res, String text) {
        this.res = res;
        this.text = text;
    }

    @Override
    public Drawable getIcon() {
        // Loads a new drawable from the application's resources on every call, so each bind gets
        // an instance whose bounds the adapter can set.
        return Utils.getApp().getResources().getDrawable(res);
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }
}

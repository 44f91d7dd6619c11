/*
 * Base for recommendation cards laid out in a horizontal row. It supplies the shared row layout
 * and a helper that sizes each card and sets its side margins by position.
 */
package com.eltevik.ddfm.itemdelegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.itemdelegate.recommenddelegate.RecommendBaseAdapterDelegate;

public abstract class AbstractRecyclerItemDelegate extends RecommendBaseAdapterDelegate {


    public AbstractRecyclerItemDelegate(Activity context) {
        super(context);
    }

    @Override
    public View getChildView(ViewGroup parent) {
        // Inflates straight into parent and returns null, so no separate child view is handed back
        // to the caller.
        LayoutInflater.from(context).inflate(R.layout.recycler_item_delegate,parent,true);
        return null;
    }

    /**
     * 设置recyclerview间距
     * @param position
     * @param linearLayoutParams
     * @param lastIndex
     */
    protected void setSize(int position, RecyclerView.LayoutParams linearLayoutParams,int lastIndex) {
        ///左右边间距设置15dp
        if (position == 0) {//第一个
            // getDimension gives pixels as a float, and the cast drops the fraction. Example with
            // lastIndex 3: position 0 gets left 15dp and right 0; positions 1 and 2 get left 8dp
            // and right 0; position 3 gets left 8dp and right 15dp.
            linearLayoutParams.leftMargin = (int)context.getResources().getDimension(R.dimen.distance_15dp);
        } else {
            linearLayoutParams.leftMargin = (int)context.getResources().getDimension(R.dimen.distance_8dp);
        }
        // A single-card row gets 15dp on both sides.
        if (position == lastIndex) {//最后一个
            linearLayoutParams.rightMargin = (int)context.getResources().getDimension(R.dimen.distance_15dp);
        } else {
            linearLayoutParams.rightMargin = 0;
        }
        linearLayoutParams.width = (int) context.getResources().getDimension(R.dimen.distance_210dp);
        linearLayoutParams.height = (int) context.getResources().getDimension(R.dimen.cardheight) ;
    }
}

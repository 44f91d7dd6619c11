// Stand-in for leochuan's CenterSnapHelper (not served): after a scroll or fling the item nearest the centre settles there.
package com.leochuan;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Uses the served LinearSnapHelper's centring; a fling just runs out and then snaps (positions of a repeating list
 * are not a line, so no fling target is guessed).
 */
public class CenterSnapHelper extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        return RecyclerView.NO_POSITION;
    }
}

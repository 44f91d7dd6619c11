/*
 * Sets up drag-to-reorder and swipe-to-remove for a RecyclerView through ItemTouchHelper, passing
 * finished moves and swipes to an ItemTouchMoveListener. getMovementFlags decides which items may
 * start moving, and onMove decides which targets they may land on. Both apply the same rules: a
 * set number of leading items and, optionally, the last item stay put. All three drag and swipe
 * switches start off, so the setters must be called before anything can move.
 */
package com.eltevik.ddfm.utils;

import android.util.Log;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchHelperCallBack extends ItemTouchHelper.Callback {
    private static final String TAG = "RecyclerItemTouchHelper";
    private ItemTouchMoveListener mMoveListener;
    //上下是否可以拖动
    private boolean isCanUpDownDrag;
    //上下左右是否可以拖动
    private boolean isCanUpDownLeftRightDrag;
    //滑动
    private boolean isCanSwipe;
    ///最后一个item是否可以拖动
    private boolean mLastItemCanDrag = true;
    //最前面几项不可拖动,默认是第一项
    private int headNoDragCount = 1;

    public RecyclerItemTouchHelperCallBack(ItemTouchMoveListener moveListener) {
        mMoveListener = moveListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // This counts adapter items, so "last" means the last adapter item even when only some
        // items are attached.
        int count = recyclerView.getAdapter().getItemCount();
        // Example: with 5 items, headNoDragCount 1 and the last item locked, positions 1 to 3 can
        // move while 0 and 4 get no flags.
        if (position < headNoDragCount) {
            int dragFlagsNo = 0;
            int swipeFlagsNo = 0;
            return makeMovementFlags(dragFlagsNo, swipeFlagsNo);
        } else if (mLastItemCanDrag || position != count - 1) {
            int dragFlags2 = isCanUpDownDrag ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
            // Four-way drag, when enabled, overrides the up-down setting.
            int mDragFlags = isCanUpDownLeftRightDrag ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : dragFlags2;
            int mSwipeFlags = isCanSwipe ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
            return makeMovementFlags(mDragFlags, mSwipeFlags);
        } else {
            //什么都不做
            int dragFlagsNo = 0;
            int swipeFlagsNo = 0;
            return makeMovementFlags(dragFlagsNo, swipeFlagsNo);
        }
    }

    //根据具体业务决定是否使用长按拖动排序，false的话可使用ItemTouchHelper的startDrag方法主动激活拖拽
    @Override
    public boolean isLongPressDragEnabled() {
        // Returns the Callback default, which starts a drag on long press.
        return super.isLongPressDragEnabled();
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);

        Log.d(TAG, "onMoved: fromPos:" + fromPos + "   toPos:" + toPos);

        // Called after a move the helper accepted. The listener's boolean result is not used here.
        mMoveListener.onItemMove(fromPos, toPos);

    }

    //拖动的手势操作的回调
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //当两个item的viewType不同时，不进行交换
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            // Items of different view types never swap, so mixed sections stay apart.
            return false;
        }
        if (target.getAdapterPosition() < headNoDragCount) {
            return false;
        } else if (!mLastItemCanDrag && (recyclerView.getAdapter().getItemCount() - 1 == target.getAdapterPosition())) {
            //不让拖拽最后一项
            return false;
        }
        return true;
    }

    //滑动的手势操作的回调
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only the adapter position is passed; removing the data and notifying the adapter is left
        // to the listener.
        mMoveListener.onItemRemove(viewHolder.getAdapterPosition());
    }

    //设置是否可以拖动，以及滑动删除
    public void setCanUpDownDrag(boolean canDrag) {
        isCanUpDownDrag = canDrag;
    }

    public void setCanUpDownLeftRightDrag(boolean canDrag) {
        isCanUpDownLeftRightDrag = canDrag;
    }


    public void setCanSwipe(boolean canSwipe) {
        isCanSwipe = canSwipe;
    }

    //最后一项是否可以拖动
    public void lastItemCanDrag(boolean canDrag) {
        mLastItemCanDrag = canDrag;
    }

    //设置最前面几项不可拖动
    public void setHeadNoDragCount(int headNoDragCount) {
        this.headNoDragCount = headNoDragCount;
    }

    public interface ItemTouchMoveListener {
        boolean onItemMove(int starPosition, int endPosition);

        void onItemRemove(int position);
    }
}

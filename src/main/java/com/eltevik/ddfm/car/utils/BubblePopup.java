/*
 * Shows a text bubble in a PopupWindow centred just above an anchor view and hides it two seconds
 * later. The popup and its text view are built once in the constructor, and every show call reuses
 * them, changing only the text, size and position. One Handler and one Runnable are shared across
 * calls, so a new show cancels the pending hide from the previous one.
 */
package com.eltevik.ddfm.car.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltevik.ddfm.R;

public class BubblePopup {
    private Context context;
    private PopupWindow popupWindow;
    private TextView tvContent;
    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper; the
     * object should be made on a thread that has one, such as the main thread.
     */
    private final Handler handler = new Handler();
    /**
     * Kept as a single instance so removeCallbacks in show can find and cancel the earlier pending
     * hide.
     */
    private final Runnable dismissRunnable = this::dismiss;

    public BubblePopup(Context context) {
        this.context = context;
        initPopup();
    }

    private void initPopup() {
        // 加载气泡布局
        View popupView = LayoutInflater.from(context).inflate(R.layout.bubble_popup, null);
        tvContent = popupView.findViewById(R.id.tv_bubble_content);

        // 创建PopupWindow
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // 设置PopupWindow属性
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void show(View anchorView, String text) {
        // 设置气泡文字
        tvContent.setText(text);

        // 测量气泡大小
        popupWindow.getContentView().measure(0, 0);
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();
        int popupHeight = popupWindow.getContentView().getMeasuredHeight();

        // 计算显示位置（在锚点视图上方居中）
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Example: an anchor at screen x 100 with width 200 and a bubble 120 wide gives 100 + 80 /
        // 2 = 140, centring the bubble. An anchor top at y 500 and a bubble 60 high put the bubble
        // at y 440, with its bottom on the anchor's top edge.
        int xOffset = location[0] + (anchorView.getWidth() - popupWidth) / 2;
        int yOffset = location[1] - popupHeight;

        // 显示气泡
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, yOffset);

        // 2秒后自动消失
        handler.removeCallbacks(dismissRunnable);
        // Reposting after the remove restarts the timer, so repeated calls keep the bubble up
        // until 2000 ms after the last one.
        handler.postDelayed(dismissRunnable, 2000);
    }

    public void dismiss() {
        // The checks make this a no-op when the bubble is already gone, so the delayed call does
        // nothing after a manual dismiss.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}

// Stand-in for DKPlayer's GestureView (library not served): shows the target position while a drag seeks.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.IGestureComponent;
import com.dueeeke.videoplayer.util.PlayerUtils;

/**
 * Only the seek position is shown in this stub, unlike DKPlayer's GestureView, which also shows
 * brightness and volume changes during vertical drags.
 */
public class GestureView extends ComponentView implements IGestureComponent {
    private final TextView position;

    public GestureView(Context context) {
        super(context);
        position = new TextView(context);
        position.setTextColor(Color.WHITE);
        position.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        addView(position, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    @Override
    public void onPositionChange(int slidePosition, int currentPosition, int duration) {
        position.setText(PlayerUtils.stringForTime(slidePosition) + "/" + PlayerUtils.stringForTime(duration));
        setVisibility(VISIBLE);
    }

    @Override
    public void onStopSlide() {
        setVisibility(GONE);
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }
}

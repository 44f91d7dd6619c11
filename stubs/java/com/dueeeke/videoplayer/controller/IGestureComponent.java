// Stand-in for DKPlayer's IGestureComponent (library not served): a component told about drag-to-seek.
package com.dueeeke.videoplayer.controller;

public interface IGestureComponent extends IControlComponent {
    void onPositionChange(int slidePosition, int currentPosition, int duration);

    void onStopSlide();
}

/*
 * Starts, stops and toggles an endless constant-speed spin on an image view. The running
 * ObjectAnimator is stored in the view's own tag under R.id.rotation_animator, and that tag is the
 * only state the methods share. Start replaces the stored animator, stop cancels it, and toggle
 * reads its running flag to choose between the two.
 */
package com.eltevik.ddfm.car.utils;

import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.eltevik.ddfm.R;

/**
 * @Title: SimpleRotationUtils
 * @Description: 图片旋转工具
 */
public class SimpleRotationUtils {
    // 开始无限旋转
    public static void startSimpleRotation(AppCompatImageView view, long duration) {
        // Cancelling any earlier animator first keeps two animators from driving the rotation
        // property at once.
        Object previous = view.getTag(R.id.rotation_animator);
        if (previous instanceof ObjectAnimator) {
            ((ObjectAnimator) previous).cancel();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        // duration is the time for one full turn: 2000 ms gives 180 degrees per second.
        animator.setDuration(duration);  // 动画时长（毫秒）
        animator.setInterpolator(new LinearInterpolator());  // 匀速旋转
        animator.setRepeatCount(ObjectAnimator.INFINITE);  // 无限重复
        animator.start();

        // 保存动画引用（用于停止）
        view.setTag(R.id.rotation_animator, animator);
    }

    // 停止无限旋转
    public static void stopSimpleRotation(AppCompatImageView view) {
        // Cancel freezes the angle mid-turn, hence the reset below. The cancelled animator stays
        // in the tag, so a later toggle sees it as not running and starts a new spin.
        Object animatorObj = view.getTag(R.id.rotation_animator);
        if (animatorObj instanceof ObjectAnimator) {
            ((ObjectAnimator) animatorObj).cancel();
        }

        // 重置图片旋转角度为 0
        view.setRotation(0f);
    }

    // 切换旋转状态，如果正在旋转则停止，否则开始
    public static void toggleRotation(AppCompatImageView view, long duration) {
        // 检查动画是否正在运行
        Object animatorObj = view.getTag(R.id.rotation_animator);
        // An empty tag and a tag holding a cancelled animator both count as not rotating.
        boolean isRotating = animatorObj instanceof ObjectAnimator &&
                ((ObjectAnimator) animatorObj).isRunning();

        if (isRotating) {
            // 正在旋转，停止旋转
            stopSimpleRotation(view);
        } else {
            // 没有旋转，开始旋转
            startSimpleRotation(view, duration);
        }
    }

}

package com.eltevik.ddfm.anims;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Lucky-bag grab: the bag turns one full round about its vertical axis, like a tossed coin.
 * Repeats forever unless the caller sets a repeat count.
 */
public class LuckeyBagAnimation extends Animation {
    private final Camera camera = new Camera();
    private float centerX;
    private float centerY;

    public LuckeyBagAnimation() {
        setDuration(800);
        setRepeatCount(INFINITE);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}

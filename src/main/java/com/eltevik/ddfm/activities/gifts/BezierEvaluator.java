/*
 * Computes points on a cubic Bézier curve for a gift animation; the animator's start and end
 * values are the endpoints and the two control points are fixed at construction.
 */
package com.eltevik.ddfm.activities.gifts;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 礼物三阶贝塞尔曲线赋值类
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF pointF1;
    private PointF pointF2;
    /**
     * This one instance is returned by every evaluate call, so a caller that keeps a result must
     * copy it before the next frame.
     */
    private PointF pointF;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
        pointF = new PointF();

    }

    @Override
    public PointF evaluate(float t, PointF pointStart, PointF pointEnd) {

        // At t = 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125; t = 0 gives pointStart
        // and t = 1 gives pointEnd.
        pointF.x = pointStart.x * (1 - t) * (1 - t) * (1 - t)
                + 3 * pointF1.x * t * (1 - t) * (1 - t)
                + 3 * pointF2.x * t * t * (1 - t)
                + pointEnd.x * t * t * t;
        pointF.y = pointStart.y * (1 - t) * (1 - t) * (1 - t)
                + 3 * pointF1.y * t * (1 - t) * (1 - t)
                + 3 * pointF2.y * t * t * (1 - t)
                + pointEnd.y * t * t * t;
        return pointF;

    }
}

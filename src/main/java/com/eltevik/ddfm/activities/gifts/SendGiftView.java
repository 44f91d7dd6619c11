/*
 * Floating-gift layer: addGiftIcon loads a URL as a bitmap, adds it as a new ImageView, and flies
 * it along a curve from the bottom centre to a random point in the top half for three seconds
 * while it fades, then removes it. startAnimator reads the size cached in onMeasure and the size
 * of the last loaded bitmap, so nothing animates until the layout has been measured. Both
 * listeners hold the icon and this layout only through weak references.
 */
package com.eltevik.ddfm.activities.gifts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;
import java.util.Random;

public class SendGiftView extends RelativeLayout {

    private static final String TAG = "SendGiftView";
    private int width;
    private int height;
    private int iconWidth;
    private int iconHeight;
    private Random random=new Random();
    /**
     * Filled once in init; startAnimator picks one entry at random for each icon, so icons differ
     * in pacing as well as in path.
     */
    private Interpolator[] interpolators;

    public SendGiftView(Context context) {
        this(context,null);
    }

    public SendGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init() {
       initInterpolator();
    }

    private void initInterpolator() {
        interpolators = new Interpolator[]{
                new LinearInterpolator(),//匀速变化
                new AccelerateDecelerateInterpolator(),//先加速后减速
                new AccelerateInterpolator(),//动画由慢到快
                new DecelerateInterpolator()//动画由快到慢
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for startAnimator, which returns early while either value is still 0.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeAllViews();
        super.onDetachedFromWindow();
    }

    private void startAnimator(final ImageView mView) {

        Log.d(TAG, "startAnimator: "+width+":"+height);
        // Returns until the layout has been measured; this also keeps random.nextInt from
        // receiving 0, which it rejects, and the height/2 bounds below need a height of at least 2
        // for the same reason.
        if (width == 0 || height == 0){
            return;
        }
        PointF interControlPoint1 = new PointF(random.nextInt(width),random.nextInt(height/2)+height/2);//中间1开始赛贝尔点
        PointF interControlPoint2 = new PointF(random.nextInt(width),random.nextInt(height/2));//中间2开始赛贝尔控制点
        // Example: a 600x1000 layout and an 80x80 bitmap give a start of (260, 920), a first
        // control point with y from 500 to 999, and a second control point and end point with y
        // from 0 to 499.
        PointF startPoint = new PointF((width-iconWidth)/2,height-iconHeight);//动画开始的点，底部中间位置
        PointF endPoint = new PointF(random.nextInt(width),random.nextInt(height/2));//结束点，顶部随机

        //不用向量 使用Bazzier 曲线
        ValueAnimator animator=ValueAnimator.ofObject(new BezierEvaluator(interControlPoint1,
                interControlPoint2),startPoint,endPoint);
        //设置动画目标
        animator.setTarget(mView);
        animator.setDuration(3000);
        animator.addUpdateListener(new UpdateListener(mView));
        animator.addListener(new AnimatorListener(mView,this));
        //设置插值器
        animator.setInterpolator(interpolators[random.nextInt(interpolators.length)]);
        animator.start();
    }

    /**
     * 使用Glide将图像加载成功后在主线程开启动画
     */
    public void addGiftIcon(String url) {

        final ImageView imageView = new ImageView(getContext());
        imageView.setMaxWidth(80);
        imageView.setMaxHeight(80);
        Glide.with(getContext())
                .asBitmap()
                .load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        imageView.setImageBitmap(resource);
                        // Written to the shared fields just before startAnimator reads them for
                        // the start point, so each icon is centred by its own bitmap size.
                        iconWidth = resource.getWidth();
                        iconHeight = resource.getHeight();

                        addView(imageView);
                        startAnimator(imageView);
                    }
                });
    }

    /**
     * Static and holding a weak reference, so the running animator does not keep the icon alive;
     * once the icon has been collected, frames are skipped.
     */
    public static class UpdateListener implements ValueAnimator.AnimatorUpdateListener{
        private WeakReference<ImageView> iv;

        public UpdateListener(ImageView view) {
            iv = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            PointF animatedValue = (PointF) animation.getAnimatedValue();
            ImageView view = iv.get();
            if (view != null) {
                //控制移动和透明度变化
                view.setX(animatedValue.x);
                view.setY(animatedValue.y);
                // Fades with the interpolated fraction: 1.1 at the start, 0.6 halfway, 0.1 at the
                // end, so the icon is still faintly visible when it is removed.
                view.setAlpha(1-animation.getAnimatedFraction()+0.1f);
            }
        }
    }

    /**
     * Also uses weak references, so the animator keeps neither the icon nor the layer alive; the
     * icon is removed only if both still exist.
     */
    public static class AnimatorListener extends AnimatorListenerAdapter {

        private WeakReference<ImageView> iv;
        private WeakReference<SendGiftView> parent;

        public AnimatorListener(ImageView view, SendGiftView sendGiftView) {
            iv = new WeakReference<>(view);
            parent = new WeakReference<>(sendGiftView);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            ImageView view = iv.get();
            SendGiftView sendGiftView = parent.get();
            if (view != null && sendGiftView != null) {
                //动画结束后移除View
                sendGiftView.removeView(view);
            }
        }
    }
}

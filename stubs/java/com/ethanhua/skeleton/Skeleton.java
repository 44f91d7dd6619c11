// Stand-in for the ethanhua Skeleton library (not served): entry point for placeholder screens shown while content loads.
package com.ethanhua.skeleton;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {

    /** Placeholder rows in the list until hide() puts its real adapter back. */
    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }

    /** A placeholder layout in the view's place until hide() puts the view back. */
    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }

    /** The pulse all skeletons show: fading between full and faint. */
    static void pulse(View view, int duration) {
        android.view.animation.AlphaAnimation a = new android.view.animation.AlphaAnimation(1f, 0.4f);
        a.setDuration(duration);
        a.setRepeatCount(android.view.animation.Animation.INFINITE);
        a.setRepeatMode(android.view.animation.Animation.REVERSE);
        view.startAnimation(a);
    }
}

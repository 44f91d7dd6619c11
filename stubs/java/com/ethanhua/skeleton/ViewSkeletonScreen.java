// Stand-in for the ethanhua Skeleton library's ViewSkeletonScreen (not served): a placeholder layout standing in a view's place.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen {

    private final View actualView;
    private final int layout;
    private final int duration;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        layout = builder.layout;
        duration = builder.duration;
    }

    /** Takes the view out of its parent and puts the placeholder at its place, with its layout params. */
    void show() {
        ViewGroup parent = (ViewGroup) actualView.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(actualView);
        skeletonView = LayoutInflater.from(actualView.getContext()).inflate(layout, parent, false);
        ViewGroup.LayoutParams lp = actualView.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(skeletonView, index, lp);
        Skeleton.pulse(skeletonView, duration);
    }

    /** Puts the view back in the placeholder's place. */
    public void hide() {
        if (skeletonView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(skeletonView);
            skeletonView.clearAnimation();
            parent.removeViewAt(index);
            parent.addView(actualView, index, skeletonView.getLayoutParams());
        }
        skeletonView = null;
    }

    public static class Builder {
        private final View view;
        private int layout;
        private int duration = 1000;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int skeletonLayoutResID) {
            this.layout = skeletonLayoutResID;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}

/*
 * Starts screens for a result and routes each result to the callback given at start, keyed by a
 * request code. Each AvoidOnResult finds or adds one tagged, retained fragment on its activity.
 * startForResult stores the callback under a new code and launches from that fragment, whose
 * onActivityResult takes the entry out and calls it. Instances on the same activity share the
 * fragment, its callbacks and its code counter.
 */
package com.eltevik.ddfm.utils.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Starts a screen for a result and hands the result to a callback instead of the activity's
 * onActivityResult, through a view-less fragment added to the activity.
 */
public class AvoidOnResult {

    private static final String TAG = "AvoidOnResult";
    private final AvoidOnResultFragment mFragment;

    public AvoidOnResult(Activity activity) {
        // The activity must be a FragmentActivity, or this cast throws ClassCastException.
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        AvoidOnResultFragment fragment = (AvoidOnResultFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new AvoidOnResultFragment();
            // The add is committed at once so the fragment is attached before any startForResult
            // call; an asynchronous commit would leave requireActivity and startActivityForResult
            // without an activity.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        mFragment = fragment;
    }

    public void startForResult(Class<?> clazz, Callback callback) {
        startForResult(new Intent(mFragment.requireActivity(), clazz), callback);
    }

    public void startForResult(Intent intent, Callback callback) {
        mFragment.startForResult(intent, callback);
    }

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    public static class AvoidOnResultFragment extends Fragment {

        private final SparseArray<Callback> mCallbacks = new SparseArray<>();
        private int mNextRequestCode = 1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        void startForResult(Intent intent, Callback callback) {
            // Fragment request codes must fit in the lower 16 bits, so the counter is masked:
            // 65536 becomes 0.
            int requestCode = mNextRequestCode++ & 0xFFFF;
            mCallbacks.put(requestCode, callback);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Callback callback = mCallbacks.get(requestCode);
            mCallbacks.remove(requestCode);
            if (callback != null) callback.onActivityResult(resultCode, data);
        }
    }
}

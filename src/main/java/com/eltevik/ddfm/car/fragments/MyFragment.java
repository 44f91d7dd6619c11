/*
 * Lays out two fragment containers, one for user info and one for history, plus a spacer view. It
 * puts them side by side in landscape and stacks them in portrait. onCreateView finds the views
 * and applies the layout for the current orientation. onConfigurationChanged applies it again when
 * the orientation changes while the view is kept. The two layout methods edit the same
 * LayoutParams objects, so each one sets every value the other one touches on the containers.
 */
package com.eltevik.ddfm.car.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;

import com.eltevik.ddfm.R;

//车机版本
public class MyFragment extends Fragment {


    /**
     * Argument keys that newInstance writes and onCreate reads.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    //历史记录的fragment
    private FragmentContainerView fragmentHistory;
    //登录信息的fragment
    private FragmentContainerView fragmentContainerView;
    //无用的view
    private View viewNoAction;
    //根部局
    private LinearLayout layout;

    public MyFragment() {
        // Required empty public constructor
    }

    /**
     * Factory that stores both strings in the arguments bundle for onCreate to read back.
     */
    public static MyFragment newInstance(String param1, String param2) {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment comes from the empty constructor, so both fields
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        layout = (LinearLayout) view.findViewById(R.id.fragment_my);
        fragmentContainerView = (FragmentContainerView) view.findViewById(R.id.fl_userInfo);
        fragmentHistory = view.findViewById(R.id.fl_history);
        viewNoAction = view.findViewById(R.id.view_no_use);

        // Every orientation that is not landscape, including undefined, gets the portrait layout.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setOrientationPortrait();
        } else {
            setOrientationLand();
        }

        return view;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait change the layout. Any other value leaves the current
        // arrangement in place.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setOrientationLand();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setOrientationPortrait();
        }
    }


    /*
     * 切换成landsacpe*/
    private void setOrientationLand() {

        // Three children share the width with weight 1 and width 0. Margins are taken out first,
        // so a 1240 px row with a 40 px history margin gives each child 400 px.
        layout.setOrientation(LinearLayout.HORIZONTAL);

        // The spacer has to be visible to claim its third of the row. In portrait it is GONE and
        // takes no space.
        viewNoAction.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragmentContainerView.getLayoutParams();
        layoutParams.weight = 1;
        layoutParams.width = 0;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        fragmentContainerView.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) fragmentHistory.getLayoutParams();
        layoutParams1.weight = 1;
        layoutParams1.width = 0;
        layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams1.topMargin = 0;
        // A horizontal gap between user info and history. The top margin set in portrait is reset
        // to 0 just above.
        layoutParams1.leftMargin = (int) getResources().getDimension(R.dimen.x40);
        fragmentHistory.setLayoutParams(layoutParams1);

        // The spacer's params are set only here, because in portrait the view is GONE and its
        // params have no effect.
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) viewNoAction.getLayoutParams();
        layoutParams2.weight = 1;
        layoutParams2.width = 0;
        layoutParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
        viewNoAction.setLayoutParams(layoutParams2);

    }

    /*
     * 切换成portrait
     * */
    private void setOrientationPortrait() {
        // Vertical, with the spacer hidden, so the two containers split the height equally. An 840
        // px column with a 40 px top margin gives each one 400 px.
        layout.setOrientation(LinearLayout.VERTICAL);
        viewNoAction.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragmentContainerView.getLayoutParams();
        layoutParams.weight = 1;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = 0;
        fragmentContainerView.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) fragmentHistory.getLayoutParams();
        layoutParams1.weight = 1;
        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams1.height = 0;
        layoutParams1.topMargin = (int) getResources().getDimension(R.dimen.y40);
        // Resets the left margin that landscape sets, since the same params object is reused
        // across orientation changes.
        layoutParams1.leftMargin = 0;
        fragmentHistory.setLayoutParams(layoutParams1);
    }


}

/*
 * Sets up the home screen's search bar: one icon and one search text field, each wired to open
 * another screen. Tapping the icon opens the sign screen for a logged-in user and the login screen
 * for a guest. Tapping the text opens search. The hosting code can call setMessageTint to switch
 * the bar between a white style and a non-white style.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.activities.score.SignActivity;
import com.eltevik.ddfm.activities.search.SearchActivity;
import com.eltevik.ddfm.utils.LoginUserUtil;

public class HomeSearchFragment extends Fragment {

    private ImageView ivSearch;
    private TextView mTvSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_search, container, false);
        ivSearch = (ImageView) view.findViewById(R.id.iv_msg_center);
        mTvSearch = (TextView) view.findViewById(R.id.tv_search);

        // Checks the guest state at click time, not at view creation, so logging in later changes
        // where the same icon leads.
        ivSearch.setOnClickListener(v -> {
            if (!LoginUserUtil.getLoginUser().isGuest() ) {
                SignActivity.open();
            } else {
                LoginActivity.open();
            }
        });
        mTvSearch.setOnClickListener(v -> SearchActivity.open());
        initSearchKeyShow();
        return view;
    }

    /**
     * Does nothing until onCreateView has assigned both views. A true argument gives hint-coloured
     * text on the white background with the home_search_1 icon, and false gives white text on
     * search_bg with icon_search_write.
     */
    public void setMessageTint(boolean whiteStyle) {
        if (mTvSearch == null) return;
        if (ivSearch == null) return;

        if (whiteStyle) {
            mTvSearch.setTextColor(getResources().getColor(R.color.text_color_hint));
            mTvSearch.setBackgroundResource(R.drawable.search_bg_white);
            mTvSearch.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.home_search_1), null, null, null);
        } else {
            mTvSearch.setTextColor(getResources().getColor(R.color.white));
            mTvSearch.setBackgroundResource(R.drawable.search_bg);
            mTvSearch.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_search_write), null, null, null);
        }
    }

    public void initSearchKeyShow(){

    }
}

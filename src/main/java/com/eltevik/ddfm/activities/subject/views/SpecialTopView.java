/*
 * Shows the top strip of a subject page as a horizontal list of entries with fixed spacing, styled
 * by colors passed to its adapter. setData copies the given entries into the view's own list, sets
 * a horizontal layout manager and creates the adapter over that list.
 */
package com.eltevik.ddfm.activities.subject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.adapters.SpecialTopAdapter;
import com.eltevik.ddfm.activities.subject.beans.InfosBean;

import java.util.ArrayList;
import java.util.List;

public class SpecialTopView extends FrameLayout {

    private final RecyclerView mRecyclerView;
    private SpecialTopAdapter mSpecialTopAdapter;
    /**
     * Owned by this view and passed to the adapter. Because the field is final, the adapter keeps
     * reading this same list, and its emptiness decides whether setData does anything.
     */
    private final List<InfosBean> mInfosBeans = new ArrayList<>();
    private String backgroundImg;
    private String textColor;

    public SpecialTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.special_top, this, true);

        mRecyclerView = findViewById(R.id.recyclerViewSpecial);
    }

    public SpecialTopView(Context context, String backgroundImg, String textColor) {
        this(context, null);
        this.backgroundImg = backgroundImg;
        this.textColor = textColor;
    }

    /**
     * Null is ignored. Once items are held, later calls do nothing. An empty list leaves the strip
     * empty, and each later try adds another layout manager; the spacing decoration is added once.
     */
    public void setData(List<InfosBean> infosBean) {
        if (infosBean == null) return;
        if (mInfosBeans.size() <= 0) {
            // addAll copies the caller's elements into this view's own list, so the adapter never
            // holds the caller's list object.
            mInfosBeans.addAll(infosBean);

            //显示列表
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(manager);

            //设置item间间距
            SpacesItemDecoration decoration = new SpacesItemDecoration(30);
            if (mSpecialTopAdapter == null) {
                mRecyclerView.addItemDecoration(decoration);
            }

            if (mSpecialTopAdapter == null) {
                mSpecialTopAdapter = new SpecialTopAdapter(mInfosBeans, backgroundImg, textColor);
                mRecyclerView.setAdapter(mSpecialTopAdapter);
            } else {
                // Reached only after an earlier call with an empty list created the adapter, so
                // the adapter sees the newly added entries.
                mSpecialTopAdapter.notifyDataSetChanged();
            }
        }
    }
}

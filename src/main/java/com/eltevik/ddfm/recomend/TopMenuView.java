/*
 * A Tangram cell view holding a ViewPager of menu pages. postBindView parses the cell's "items"
 * JSON and builds one RecommendGrideView page per ten entries, passing the full list and the page
 * index. It then sizes the pager by entry count and installs a fresh RecommendGvVpAdapter.
 * cellInited makes the whole view forward its clicks to the cell.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.RecommendEntity;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tangram menu cell: the menu entries of its "items" JSON array, ten to a page (two rows of
 * five), in pages the user swipes through. With five entries or fewer the cell is one row high.
 */
public class TopMenuView extends LinearLayout implements ITangramViewLifeCycle {
    private ViewPager mViewPager;
    private final List<RecommendEntity.MenuBean> mMenuBeanList = new ArrayList<>();
    private final List<View> mPageViews = new ArrayList<>();

    public TopMenuView(Context context) {
        super(context);
        init();
    }

    public TopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mViewPager = new ViewPager(getContext());
        // A generated id lets the ViewPager save and restore its state, which it does only for
        // views with an id.
        mViewPager.setId(View.generateViewId());
        // Starts at the taller height; postBindView resizes it on every bind.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.qb_px_308)));
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The cell itself is the click listener, so a click on the view is handled by the bound
        // cell.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        List<RecommendEntity.MenuBean> menus = JSON.parseArray(cell.optStringParam("items"), RecommendEntity.MenuBean.class);
        // Both lists are cleared on every bind so a reused view keeps nothing from its previous
        // cell; a null parse result leaves them empty.
        mMenuBeanList.clear();
        mPageViews.clear();
        if (menus != null) {
            mMenuBeanList.addAll(menus);
        }
        // 每页最多10个菜单
        int pages = mMenuBeanList.isEmpty() ? 0 : (mMenuBeanList.size() - 1) / 10 + 1;
        for (int i = 0; i < pages; i++) {
            mPageViews.add(new RecommendGrideView(getContext(), mMenuBeanList, i).getViews());
        }
        LayoutParams lp = (LayoutParams) mViewPager.getLayoutParams();
        // For example, 4 entries use qb_px_154 and 7 entries use qb_px_308.
        lp.height = (int) getResources().getDimension(mMenuBeanList.size() <= 5 ? R.dimen.qb_px_154 : R.dimen.qb_px_308);
        mViewPager.setLayoutParams(lp);
        // A new adapter on each bind, because the page list was rebuilt; the adapter receives the
        // same mPageViews list object.
        mViewPager.setAdapter(new RecommendGvVpAdapter(mPageViews, getContext()));
    }

    /**
     * Nothing is released here; the old pages stay until the next bind replaces them.
     */
    @Override
    public void postUnBindView(BaseCell cell) {
    }
}

/*
 * Builds a recommend module block with the same layout as the graphic block: a background image, a
 * title as a picture or as text, a vertical list capped at the module's load count, and a
 * look-more link that opens the full module. setData records the module id and name on every call,
 * but fills the rows only while the row list is empty. showCheckMore fills that list, which the
 * adapter also holds, before the adapter is created or notified.
 */
package com.eltevik.ddfm.activities.subject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.SpecialMoreActivity;
import com.eltevik.ddfm.activities.subject.adapters.SpecialCommonAdapter;
import com.eltevik.ddfm.activities.subject.beans.InfosBean;
import com.eltevik.ddfm.activities.subject.beans.ModulesBean;
import com.eltevik.ddfm.utils.SpecialUtils;
import com.eltevik.ddfm.view.RVBottomNoDivider;

import java.util.ArrayList;
import java.util.List;

public class SpecialRecommendView extends LinearLayout {
    private ImageView mIvSpecialModuleTitle;
    private LinearLayout mLlSpecialGraphic;
    private TextView mTvSpecialModuleTitle;
    private final RecyclerView mRecyclerView;
    private SpecialCommonAdapter mSpecialGraphicAdapter;
    private Context mContext;
    private String backgroundImg;
    private String textColor;
    /**
     * Full entry list from the module as last read by setData; showCheckMore copies from it.
     */
    private List<InfosBean> mInfosBeans;
    /**
     * Rows shown by the adapter, which holds this same list; while it is non-empty, setData only
     * updates the link target.
     */
    private List<InfosBean> mInfosBeanList;
    public final static int DEFAULT_SHOW_NUM = 3;
    private TextView mTvLookMore;
    private String moduleId;
    private String moduleTitle;

    public SpecialRecommendView(Context context, String backgroundImg, String textColor) {
        this(context, null);
        this.backgroundImg = backgroundImg;
        this.textColor = textColor;
    }

    public SpecialRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.special_graphic, this, true);

        mIvSpecialModuleTitle = findViewById(R.id.iv_special_module_title);
        mLlSpecialGraphic = findViewById(R.id.ll_special_graphic);
        mRecyclerView = findViewById(R.id.recyclerViewGraphic);
        mTvSpecialModuleTitle = findViewById(R.id.tv_special_module_title);

        mTvLookMore = findViewById(R.id.tv_look_more);
        mTvLookMore.setOnClickListener(v -> {
            //查看更多
            clickLooKMore();
        });
        mInfosBeanList = new ArrayList<>();
    }

    private void clickLooKMore() {
        SpecialMoreActivity.open(moduleId, moduleTitle);
    }

    /**
     * A null module changes nothing; a module with null infos still sets the link color,
     * background and title before returning.
     */
    public void setData(ModulesBean modulesBeans) {
        if (modulesBeans == null) return;

        moduleId = modulesBeans.getfId();
        moduleTitle = modulesBeans.getfName();

        if (!mInfosBeanList.isEmpty()) return;
        if (mInfosBeanList.size() > 0) return;

        SpecialUtils.setTextColor(mTvLookMore, textColor);
        SpecialUtils.loadBgImg(mContext, backgroundImg, mLlSpecialGraphic);

        showTitle(modulesBeans);

        mInfosBeans = modulesBeans.getInfos();
        if (mInfosBeans == null) return;

        //显示列表
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        //是否显示查看更多按钮
        showCheckMore(modulesBeans);

        // Created on the first call that reaches here; the notify branch runs only if an earlier
        // call created the adapter but added no rows.
        if (mSpecialGraphicAdapter == null) {
            mSpecialGraphicAdapter = new SpecialCommonAdapter(mInfosBeanList, backgroundImg, textColor);
            mRecyclerView.setAdapter(mSpecialGraphicAdapter);
        } else {
            mSpecialGraphicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: load count 2 and info count 5 give showNum 2, so the first 2 entries are added and
     * the link is shown. This branch takes exactly showNum entries, so infos must hold at least
     * that many or subList throws IndexOutOfBoundsException.
     */
    private void showCheckMore(ModulesBean modulesBeans) {
        int fLoadNums = modulesBeans.getfLoadNums();
        int fInfoNums = modulesBeans.getfInfoNums();
        int showNum = fLoadNums > 0 ? fLoadNums : DEFAULT_SHOW_NUM;
        if (fInfoNums > showNum) {
            mInfosBeanList.addAll(mInfosBeans.subList(0, showNum));
            mTvLookMore.setVisibility(VISIBLE);
            addBottomDivider(true);
        } else {
            mInfosBeanList.addAll(mInfosBeans);
            mTvLookMore.setVisibility(GONE);
            addBottomDivider(false);
        }
    }

    /**
     * Adds a new decoration on each call without removing earlier ones.
     */
    private void addBottomDivider(boolean isShow) {
        RVBottomNoDivider divider = new RVBottomNoDivider(getResources().getDrawable(R.drawable.gray_divider), isShow);
        mRecyclerView.addItemDecoration(divider);
    }

    /**
     * Has no null check of its own; setData checks the module before calling it.
     */
    private void showTitle(ModulesBean modulesBeans) {
        SpecialUtils.setTextColor(mTvSpecialModuleTitle, textColor);
        if (modulesBeans.getfNamePic() != null) {
            mTvSpecialModuleTitle.setVisibility(GONE);
            mIvSpecialModuleTitle.setVisibility(VISIBLE);

            RoundedCornersTransform transform = new RoundedCornersTransform(mContext, 20.0F);
            transform.setNeedCorner(true, true, false, false);
            RequestOptions options = new RequestOptions().transform(transform);
            Glide.with(mContext).asBitmap().load(modulesBeans.getfNamePic()).apply(options).into(mIvSpecialModuleTitle);
        } else if (modulesBeans.getfName() != null) {
            mTvSpecialModuleTitle.setVisibility(VISIBLE);
            mIvSpecialModuleTitle.setVisibility(GONE);
            mTvSpecialModuleTitle.setText(modulesBeans.getfName());
        } else {
            mTvSpecialModuleTitle.setVisibility(GONE);
            mIvSpecialModuleTitle.setVisibility(GONE);
        }
    }
}

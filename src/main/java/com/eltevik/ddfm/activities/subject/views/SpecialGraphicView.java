/*
 * Builds a graphic module block of a subject page: a background image, a title as a rounded
 * picture or as text, a vertical list capped at the module's load count, and a look-more link that
 * opens the full module. setData fills the view only once: it always records the module id and
 * name for the link, but returns early once the row list holds items. The row list belongs to this
 * view and is handed to the adapter, so showCheckMore fills it before the adapter is created or
 * notified. The text color and background image come from the three-argument constructor.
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
import com.eltevik.ddfm.activities.subject.adapters.SpecialGraphicAdapter;
import com.eltevik.ddfm.activities.subject.beans.InfosBean;
import com.eltevik.ddfm.activities.subject.beans.ModulesBean;
import com.eltevik.ddfm.utils.SpecialUtils;
import com.eltevik.ddfm.view.RVBottomNoDivider;

import java.util.ArrayList;
import java.util.List;

public class SpecialGraphicView extends LinearLayout {
    private ImageView mIvSpecialModuleTitle;
    private LinearLayout mLlSpecialGraphic;
    private TextView mTvSpecialModuleTitle;
    private final RecyclerView mRecyclerView;
    private SpecialGraphicAdapter mSpecialGraphicAdapter;
    private Context mContext;
    private String backgroundImg;
    private String textColor;
    /**
     * The module's full entry list as last read by setData; showCheckMore copies from it.
     */
    private List<InfosBean> mInfosBeans;
    /**
     * Rows actually shown. The adapter holds this same list, so it is filled before the adapter is
     * set or notified, and while it is non-empty setData does no more work.
     */
    private List<InfosBean> mInfosBeanList;
    public final static int DEFAULT_SHOW_NUM = 3;
    private TextView mTvLookMore;
    private String moduleId;
    private String moduleTitle;

    public SpecialGraphicView(Context context, String backgroundImg, String textColor) {
        this(context, null);
        this.backgroundImg = backgroundImg;
        this.textColor = textColor;
    }

    /**
     * The row list is created last in the constructor, before any setData call can read it.
     */
    public SpecialGraphicView(Context context, AttributeSet attrs) {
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
     * The id and name are stored before the once-only guard, so a later call with another module
     * changes the link target while the rows stay the same.
     */
    public void setData(ModulesBean modulesBeans) {
        if (modulesBeans == null) return;
        moduleId = modulesBeans.getfId();
        moduleTitle = modulesBeans.getfName();
        if (!mInfosBeanList.isEmpty()) return;

        SpecialUtils.setTextColor(mTvLookMore, textColor);
        // Draws the background image onto the list container.
        SpecialUtils.loadBgImg(mContext, backgroundImg, mLlSpecialGraphic);

        showTitle(modulesBeans);

        mInfosBeans = modulesBeans.getInfos();
        // Null infos return here after the title and background are set, leaving no adapter and an
        // empty list, so a later call starts over.
        if (mInfosBeans == null) return;

        //显示列表
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        //是否显示查看更多按钮
        showCheckMore(modulesBeans);

        // The notify branch runs only when an earlier call created the adapter but added no rows,
        // for example from an empty infos list.
        if (mSpecialGraphicAdapter == null) {
            mSpecialGraphicAdapter = new SpecialGraphicAdapter(mInfosBeanList, backgroundImg, textColor);
            mRecyclerView.setAdapter(mSpecialGraphicAdapter);
        } else {
            mSpecialGraphicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: fLoadNums 0 and fInfoNums 5 give showNum 3, so the first 3 items are added and the
     * button is shown. fInfoNums comes from the bean, not the list size. The items added are
     * capped at the size of infos.
     */
    private void showCheckMore(ModulesBean modulesBeans) {
        int fLoadNums = modulesBeans.getfLoadNums();
        int fInfoNums = modulesBeans.getfInfoNums();
        int showNum = fLoadNums > 0 ? fLoadNums : DEFAULT_SHOW_NUM;
        if (fInfoNums > showNum) {
            mInfosBeanList.addAll(mInfosBeans.subList(0, Math.min(showNum, mInfosBeans.size())));
            mTvLookMore.setVisibility(VISIBLE);
            addBottomDivider(true);
        } else {
            mInfosBeanList.addAll(mInfosBeans);
            mTvLookMore.setVisibility(GONE);
            addBottomDivider(false);
        }
    }

    /**
     * Adds a new decoration on each call without removing earlier ones; the flag and the gray
     * divider drawable go to RVBottomNoDivider.
     */
    private void addBottomDivider(boolean isShow) {
        RVBottomNoDivider divider = new RVBottomNoDivider(getResources().getDrawable(R.drawable.gray_divider), isShow);
        mRecyclerView.addItemDecoration(divider);
    }

    /**
     * Same title choice as in the other module views, but with radius 30 and a default drawable
     * shown while the picture loads and if it fails to load.
     */
    private void showTitle(ModulesBean modulesBeans) {
        if (modulesBeans == null) return;
        SpecialUtils.setTextColor(mTvSpecialModuleTitle, textColor);
        if (modulesBeans.getfNamePic() != null) {
            mTvSpecialModuleTitle.setVisibility(GONE);
            mIvSpecialModuleTitle.setVisibility(VISIBLE);

            RoundedCornersTransform transform = new RoundedCornersTransform(mContext, 30.0F);
            transform.setNeedCorner(true, true, false, false);
            RequestOptions options = new RequestOptions().transform(transform);
            Glide.with(mContext).asBitmap().load(modulesBeans.getfNamePic()).apply(options)
                    .placeholder(R.drawable.special_default_img).error(R.drawable.special_default_img)
                    .into(mIvSpecialModuleTitle);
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

/*
 * Builds one ad block of a subject page: a title shown as a rounded picture or as text, a vertical
 * list of ad entries, and a look-more link that opens the module's full list. A caller picks the
 * style and the type through a constructor, then either calls bindData with a whole module, which
 * sets the title, the link and the list, or calls setData with one entry, which hides the title
 * parts and the link first. Both routes end in the private list setter, which builds a new layout
 * manager and adapter on every call with a non-empty list.
 */
package com.eltevik.ddfm.activities.subject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.SpecialMoreActivity;
import com.eltevik.ddfm.activities.subject.adapters.SpecialAdAdapter;
import com.eltevik.ddfm.activities.subject.beans.InfosBean;
import com.eltevik.ddfm.activities.subject.beans.ModulesBean;
import com.eltevik.ddfm.utils.SpecialUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialAdView extends LinearLayout {

    /**
     * Assigned once in the constructor from the inflated layout, so it can be final.
     */
    private final RecyclerView mRecyclerViewAd;
    private ImageView mIvSpecialModuleTitle;
    private LinearLayout mLlSpecialGraphic;
    private TextView mTvSpecialModuleTitle;
    private View mView;
    private Context mContext;
    private SpecialAdAdapter mSpecialAdAdapter;
    private String backgroundImg;
    private String textColor;
    /**
     * Row count used when the module's load count is zero or negative; bindData compares the
     * module's info count with it to decide whether the link is shown.
     */
    public final static int DEFAULT_SHOW_NUM = 3;
    /**
     * Picks the list container's margins (2 means no margins) and is also handed to the adapter.
     */
    private int type;
    private TextView mTvLookMore;
    /**
     * moduleId and moduleTitle keep the last bound module for the look-more click; they stay null
     * if only the single-entry setter has run.
     */
    private String moduleId;
    private String moduleTitle;

    /**
     * Chains to the layout constructor first, so the views exist before these style fields are
     * set; the fields are only read later, when data is bound.
     */
    public SpecialAdView(Context context, String backgroundImg, String textColor, int type) {
        this(context, null);
        this.backgroundImg = backgroundImg;
        this.textColor = textColor;
        this.type = type;
    }

    public SpecialAdView(Context context, int type) {
        this(context, null);
        this.type = type;
    }

    /**
     * The other constructors call this with null attributes; inflating with attach true puts the
     * layout inside this view, so findViewById works right after.
     */
    public SpecialAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 载入布局文件
        LayoutInflater.from(context).inflate(R.layout.special_ad, this, true);

        mRecyclerViewAd = findViewById(R.id.recyclerViewAd);
        mIvSpecialModuleTitle = findViewById(R.id.iv_special_module_title);
        mLlSpecialGraphic = findViewById(R.id.ll_special_graphic);
        mTvSpecialModuleTitle = findViewById(R.id.tv_special_module_title);
        mView = findViewById(R.id.view_special_no_use);

        mTvLookMore = findViewById(R.id.tv_look_more);
        mTvLookMore.setOnClickListener(v -> {
            //更多广告专题
            clickLooKMore();
        });
    }

    /**
     * The title picture, title text and link are hidden before the null check, so a null entry
     * still leaves them hidden.
     */
    public void setData(InfosBean infosBean) {
        mIvSpecialModuleTitle.setVisibility(GONE);
        mTvSpecialModuleTitle.setVisibility(GONE);
        mTvLookMore.setVisibility(GONE);
        if (infosBean == null) return;
        List<InfosBean> list = new ArrayList<>();
        list.add(infosBean);
        setData(list);
    }

    public void bindData(ModulesBean modulesBeans) {
        if (modulesBeans == null) return;
        moduleId = modulesBeans.getfId();
        moduleTitle = modulesBeans.getfName();

        showTitle(modulesBeans);
        //是否显示查看更多按钮
        int fLoadNums = modulesBeans.getfLoadNums();
        // Example: load count 0 and info count 4 give showNum 3, and 4 > 3 shows the link; load
        // count 5 with info count 4 hides it.
        int showNum = fLoadNums > 0 ? fLoadNums : DEFAULT_SHOW_NUM;
        int fInfoNums = modulesBeans.getfInfoNums();
        if (fInfoNums > showNum) mTvLookMore.setVisibility(VISIBLE);
        else mTvLookMore.setVisibility(GONE);

        List<InfosBean> infosBeans = modulesBeans.getInfos();
        setData(infosBeans);
    }

    private void setData(List<InfosBean> infos) {
        // A null or empty list returns before any layout change, so the previous margins and
        // adapter stay.
        if (infos == null) return;
        if (infos.size() <= 0) return;
        LayoutParams params = (LayoutParams) mLlSpecialGraphic.getLayoutParams();
        // Any type other than 2 gets the qb_px_20 inset on the left, top and right, with no bottom
        // margin.
        if (type == 2) params.setMargins(0, 0, 0, 0);
        else
            params.setMargins((int) getResources().getDimension(R.dimen.qb_px_20), (int) getResources().getDimension(R.dimen.qb_px_20), (int) getResources().getDimension(R.dimen.qb_px_20), 0);
        mLlSpecialGraphic.setLayoutParams(params);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewAd.setLayoutManager(manager);
        // The adapter keeps the list it was created with, so each call sets a new adapter holding
        // the new list.
        mSpecialAdAdapter = new SpecialAdAdapter(infos, type);
        mRecyclerViewAd.setAdapter(mSpecialAdAdapter);
    }

    /**
     * A picture URL wins over the name; a name shows the text and the extra view; with neither,
     * all three are hidden. The color is applied first and uses textColor, which is null after the
     * two-argument constructor.
     */
    private void showTitle(ModulesBean modulesBean) {
        SpecialUtils.setTextColor(mTvSpecialModuleTitle, textColor);
        if (modulesBean.getfNamePic() != null) {
            mTvSpecialModuleTitle.setVisibility(GONE);
            mIvSpecialModuleTitle.setVisibility(VISIBLE);

            RoundedCornersTransform transform = new RoundedCornersTransform(mContext, 20.0F);
            transform.setNeedCorner(true, true, false, false);
            RequestOptions options = new RequestOptions().transform(transform);
            // Glide loads the picture as a bitmap and runs the corner transform on it before
            // placing it in the title image.
            Glide.with(mContext).asBitmap().load(modulesBean.getfNamePic()).apply(options).into(mIvSpecialModuleTitle);
        } else if (modulesBean.getfName() != null) {
            mTvSpecialModuleTitle.setVisibility(VISIBLE);
            mView.setVisibility(VISIBLE);
            mIvSpecialModuleTitle.setVisibility(GONE);
            mTvSpecialModuleTitle.setText(modulesBean.getfName());
        } else {
            mTvSpecialModuleTitle.setVisibility(GONE);
            mIvSpecialModuleTitle.setVisibility(GONE);
            mView.setVisibility(GONE);
        }
    }

    /**
     * Uses the id and name stored by bindData.
     */
    private void clickLooKMore() {
        SpecialMoreActivity.open(moduleId, moduleTitle);
    }
}

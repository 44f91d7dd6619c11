/*
 * A Tangram cell view that wraps a ConvenientBanner. postBindView parses the cell's items param
 * into BannerBean objects and passes them to a BannerDelegate that is created on the first bind
 * and reused afterwards. cellInited makes the cell itself the click listener. Each window
 * visibility change is posted on the default EventBus as a HomeBannerViewVisibleBean that carries
 * true only for VISIBLE.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.BannerBean;
import com.eltevik.ddfm.bean.HomeBannerViewVisibleBean;
import com.eltevik.ddfm.itemdelegate.BannerDelegate;
import com.eltevik.ddfm.view.banner.ConvenientBanner;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopBannerView extends LinearLayout implements ITangramViewLifeCycle {
    private static final String TAG = "TopBannerView";
    ConvenientBanner convenientBanner;

    private BannerDelegate bannerDelegate;
    private boolean first = true;


    public TopBannerView(Context context) {
        super(context);
        init();
    }

    public TopBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Protected and called from every constructor, so subclasses can override it to adjust the
     * view; an override has to call super.init() so the banner is inflated and found.
     */
    protected void init() {
        inflate(getContext(), R.layout.recommend_top_banner, this);
        convenientBanner = findViewById(R.id.convenientBanner);
    }

    @Override
    public void postBindView(BaseCell cell) {
        List<BannerBean> arrayList = JSONObject.parseArray(cell.optStringParam("items"), BannerBean.class);
        // The delegate keeps the banner instance from the first bind, and later binds only replace
        // its data.
        if (null == bannerDelegate) {
            bannerDelegate = new BannerDelegate(convenientBanner);
        }
        bannerDelegate.setViewPagerData(arrayList);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            EventBus.getDefault().post(new HomeBannerViewVisibleBean(true));
        } else {
            EventBus.getDefault().post(new HomeBannerViewVisibleBean(false));
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}

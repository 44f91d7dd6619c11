package com.eltevik.ddfm.events;

import com.eltevik.ddfm.bean.BannerBean;
import java.util.List;

/**
 * Event-bus payload: the banners of the recommend page, for the home page's background colours.
 */
public class BannerDataEvent {
    public List<BannerBean> bannerBeans;

    public BannerDataEvent(List<BannerBean> bannerBeans) {
        this.bannerBeans = bannerBeans;
    }
}

package com.eltevik.ddfm.events;

import com.eltevik.ddfm.bean.LuckyBagBean;

/**
 * Sticky event-bus payload: a lucky bag pushed through an IM message, for the live room to show.
 */
public class LuckyBagEvent {
    public LuckyBagBean.FudaiBean fudaiBean;

    public LuckyBagEvent(LuckyBagBean.FudaiBean fudaiBean) {
        this.fudaiBean = fudaiBean;
    }
}

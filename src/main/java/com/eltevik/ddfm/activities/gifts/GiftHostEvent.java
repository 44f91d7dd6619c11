package com.eltevik.ddfm.activities.gifts;

import java.util.List;
import com.eltevik.ddfm.bean.UserHostBean;

/**
 * Event-bus payload: the hosts of the current live programme, for the group chat's gift messages.
 */
public class GiftHostEvent {
    public List<UserHostBean> hostBeanList;

    public GiftHostEvent(List<UserHostBean> hostBeanList) {
        this.hostBeanList = hostBeanList;
    }
}

package com.eltevik.ddfm.activities.subject.beans;

import java.util.List;

/**
 * One page of a special's module: the module's basic info (fType decides the item layout) and its
 * items.
 */
public class ZhuanTiModuleBean {
    private BasicInfoBean basicInfo;
    private List<InfosBean> infos;

    public BasicInfoBean getBasicInfo() {
        return basicInfo;
    }

    public List<InfosBean> getInfos() {
        return infos;
    }
}

package com.eltevik.ddfm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's medals (and how many) and identity badges. Serializable because it travels inside
 * OtherUserInfoEntity in an Intent.
 */
public class BadgeBean implements Serializable {
    public int medalsCnt;
    public List<MedalsBean> medals;
    public List<MedalsBean> identity;

    /**
     * One medal or badge: icon (a URL from the server, or a drawable id set locally), name and
     * description.
     */
    public static class MedalsBean implements Serializable {
        public Object fIcon;
        public String fName;
        public String fDesc;
    }
}

/*
 * Extends BannerBean with an object name and a set of goods fields: name, large and small icon,
 * price and URL. Every accessor here reads or writes one field directly, and the inherited banner
 * fields and accessors come along unchanged.
 */
package com.eltevik.ddfm.bean;

/**
 * Because it inherits BannerBean, an instance is Serializable and can be passed anywhere a
 * BannerBean is expected.
 */
public class ADBean extends BannerBean {
    private String fObjName;
    private String fGoodsIcon;
    private String fGoodsName;
    private double fGoodsPrice;
    private String fGoodsSmallIcon;
    private String fGoodsUrl;

    public String getfObjName() {
        return fObjName;
    }

    public void setfObjName(String fObjName) {
        this.fObjName = fObjName;
    }

    public String getfGoodsIcon() {
        return fGoodsIcon;
    }

    public void setfGoodsIcon(String fGoodsIcon) {
        this.fGoodsIcon = fGoodsIcon;
    }

    public String getfGoodsName() {
        return fGoodsName;
    }

    public void setfGoodsName(String fGoodsName) {
        this.fGoodsName = fGoodsName;
    }

    /**
     * Returns 0.0 until a price is set, because a double field defaults to zero.
     */
    public double getfGoodsPrice() {
        return fGoodsPrice;
    }

    public void setfGoodsPrice(double fGoodsPrice) {
        this.fGoodsPrice = fGoodsPrice;
    }

    public String getfGoodsSmallIcon() {
        return fGoodsSmallIcon;
    }

    public void setfGoodsSmallIcon(String fGoodsSmallIcon) {
        this.fGoodsSmallIcon = fGoodsSmallIcon;
    }

    public String getfGoodsUrl() {
        return fGoodsUrl;
    }

    public void setfGoodsUrl(String fGoodsUrl) {
        this.fGoodsUrl = fGoodsUrl;
    }
}

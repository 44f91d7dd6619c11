/*
 * Carries one system message: message text and type, plus a goods entry with name, price, icon,
 * small icon and URL, all as strings. Every member is a plain accessor that stores and returns
 * values unchanged.
 */
package com.eltevik.ddfm.bean;

public class SystemMsgBean {

    private String fGoodsIcon;
    private String fGoodsName;
    /**
     * The price is a String, so it is kept as received, with no numeric parsing here.
     */
    private String fGoodsPrice;
    private String fGoodsSmallIcon;
    private String fGoodsUrl;
    private String MsgText;
    private String MsgType;

    public String getFGoodsUrl() {
        return fGoodsUrl;
    }

    public void setFGoodsUrl(String fGoodsUrl) {
        this.fGoodsUrl = fGoodsUrl;
    }

    public String getFGoodsSmallIcon() {
        return fGoodsSmallIcon;
    }

    public void setFGoodsSmallIcon(String fGoodsSmallIcon) {
        this.fGoodsSmallIcon = fGoodsSmallIcon;
    }

    public String getFGoodsIcon() {
        return fGoodsIcon;
    }

    public void setFGoodsIcon(String fGoodsIcon) {
        this.fGoodsIcon = fGoodsIcon;
    }

    public String getFGoodsName() {
        return fGoodsName;
    }

    public void setFGoodsName(String fGoodsName) {
        this.fGoodsName = fGoodsName;
    }

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String msgType) {
        MsgType = msgType;
    }

    public String getFGoodsPrice() {
        return fGoodsPrice;
    }

    public void setFGoodsPrice(String fGoodsPrice) {
        this.fGoodsPrice = fGoodsPrice;
    }

    public String getMsgText() {
        return MsgText;
    }

    /**
     * The parameter shares the field's name, so this. is needed here; setMsgType uses a lower-case
     * parameter and assigns MsgType directly.
     */
    public void setMsgText(String MsgText) {
        this.MsgText = MsgText;
    }
}

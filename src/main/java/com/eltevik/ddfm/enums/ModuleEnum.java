/*
 * Deprecated enum of five modules, each pairing a fixed integer position (0 to 4) with a Chinese
 * display label; both values are set once and only read back through the getters.
 */
package com.eltevik.ddfm.enums;

/**
 * 模块 enum
 */
@Deprecated
public enum ModuleEnum {

    /**
     * 关注
     */
    FOCUS(0, "关注"),

    /**
     * 推荐
     */
    RECOMMEND(1, "推荐"),

    /**
     * 电台
     */
    RADIO(2, "电台"),
    
    /**
     * 点播
     */
    SOUND(3, "点播"),

    /**
     * 新闻
     */
    NEWS(4, "新闻")
    ;

    private final int position;
    private final String des;
    public String getDes() {
        return des;
    }

    ModuleEnum(int position, String des) {
        this.position = position;
        this.des = des;
    }

    public int getPosition() {
        return position;
    }

}

/*
 * Enum of five modules, each tied to a view id from the app's R class and a Chinese label, so code
 * holding a view id can find the matching module by comparing getId.
 */
package com.eltevik.ddfm.enums;

import com.eltevik.ddfm.R;

/**
 * 模块 enum
 */
public enum NewModuleEnum {

    /**
     * 首页
     */
    HOME(R.id.rb_home,"首页"),

    /**
     * 电台
     */
    RADIO(R.id.rb_radio,"电台"),

    /**
     * 问政
     */
    INQUIRY(R.id.rb_inquiry,"问政"),

    /**
     * 新闻
     */
    NEWS(R.id.rb_news,"新闻"),

    /**
     * 我的
     */
    MY(R.id.rb_personal,"我的")
    ;

    /**
     * Resource id of the view that stands for this module, such as R.id.rb_home for HOME.
     */
    private final int id;
    private final String des;
    public String getDes() {
        return des;
    }

    NewModuleEnum(int id, String des) {
        this.id = id;
        this.des = des;
    }

    public int getId() {
        return id;
    }

}

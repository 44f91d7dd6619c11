package com.eltevik.ddfm.bean;

import android.os.Bundle;

/**
 * One page of a tabbed pager: its tab title, the fragment class to show and that fragment's
 * arguments (may be null).
 */
public class PagerInfo {
    private String title;
    private Class<?> clazz;
    private Bundle args;

    public PagerInfo(String title, Class<?> clazz, Bundle args) {
        this.title = title;
        this.clazz = clazz;
        this.args = args;
    }

    public String getTitle() {
        return title;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public Bundle getArgs() {
        return args;
    }
}

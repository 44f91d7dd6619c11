/*
 * Public-field record for one list entry: icon, title, type code, description, divider flag and an
 * activity class; nothing is validated.
 */
package com.eltevik.ddfm.bean;

/**

 每条Item
 */
public class Item {
    public String icon;
    public String title;
    public int itemType;
    public String desc;
    public boolean hasDivider;
    public Class<?> activity;
}

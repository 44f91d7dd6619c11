package com.eltevik.ddfm.bean;

/**
 * Sticky event-bus payload with what the "more" list shares: picture, title, description, the
 * share object type, a link (may be empty) and the object id; dynamicData is extra JSON for the
 * share of a played sound.
 */
public class MoreListShare {
    public String imgUrl;
    public String title;
    public String desc;
    public int type;
    public String url;
    public String id;
    public String dynamicData;

    public MoreListShare(String imgUrl, String title, String desc, int type, String url, String id) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.desc = desc;
        this.type = type;
        this.url = url;
        this.id = id;
    }
}

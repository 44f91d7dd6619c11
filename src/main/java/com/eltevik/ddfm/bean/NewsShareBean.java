package com.eltevik.ddfm.bean;

import java.io.Serializable;

/**
 * Share data of a news page, as its JS bridge sends it (appShare): the news id, title and link.
 */
public class NewsShareBean implements Serializable {
    private String objId;
    private String title;
    private String link;

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

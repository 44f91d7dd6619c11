/*
 * Base for clickable items that carry a title and an integer image resource id, with onClick left
 * to each subclass.
 */
package com.eltevik.ddfm.bean;

import android.view.View;

public abstract class AbstractResourceHolder implements IconHolderInter, TitleHolderInter, View.OnClickListener {

    int resourceId;
    String title;

    public AbstractResourceHolder(String title, int resourceId) {
        this.title = title;
        this.resourceId = resourceId;
    }

    @Override
    public int getImageResourceId() {
        return resourceId;
    }

    @Override
    public String getTitle() {
        return title;
    }


}

/*
 * Base for clickable items that carry only a title, with onClick left to each subclass.
 */
package com.eltevik.ddfm.bean;

import android.view.View;

public abstract class AbstractTextHolder implements TitleHolderInter, View.OnClickListener {

    String title;

    public AbstractTextHolder(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

}

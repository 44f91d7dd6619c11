package com.eltevik.ddfm.bean;

/**
 * Event-bus payload: an avatar in a chat list was tapped (or long-pressed): the user's id and name.
 */
public class HeadViewClick {
    private String id;
    private String name;
    private boolean longClick;

    public HeadViewClick(String id, String name, boolean longClick) {
        this.id = id;
        this.name = name;
        this.longClick = longClick;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isLongClick() {
        return longClick;
    }
}

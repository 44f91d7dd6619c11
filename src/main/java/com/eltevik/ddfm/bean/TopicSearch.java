package com.eltevik.ddfm.bean;

import java.util.List;

/**
 * A search page: the matching objects, whose kind (columns, sounds, lives, activities) depends on
 * the search; callers convert them to their own bean.
 */
public class TopicSearch {
    private List<Object> objects;

    public List<Object> getObjects() {
        return objects;
    }
}

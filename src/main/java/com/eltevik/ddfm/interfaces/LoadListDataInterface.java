/*
 * Lets a list ask its owner to load more data, with or without a page number.
 */
package com.eltevik.ddfm.interfaces;

public interface LoadListDataInterface {
    @Deprecated //不推荐使用
    void loadMoreData(int page);
    void loadMoreData();

}

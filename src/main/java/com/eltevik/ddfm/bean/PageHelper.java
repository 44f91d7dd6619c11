/*
 * Keeps one list of SoundBean items in display order and merges each newly fetched page into it,
 * at the front or the back. onRefresh and onLoadMore choose the load direction from the sort
 * direction and record the fId of the list's first or last item as coreId, the anchor a caller can
 * send with the next request. setData then places the arriving page according to that direction,
 * so the expected order is onRefresh or onLoadMore, then the fetch, then setData. The int
 * constants with source-retained annotations act as enum-like value sets.
 */
package com.eltevik.ddfm.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageHelper {


    /**
     * Anchor id: the fId of the first item after onRefresh or of the last item after onLoadMore.
     * It is null until set and again after clearCoreData.
     */
    private String coreId;

    public void clearCoreData(){
        coreId = null;
    }
    /**
     * The constructor keeps the caller's reference, so setData changes the caller's list too and
     * returns that same object.
     */
    private ArrayList<SoundBean> datalist;
    /**
     * With these defaults a new helper appends each page to the end.
     */
    private @SortDirection int sortDirection = ORDER;
    private @Direction int loadDataDirection = LOADDATABACKWARD;
    private @Include int include = INCLUSE_SELF;

    public PageHelper(ArrayList<SoundBean> datalist) {
        this.datalist = datalist;
    }

    public String getCoreId() {
        return coreId;
    }

    public void setCoreId(String coreId) {
        this.coreId = coreId;
    }

    /**
     * In ORDER mode a backward load appends and a forward load prepends, keeping the page's own
     * order. In REVERSEORDER mode the page is first reversed in place, which changes the passed
     * list, and the placements swap: existing [A] with page [x, y] and a backward load gives [y,
     * x, A]. An empty page leaves the list unchanged.
     */
    public ArrayList<SoundBean> setData(List<SoundBean> data) {
        if (getSortDirection() == ORDER) {
            if (getLoadDataDirection() == LOADDATABACKWARD) {
                datalist.addAll(data);
            } else {
                datalist.addAll(0, data);
            }
        } else {
            Collections.reverse(data);
            if (getLoadDataDirection() == LOADDATABACKWARD){
                datalist.addAll(0, data);
            }else
            {
                datalist.addAll(data);
            }
        }
        return datalist;
    }

    public void onRefresh() {
        if (getSortDirection() == ORDER) {
            setLoadDataDirection(LOADDATAFORWARD);
        } else {
            setLoadDataDirection(LOADDATABACKWARD);
        }

        // On an empty list the previous coreId stays in place.
        if (datalist.size() > 0) {
            setCoreId(datalist.get(0).getFId());
        }

    }

    public void onLoadMore(){
        if (getSortDirection() == ORDER) {
            setLoadDataDirection(LOADDATABACKWARD);
        } else {
            setLoadDataDirection(LOADDATAFORWARD);
        }
        // Needs a non-empty list, because on an empty one get(-1) throws
        // IndexOutOfBoundsException.
        setCoreId(datalist.get(datalist.size() - 1).getFId());
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(@SortDirection int sortDirection) {
        this.sortDirection = sortDirection;
    }

    public static final int ORDER = 0;
    public static final int REVERSEORDER = 1;
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortDirection {
    }




    public static final int LOADDATABACKWARD = 0;
    public static final int LOADDATAFORWARD = 1;
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction{};


    public static final int EXCLUDE_SELF = 0;
    /**
     * Only stored and returned through getInclude and setInclude; nothing else in this class reads
     * it.
     */
    public static final int INCLUSE_SELF = 1;

    @Retention(RetentionPolicy.SOURCE)
    public  @interface Include{};

    public void setLoadDataDirection(@Direction int loadDataDirection) {
        this.loadDataDirection = loadDataDirection;
    }

    public @Direction int getLoadDataDirection() {
        return loadDataDirection;
    }

    public int getInclude() {
        return include;
    }

    public void setInclude(@Include int include) {
        this.include = include;
    }
}

/*
 * Describes one page range of an album by its first and last number, with a checked flag that can
 * be set or flipped and a separately stored current page.
 */
package com.eltevik.ddfm.bean;

/**
 * 专辑分页的BEAN
 */

public class AlbumPartBean {

    private int start;
    private int end;

    String text;

    boolean isChecked = false;

    private int currentPage;


    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public AlbumPartBean(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Builds the label from start and end on each call, so start 1 and end 20 give "1-20", and a
     * later setStart or setEnd changes the label at once.
     */
    public String getText() {
        return start + "-" + end;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Flips the flag, so two calls restore the earlier value. A new bean starts unchecked.
     */
    public void toggle() {
        isChecked = !isChecked;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}

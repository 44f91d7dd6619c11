package com.eltevik.ddfm.bean;

/**
 * The object (column, topic, sound, host...) a comment's topic shares, parsed from its JSON; only
 * its name is shown.
 */
public class CommenShareObjectBean {
    private String fName;

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }
}

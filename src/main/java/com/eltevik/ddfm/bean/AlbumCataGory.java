/*
 * Holds one dictionary entry with an int key, a picture URL and a text value, each behind a plain
 * accessor pair.
 */
package com.eltevik.ddfm.bean;

public class AlbumCataGory {
    /**
     * The key is an int here but a String in CategoryBean, so the two types are not
     * interchangeable without converting the key.
     */
    private int fDictionaryKey;
    private String fDictionaryPictureUrl;
    private String fDictionaryValue;

    public int getFDictionaryKey() {
        return fDictionaryKey;
    }

    public void setFDictionaryKey(int FDictionaryKey) {
        this.fDictionaryKey = FDictionaryKey;
    }

    public String getFDictionaryPictureUrl() {
        return fDictionaryPictureUrl;
    }

    public void setFDictionaryPictureUrl(String FDictionaryPictureUrl) {
        this.fDictionaryPictureUrl = FDictionaryPictureUrl;
    }

    public String getFDictionaryValue() {
        return fDictionaryValue;
    }

    public void setFDictionaryValue(String FDictionaryValue) {
        this.fDictionaryValue = FDictionaryValue;
    }
}

/*
 * Holds one dictionary entry with a String key, a text value and a picture URL, behind plain
 * accessor pairs; AlbuminfoBean holds one as its category.
 */
package com.eltevik.ddfm.bean;

public class CategoryBean {
    /**
     * The key is a String here but an int in AlbumCataGory, so the two types are not
     * interchangeable without converting the key.
     */
    private String fDictionaryKey;
    private String fDictionaryValue;

    private String fDictionaryPictureUrl;

    public String getFDictionaryKey() {
        return fDictionaryKey;
    }

    public void setFDictionaryKey(String FDictionaryKey) {
        this.fDictionaryKey = FDictionaryKey;
    }

    public String getFDictionaryValue() {
        return fDictionaryValue;
    }

    public void setFDictionaryValue(String FDictionaryValue) {
        this.fDictionaryValue = FDictionaryValue;
    }

    public String getFDictionaryPictureUrl() {
        return fDictionaryPictureUrl;
    }

    public void setFDictionaryPictureUrl(String FDictionaryPictureUrl) {
        this.fDictionaryPictureUrl = FDictionaryPictureUrl;
    }

}

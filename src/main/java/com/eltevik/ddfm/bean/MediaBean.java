/*
 * Plain holder for one live station parsed from a response. It has getters only, so the parsed
 * values cannot be changed from outside. Every field is a string, including numbers and flags, and
 * each consumer has to parse them.
 */
package com.eltevik.ddfm.bean;

/**
 * A live station of the older media API, as Media.fromMediaBean converts it: its stream, current
 * programme and column, listener count and flags. Timestamp and listener count are numeric strings.
 */
public class MediaBean {
    private String id;
    private String name;
    private String icon;
    private String mediaDynamicUrl;
    private String mediaTag;
    private String mediaType;
    /**
     * mediaTimestamp and numberOfListener hold numbers as text. Parse them before comparing or
     * displaying counts, and expect null when the response leaves them out.
     */
    private String mediaTimestamp;
    private String numberOfListener;
    private String notes;
    /**
     * Program and column each come as an id, a name and a time-period string, and each trio
     * describes what is on air now.
     */
    private String currentProgramId;
    private String currentProgram;
    private String programTimePeriod;
    private String currentColumnId;
    private String currentColumn;
    private String columnTimePeriod;
    /**
     * del and show are flags kept as strings. This class does not interpret them.
     */
    private String del;
    private String show;
    private String ADYVideoId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getMediaDynamicUrl() {
        return mediaDynamicUrl;
    }

    public String getMediaTag() {
        return mediaTag;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaTimestamp() {
        return mediaTimestamp;
    }

    public String getNumberOfListener() {
        return numberOfListener;
    }

    public String getNotes() {
        return notes;
    }

    public String getCurrentProgramId() {
        return currentProgramId;
    }

    public String getCurrentProgram() {
        return currentProgram;
    }

    public String getProgramTimePeriod() {
        return programTimePeriod;
    }

    public String getCurrentColumnId() {
        return currentColumnId;
    }

    public String getCurrentColumn() {
        return currentColumn;
    }

    public String getColumnTimePeriod() {
        return columnTimePeriod;
    }

    public String getDel() {
        return del;
    }

    public String getShow() {
        return show;
    }

    public String getADYVideoId() {
        return ADYVideoId;
    }
}

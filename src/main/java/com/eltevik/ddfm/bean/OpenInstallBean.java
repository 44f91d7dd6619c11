/*
 * Serializable holder for two strings, wakeType and wakeId, with getters, setters and a toString
 * that prints both, nulls included.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;

public class OpenInstallBean implements Serializable{

    private String wakeType;
    private String wakeId;

    public String getWakeId() {
        return wakeId;
    }

    public void setWakeId(String wakeId) {
        this.wakeId = wakeId;
    }

    public String getWakeType() {
        return wakeType;
    }

    public void setWakeType(String wakeType) {
        this.wakeType = wakeType;
    }

    /**
     * Prints wakeId before wakeType, the reverse of the field order.
     */
    @Override
    public String toString() {
        return "OpenInstallBean{" +
                "wakeId='" + wakeId + '\'' +
                ", wakeType='" + wakeType + '\'' +
                '}';
    }
}

/*
 * Carries a single boolean, needCheck, which is false until set and is read through isNeedCheck.
 */
package com.eltevik.ddfm.bean;

public class PostResultBean {
    boolean needCheck;

    public boolean isNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }
}

/*
 * Carries the reply to an SMS request: an effective time and a MobileInfo with two flags. Every
 * value is set and read through plain accessors.
 */
package com.eltevik.ddfm.bean;

public class SmsResponseBean {
    int effectiveTime;
    MobileInfo mobileInfo;

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(int effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public MobileInfo getMobileInfo() {
        return mobileInfo;
    }

    public void setMobileInfo(MobileInfo mobileInfo) {
        this.mobileInfo = mobileInfo;
    }

    /**
     * This is a non-static inner class, so each MobileInfo instance is tied to an enclosing
     * SmsResponseBean.
     */
    class MobileInfo {
        boolean isValid;
        boolean isUser;

        public boolean isValid() {
            return isValid;
        }

        public void setValid(boolean valid) {
            isValid = valid;
        }

        public boolean isUser() {
            return isUser;
        }

        public void setUser(boolean user) {
            isUser = user;
        }
    }
}

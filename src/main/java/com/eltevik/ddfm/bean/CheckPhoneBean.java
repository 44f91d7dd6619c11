package com.eltevik.ddfm.bean;

/**
 * Result of checking a phone number: whether it is a valid number and whether it already belongs
 * to a user.
 */
public class CheckPhoneBean {
    private boolean isValid;
    private boolean isUser;

    public boolean isValid() {
        return isValid;
    }

    public boolean isUser() {
        return isUser;
    }
}

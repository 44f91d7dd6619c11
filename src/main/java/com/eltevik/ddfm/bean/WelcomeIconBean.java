package com.eltevik.ddfm.bean;

/**
 * One start page from get-start-pages: its picture. (No screen shows the start pages yet.)
 */
public class WelcomeIconBean {
    private String fPicture;

    public String getFPicture() {
        return fPicture;
    }
}

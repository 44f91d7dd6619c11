package com.eltevik.ddfm.bean;

/**
 * The shop's sign-in for the app user (ShopAuth), which WebViewUserInfoUtils hands to the shop page.
 */
public class AuthBean {
    private String token;

    public String getToken() {
        return token;
    }
}

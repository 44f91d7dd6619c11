/*
 * Holds the signed-in or guest user, and derives the login state from user_id, user_type and
 * user_authphone. isGuest feeds isNeedLogin, which together with hasLoginPhone feeds
 * isNeedBindPhoneNum. Any change to the guest rule therefore changes all of these checks.
 */
package com.eltevik.ddfm.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The signed-in (or guest) user as the sign-in calls return it in "data". LoginUserUtil stores
 * every declared field as a string in the "login" preferences and reads them back the same way,
 * so all fields are Strings. user_type "0" or "" is a guest.
 */
public class LoginUserEntity implements Serializable {
    private String user_id;
    private String access_token;
    private String refresh_token;
    private String user_type;
    private String user_nickname;
    private String user_img;
    private String user_level;
    private String user_authphone;
    /**
     * tecentSig and loginType are stored and read back like the other fields, but no method in
     * this class uses them.
     */
    private String tecentSig;
    private String loginType;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getUser_authphone() {
        return user_authphone;
    }

    public void setUser_authphone(String user_authphone) {
        this.user_authphone = user_authphone;
    }

    public String getTecentSig() {
        return tecentSig;
    }

    public void setTecentSig(String tecentSig) {
        this.tecentSig = tecentSig;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * 游客: user_type 为 0 或空
     */
    public boolean isGuest() {
        // Example: user_type null or "" gives true, "0" gives true, and "1" gives false. Any
        // non-empty value other than "0" counts as a real account.
        return TextUtils.isEmpty(user_type) || "0".equals(user_type);
    }

    /**
     * 需要登录: 没有用户 id 或是游客
     */
    public boolean isNeedLogin() {
        // Example: user_id "12" with user_type "0" still needs login, because it is a guest.
        // user_id "" needs login whatever the type is.
        return TextUtils.isEmpty(user_id) || isGuest();
    }

    /**
     * 账号已绑定手机号
     */
    public boolean hasLoginPhone() {
        // A null or empty user_authphone means no bound phone. The content of a non-empty value is
        // not checked.
        return !TextUtils.isEmpty(user_authphone);
    }

    /**
     * 已登录但还未绑定手机号
     */
    public boolean isNeedBindPhoneNum() {
        // Example: user_id "12", user_type "1" and user_authphone "" give true. A guest always
        // gives false here, because it needs login first.
        return !isNeedLogin() && !hasLoginPhone();
    }
}

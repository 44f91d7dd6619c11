/*
 * Describes one third-party login result. Subclasses supply the user's id, name, place, sex,
 * profile and birthday and build a JSON request body from them. The login type and union id are
 * set from outside.
 */
package com.eltevik.ddfm.strategy;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ThirdLoginStrategy {
    public abstract String getThirdPartyId();

    protected String unionid;
    public abstract String getUserName();

    public abstract String getUserPlace();

    public abstract String getSex();

    public abstract String getProfile();
    public abstract String getBirthday();

    private String loginType;
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
    public final String getLoginType() {
        return loginType;
    }

    /**
     * Turns null into an empty string, so values can go into the JSON without separate null
     * checks.
     */
    protected final String safeString(Object s) {
        if (s == null) return "";
        return s.toString();
    }


    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    protected int i;

    public abstract JSONObject buildParams() throws JSONException;
}

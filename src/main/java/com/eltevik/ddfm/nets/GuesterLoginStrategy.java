/*
 * A guest variant of ThirdLoginStrategy that uses the device's unique id as the third-party id,
 * login type "0", the fixed name "游客" and empty profile fields. buildParams packs these values
 * into a JSONObject under the key names of the registration request. Each value is passed through
 * safeString before it is put.
 */
package com.eltevik.ddfm.nets;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.strategy.ThirdLoginStrategy;
import com.eltevik.ddfm.utils.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客登录：以设备唯一标识作为第三方 id 注册游客账号
 */
public class GuesterLoginStrategy extends ThirdLoginStrategy {

    private final String thirdPartyId;

    public GuesterLoginStrategy() {
        // Read once at construction; every later getThirdPartyId call returns this stored value.
        thirdPartyId = DeviceUtil.getUniqueId(JNTVApplication.getAppContext());
        setLoginType("0");
    }

    @Override
    public String getThirdPartyId() {
        return thirdPartyId;
    }

    @Override
    public String getUserName() {
        return "游客";
    }

    @Override
    public String getUserPlace() {
        return "";
    }

    @Override
    public String getSex() {
        return "";
    }

    @Override
    public String getProfile() {
        return "";
    }

    @Override
    public String getBirthday() {
        return "";
    }

    @Override
    public JSONObject buildParams() throws JSONException {
        // The values come through the getters, not the fields, so a subclass overriding a getter
        // changes the parameters sent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("thirdpartyid", safeString(getThirdPartyId()));
        jsonObject.put("thirdpartytype", safeString(getLoginType()));
        jsonObject.put("thirdpartyname", safeString(getUserName()));
        jsonObject.put("sex", safeString(getSex()));
        jsonObject.put("place", safeString(getUserPlace()));
        jsonObject.put("profile", safeString(getProfile()));
        jsonObject.put("birthday", safeString(getBirthday()));
        return jsonObject;
    }
}

/*
 * Builds a menu list for a given mode from the JSON text read for MORE_MENU_JSON. Each mode is a
 * key whose array maps to MoreBean items. A null mode returns null. The one-argument form passes a
 * null userId, so its result never contains delete entries.
 */
package com.eltevik.ddfm.utils;

import com.alibaba.fastjson.JSON;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.activities.MoreList2Activity;
import com.eltevik.ddfm.bean.MoreBean;

import java.util.Iterator;
import java.util.List;

public final class MoreMenuUtils {
    public static final String MORE_MENU_JSON = "more_menu.json";


    public static List<MoreBean> getMoreMenuList(String mode) {
        return getMoreMenuList(mode, null, -1, false);
    }

    /**
     * @param mode    菜单类型
     */
    public static List<MoreBean> getMoreMenuList(String mode, String userId, int rankNum, boolean rank) {
        if (mode == null) {
            return null;
        }
        String json = new GetJsonDataUtil().getJson(JNTVApplication.getAppContext(), MORE_MENU_JSON);
        // The whole file is read and parsed on every call; nothing is cached between calls.
        List<MoreBean> moreBeanList = JSON.parseArray(JSON.parseObject(json).getJSONArray(mode).toJSONString(), MoreBean.class);
        // The delete entry is only for the signed-in user's own content (userId is its creator).
        if (userId == null || !userId.equals(LoginUserUtil.getLoginUser().getUser_id())) {
            for (Iterator<MoreBean> it = moreBeanList.iterator(); it.hasNext(); ) {
                if (it.next().getMenuType() == MoreList2Activity.FUNCTION_DELETE) it.remove();
            }
        }
        return moreBeanList;
    }

}

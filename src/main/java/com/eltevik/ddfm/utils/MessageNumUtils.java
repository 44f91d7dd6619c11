/*
 * Keeps unread counts for comment, praise and system notifications in a SharedPreferences file per
 * user, named from the user id plus "_MESSAGE_NUM". Adding increments a key by one, clearing sets
 * it to zero, and getAllMessageNum sums the three keys. With no user id, every read returns 0 and
 * writes do nothing.
 */
package com.eltevik.ddfm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltevik.ddfm.JNTVApplication;

public class MessageNumUtils {

    public static final String COMMENT_NOTIFICATION = "COMMENT_NOTIFICATION";
    public static final String PRAISE_NOTIFICATION = "PRAISE_NOTIFICATION";
    public static final String SYSTEM_NOTIFICATION = "SYSTEM_NOTIFICATION";


    /**
     * 更新消息数据
     *
     * @param key
     * @param type 0-1
     */
    private static void updateMessageNum(String key, int type) {
        String user_id = LoginUserUtil.getLoginUser().getUser_id();
        if (user_id != null) {
            SharedPreferences sp = JNTVApplication.getAppContext().getSharedPreferences(user_id + "_MESSAGE_NUM", Context.MODE_PRIVATE);

            if (sp != null) {
                int value = 0;
                // A positive type adds to the stored value, and anything else writes 0. For
                // example, with 3 stored, type 1 gives 4 and type 0 gives 0.
                if (type > 0) {
                    value = sp.getInt(key, 0) + type;
                }

                SharedPreferenceUtils.putData(sp, key, value);
            }
        }
    }

    public static void addMessageNum(String key) {
        updateMessageNum(key, 1);
    }

    public static void clearMessageNum(String key) {
        updateMessageNum(key, 0);
    }

    public static int getMessageNum(String key) {

        String user_id = LoginUserUtil.getLoginUser().getUser_id();
        if (user_id != null) {
            SharedPreferences sp = JNTVApplication.getAppContext().getSharedPreferences(user_id + "_MESSAGE_NUM", Context.MODE_PRIVATE);
            if (sp != null) {
                return sp.getInt(key, 0);
            }
        }
        return 0;
    }

    public static int getAllMessageNum() {
        return getMessageNum(SYSTEM_NOTIFICATION)
                + getMessageNum(PRAISE_NOTIFICATION)
                + getMessageNum(COMMENT_NOTIFICATION);
    }
}

package com.eltevik.ddfm.utils.tool;

import android.content.Context;

import com.eltevik.ddfm.utils.LoginUserUtil;

/**
 * The login gate in front of user actions; the work is done by {@link LoginUserUtil}.
 */
public class LoginUtils {

    /**
     * @return true when a user (not a guest) is logged in; otherwise opens the login screen and
     * returns false
     */
    public static boolean loginToDo(Context context, boolean isFinished) {
        return LoginUserUtil.loginToDo(context, isFinished);
    }

    public static boolean loginToDo(Context context) {
        return LoginUserUtil.loginToDo(context, false);
    }

    /** @return true when a user is logged in, false for a guest */
    public static boolean isSomeoneLogin(Context context) {
        return LoginUserUtil.isSomeoneLogin();
    }
}

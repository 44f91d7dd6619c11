/*
 * A third-party account binder: it is set up with an activity, binds, and unbinds by id and type.
 */
package com.eltevik.ddfm.strategy;

import android.app.Activity;

public interface InterBind {
    /**
     * @param activity context
     */
    void init(Activity activity);

    void bind();

   void unBind(String openId, String type);

}

/*
 * Creates banner holders for inflated item views and names the layout to inflate.
 */
package com.eltevik.ddfm.view.banner.holder;

import android.view.View;

public interface CBViewHolderCreator {
     Holder createHolder(View itemView);
    int getLayoutId();
}

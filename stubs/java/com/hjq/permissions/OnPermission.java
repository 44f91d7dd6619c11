// Stand-in for XXPermissions' OnPermission (library at this API not served): result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** granted: the permissions held; all: whether every requested one is held. */
    void hasPermission(List<String> granted, boolean all);

    /** denied: the permissions refused; never: whether one was refused for good (no dialog will show again). */
    void noPermission(List<String> denied, boolean never);
}

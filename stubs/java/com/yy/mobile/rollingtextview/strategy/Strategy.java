// Stand-in for RollingText's Strategy (not served): the ready-made rolling strategies.
package com.yy.mobile.rollingtextview.strategy;

import java.util.ArrayList;
import java.util.List;

public final class Strategy {

    private Strategy() {
    }

    /**
     * Rolls through the characters between the two in the first char order holding both (e.g. 3, 4, 5 for 3 to 5 in
     * "0123456789", or back down for 5 to 3); characters not in a common order just change.
     */
    public static CharOrderStrategy NormalAnimation() {
        return (from, to, charOrders) -> {
            List<Character> path = new ArrayList<>();
            if (from != to) {
                for (String order : charOrders) {
                    int i = order.indexOf(from), j = order.indexOf(to);
                    if (i >= 0 && j >= 0) {
                        int step = j > i ? 1 : -1;
                        for (int k = i; k != j + step; k += step) {
                            path.add(order.charAt(k));
                        }
                        return path;
                    }
                }
                path.add(from);
            }
            path.add(to);
            return path;
        };
    }
}

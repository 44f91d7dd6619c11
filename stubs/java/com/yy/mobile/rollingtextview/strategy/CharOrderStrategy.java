// Stand-in for RollingText's CharOrderStrategy (not served): which characters a column rolls through from one char to another.
package com.yy.mobile.rollingtextview.strategy;

import java.util.List;

public interface CharOrderStrategy {

    /** The characters shown in turn, from {@code from} to {@code to} (both included); 0 stands for no character. */
    List<Character> findCharPath(char from, char to, List<String> charOrders);
}

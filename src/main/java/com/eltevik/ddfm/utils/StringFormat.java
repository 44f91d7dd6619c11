/*
 * Formats vote counts for display. Zero or less gives "0", counts below 10000 are shown as they
 * are, and larger ones become tens of thousands with one decimal and "万".
 */
package com.eltevik.ddfm.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringFormat {
    public static String getVoteString(int mVoteCount) {

        if (mVoteCount <= 0) return "0";
        if (mVoteCount < 10000) {
            return String.valueOf(mVoteCount);
        }
        // Example: 12345 becomes 1.2345f, which rounds to 1.2 and gives "1.2万". 20000 gives
        // "2.0万".
        float v = mVoteCount * 1.0f / 10000;
        BigDecimal decimal = getBigDecimal(v, 1);
        return decimal.doubleValue() + "万";
    }

    private static BigDecimal getBigDecimal(float mVoteCount, int scale) {
        System.out.println(mVoteCount);
        BigDecimal bigDecimal = new BigDecimal(mVoteCount);
        // HALF_EVEN on the float's exact value means 12500 (1.25) becomes 1.2.
        bigDecimal = bigDecimal.setScale(scale, RoundingMode.HALF_EVEN);//保留scale位小数
      return bigDecimal;
    }
}

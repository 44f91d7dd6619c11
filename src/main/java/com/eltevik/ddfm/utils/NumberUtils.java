/*
 * Turns counts into short strings with the Chinese units 万 (10^4) and 亿 (10^8), and rounds
 * floating-point values to two decimals with HALF_UP through BigDecimal. The methods are static
 * and keep no state.
 */
package com.eltevik.ddfm.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtils {

    public static String getString(int count) {
        String countString = "";
        // Strictly greater: 10000 stays "10000", while 15000 prints "1.50万" because the pattern
        // always keeps two decimals.
        if (count > 10000) {
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            countString = df.format(count * 1f / 10000) + "万";
        } else {
            countString = count + "";
        }
        return countString;
    }

    public static double percentFormatDoubleTwo(float num) {
        return getBigDecimal(num, 2).floatValue();
    }

    public static float percentFormatFloatTwo(float num) {
        return getBigDecimal(num, 2).floatValue();
    }

    public static double percentFormatDoubleTwo(double num) {
        return getBigDecimal(num, 2).doubleValue();
    }

    /**
     * 按指定位数取小数（四舍五入策略）
     */
    private static BigDecimal getBigDecimal(float num, int roundDigit) {
        // The float is widened to its exact binary value before HALF_UP rounding, so 0.125f gives
        // 0.13.
        BigDecimal decimal = new BigDecimal(num);//起始数值
        //用ROUND_HALF_UP四舍五入模式保留指定位数。
        decimal = decimal.setScale(roundDigit, RoundingMode.HALF_UP);
        return decimal;
    }

    private static BigDecimal getBigDecimal(double num, int roundDigit) {
        BigDecimal decimal = new BigDecimal(num);//起始数值
        //用ROUND_HALF_UP四舍五入模式保留指定位数。
        decimal = decimal.setScale(roundDigit, RoundingMode.HALF_UP);
        return decimal;
    }

    /**
     * 普通数字转化为带中文单位的字符串
     */
    public static String getNumberFormatCharacter(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        if (num < 100000000) {
            // Rounding mode 1 is BigDecimal.ROUND_DOWN, so extra digits are cut, not rounded:
            // 123456 gives 12.3456 and then "12.3万".
            return new BigDecimal(num).divide(new BigDecimal(10000)).setScale(1, 1).toString() + "万";
        }
        if (num < 1000000000000L) {
            return new BigDecimal(num).divide(new BigDecimal(100000000)).setScale(1, 1).toString() + "亿";
        }
        // Reached only at 10^12 and above, which print as plain digits.
        return String.valueOf(num);
    }


}

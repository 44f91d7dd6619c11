/*
 * Formats a Date with a caller-given SimpleDateFormat pattern, building a new formatter on each
 * call.
 */
package com.eltevik.ddfm.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SimpleDataFormateUtils {

    public static String getDateByFormate(Date date,String formate) {
        SimpleDateFormat sdf = new SimpleDateFormat(formate);
        return sdf.format(date);
    }
}

/*
 * Holds one shared date-time format, yyyy-MM-dd HH:mm:ss, used by ITrigger's JSON.
 */
package com.fr.general;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateUtils {
    public static final DateFormat DATETIMEFORMAT2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}

/*
 * Formats the moment of the call with the caller's pattern, which alone picks the fields shown.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {
    /**
     * Today's date in the given format.
     */
    public static String currentDate(SimpleDateFormat format) {
        return format.format(new Date());
    }
}

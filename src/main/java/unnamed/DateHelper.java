/*
 * Formats the current time with the given pattern; Locale.US keeps names and digits the same
 * whatever the device language.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the current time.
 */
public class DateHelper {

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}

/*
 * Formats a date with a caller-given SimpleDateFormat pattern in the US locale, using the named
 * time zone when one is given and the default zone otherwise. A pattern SimpleDateFormat rejects
 * is logged and yields "error", or is rethrown wrapped in developer mode.
 */
package crypto;

import com.google.common.base.Strings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormatter {
    public static String format(Date date, String format, String timeZone) {
        String formatted;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            if (!Strings.isNullOrEmpty(timeZone)) {
                sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            }
            formatted = sdf.format(date);
        } catch (IllegalArgumentException e) {
            Log2.logError("FourPixels", "DateFormatter does not accept server format!", e);
            if (AppSettings.instance.developerMode) {
                throw new RuntimeException("Date problem", e);
            }
            formatted = "error";
        }
        return formatted;
    }
}

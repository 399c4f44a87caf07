/*
 * Formats the current wall-clock time as hours, minutes, seconds and milliseconds, using US
 * locale.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScheduleTimeFormatter {
    public static String format() {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}

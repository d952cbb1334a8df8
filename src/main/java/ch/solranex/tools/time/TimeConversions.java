/*
 * Converts Windows FILETIME values (100-nanosecond ticks since 1601-01-01 UTC) to zoned
 * date-times, with UTC as the default zone.
 */
package ch.solranex.tools.time;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

public class TimeConversions {
    /**
     * 134774 days, which is 11644473600 seconds from 1601-01-01 to 1970-01-01.
     */
    public static final long WIN_UNIX_DIFF = (134682 + 92) * 86400L;

    public static ZonedDateTime Win32Filetime(long time) {
        return Win32Filetime(time, "UTC");
    }

    public static ZonedDateTime Win32Filetime(long time, String zoneId) {
        // Integer division drops the sub-second ticks; for example, 116444736000000000 gives 0,
        // which is 1970-01-01T00:00Z.
        LocalDateTime ldt = LocalDateTime.ofEpochSecond(time / 10000000L - WIN_UNIX_DIFF, 0, ZoneOffset.UTC);
        return ZonedDateTime.ofInstant(ldt.toInstant(ZoneOffset.UTC), ZoneId.of(zoneId));
    }
}

/*
 * Checks Win32Filetime, which turns Windows file-time ticks of 100 ns into a ZonedDateTime, in a
 * named zone when one is given.
 */
package ch.solranex.tools.time;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.junit.jupiter.api.Test;

class TimeConversionsTests {

	@Test
	void windowsFileTimeGivesTheInstantInTheZone() {
		// This tick count equals the Unix epoch.
		assertEquals(Instant.EPOCH, TimeConversions.Win32Filetime(116444736000000000L).toInstant());
		// 2020-01-01T00:00:00Z plus a part of a second, which is dropped
		assertEquals(ZonedDateTime.of(2020, 1, 1, 1, 0, 0, 0, ZoneId.of("Europe/Zurich")),
				TimeConversions.Win32Filetime(132223104000000123L, "Europe/Zurich"));
	}
}

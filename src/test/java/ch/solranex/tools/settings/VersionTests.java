/*
 * Checks Version: calling parse on a version that already holds a value leaves it unchanged,
 * equality compares every part, and VersionComperator sorts in ascending order.
 */
package ch.solranex.tools.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class VersionTests {

	@Test
	void parsesComparesAndSorts() {
		Version version = new Version("2.3.433");
		version.parse("2.4");
		assertEquals("2.3.433", version.toString());
		assertEquals(new Version("2.3.433"), version);
		assertNotEquals(new Version("2.3.434"), version);

		// compareTo returns the rank of the first part that differs (3 for major, 2 for minor, 1
		// for patch), signed by which side is larger. So 2.4.433 against 2.3.433 gives 2, and
		// 2.3.433 against 3.0.0 gives -3.
		assertEquals(2, new Version("2.4.433").compareTo(version));
		assertEquals(-3, version.compareTo(new Version("3.0.0")));
		assertEquals(-1, version.compareTo(new Version("2.3.500")));
		assertEquals(0, version.compareTo(new Version("2.3.433")));

		List<Version> versions = new ArrayList<>();
		for (String v : new String[] { "1.1.1", "1.2.1", "1.1.4", "3.1.1", "2.1.5" }) {
			versions.add(new Version(v));
		}
		versions.sort(new Version.VersionComperator());
		assertEquals("[1.1.1, 1.1.4, 1.2.1, 2.1.5, 3.1.1]", versions.toString());
	}
}

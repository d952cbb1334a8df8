/*
 * After init, Licenses.c is License3 with a total of five. useLicense refuses once all five are
 * used, and releaseLicense stops at zero, so six releases after five uses leave it usable again.
 */
package ch.solranex.tools.licensing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LicenseTests {

	@Test
	void usesUpToTheTotalAndNeverReleasesBelowZero() {
		new Licenses().init();
		License c = Licenses.c;

		for (int i = 0; i < 5; i++) {
			assertTrue(c.useLicense());
		}
		assertFalse(c.useLicense());
		assertEquals("License3 (5/5)", c.toString());

		for (int i = 0; i < 6; i++) {
			c.releaseLicense();
		}
		assertEquals(0, c.getUsed());
		assertTrue(c.useLicense());
	}
}

/*
 * Holds three shared License counters in static fields; each call to init replaces them, so every
 * used count starts again at zero.
 */
package ch.solranex.tools.licensing;

public class Licenses {

	public static License a, b, c;

	public void init() {
		a = new License("License1", 1);
		b = new License("License2", 20);
		c = new License("License3", 5);
	}

}

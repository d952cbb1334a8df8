/*
 * Exercises the shared counters: init must run first so that a, b and c are set. Then 1, 2 and 3
 * seats are taken, so the second printout reads License1 (1/1), License2 (2/20), License3 (3/5).
 */
package ch.solranex.tools.licensing;

public class LicenseTest {

	public static void main(String[] args) {
		Licenses licenses = new Licenses();
		licenses.init();

		System.out.println(Licenses.a.toString());
		System.out.println(Licenses.b.toString());
		System.out.println(Licenses.c.toString());

		Licenses.a.useLicense();

		Licenses.b.useLicense();
		Licenses.b.useLicense();

		Licenses.c.useLicense();
		Licenses.c.useLicense();
		Licenses.c.useLicense();

		System.out.println(Licenses.a.toString());
		System.out.println(Licenses.b.toString());
		System.out.println(Licenses.c.toString());
	}
}

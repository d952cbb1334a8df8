/*
 * Tracks how many of a fixed number of seats are in use. useLicense takes a seat only while used
 * is below total and reports whether it got one. releaseLicense gives a seat back but never lets
 * used drop below zero.
 */
package ch.solranex.tools.licensing;

public class License {

	private String LicenseName;
	private int total;
	private int used;

	public License(String LicenseName, int Licenses) {
		this.LicenseName = LicenseName;
		this.total = Licenses;
	}

	public String getLicenseName() {
		return LicenseName;
	}

	public int getTotal() {
		return total;
	}

	public int getUsed() {
		return used;
	}

	public boolean useLicense() {
		if (used < total) {
			used++;
			return true;
		}
		return false;
	}

	public void releaseLicense() {
		if (used > 0) {
			used--;
		}
	}

	@Override
	public String toString() {
		return LicenseName + " (" + used + "/" + total + ")";
	}
}

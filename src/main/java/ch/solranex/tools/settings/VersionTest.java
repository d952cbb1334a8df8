/*
 * Shows that equal text gives equal versions and that a higher minor compares as 2. It also shows
 * the comparator sorting the list ascending to 1.1.1, 1.1.4, 1.2.1, 2.1.5, 3.1.1.
 */
package ch.solranex.tools.settings;

import java.util.ArrayList;

public class VersionTest {

	public static void main(String[] args) {
		Version version = new Version();
		version.parse("2.3.433");

		Version vers2 = new Version("2.3.433");
		System.out.println(version + " equals " + vers2 + " : " + vers2.equals(version));

		// Reparsing changes vers2 in place, while version stays 2.3.433.
		vers2.parse("2.4.433");
		System.out.println("Positive if " + vers2 + " is bigger than " + version + " : " + vers2.compareTo(version));

		ArrayList<Version> versionList = new ArrayList<>();
		versionList.add(new Version("1.1.1"));
		versionList.add(new Version("1.2.1"));
		versionList.add(new Version("1.1.4"));
		versionList.add(new Version("3.1.1"));
		versionList.add(new Version("2.1.5"));

		versionList.sort(new Version.VersionComperator());

		System.out.println("Order ascending:");
		for (Version ver : versionList) {
			System.out.println(ver);
		}
	}

}

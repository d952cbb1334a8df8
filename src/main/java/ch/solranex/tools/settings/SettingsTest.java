/*
 * Prints the Version setting, then clears the table in memory only, so the printed size is 0 and
 * the file is untouched.
 */
package ch.solranex.tools.settings;

import java.io.IOException;

public class SettingsTest {

	public static void main(String[] args) throws IOException {
		Settings.init();

		System.out.println(Settings.prop.getProperty("Version"));

		Settings.prop.clear();
		System.out.println(Settings.prop.size());

	}

}

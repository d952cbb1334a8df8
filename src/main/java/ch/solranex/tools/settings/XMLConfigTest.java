/*
 * Loads the global settings with Settings.init, then constructs an XMLConfig.
 */
package ch.solranex.tools.settings;

import java.io.IOException;

public class XMLConfigTest {

	public static void main(String[] args) throws IOException {
		Settings.init();

		new XMLConfig();
	}

}

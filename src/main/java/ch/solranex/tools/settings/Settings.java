/*
 * Holds the process-wide settings. init opens Config.xml in a Settings folder under the
 * ProgramData folder, COMPANY and PROJECT_NAME. If the file has no entries, init fills it from the
 * bundled example and saves it. prop is null before init and after delete or close, so store and
 * reset need a fresh init at those points.
 */
package ch.solranex.tools.settings;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Settings {

	public static final String COMPANY = "Examplesoft";
	public static final String PROJECT_NAME = "Tools";

	public static final String VERSION = "0.0.1";
	public static final String GLOBAL_SETTINGS_FILE = "Config.xml";

	public static Path PROJECT_DATA = null;
	public static Path SETTINGS_FOLDER = null;
	public static SettingsHelper prop = null;

	private static boolean isDeleted = false;

	public static void init() throws IOException {
		PROJECT_DATA = Paths.get(System.getenv("ProgramData")).resolve(COMPANY).resolve(PROJECT_NAME);
		SETTINGS_FOLDER = PROJECT_DATA.resolve("Settings");

		isDeleted = false;
		prop = new SettingsHelper(SETTINGS_FOLDER.resolve(GLOBAL_SETTINGS_FILE));
		if (prop.size() == 0) {
			reset();
		}
	}

	public static void reset() throws IOException {
		isDeleted = false;
		prop.reset("ch/solranex/tools/resources/example/settings.xml");
	}

	public static void delete() {
		prop.delete();
		prop = null;
		isDeleted = true;
	}

	public static void store() throws IOException {
		prop.store();
	}

	public static void close() throws IOException {
		// A deleted settings file is not written back, so delete followed by close leaves no file
		// behind.
		if (!isDeleted) {
			prop.store();
		}
		prop = null;
	}
}

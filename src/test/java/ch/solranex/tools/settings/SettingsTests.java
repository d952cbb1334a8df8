/*
 * Checks the life of Settings against Config.xml under ProgramData. init seeds that file from the
 * bundled example settings and loads it into Settings.prop, and close writes prop back. reset
 * restores the bundled values in memory and on disk, and after delete, close writes nothing. Each
 * test starts without the file, so init always seeds it.
 */
package ch.solranex.tools.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsTests {

	// ProgramData is set by the test configuration in pom.xml
	private static final Path CONFIG = Paths.get(System.getenv("ProgramData"), "Examplesoft", "Tools", "Settings", "Config.xml");

	@BeforeEach
	void emptyProgramData() throws IOException {
		Files.deleteIfExists(CONFIG);
	}

	@Test
	void initSeedsTheBundledFileAndKeepsStoredChanges() throws IOException {
		Settings.init();
		Properties bundled = new Properties();
		bundled.loadFromXML(getClass().getClassLoader().getResourceAsStream("ch/solranex/tools/resources/example/settings.xml"));
		// SettingsHelper reads the file on its own, so this compares what is on disk, not the map
		// in memory.
		assertEquals(bundled, new SettingsHelper(CONFIG));
		assertEquals(Settings.VERSION, Settings.prop.getProperty("Version"));

		Settings.prop.setProperty("LogLevel", "info");
		Settings.close();
		Settings.init();
		// The value survives close and init only because close stored it and init loaded the
		// existing file instead of seeding it again.
		assertEquals("info", Settings.prop.getProperty("LogLevel"));

		Settings.reset();
		assertEquals(bundled, Settings.prop);
		assertEquals(bundled, new SettingsHelper(CONFIG));
	}

	@Test
	void deleteRemovesTheFileAndCloseWritesNothing() throws IOException {
		Settings.init();
		Settings.delete();
		assertFalse(Files.exists(CONFIG));
		Settings.close();
		assertFalse(Files.exists(CONFIG));
	}

	@Test
	void xmlConfigHoldsTheEntriesOfConfigXml() throws IOException {
		Settings.init();
		Settings.prop.setProperty("Extra", "1");
		Settings.store();
		// XMLConfig reads the same path, so after store it holds every entry, including Extra.
		assertEquals(Settings.prop, new XMLConfig());
	}
}

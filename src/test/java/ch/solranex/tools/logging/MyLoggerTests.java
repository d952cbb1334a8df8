/*
 * Checks that MyLogger.setup sends records to a file, creating its logs folder, at the level taken
 * from the settings. It also checks that setLogLevel sets the root logger's level from a name.
 */
package ch.solranex.tools.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.solranex.tools.settings.Settings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MyLoggerTests {

	private static final Logger LOGGER = Logger.getLogger(MyLoggerTests.class.getName());

	@Test
	void writesTheLinesOfTheConfiguredLevel(@TempDir Path dir) throws IOException {
		Settings.init();
		// reset restores the bundled settings, whose LogLevel passes SEVERE and WARNING but not
		// INFO, as the asserts below show.
		Settings.reset();
		File logfile = dir.resolve("logs").resolve("Tools.log").toFile();
		MyLogger.setup(logfile, Settings.prop.getProperty("LogLevel"));

		LOGGER.severe("Error Log");
		LOGGER.warning("Warning Log");
		LOGGER.info("Info Log");
		String log = Files.readString(logfile.toPath());
		assertTrue(log.contains("[SEVERE] - Error Log"));
		assertTrue(log.contains("[WARNING] - Warning Log"));
		assertFalse(log.contains("Info Log"));

		Logger root = Logger.getLogger("");
		MyLogger.setLogLevel("info");
		assertEquals(Level.INFO, root.getLevel());
		MyLogger.setLogLevel("verbose");
		// An unknown name falls back to WARNING and writes an "Unknown Loglevel" record to the
		// same file.
		assertEquals(Level.WARNING, root.getLevel());
		assertTrue(Files.readString(logfile.toPath()).contains("Unknown Loglevel"));
	}
}

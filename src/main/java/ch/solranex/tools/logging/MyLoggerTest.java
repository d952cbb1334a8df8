/*
 * Loads the log file and level from the settings, then writes one message at each level. With
 * LogLevel info, for example, only the severe, warning and info lines reach the file, because
 * config, fine, finer and finest rank below INFO.
 */
package ch.solranex.tools.logging;

import ch.solranex.tools.settings.Settings;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

public class MyLoggerTest {

	private static final Logger LOGGER = Logger.getLogger(MyLoggerTest.class.getName());

	public static void main(String[] args) throws SecurityException, IOException {
		Settings.init();

		MyLogger.setup(new File(Settings.prop.getProperty("Logfile")), Settings.prop.getProperty("LogLevel"));
		LOGGER.severe("Error Log");
		LOGGER.warning("Warning Log");
		LOGGER.info("Info Log");
		LOGGER.config("Config Log");
		LOGGER.fine("Debug (Fine) Log");
		LOGGER.finer("Finer Log");
		LOGGER.finest("Finest Log");

	}
}

/*
 * Sends java.util.logging output to one file. setup creates the folder, removes the console
 * handler, attaches an appending file handler with a one-line format and then sets the level on
 * the root logger, which every logger without its own level inherits. setLogLevel can be called
 * alone later to change the level.
 */
package ch.solranex.tools.logging;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class MyLogger {

	private static final Logger LOGGER = Logger.getLogger(MyLogger.class.getName());

	public static void setup(File Logfile, String LogLevel) throws IOException {
		// Only the folder is created here; FileHandler creates the file itself, and the true flag
		// makes it append to an existing log.
		if (!Logfile.exists()) {
			Logfile.getParentFile().mkdirs();
		}

		Logger rootLogger = Logger.getLogger("");
		Handler[] handlers = rootLogger.getHandlers();
		// Only the first handler is checked; in the default configuration it is the console
		// handler, so console output stops.
		if (handlers[0] instanceof ConsoleHandler) {
			rootLogger.removeHandler(handlers[0]);
		}

		FileHandler fileTxt = new FileHandler(Logfile.toString(), true);
		fileTxt.setFormatter(new Formatter() {

			@Override
			public String format(LogRecord record) {
				// Each line reads like "<date> - [Class] - [INFO] - message", and the date is
				// taken when the line is formatted.
				return new Date().toString() + " - [" + record.getSourceClassName() + "] - [" + record.getLevel() + "] - " + record.getMessage() + "\n";
			}
		});

		// Schreibt Logfiles in das angegebene Logfile
		LogManager.getLogManager().getLogger("").addHandler(fileTxt);

		setLogLevel(LogLevel);

		LOGGER.info("Logger started");
	}

	public static void setLogLevel(String LogLevel) {
		// Loglevel
		// error - Nur Fehler (SEVERE)
		// warning - Nur Fehler und Warnings (WARNING)
		// info - Nur Fehler, Warning und Infos (INFO)
		// debug - Alles (FINE)
		// All Loglevels: SEVERE, WARNING, INFO, CONFIG, FINE, FINER, FINEST

		switch (LogLevel.toLowerCase()) {
			case "error":
				LogManager.getLogManager().getLogger("").setLevel(Level.SEVERE);
				break;
			case "warning":
				LogManager.getLogManager().getLogger("").setLevel(Level.WARNING);
				break;
			case "info":
				LogManager.getLogManager().getLogger("").setLevel(Level.INFO);
				break;
			case "config":
				LogManager.getLogManager().getLogger("").setLevel(Level.CONFIG);
				break;
			case "fine":
				LogManager.getLogManager().getLogger("").setLevel(Level.FINE);
				break;
			case "finer":
				LogManager.getLogManager().getLogger("").setLevel(Level.FINER);
				break;
			case "finest":
				LogManager.getLogManager().getLogger("").setLevel(Level.FINEST);
				break;
			case "debug":
				LogManager.getLogManager().getLogger("").setLevel(Level.FINE);
				break;
			default:
				LogManager.getLogManager().getLogger("").setLevel(Level.WARNING);
				LOGGER.warning("Unknown Loglevel (using Warning now...)");
				break;
		}
	}
}

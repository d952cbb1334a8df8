/*
 * Keeps a Properties table in step with one XML file. The constructor loads the file; if the file
 * is missing, it creates the folder and writes an empty file. Both reset variants clear the table
 * first and then store, so afterwards the file matches memory. Any other change reaches the file
 * only through store.
 */
package ch.solranex.tools.settings;

import ch.solranex.tools.exception.ExceptionHelper;
import ch.solranex.tools.resources.ResourceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Properties;
import java.util.logging.Logger;

public class SettingsHelper extends Properties {

	private static final long serialVersionUID = 8274023502829191188L;
	private File SettingsFile = null;
	private static final Logger LOGGER = Logger.getLogger(SettingsHelper.class.getName());

	public SettingsHelper(Path SettingsFile) {
		this.SettingsFile = SettingsFile.toFile();

		this.init();
	}

	public void init() {
		try {
			if (!SettingsFile.exists()) {
				LOGGER.fine("Settingsfolder doesn't exist. Create new one.");

				SettingsFile.getParentFile().mkdirs();
				this.reset();
			} else {
				try (FileInputStream in = new FileInputStream(SettingsFile)) {
					super.loadFromXML(in);
				}
			}
		} catch (IOException e) {
			// Failures are logged rather than thrown, so construction still finishes, possibly
			// with an empty table.
			LOGGER.warning(ExceptionHelper.StackTrace2String(e, "Can't store Settings File: " + SettingsFile.getAbsolutePath()));
		}
	}

	public void reset() throws IOException {
		LOGGER.fine("clear settings");
		super.clear();
		this.store();
	}

	public void reset(String ResourceFile) throws IOException {
		LOGGER.fine("reload settings with resourceFile: " + ResourceFile);
		ResourceHelper rh = new ResourceHelper(ResourceFile);

		super.clear();
		InputStream in = rh.getRessourceAsStream();
		// The resource must use the Properties XML format, the same format that store writes.
		super.loadFromXML(in);
		in.close();

		this.store();
	}

	public void delete() {
		if (SettingsFile.exists()) {
			LOGGER.fine("Delete settingsfile");
			SettingsFile.delete();
		}
	}

	public void store() throws IOException {
		LOGGER.fine("Store settings");
		// Writes the whole table over the file's previous content.
		FileOutputStream out = new FileOutputStream(SettingsFile);
		super.storeToXML(out, "Settings File");
		out.close();
	}

	public String getFileName() {
		return SettingsFile.toString();
	}
}

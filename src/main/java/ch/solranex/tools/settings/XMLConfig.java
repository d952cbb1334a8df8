package ch.solranex.tools.settings;

/**
 * The global XML configuration file in the settings folder; Settings.init must run first.
 */
public class XMLConfig extends SettingsHelper {

	private static final long serialVersionUID = 1L;

	public XMLConfig() {
		// The path is fixed at construction; later changes to SETTINGS_FOLDER are not followed.
		super(Settings.SETTINGS_FOLDER.resolve(Settings.GLOBAL_SETTINGS_FILE));
	}
}

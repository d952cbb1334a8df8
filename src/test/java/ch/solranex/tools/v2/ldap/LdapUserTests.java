/*
 * Tests the v2 LdapUser and LdapSettingsExample against the in-memory directory. Both read
 * ldap.properties at a fixed path. Before each test that file is rewritten to point ProviderURL at
 * the server's port and to drop BaseDN, so a base DN set by one test does not carry into the next.
 * The file is deleted after the last test.
 */
package ch.solranex.tools.v2.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.solranex.tools.settings.SettingsHelper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import directory.LdapStandIn;

class LdapUserTests {

	// the path of LdapSettingsExample, relative to the working folder on Linux
	private static final Path SETTINGS_FILE = Paths.get("C:\\", "ProgramData", "ExampleVendor", "Tools", "v2", "ldap", "ldap.properties");

	private static InMemoryDirectoryServer server;

	@BeforeAll
	static void startDirectory() throws Exception {
		server = LdapStandIn.start(0);
	}

	@AfterAll
	static void stopDirectory() throws IOException {
		server.shutDown(true);
		Files.deleteIfExists(SETTINGS_FILE);
	}

	@BeforeEach
	void pointSettingsAtDirectory() throws IOException {
		// Edits go through SettingsHelper and store, so they reach the file that LdapUser reads.
		SettingsHelper sh = new SettingsHelper(SETTINGS_FILE);
		sh.setProperty("ProviderURL", "ldap://localhost:" + server.getListenPort());
		sh.remove("BaseDN");
		sh.store();
	}

	@Test
	void firstLoadSeedsTheFileFromTheBundledSettings() throws IOException {
		// With the file gone, loadSettings seeds it from the bundled ldap.properties. The port
		// written in setup is lost, and the default URL on port 389 comes back.
		Files.delete(SETTINGS_FILE);
		LdapSettingsExample settings = new LdapSettingsExample();
		settings.loadSettings();

		Properties bundled = new Properties();
		bundled.loadFromXML(LdapSettingsExample.class.getResourceAsStream("ldap.properties"));
		assertEquals(bundled, new SettingsHelper(SETTINGS_FILE));
		assertEquals("ldap://localhost:389", settings.getProviderURL());
		assertEquals(3, settings.getSearchDepth());
		// toString masks the bind password with asterisks.
		assertTrue(settings.toString().contains("BindPwd: ****\n"));
	}

	@Test
	void getUserInfoFillsTheUserOfADomainAccount() {
		// The domain part before the backslash is dropped, leaving jsmith as the username.
		LdapUser user = new LdapUser("MS\\jsmith");
		user.getUserInfo();

		assertEquals("jsmith", user.getUsername());
		assertEquals("CN=Jane Smith,OU=Users,DC=ms,DC=corp,DC=example", user.getDn());
		assertEquals("Jane Smith", user.getCn());
		assertEquals("jane.smith@ms.corp.example", user.getMail());
		assertEquals(42, user.getLogonCount());
		// badPasswordTime and accountExpires come back as times in CET, which is one hour ahead of
		// UTC in January, hence 01:00.
		assertEquals(ZonedDateTime.of(2020, 1, 1, 1, 0, 0, 0, ZoneId.of("CET")), user.getBadPasswordTime());
		assertEquals(ZonedDateTime.of(2025, 1, 1, 1, 0, 0, 0, ZoneId.of("CET")), user.getAccountExpires());
		// The memberOf values come last in toString, one per line after a tab.
		assertTrue(user.toString().endsWith("memberOf:\n\tCN=Developers,OU=Groups,DC=ms,DC=corp,DC=example\n\tCN=Remote,OU=Groups,DC=ms,DC=corp,DC=example\n"));
	}

	@Test
	void aFailedSearchLeavesTheUserEmpty() throws IOException {
		SettingsHelper sh = new SettingsHelper(SETTINGS_FILE);
		// A base DN that does not exist makes the search fail, so getUserInfo leaves the fields
		// null.
		sh.setProperty("BaseDN", "DC=nowhere,DC=example");
		sh.store();
		LdapUser user = new LdapUser("jsmith");
		user.getUserInfo();
		assertNull(user.getDn());
		// getUserInfo closed the connection; closing again, with no connection, does nothing
		user.close();
	}

	@Test
	void checksCredentials() {
		LdapUser user = new LdapUser("jsmith");
		assertTrue(user.checkCredentials("secret"));
		assertFalse(user.checkCredentials("wrong"));
		// An empty password must fail, because an LDAP simple bind with a name and no password is
		// an unauthenticated bind that a server may accept.
		assertFalse(user.checkCredentials(""));
	}
}

/*
 * Runs LdapHelper against an in-memory directory loaded from directory.ldif, started once for the
 * class on a free port; each test gets a fresh helper bound as admin. The DNs, attributes and
 * group nesting asserted here must match that file: jsmith reaches Staff only through Developers.
 */
package ch.solranex.tools.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import directory.LdapStandIn;

class LdapHelperTests {

	private static final String JSMITH = "CN=Jane Smith,OU=Users,DC=ms,DC=corp,DC=example";
	private static final String ADMIN = "CN=Administrator,OU=Users,DC=ms,DC=corp,DC=example";
	private static final String DEVELOPERS = "CN=Developers,OU=Groups,DC=ms,DC=corp,DC=example";

	private static InMemoryDirectoryServer server;
	private LdapHelper ldap;

	@BeforeAll
	static void startDirectory() throws Exception {
		server = LdapStandIn.start(0);
	}

	@AfterAll
	static void stopDirectory() {
		server.shutDown(true);
	}

	@BeforeEach
	void connect() {
		ldap = new LdapHelper("localhost", "DC=ms,DC=corp,DC=example");
		// The server listens on whichever port start(0) picked, so the URL is set here and not
		// derived from the host alone.
		ldap.ProviderURL = "ldap://localhost:" + server.getListenPort();
		assertTrue(ldap.connect("admin", "admin", "localhost"));
	}

	@Test
	void checksCredentials() {
		assertTrue(ldap.checkCredentials("jsmith", "secret"));
		assertFalse(ldap.checkCredentials("jsmith", "wrong"));
		// An empty password must fail, because in LDAP a simple bind with a name and no password
		// is an unauthenticated bind that a server may accept.
		assertFalse(ldap.checkCredentials("jsmith", ""));
		ldap.close();
	}

	@Test
	void findsUsersGroupsAndMembers() {
		assertEquals(JSMITH, ldap.getUserDN("jsmith"));
		// "*" is a filter wildcard; the expected null shows that it does not match every user.
		assertNull(ldap.getUserDN("*"));
		assertEquals(DEVELOPERS, ldap.getGroupDN("Developers"));

		GroupMember staff = ldap.getMembers("Staff");
		assertEquals(List.of(ADMIN), staff.users);
		// users holds only direct user members, while the nested group shows up under groups
		// without being expanded.
		assertEquals(List.of(DEVELOPERS), staff.groups);
	}

	@Test
	void isMemberFollowsNestedGroupsUpToSearchDepth() {
		assertTrue(ldap.isMember("jsmith", "Staff"));
		assertFalse(ldap.isMember("jsmith", "Nobody"));
		// With depth 1 only the direct members of Staff are checked, and jsmith is not among them,
		// so the answer turns false.
		ldap.SearchDepth = 1;
		assertFalse(ldap.isMember("jsmith", "Staff"));
	}

	@Test
	void getUserDataFillsTheEmployee() {
		Employee emp = ldap.getUserData("jsmith");
		assertEquals("jsmith", emp.Username);
		assertEquals("Jane", emp.Name);
		assertEquals("Smith", emp.Surname);
		assertEquals("jane.smith@ms.corp.example", emp.Email);
		assertEquals("+41 44 555 01 23", emp.Phone);
		assertEquals("Example Ltd", emp.Company);
		assertEquals("Development", emp.Department);
		assertEquals("Developer", emp.JobTitle);
	}

	@Test
	void aFailedSearchFindsNothing() {
		// A base DN that does not exist makes every search fail; the methods return null or empty
		// results instead of throwing.
		ldap.BaseDN = "DC=nowhere,DC=example";
		assertNull(ldap.getUserDN("jsmith"));
		assertNull(ldap.getGroupDN("Staff"));
		assertTrue(ldap.getMembers("Staff").users.isEmpty());
		// getUserData still returns an Employee, with its fields left null.
		assertNull(ldap.getUserData("jsmith").Username);
		// closing a helper that never connected does nothing
		new LdapHelper().close();
	}
}

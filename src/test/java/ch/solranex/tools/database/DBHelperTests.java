/*
 * Tests DBHelper against SQLite. The constructor takes a JDBC URL, creates the database file along
 * with any missing parent folders, and stores the product name in DatabaseType. That name picks
 * the script run by executeSpecificRessourceFile, and checkConnection reopens a closed connection.
 */
package ch.solranex.tools.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DBHelperTests {

	@Test
	void runsTheScriptOfItsDatabaseAndReconnects(@TempDir Path dir) throws SQLException {
		// Neither folder exists yet, so the check below shows that the constructor creates them.
		File dbfile = dir.resolve("new").resolve("folder").resolve("test.db").toFile();
		DBHelper db = new DBHelper("jdbc:sqlite:" + dbfile);
		assertTrue(dbfile.exists());
		assertEquals("SQLite", db.DatabaseType);

		// sql/SQLite.sql, found by the product name; the script ends with ";" and a newline
		assertTrue(db.executeSpecificRessourceFile("sql", ".sql"));
		assertEquals(List.of("person", "team"), db.getTable());
		// the tables exist now, so the first statement fails
		assertFalse(db.executeSpecificRessourceFile("sql/", ".sql"));

		db.close();
		assertTrue(db.conn.isClosed());
		// checkConnection returns true after reopening, and the tables read back show that it
		// reached the same file.
		assertTrue(db.checkConnection());
		assertEquals(List.of("person", "team"), db.getTable());
		db.close();
	}

	@Test
	void opensADatabaseWithoutAFolder() {
		// This URL has no file path and no parent folder, so the constructor's folder handling has
		// nothing to create.
		DBHelper db = new DBHelper("jdbc:sqlite::memory:");
		assertEquals("SQLite", db.DatabaseType);
		db.close();
	}
}

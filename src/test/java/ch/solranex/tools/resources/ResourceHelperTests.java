/*
 * Checks that ResourceHelper reads a class-path resource as text and copies it to a file byte for
 * byte.
 */
package ch.solranex.tools.resources;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceHelperTests {

	private static final String SCRIPT = "ch/solranex/streammultiplexer/resources/sql/postgres_create_main.sql";

	@Test
	void readsAndStoresTheBundledScript(@TempDir Path dir) throws IOException {
		// The expected content is read from the source tree, so the test needs the project folder
		// as its working folder and a resource copied unchanged at build.
		Path source = Paths.get("src/main/resources", SCRIPT);
		ResourceHelper rh = new ResourceHelper(SCRIPT);
		assertEquals(Files.readString(source), rh.getResourceAsString());

		File target = dir.resolve("main.sql").toFile();
		assertTrue(rh.storeRessourceToFile(target));
		assertArrayEquals(Files.readAllBytes(source), Files.readAllBytes(target.toPath()));
	}

	@Test
	void storesACompressedResourceFromAJarWhole(@TempDir Path dir) throws IOException {
		// This library sits inside the sqlite-jdbc jar, and a read from a compressed jar entry can
		// return fewer bytes than remain. The copy therefore has to keep reading until the stream
		// ends to match the bytes read below in full.
		String library = "org/sqlite/native/Linux/x86_64/libsqlitejdbc.so";
		File target = dir.resolve("libsqlitejdbc.so").toFile();
		assertTrue(new ResourceHelper(library).storeRessourceToFile(target));
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(library)) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(target.toPath()));
		}
	}
}

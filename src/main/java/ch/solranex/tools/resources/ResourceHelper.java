/*
 * Reads a classpath resource, named by a slash-separated path from the class loader root. It
 * returns the resource as one string, as a raw stream that the caller must close, or copies its
 * bytes into a file.
 */
package ch.solranex.tools.resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;
import java.util.logging.Logger;

public class ResourceHelper {

	private static final Logger LOGGER = Logger.getLogger(ResourceHelper.class.getName());
	private String url;

	public ResourceHelper(String url) {
		this.url = url;
	}

	public String getResourceAsString() {
		ClassLoader cl = this.getClass().getClassLoader();
		Scanner s = new Scanner(cl.getResourceAsStream(this.url));
		// \A matches only at the start of input, so the first token is the whole content, and an
		// empty resource yields "".
		s.useDelimiter("\\A");
		String output = s.hasNext() ? s.next() : "";
		s.close();
		return output;
	}

	public InputStream getRessourceAsStream() {
		ClassLoader cl = this.getClass().getClassLoader();
		return cl.getResourceAsStream(url);
	}

	public boolean storeRessourceToFile(File target) {
		try (InputStream in = this.getRessourceAsStream()) {
			// Reads to the end, as available() need not give the whole size (e.g. in a jar).
			byte[] buffer = in.readAllBytes();
			// Overwrites any existing target; an IOException is logged as severe and gives false.
			try (OutputStream outStream = new FileOutputStream(target)) {
				outStream.write(buffer);
			}
			return true;
		} catch (IOException e) {
			LOGGER.severe(e.getMessage());
		}
		return false;
	}

}

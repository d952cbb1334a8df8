/*
 * Prints the whole text of a bundled SQL resource found on the classpath.
 */
package ch.solranex.tools.resources;

public class ResourceHelperTest {

	public static void main(String[] args) {
		ResourceHelper helper = new ResourceHelper("ch/solranex/streammultiplexer/resources/sql/postgres_create_main.sql");
		System.out.println(helper.getResourceAsString());
	}

}

/*
 * Checks StackTrace2String: class name and message first, then one tab-indented "at" line per
 * frame, joined by "\n". The two-argument form puts the given text and a newline before that.
 */
package ch.solranex.tools.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ExceptionHelperTests {

	@Test
	void writesClassMessageAndOneLinePerFrame() {
		Exception e = new Exception("Hello World");
		String trace = ExceptionHelper.StackTrace2String(e);

		assertTrue(trace.startsWith("java.lang.Exception: Hello World\n\tat " + getClass().getName() + ".writesClassMessageAndOneLinePerFrame("));
		assertEquals(e.getStackTrace().length + 1, trace.split("\n").length);
		assertEquals("Something went wrong...\n" + trace, ExceptionHelper.StackTrace2String(e, "Something went wrong..."));
	}
}

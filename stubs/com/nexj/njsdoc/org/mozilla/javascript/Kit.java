// Stand-in for the Rhino engine that the NJSDoc documentation library carries, which can't be
// had here: hands on to org.mozilla.javascript.
package com.nexj.njsdoc.org.mozilla.javascript;

import java.io.IOException;
import java.io.Reader;

/**
 * Helpers of the engine.
 */
public class Kit {

	/**
	 * Reads all of a reader's text
	 */
	public static String readReader(Reader reader) throws IOException {
		return org.mozilla.javascript.Kit.readReader(reader);
	}
}

// Stand-in for the Rhino engine that the NJSDoc documentation library carries, which can't be
// had here: a place in the source.
package com.nexj.njsdoc.org.mozilla.javascript;

/**
 * A place in the source: a source name and a line, 0 when only the source is known.
 */
public class CodeLocation {

	private final String sourceName;

	private final int line;

	public CodeLocation(String sourceName, int line) {
		this.sourceName = sourceName;
		this.line = line;
	}

	/**
	 * Gets the place as source name and line, such as "lib/shape.js:3"
	 */
	@Override
	public String toString() {
		return (line > 0) ? sourceName + ":" + line : sourceName;
	}
}

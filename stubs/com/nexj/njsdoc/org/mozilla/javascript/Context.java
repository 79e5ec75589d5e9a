// Stand-in for the Rhino engine that the NJSDoc documentation library carries, which can't be
// had here: hands on to org.mozilla.javascript, in interpreted mode so that functions keep their
// source name and line numbers.
package com.nexj.njsdoc.org.mozilla.javascript;

import java.io.IOException;
import java.io.Reader;

/**
 * The JavaScript context of the current thread.
 */
public class Context {

	final org.mozilla.javascript.Context cx;

	private Context(org.mozilla.javascript.Context cx) {
		this.cx = cx;
	}

	/**
	 * Enters a context on the current thread; each call is paired with exit
	 */
	public static Context enter() {
		org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();

		cx.setOptimizationLevel(-1);

		return new Context(cx);
	}

	/**
	 * Exits the context of the current thread
	 */
	public static void exit() {
		org.mozilla.javascript.Context.exit();
	}

	/**
	 * Creates a scope holding the standard objects
	 */
	public ScriptableObject initStandardObjects() {
		ScriptableObject scope = new ScriptableObject();

		cx.initStandardObjects(scope);

		return scope;
	}

	public Script compileReader(Reader in, String sourceName, int lineno, Object securityDomain) throws IOException {
		return new Script(cx.compileReader(in, sourceName, lineno, securityDomain));
	}

	public Script compileString(String source, String sourceName, int lineno, Object securityDomain) {
		return new Script(cx.compileString(source, sourceName, lineno, securityDomain));
	}
}

// Stand-in for the Rhino engine that the NJSDoc documentation library carries, which can't be
// had here: hands on to org.mozilla.javascript.
package com.nexj.njsdoc.org.mozilla.javascript;

/**
 * A compiled script.
 */
public class Script {

	private final org.mozilla.javascript.Script script;

	Script(org.mozilla.javascript.Script script) {
		this.script = script;
	}

	/**
	 * Runs the script in the given scope
	 */
	public Object exec(Context cx, ScriptableObject scope) {
		return script.exec(cx.cx, scope);
	}
}

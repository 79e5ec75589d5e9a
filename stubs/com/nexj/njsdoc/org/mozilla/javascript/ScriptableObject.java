// Stand-in for the Rhino engine that the NJSDoc documentation library carries, which can't be
// had here: a top-level scope of org.mozilla.javascript.
package com.nexj.njsdoc.org.mozilla.javascript;

import org.mozilla.javascript.TopLevel;

/**
 * A top-level scope that scripts run in.
 */
public class ScriptableObject extends TopLevel {

	private static final long serialVersionUID = 1L;
}

// Stand-in for the NJSDoc documentation library, which can't be had here: follows a run from
// file to file.
package com.nexj.njsdoc;

import com.nexj.njsdoc.org.mozilla.javascript.ScriptableObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the files that run in a scope, so that each global name is known by the file during
 * which it first appeared.
 */
public class ExecutionListener {

	private final ScriptableObject scope;

	private final Map<Object,String> files = new HashMap<Object,String>();

	private String file;

	public ExecutionListener(ScriptableObject scope) {
		this.scope = scope;
	}

	/**
	 * Notes that the given file starts to run; the names that appeared so far belong to the
	 * files before it.
	 * 
	 * @param fileName the file's name, or null when the run ends
	 */
	public void startFile(String fileName) {
		for (Object id : scope.getIds()) {
			files.putIfAbsent(id, file);
		}

		file = fileName;
	}

	/**
	 * Gets the file during which the name first appeared
	 */
	String getFile(Object name) {
		return files.get(name);
	}
}

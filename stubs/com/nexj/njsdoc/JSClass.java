// Stand-in for the NJSDoc documentation library, which can't be had here: the class that a
// constructor defines.
package com.nexj.njsdoc;

import com.nexj.njsdoc.org.mozilla.javascript.CodeLocation;

import java.util.Collection;
import java.util.List;

/**
 * A class: its constructor's name and parameters, its prototype's members and where it is
 * defined.
 */
public class JSClass {

	private final String name;

	private final List<String> params;

	private final List<String> members;

	private final Collection<CodeLocation> locations;

	public JSClass(String name, List<String> params, List<String> members, Collection<CodeLocation> locations) {
		this.name = name;
		this.params = params;
		this.members = members;
		this.locations = locations;
	}

	public String getName() {
		return name;
	}

	public List<String> getParams() {
		return params;
	}

	public List<String> getMembers() {
		return members;
	}

	public Collection<CodeLocation> getLocations() {
		return locations;
	}
}

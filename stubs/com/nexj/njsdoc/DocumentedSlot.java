// Stand-in for the NJSDoc documentation library, which can't be had here: the documentation of
// a global name.
package com.nexj.njsdoc;

import com.nexj.njsdoc.org.mozilla.javascript.CodeLocation;

import java.util.Collection;

/**
 * A global name's documented value and the places that define it.
 */
public class DocumentedSlot {

	private final SlotValue value;

	private final Collection<CodeLocation> locations;

	public DocumentedSlot(SlotValue value, Collection<CodeLocation> locations) {
		this.value = value;
		this.locations = locations;
	}

	public SlotValue getValue() {
		return value;
	}

	public Collection<CodeLocation> getLocations() {
		return locations;
	}
}

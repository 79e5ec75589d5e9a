// Stand-in for the NJSDoc documentation library, which can't be had here: a variable to export.
package com.nexj.njsdoc.export;

import com.nexj.njsdoc.DocumentedSlot;
import com.nexj.njsdoc.ProblemRequestor;

/**
 * A variable: a name and its documented slot.
 */
public class Variable {

	final String name;

	final DocumentedSlot slot;

	/**
	 * @param requestor receives the problems found while exporting; this stand-in finds none
	 */
	public Variable(String name, DocumentedSlot slot, ProblemRequestor requestor) {
		this.name = name;
		this.slot = slot;
	}
}

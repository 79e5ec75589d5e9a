// Stand-in for the NJSDoc documentation library, which can't be had here: the receiver of
// documentation problems.
package com.nexj.njsdoc;

/**
 * Receives the problems found while documenting.
 */
public interface ProblemRequestor {

	/**
	 * Requestor that ignores every problem.
	 */
	ProblemRequestor NULL_REQUESTOR = new ProblemRequestor() {
	};
}

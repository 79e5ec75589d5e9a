// Stand-in for the NJSDoc documentation library, which can't be had here: a mutable pair.
package com.nexj.njsdoc;

/**
 * A pair of values, both public and mutable.
 */
public class Pair<H,T> {

	public H head;

	public T tail;

	public Pair(H head, T tail) {
		this.head = head;
		this.tail = tail;
	}
}

package org.eclipse.wst.jsdt.internal.core;

import org.eclipse.wst.jsdt.core.IJavaScriptElement;

/**
 * Base of the JavaScript model's elements; each element knows its parent.
 */
public abstract class JavaElement implements IJavaScriptElement {

	protected JavaElement parent;

	protected JavaElement(JavaElement parent) {
		this.parent = parent;
	}
}

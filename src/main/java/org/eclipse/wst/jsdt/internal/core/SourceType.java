package org.eclipse.wst.jsdt.internal.core;

/**
 * A type declared in JavaScript source, known by its name.
 */
public class SourceType extends JavaElement {

	protected String name;

	protected SourceType(JavaElement parent, String name) {
		super(parent);
		this.name = name;
	}
}

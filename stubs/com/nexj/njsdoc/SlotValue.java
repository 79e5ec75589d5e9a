// Stand-in for the NJSDoc documentation library, which can't be had here: a documented value.
package com.nexj.njsdoc;

/**
 * A documented value: its type, the text of a primitive and the class of a constructor.
 */
public class SlotValue {

	/**
	 * The kinds of documented value.
	 */
	public enum Type {
		CONSTRUCTOR, FUNCTION, OBJECT, STRING, NUMBER, BOOLEAN, NULL, UNDEFINED
	}

	private final Type type;

	private final String text;

	private final JSClass jsClass;

	public SlotValue(Type type, String text, JSClass jsClass) {
		this.type = type;
		this.text = text;
		this.jsClass = jsClass;
	}

	public Type getType() {
		return type;
	}

	/**
	 * Gets the text of a primitive value, or null for a function or object
	 */
	public String getText() {
		return text;
	}

	/**
	 * Gets the class that a constructor defines, or null for any other value
	 */
	public JSClass getConstructorJSClass() {
		return jsClass;
	}
}

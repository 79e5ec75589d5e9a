// Stand-in for the NJSDoc documentation library, which can't be had here: writes the
// documentation of classes and variables as HTML.
package com.nexj.njsdoc.export;

import com.nexj.njsdoc.JSClass;
import com.nexj.njsdoc.SlotValue;
import com.nexj.njsdoc.org.mozilla.javascript.CodeLocation;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

/**
 * Writes HTML titles and details of classes and variables.
 */
public class HTMLDocumentationExporter {

	private final Writer writer;

	public HTMLDocumentationExporter(Writer writer) {
		this.writer = writer;
	}

	/**
	 * Writes a class's name and its constructor's parameters
	 */
	public void writeConstructorTitle(JSClass jsClass) throws IOException {
		writer.write("class <b>" + escape(jsClass.getName()) + "</b>(" + escape(String.join(", ", jsClass.getParams())) + ")");
	}

	/**
	 * Writes a class's title, its prototype's members and where it is defined
	 */
	public void writeConstructorDetail(JSClass jsClass) throws IOException {
		writer.write("<h3>");
		writeConstructorTitle(jsClass);
		writer.write("</h3>\n<ul>\n");

		for (String member : jsClass.getMembers()) {
			writer.write("<li>" + escape(member) + "</li>\n");
		}

		writer.write("</ul>\n");
		writeLocations(jsClass.getLocations());
	}

	/**
	 * Writes a variable's name and type
	 */
	public void writeVariableTitle(Variable variable) throws IOException {
		writer.write("<b>" + escape(variable.name) + "</b> : " + variable.slot.getValue().getType().name().toLowerCase());
	}

	/**
	 * Writes a variable's title, the value of a primitive and where it is defined
	 */
	public void writeVariableDetail(Variable variable) throws IOException {
		SlotValue value = variable.slot.getValue();

		writer.write("<h3>");
		writeVariableTitle(variable);
		writer.write("</h3>\n");

		if (value.getText() != null) {
			writer.write("<p>Value: <code>" + escape(value.getText()) + "</code></p>\n");
		}

		writeLocations(variable.slot.getLocations());
	}

	private void writeLocations(Collection<CodeLocation> locations) throws IOException {
		for (CodeLocation location : locations) {
			writer.write("<p>Defined at " + escape(String.valueOf(location)) + "</p>\n");
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

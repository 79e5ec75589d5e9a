/*
 * Checks how a source type built on a binding shows a constructor and a string variable after the
 * model that the configuration defines has been reconciled. The binding looks its name up in the
 * model's latest value, so the reconcile must come before the source types are read.
 */
package org.eclipse.wst.jsdt.internal.core;

import static org.junit.Assert.assertEquals;

import org.eclipse.wst.jsdt.internal.compiler.lookup.NJSDocBinding;
import org.eclipse.wst.jsdt.internal.njsdoc.WorkspaceTestCase;
import org.eclipse.wst.jsdt.internal.njsdoc.model.ExecutionModel;
import org.eclipse.wst.jsdt.internal.njsdoc.model.ProjectModel;
import org.junit.Test;

public class NJSDocSourceTypeTest extends WorkspaceTestCase {

	@Test
	public void documentsConstructorsAndVariables() throws Exception {
		write("lib/shape.js", "\nfunction Shape(w, h) {\n\tthis.w = w;\n}\nShape.prototype.area = function() {};");
		write("lib/values.js", "var greeting = '<hi>';");

		ProjectModel model = load("NJSDoc.define();");
		ExecutionModel execution = model.getExecutionModels().iterator().next();

		reconcile(model);

		NJSDocSourceType shape = new NJSDocSourceType(null, new NJSDocBinding("Shape".toCharArray(), execution));
		NJSDocSourceType greeting = new NJSDocSourceType(null, new NJSDocBinding("greeting".toCharArray(), execution));

		assertEquals("class <b>Shape</b>(w, h)", shape.getLabel());
		assertEquals("<h3>class <b>Shape</b>(w, h)</h3>\n<ul>\n<li>area</li>\n</ul>\n<p>Defined at lib/shape.js:2</p>\n", shape.getDetailHTML());
		assertEquals("[lib/shape.js:2]", shape.getLocations().toString());
		assertEquals("<b>greeting</b> : string", greeting.getLabel());
		// A string gets only its file and no line, and its text is escaped, so '<hi>' shows as
		// &lt;hi&gt;.
		assertEquals("<h3><b>greeting</b> : string</h3>\n<p>Value: <code>&lt;hi&gt;</code></p>\n<p>Defined at lib/values.js</p>\n", greeting.getDetailHTML());
		assertEquals("/demo", greeting.getBaseResource().toString());
	}
}

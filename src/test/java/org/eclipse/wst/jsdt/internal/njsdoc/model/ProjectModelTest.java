/*
 * Checks which files each execution model defined by a configuration script includes, and that a
 * bad configuration fails with status code 985. The files written before each test give three
 * scripts, a text file that is not a script, and a sequence file that lists the scripts in order.
 */
package org.eclipse.wst.jsdt.internal.njsdoc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.wst.jsdt.core.JavaScriptModelException;
import org.eclipse.wst.jsdt.internal.njsdoc.WorkspaceTestCase;
import org.junit.Before;
import org.junit.Test;
import org.mozilla.javascript.WrappedException;

public class ProjectModelTest extends WorkspaceTestCase {

	@Before
	public void files() throws Exception {
		write("lib/a.js", "var a = 1;");
		write("lib/b.js", "var b = 2;");
		write("lib/sub/c.js", "var c = 3;");
		write("lib/notes.txt", "not a script");
		write("lib/order.txt", "a.js\nb.js\nsub/c.js\n");
	}

	/**
	 * Which of a.js, b.js and c.js each model includes.
	 */
	private List<String> included(ProjectModel model) {
		List<String> result = new ArrayList<String>();

		for (ExecutionModel execution : model.getExecutionModels()) {
			String names = "";

			for (String path : new String[] { "lib/a.js", "lib/b.js", "lib/sub/c.js" }) {
				if (execution.contains((IFile)project().findMember(path))) {
					// The letter before ".js" names the file: index 4 of "lib/a.js" is 'a', and
					// index 8 of "lib/sub/c.js" is 'c'.
					names += path.charAt(path.length() - 4);
				}
			}

			result.add(names);
		}

		return result;
	}

	@Test
	public void configurationDefinesModels() throws Exception {
		ProjectModel model = load(
			"JSDT.defineSequence('lib', '/demo/lib/order.txt');\n" +
			"NJSDoc.defineSequence('lib', '/demo/lib/order.txt', '^[bc]');\n" +
			"NJSDoc.define();\n" +
			"NJSDoc.recipe().file('lib/a.js').eval('var e = 1;').define();\n" +
			"NJSDoc.recipe('seq').sequence('lib', '/demo/lib/order.txt').sequence('lib', '/demo/lib/order.txt', 'c').define();\n" +
			"NJSDoc.recipe('mods').modules('lib/sub').modules({path: 'lib', exclude: ['sub', 'b.js']}).define();\n" +
			"NJSDoc.recipe('one').modules({exclude: 'lib'}).define();\n");

		// There is one entry per model, in configuration order. The filter '^[bc]' keeps only
		// b.js, the 'mods' recipe adds lib/sub and then lib without sub and b.js, and excluding
		// lib leaves nothing.
		assertEquals(List.of("abc", "b", "abc", "a", "abc", "ac", ""), included(model));
		assertEquals("Recipe \"#3\" for project \"/demo\"", new ArrayList<ExecutionModel>(model.getExecutionModels()).get(3).toString());
		// Five models include lib/a.js: every model except the filtered sequence and the recipe
		// that excludes lib.
		assertEquals(5, model.getExecutionModels((IFile)project().findMember("lib/a.js")).size());
	}

	@Test
	public void badConfigurationFailsWithCode985() throws Exception {
		String[] configs = {
			"NJSDoc.recipe('r').file('lib/none.js');",
			"NJSDoc.recipe('r').modules({path: 5});",
			"NJSDoc.recipe('r').modules({exclude: [1]});",
			"NJSDoc.recipe('r').modules('lib/a.js');",
			"NJSDoc.defineSequence('lib', '/demo/lib/none.txt');",
			"NJSDoc.defineSequence('lib/none', '/demo/lib/order.txt');",
		};

		for (String config : configs) {
			try {
				load(config);
				fail(config);
			}
			catch (WrappedException e) {
				// Errors raised while the script runs arrive wrapped. The call of an undefined
				// method below is expected to throw the model exception itself.
				assertEquals(config, 985, ((JavaScriptModelException)e.getWrappedException()).getStatus().getCode());
			}
		}

		try {
			load("NJSDoc.undefined();");
			fail();
		}
		catch (JavaScriptModelException e) {
			assertEquals(985, e.getStatus().getCode());
		}
	}
}

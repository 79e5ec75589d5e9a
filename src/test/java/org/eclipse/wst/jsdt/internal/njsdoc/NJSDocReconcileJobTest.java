/*
 * Runs a reconcile over two recipes and then follows a change to one file. Standard error is
 * captured during the first reconcile, so the test can see that the failure of lib/a.js is logged
 * while the recipe's other files are still documented. The list of models is expected in the order
 * the configuration defines them.
 */
package org.eclipse.wst.jsdt.internal.njsdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nexj.njsdoc.DocumentedSlot;
import com.nexj.njsdoc.SlotValue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.wst.jsdt.internal.njsdoc.model.ExecutionModel;
import org.eclipse.wst.jsdt.internal.njsdoc.model.ProjectModel;
import org.junit.Test;

public class NJSDocReconcileJobTest extends WorkspaceTestCase {

	@Test
	public void reconcileDocumentsAndFollowsChanges() throws Exception {
		write("lib/a.js", "throw new Error('broken');");
		write("lib/shape.js", "function Shape(w) { this.w = w; }\nShape.prototype.area = function() {};");
		write("lib/values.js", "var answer = 42;");
		write("other/o.js", "var other = 1;");

		ProjectModel model = load("NJSDoc.recipe('lib').modules('lib').define();\nNJSDoc.recipe('other').modules('other').define();");
		List<ExecutionModel> executions = new ArrayList<ExecutionModel>(model.getExecutionModels());
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();

		// Standard error is restored in the finally, so a failing reconcile still leaves it as it
		// was.
		System.setErr(new PrintStream(log, true));

		try {
			reconcile(model);
		}
		finally {
			System.setErr(err);
		}

		Map<String,DocumentedSlot> value = executions.get(0).getValue();
		Map<String,DocumentedSlot> other = executions.get(1).getValue();

		assertTrue(log.toString(), log.toString().contains("broken"));
		assertEquals(SlotValue.Type.CONSTRUCTOR, value.get("Shape").getValue().getType());
		assertEquals("42", value.get("answer").getValue().getText());
		assertEquals("1", other.get("other").getValue().getText());

		IFile values = (IFile)project().findMember("lib/values.js");

		write("lib/values.js", "var answer = 43;");
		// Reconciling the changed file alone is expected to keep the old value 42 until its
		// bytecode is invalidated.
		reconcile(model, values);
		assertEquals("42", executions.get(0).getValue().get("answer").getValue().getText());

		model.invalidateBytecode(values);
		reconcile(model, values);
		assertEquals("43", executions.get(0).getValue().get("answer").getValue().getText());
		// The other recipe does not contain lib/values.js, so its map is expected to be the very
		// same object, not a rebuilt one.
		assertSame(other, executions.get(1).getValue());
	}
}

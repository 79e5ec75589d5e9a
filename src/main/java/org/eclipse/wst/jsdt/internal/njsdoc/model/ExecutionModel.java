package org.eclipse.wst.jsdt.internal.njsdoc.model;

import com.nexj.njsdoc.DocumentedSlot;
import com.nexj.njsdoc.ExecutionListener;
import com.nexj.njsdoc.org.mozilla.javascript.Context;
import com.nexj.njsdoc.org.mozilla.javascript.ScriptableObject;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.jsdt.internal.core.Logger;

/**
 * A way of running some of a project's scripts; its value is the documentation of what the
 * latest run defined.
 */
public abstract class ExecutionModel {

	protected final ProjectModel m_parent;

	/**
	 * Documented slots by name; null until a run has completed.
	 */
	private volatile Map<String,DocumentedSlot> m_value;

	public ExecutionModel(ProjectModel parent) {
		m_parent = parent;
	}

	/**
	 * Gets the project model that defined this execution model
	 */
	public ProjectModel getParent() {
		return m_parent;
	}

	/**
	 * Whether the file is one of this model's inputs
	 */
	public abstract boolean contains(IFile file);

	/**
	 * Runs the model in the given context and scope, setting its value
	 */
	public abstract void execute(Context cx, ScriptableObject scope, ExecutionListener listener) throws Exception;

	/**
	 * Runs the model in a fresh scope; a failure is logged
	 */
	public void execute() {
		Context cx = Context.enter();

		try {
			ScriptableObject scope = cx.initStandardObjects();

			execute(cx, scope, new ExecutionListener(scope));
		}
		catch (Exception e) {
			Logger.log(IStatus.ERROR, "Error executing " + this, e);
		}
		finally {
			Context.exit();
		}
	}

	/**
	 * Whether the model has not run yet
	 */
	public boolean executionNeeded() {
		return m_value == null;
	}

	/**
	 * Gets the documented slots by name of the latest run, or null before the first
	 */
	public Map<String,DocumentedSlot> getValue() {
		return m_value;
	}

	protected void setValue(Map<String,DocumentedSlot> value) {
		m_value = value;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return getClass().getSimpleName() + " for project \"" + m_parent.getProject() + "\"";
	}
}

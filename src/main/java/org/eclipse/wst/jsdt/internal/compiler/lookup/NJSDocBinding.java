package org.eclipse.wst.jsdt.internal.compiler.lookup;

import com.nexj.njsdoc.DocumentedSlot;

import org.eclipse.core.resources.IContainer;
import org.eclipse.wst.jsdt.internal.njsdoc.model.ExecutionModel;

/**
 * Binding of a name documented by an execution model; the slot is looked up in the model's
 * latest value on each call.
 */
public class NJSDocBinding {

	public final char[] sourceName;

	private final ExecutionModel model;

	/**
	 * Creates a binding of the given name in the given execution model.
	 */
	public NJSDocBinding(char[] sourceName, ExecutionModel model) {
		this.sourceName = sourceName;
		this.model = model;
	}

	/**
	 * Get the slot of this name in the model's latest value
	 */
	public DocumentedSlot getSlot() {
		return model.getValue().get(new String(sourceName));
	}

	/**
	 * Get the resource that the slot's locations are relative to: the model's project
	 */
	public IContainer getBaseResource() {
		return model.getParent().getProject();
	}
}

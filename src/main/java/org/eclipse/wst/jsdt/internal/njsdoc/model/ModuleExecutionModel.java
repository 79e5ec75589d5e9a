package org.eclipse.wst.jsdt.internal.njsdoc.model;

import org.eclipse.core.runtime.CoreException;

/**
 * Runs every .js file of the project, in path order.
 */
public class ModuleExecutionModel extends RecipeExecutionModel {

	public ModuleExecutionModel(ProjectModel parent) throws CoreException {
		super(parent, null);
		addModulesStep("", null);
		makeStepsReadOnly();
	}
}

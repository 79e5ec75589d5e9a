package org.eclipse.wst.jsdt.internal.njsdoc.model;

import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;

/**
 * Runs the files listed in a sequence file, in their order.
 */
public class SequenceExecutionModel extends RecipeExecutionModel {

	/**
	 * @param parent project model
	 * @param path project folder that the listed files are relative to
	 * @param file workspace path of the sequence file
	 * @param filter keeps the entries that it finds; null keeps all
	 */
	public SequenceExecutionModel(ProjectModel parent, String path, String file, Pattern filter) throws CoreException {
		super(parent, null);
		addSequenceStep(path, file, filter);
		makeStepsReadOnly();
	}
}

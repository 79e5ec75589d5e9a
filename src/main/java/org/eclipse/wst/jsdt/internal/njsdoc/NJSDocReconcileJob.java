/*
 * Runs as a background Eclipse job that re-executes a project's execution models after some files
 * change. A model runs when it reports that it needs execution or when it contains any of the
 * given files. All other models are skipped, and the job returns OK once the loop ends.
 */
package org.eclipse.wst.jsdt.internal.njsdoc;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.wst.jsdt.internal.njsdoc.model.ExecutionModel;
import org.eclipse.wst.jsdt.internal.njsdoc.model.ProjectModel;

public class NJSDocReconcileJob extends Job {

	protected final ProjectModel project;
	
	private final IFile[] files;
	
	public NJSDocReconcileJob(ProjectModel project, IFile[] files) {
		super("NJSDoc reconcile for " + project.getProject().getName());
		this.files = files;
		this.project = project;
	}
	
	protected final IStatus run(IProgressMonitor monitor) {
		for (ExecutionModel seq : project.getExecutionModels()) {
			// The second check is skipped when the model already needs execution.
			if (seq.executionNeeded() || contains(seq)) {
				seq.execute();
			}
		}
		
		return Status.OK_STATUS;
	}
	
	/**
	 * An empty file array gives false, so only models flagged as needing execution run.
	 */
	private boolean contains(ExecutionModel seq) {
		for (IFile file : files) {
			if (seq.contains(file)) return true;
		}
		return false;
	}
	
}

/*
 * Gives each test a project "demo" in a fresh temporary folder, with helpers that write its files,
 * load a project model from a configuration script and run a reconcile job to its end.
 */
package org.eclipse.wst.jsdt.internal.njsdoc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.wst.jsdt.internal.njsdoc.model.ProjectModel;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import ide.Workspace;

/**
 * Project "demo" in a temporary workspace folder.
 */
public abstract class WorkspaceTestCase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected IProject project() {
		return Workspace.open(folder.getRoot()).getRoot().getProject("demo");
	}

	protected void write(String path, String text) throws IOException {
		// Files go under "demo/" so that they belong to the project that project() opens.
		File file = new File(folder.getRoot(), "demo/" + path);

		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	protected ProjectModel load(String config) throws Exception {
		write("njsdoc.config", config);

		return new ProjectModel(project(), project().getFile("njsdoc.config"));
	}

	protected static void reconcile(ProjectModel model, IFile... files) throws InterruptedException {
		Job job = new NJSDocReconcileJob(model, files);

		// Joining after scheduling makes the call return only once the job has finished, so tests
		// can read the values right away.
		job.schedule();
		job.join();
	}
}

// Stand-in for the IDE that hosts the plug-in, which is not rebuilt here: it does the IDE's part
// only. It opens a project of a workspace folder, loads the project's documentation model,
// reconciles it and prints each model's documentation; then each line of standard input names
// a changed file of the project, which is reconciled and its models printed again.
package ide;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.wst.jsdt.internal.compiler.lookup.NJSDocBinding;
import org.eclipse.wst.jsdt.internal.core.NJSDocSourceType;
import org.eclipse.wst.jsdt.internal.njsdoc.NJSDocReconcileJob;
import org.eclipse.wst.jsdt.internal.njsdoc.model.ExecutionModel;
import org.eclipse.wst.jsdt.internal.njsdoc.model.ProjectModel;

/**
 * Starts the plug-in as the IDE would: arguments are the workspace folder, the project's name
 * and the name of the project's configuration file.
 */
public class Main {

	public static void main(String[] args) throws Exception {
		IProject project = Workspace.open(new File(args[0])).getRoot().getProject(args[1]);
		ProjectModel model = null;

		try {
			model = new ProjectModel(project, project.getFile(args[2]));
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
			System.exit(1);
		}

		reconcile(model, new IFile[0], model.getExecutionModels());

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

		for (String line; (line = in.readLine()) != null;) {
			IResource file = project.findMember(line.trim());

			if (file instanceof IFile) {
				model.invalidateBytecode((IFile) file);
				reconcile(model, new IFile[] { (IFile) file }, model.getExecutionModels((IFile) file));
			}
			else {
				System.out.println("No file " + line.trim() + " in project " + args[1]);
			}
		}

		System.exit(0);
	}

	private static void reconcile(ProjectModel model, IFile[] files, Collection<ExecutionModel> shown) throws InterruptedException {
		Job job = new NJSDocReconcileJob(model, files);

		job.schedule();
		job.join();

		for (ExecutionModel execution : shown) {
			System.out.println("== " + execution);

			if (execution.executionNeeded()) {
				continue; // its run failed and was logged
			}

			for (String name : execution.getValue().keySet()) {
				NJSDocSourceType type = new NJSDocSourceType(null, new NJSDocBinding(name.toCharArray(), execution));

				System.out.println(type.getLabel() + "  at " + type.getLocations());
				System.out.println(type.getDetailHTML());
			}
		}
	}
}

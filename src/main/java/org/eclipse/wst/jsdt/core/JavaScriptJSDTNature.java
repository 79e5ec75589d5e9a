package org.eclipse.wst.jsdt.core;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.dltk.javascript.core.JavaScriptNature;

/**
 * JavaScript nature with helpers to check for and add the JSDT nature on a
 * project.
 */
public class JavaScriptJSDTNature extends JavaScriptNature {
	/**
	 * The involved project already has this nature or not.
	 * 
	 * @param theProject
	 * @return whether the project has the JSDT nature
	 */
	public static boolean hasNature(IProject theProject) {
		try {
			return theProject.hasNature("org.eclipse.wst.jsdt.core.jsNature");
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Adds the "org.eclipse.wst.jsdt.core.jsNature" to the involved project.
	 * 
	 * @param theProject
	 */
	public static void addNature(IProject theProject) {
		if (!hasNature(theProject)) {
			try {
				IProjectDescription description = theProject.getDescription();
				String[] natureIds = description.getNatureIds();
				ArrayList<String> ids = new ArrayList<String>(Arrays.asList(natureIds));
				ids.add("org.eclipse.wst.jsdt.core.jsNature");
				description.setNatureIds(ids.toArray(new String[ids.size()]));
				theProject.setDescription(description, new NullProgressMonitor());
			} catch (CoreException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}

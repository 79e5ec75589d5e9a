package org.eclipse.wst.jsdt.internal.njsdoc.model;

import com.nexj.njsdoc.ConfigAdapter;
import com.nexj.njsdoc.Pair;
import com.nexj.njsdoc.org.mozilla.javascript.Context;
import com.nexj.njsdoc.org.mozilla.javascript.Script;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.jsdt.core.JavaScriptModelException;
import org.eclipse.wst.jsdt.internal.core.Logger;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Represents the NJSDoc model for a JavaScriptProject as defined by the
 * configuration file for that project
 */
public class ProjectModel {
	
	/**
	 * Interface between a JavaScript object and the methods 
	 */
	public class JSAdapter implements ConfigAdapter {
		
		/**
		 * Pipeline definition
		 * 
		 * @param path
		 * @param file
		 * @throws CoreException
		 */
		public void defineSequence(String path, String file) throws CoreException {
			// No filter pattern is passed for this form.
			m_sequences.add(new SequenceExecutionModel(ProjectModel.this, path, file, null));
		}
	
		/**
		 * Pipeline definition
		 * 
		 * @param path
		 * @param file
		 * @param filterRegexp
		 * @throws CoreException
		 */
		public void defineSequence(String path, String file, String filterRegexp) throws CoreException {
			// An invalid regexp throws PatternSyntaxException, which is unchecked and not a
			// CoreException.
			m_sequences.add(new SequenceExecutionModel(ProjectModel.this, path, file, Pattern.compile(filterRegexp)));
		}
	
		/**
		 * Module pipeline definition
		 * 
		 * @throws CoreException
		 */
		public void define() throws CoreException {
			m_sequences.add(new ModuleExecutionModel(ProjectModel.this));
		}
		
		public RecipeAdapter recipe() {
			// An unnamed recipe is named after the number of models defined so far, so the third
			// model gets "#2".
			return recipe("#" + m_sequences.size());
		}
		
		public RecipeAdapter recipe(String name) {
			RecipeExecutionModel recipe = new RecipeExecutionModel(ProjectModel.this, name);
			
			m_sequences.add(recipe);
			
			return new RecipeAdapter(recipe);
		}
		
	}
	
	public static class RecipeAdapter implements com.nexj.njsdoc.RecipeAdapter {
		private final RecipeExecutionModel model;
		
		public RecipeAdapter(RecipeExecutionModel model) { this.model = model; }
		
		public RecipeAdapter file(String path) throws JavaScriptModelException {
			model.addFileStep(path);
			return this;
		}
		
		public RecipeAdapter sequence(String path, String file) throws CoreException {
			model.addSequenceStep(path, file, null);
			return this;
		}
		
		public RecipeAdapter sequence(String path, String file, String filterRegexp) throws CoreException {
			model.addSequenceStep(path, file, Pattern.compile(filterRegexp));
			return this;
		}
		
		public RecipeAdapter modules(Object options) throws CoreException {
			// A string option is the path. An object may give a string 'path' and an 'exclude'
			// that is a string or an array of strings. Any other value keeps path "" and excludes
			// null.
			String path = "";
			String[] excludes = null;
			
			if (options instanceof String) {
				path = (String)options;
			}
			else if (options instanceof ScriptableObject) {
				ScriptableObject so = (ScriptableObject)options;
				
				if (ScriptableObject.hasProperty(so, "path")) {
					Object t = ScriptableObject.getProperty(so, "path");
					
					if (t instanceof String) {
						path = (String)t;
					}
					else {
						throw new JavaScriptModelException(
							new IllegalArgumentException("NJSDoc: Invalid config format for project " +
									model.getParent().getProject().getName() +
									": modules() expected 'path' to be a string"),
									985
						);
					}
				}
				
				if (ScriptableObject.hasProperty(so, "exclude")) {
					Object t = ScriptableObject.getProperty(so, "exclude");
					
					if (t instanceof String) {
						excludes = new String[] { (String)t }; 
					}
					else if (t instanceof NativeArray) {
						NativeArray na = (NativeArray)t;
						List<String> pathList = new ArrayList<String>();
						
						// getLength returns a long; every element must be a string.
						for (int i = 0, n = (int)na.getLength(); i < n; ++i) {
							t = ScriptableObject.getProperty(na, i);
							
							if (!(t instanceof String)) {
								throw new JavaScriptModelException(
									new IllegalArgumentException("NJSDoc: Invalid config format for project " +
											model.getParent().getProject().getName() +
											": modules() expected 'exclude' to contain a string or an array of strings"),
											985
								);
							}
							
							pathList.add((String)t);
						}
						
						// An empty array gives a zero-length excludes array, unlike a missing
						// 'exclude', which leaves null.
						excludes = pathList.toArray(new String[pathList.size()]);
					}
					else {
						throw new JavaScriptModelException(
							new IllegalArgumentException("NJSDoc: Invalid config format for project " +
									model.getParent().getProject().getName() +
									": modules() expected 'exclude' to contain a string or an array of strings"),
									985
						);
					}
				}
			}
			
			model.addModulesStep(path, excludes);
			return this;
		}
		
		public RecipeAdapter eval(String code) {
			model.addEvalStep(code);
			return this;
		}
		
		public void define() {
			// Ends the recipe; its steps become read-only.
			model.makeStepsReadOnly();
		}
	}
	
	private final IProject m_project;
	/**
	 * Volatile because reloadConfiguration swaps in a new list that other threads read.
	 */
	private volatile Collection<ExecutionModel> m_sequences;
	/**
	 * Each entry pairs a valid flag (head) with the compiled script (tail). The entry is locked
	 * while compiling or invalidating.
	 */
	private final ConcurrentMap<IFile,Pair<Boolean,Script>> m_bytecode = new ConcurrentHashMap<IFile,Pair<Boolean,Script>>();
	private IFile m_configFile;
	
	/**
	 * Creates an NJSDoc model for the given project
	 */
	public ProjectModel(IProject project, IFile configFile) throws CoreException {
		m_project = project;
		m_configFile = configFile;
		reloadConfiguration();
	}
	
	/**
	 * Gets the project for which this model was created
	 */
	public IProject getProject() {
		return m_project;
	}

	/**
	 * Invalidates the byte code of a project file
	 */
	public void invalidateBytecode(IFile file) {
		final Pair<Boolean,Script> el = m_bytecode.get(file);
		
		if (el != null) {
			// Only the flag is cleared, under the entry lock, so the next getBytecode recompiles;
			// the old script stays until then.
			synchronized (el) {
				el.head = Boolean.FALSE;
			}
		}
	}
	
	/**
	 * Invalidates all byte code for the project
	 */
	public void invalidateBytecode() {
		// Drops all entries; getBytecode then creates fresh ones.
		m_bytecode.clear();
	}
	
	/**
	 * Gets the NJSDoc compiler byte code for the file
	 * 
	 * @param cx JavaScript context
	 * @param file File to compile
	 * @return compiled byte code or null in case of compilation failure
	 */
	public Script getBytecode(Context cx, IFile file) {
		Pair<Boolean,Script> entry = m_bytecode.get(file);
		
		if (entry == null) {
			// putIfAbsent makes concurrent callers share a single entry; the caller that loses the
			// race uses the existing one.
			Pair<Boolean,Script> oldEntry = m_bytecode.putIfAbsent(file, entry = new Pair<Boolean,Script>(Boolean.FALSE, null));			
			
			if (oldEntry != null) {
				entry = oldEntry;
			}
		}
		
		synchronized (entry) {
			// On compile failure the flag stays false, so the next call retries, and the last
			// compiled script, or null, is returned.
			if (!entry.head.booleanValue()) {
				try (InputStreamReader reader = new InputStreamReader(file.getContents())) {
					// Compiled sources number lines from 1 and are named by their project-relative
					// path.
					entry.tail = cx.compileReader(reader, file.getProjectRelativePath().toString(), 1, null);
					entry.head = Boolean.TRUE;
				}
				catch (Exception e) {
					Logger.log(IStatus.INFO, "Error compiling " + file.getProjectRelativePath(), e);
				}
			}
		}
		
		return entry.tail;
	}
	
	/**
	 * Gets all sequences for the project
	 * 
	 * @return Read-only collection
	 */
	public Collection<ExecutionModel> getExecutionModels() {
		// A read-only view of the list current at call time, not a copy.
		return Collections.unmodifiableCollection(m_sequences);
	}
	
	/**
	 * Gets all of the sequences for which the resource is included in one of its input paths.
	 * 
	 * @param res Resource to find sequences for
	 * @return Collection of sequences that contain the resource.
	 */
	public Collection<ExecutionModel> getExecutionModels(IFile res) {
		// Returns a new list, empty when no model includes the file.
		List<ExecutionModel> l = new ArrayList<ExecutionModel>(m_sequences.size());
		
		for (ExecutionModel m : m_sequences) {
			if (m.contains(res)) l.add(m);
		}
		
		return l;
	}
	
	/**
	 * Loads the configuration from the configuration file associated with this
	 * project.  If no immediate error is thrown as a result of loading the
	 * configuration it doesn't mean the configuration is valid, since each step
	 * performs its own validation.
	 * 
	 * @throws CoreException when the configuration has an unrecoverable syntax error
	 */
	private void reloadConfiguration() throws CoreException {
		// Start with a new list; the configuration script appends to it through JSAdapter.
		m_sequences = new ArrayList<ExecutionModel>();
		
		org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
		
		try {
			// Level -1 runs the configuration in interpreted mode.
			cx.setOptimizationLevel(-1);
			
			Scriptable scope = cx.initStandardObjects();
			Object adapter = org.mozilla.javascript.Context.javaToJS(new JSAdapter(), scope);
			
			// The same adapter is bound under both global names, so a configuration can use
			// either.
			ScriptableObject.putProperty(scope, "JSDT", adapter);
			ScriptableObject.putProperty(scope, "NJSDoc", adapter);
			
			// Configuration line numbers start at 0, unlike compiled sources, which start at 1.
			try (InputStreamReader reader = new InputStreamReader(m_configFile.getContents())) {
				cx.evaluateReader(scope, reader, m_configFile.getName(), 0, null);
			}
		}
		catch (IOException e) {
			// IO and EcmaError failures are wrapped with code 985; other exceptions from
			// evaluation propagate as thrown.
			throw new JavaScriptModelException(e, 985);
		} 
		catch (EcmaError e) {
			throw new JavaScriptModelException(e, 985);
		}
		finally {
			// Pairs with Context.enter and runs on every path.
			org.mozilla.javascript.Context.exit();
		}
	}
}

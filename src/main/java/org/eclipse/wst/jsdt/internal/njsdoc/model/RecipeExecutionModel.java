/*
 * Builds an ordered list of execution steps for a project and runs them in one shared Rhino scope,
 * then passes that scope to NJSDoc.exec to produce this model's value. Steps are added one at a
 * time: a single project file, the files named in a sequence file, every .js file under a folder,
 * or an inline script. The list can then be frozen with makeStepsReadOnly. Steps run in the order
 * they were added, so later scripts see globals that earlier ones defined, and contains reports
 * whether any step would run a given workspace file.
 */
package org.eclipse.wst.jsdt.internal.njsdoc.model;

import com.nexj.njsdoc.ExecutionListener;
import com.nexj.njsdoc.NJSDoc;
import com.nexj.njsdoc.org.mozilla.javascript.Context;
import com.nexj.njsdoc.org.mozilla.javascript.Kit;
import com.nexj.njsdoc.org.mozilla.javascript.Script;
import com.nexj.njsdoc.org.mozilla.javascript.ScriptableObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.jsdt.core.JavaScriptModelException;
import org.eclipse.wst.jsdt.internal.core.Logger;

/**
 * This is how a NJSDoc request is defined, either explicitly or derived.
 */
public class RecipeExecutionModel extends ExecutionModel {
        /**
         * Recipe name, used only by toString; it may be null.
         */
        private final String name;

        public RecipeExecutionModel(ProjectModel parent, String name) {
                super(parent);
                this.name = name;
        }

        /**
         * Steps in insertion order, which is also execution order; after makeStepsReadOnly any
         * further add call throws UnsupportedOperationException.
         */
        protected List<Step> m_steps = new ArrayList<Step>();

        /**
         * fName is resolved against the project immediately, so a missing file fails here with
         * JavaScriptModelException rather than at execution time.
         */
        public void addFileStep(final String fName) throws JavaScriptModelException {
                m_steps.add(new FileStep(fName));
        }

        public void addSequenceStep(final String prefix, final String fileInput) throws CoreException {
                addSequenceStep(prefix, fileInput, null);
        }

        /**
         * fileInput is resolved from the workspace root, not the project like the other step
         * paths, and anything that is not a file is rejected; the sequence file is read right away
         * by the SequenceStep constructor.
         */
        public void addSequenceStep(final String prefix, final String fileInput, final Pattern filter) throws CoreException {
                final IResource file = m_parent.getProject().getWorkspace().getRoot().findMember(fileInput);
                if (file instanceof IFile)
                        m_steps.add(new SequenceStep(prefix, (IFile) file, filter));
                else
                        throw new JavaScriptModelException(new IllegalArgumentException(
                                        "NJSDoc: Invalid config format for project " + m_parent.getProject().getName() + ": invalid sequence file"),
                                        985);
        }

        public void addModulesStep(final String path, final String[] excludes) throws CoreException {
                m_steps.add(new ModulesStep(path, excludes));
        }

        public void addEvalStep(String js) {
                m_steps.add(new EvalStep(js));
        }

        /**
         * Wraps the existing list instead of copying it, so later adds fail rather than being
         * silently ignored.
         */
        public void makeStepsReadOnly() {
                m_steps = Collections.unmodifiableList(m_steps);
        }

        @Override
        public boolean contains(final IFile file) {
                // True if any step lists the file; a recipe with no steps contains nothing.
                for (Step s : m_steps)
                        if (s.contains(file)) return true;
                return false;
        }

        @Override
        public void execute(final Context cx, final ScriptableObject scope, final ExecutionListener listener) throws Exception {
                // All steps write into the same cx and scope, so their order matters; the scope
                // they leave behind is what NJSDoc.exec turns into the stored value.
                for (Step s : m_steps)
                        s.execute(cx, scope, listener);
                // wrap it up
                setValue(NJSDoc.exec(listener, scope, true));
        }

        /**
         * One unit of work: execute runs its scripts into the shared scope, and contains reports
         * whether a given file belongs to it.
         */
        protected abstract static class Step {
                public abstract void execute(final Context cx, final ScriptableObject scope, final ExecutionListener listener);

                public abstract boolean contains(final IFile file);
        }

        protected void execFile(final Context cx, final ScriptableObject scope, final ExecutionListener listener, IFile file) {
                // Bytecode comes from the parent project model, and the project-relative path is
                // the name reported to the listener.
                execScript(cx, scope, listener, m_parent.getBytecode(cx, file), file.getProjectRelativePath().toString());
        }

        protected void execScript(final Context cx, final ScriptableObject scope, final ExecutionListener listener, Script script, String fileName) {
                // The listener is told about the file even when script is null, so it still sees
                // each file in order.
                listener.startFile(fileName);
                if (script != null)
                        try {
                                script.exec(cx, scope);
                        } catch (Exception e) {
                                // Exceptions are logged at INFO level and swallowed, so execution
                                // moves on to the next script instead of aborting the recipe.
                                Logger.log(IStatus.INFO, "Error executing script while reconciling NJSDoc model", e);
                        }
        }

        private class FileStep extends Step {
                private IFile m_file;

                public FileStep(final String fName) throws JavaScriptModelException {
                        // Resolved relative to the project, e.g. "a/b.js" names the file b.js in
                        // the project's folder a.
                        final IResource file = m_parent.getProject().findMember(fName);
                        if (file instanceof IFile) m_file = (IFile) file;
                        else
                                throw new JavaScriptModelException(new IllegalArgumentException("Couldn't resolve to file:" + fName),
                                                985);
                }

                @Override
                public boolean contains(final IFile file) {
                        // m_file is never null here because the constructor throws when resolution
                        // fails.
                        return m_file.equals(file);
                }

                @Override
                public void execute(final Context cx, final ScriptableObject scope, final ExecutionListener listener) {
                        execFile(cx, scope, listener, m_file);
                }
        }

        private abstract class FileListStep extends Step {
                /**
                 * Filled by subclass constructors; execute runs the files in list order, and a
                 * file listed twice runs twice.
                 */
                protected List<IFile> m_fileList = new ArrayList<IFile>();

                @Override
                public boolean contains(final IFile file) {
                        return m_fileList.contains(file);
                }

                @Override
                public void execute(final Context cx, final ScriptableObject scope, final ExecutionListener listener) {
                        for (IFile file : m_fileList)
                                execFile(cx, scope, listener, file);
                }
        }

        private class SequenceStep extends FileListStep {
                private final IFile m_sequenceFile;
                private final String m_prefix;
                private final Pattern m_filter;

                public SequenceStep(final String prefix, final IFile sequenceFile, final Pattern filter) throws CoreException {
                        // A null prefix is treated as the empty path.
                        m_prefix = (prefix == null) ? "" : prefix;
                        m_sequenceFile = sequenceFile;
                        m_filter = filter;
                        reloadFileList();
                }

                private void reloadFileList() throws CoreException {
                        // Replaces the list instead of clearing it, so each reload starts from an
                        // empty list.
                        m_fileList = new ArrayList<IFile>();

                        // parse the list
                        final String fileContents;
                        // The reader uses the platform default charset, and try-with-resources
                        // closes the contents stream.
                        try (InputStreamReader reader = new InputStreamReader(m_sequenceFile.getContents())) {
                                fileContents = Kit.readReader(reader);
                        } catch (IOException e) {
                                throw new JavaScriptModelException(e, 985);
                        }
                        // Splits on \n only; a trailing \r from CRLF files is removed by the trim
                        // below.
                        final String[] lines = fileContents.split("\n");

                        final IResource res = m_parent.getProject().findMember(m_prefix);

                        // The prefix must resolve to a container, either a folder or the project,
                        // or the whole step fails.
                        if (!(res instanceof IContainer)) throw new JavaScriptModelException(new IllegalArgumentException("Bad resource path"), 985);

                        final IContainer container = (IContainer) res;

                        for (String curLine : lines) {
                                curLine = curLine.trim();
                                // The filter uses find, so it may match anywhere in the line; e.g.
                                // the pattern "core" keeps "lib/core/a.js". Lines that fail the
                                // filter are skipped without logging.
                                if (m_filter != null && !m_filter.matcher(curLine).find()) continue;
                                // Each line is resolved relative to the prefix container, e.g.
                                // prefix "src" and line "a.js" give src/a.js.
                                final IResource cur = container.findMember(curLine);
                                // Entries that do not resolve to a file are logged as warnings and
                                // skipped rather than failing the step.
                                if (cur instanceof IFile) m_fileList.add((IFile) cur);
                                else
                                        Logger.log(IStatus.WARNING, this + " container invalid entry: " + curLine);
                        }
                }

                @Override
                public String toString() {
                        final StringBuilder bld = new StringBuilder();
                        bld.append("Sequence \"");
                        bld.append(m_sequenceFile);
                        bld.append("\"");
                        return bld.toString();
                }
        }

        private class ModulesStep extends FileListStep {
                public ModulesStep(final String path, final String[] excludes) throws CoreException {
                        // path is resolved relative to the project and must be a container.
                        final IResource res = m_parent.getProject().findMember(path);

                        if (!(res instanceof IContainer)) throw new JavaScriptModelException(new IllegalArgumentException("Bad resource path"), 985);

                        final List<IResource> excluded = new ArrayList<IResource>();

                        // Excludes are resolved relative to that container; an exclude that does
                        // not exist yields null, which never matches a real member.
                        if (excludes != null)
                                for (String exclude : excludes)
                                        excluded.add(((IContainer) res).findMember(exclude));

                        // The recursive walk is followed by a sort on project-relative path, so
                        // order is alphabetical by string regardless of members() order, e.g.
                        // "lib/a.js" runs before "lib/b/c.js".
                        addFiles((IContainer) res, excluded);
                        m_fileList.sort(Comparator.comparing((IFile f) -> f.getProjectRelativePath().toString()));
                }

                private void addFiles(final IContainer container, final List<IResource> excluded) throws CoreException {
                        for (IResource member : container.members()) {
                                // Excluding a folder also skips its whole subtree.
                                if (excluded.contains(member)) continue;
                                if (member instanceof IContainer) addFiles((IContainer) member, excluded);
                                else if (member instanceof IFile && member.getName().endsWith(".js")) m_fileList.add((IFile) member);
                        }
                }
        }

        private class EvalStep extends Step {
                private String m_js;
                /**
                 * Compiled on the first execute and reused afterwards; compileString errors are
                 * not caught and propagate out of execute.
                 */
                private Script compiled;

                public EvalStep(String js) {
                        m_js = js;
                }

                @Override
                public boolean contains(IFile file) {
                        // An inline script belongs to no file.
                        return false;
                }

                @Override
                public void execute(Context cx, ScriptableObject scope, ExecutionListener listener) {
                        if (compiled == null) compiled = cx.compileString(m_js, "<eval>", 1, null);
                        execScript(cx, scope, listener, compiled, "<eval>");
                }

        }

        /* (non-Javadoc)
         * @see org.eclipse.wst.jsdt.internal.njsdoc.model.ExecutionModel#toString()
         */
        @Override
        public String toString() {
                // Falls back to the superclass text when no name was given.
                if (name != null) return "Recipe \"" + name + "\" for project \"" + m_parent.getProject() + "\"";
                else return super.toString();
        }
}

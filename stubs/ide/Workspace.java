// Stand-in for the IDE's workspace (the host), which is not rebuilt here: IWorkspace,
// IWorkspaceRoot, IProject, IFolder and IFile over a folder on disk, with only the members that
// the plug-in calls. Projects are the folder's sub-folders.
package ide;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Objects;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Status;

/**
 * A workspace over a folder on disk; each resource is a proxy known by its workspace path.
 */
public class Workspace implements InvocationHandler {

	private final File folder;

	/**
	 * The resource's path in the workspace, "" for the root, null for the workspace itself.
	 */
	private final IPath path;

	private Workspace(File folder, IPath path) {
		this.folder = folder;
		this.path = path;
	}

	/**
	 * Opens the workspace whose projects are the sub-folders of the given folder
	 */
	public static IWorkspace open(File folder) {
		return (IWorkspace) resource(folder, null);
	}

	private static Object resource(File folder, IPath path) {
		Class<?> type = (path == null) ? IWorkspace.class : (path.segmentCount() == 0) ? IWorkspaceRoot.class
			: !new File(folder, path.toString()).isDirectory() ? IFile.class : (path.segmentCount() == 1) ? IProject.class : IFolder.class;

		return Proxy.newProxyInstance(Workspace.class.getClassLoader(), new Class<?>[] { type }, new Workspace(folder, path));
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		switch (method.getName()) {
			case "getWorkspace":
				return resource(folder, null);
			case "getRoot":
				return resource(folder, IPath.EMPTY);
			case "getProject":
				return resource(folder, (args != null) ? IPath.fromOSString(args[0].toString()) : path.uptoSegment(1));
			case "getName":
				return path.lastSegment();
			case "getProjectRelativePath":
				return path.removeFirstSegments(1);
			case "findMember":
			case "getFile":
				IPath member = path.append(args[0].toString()).makeRelative();

				return (method.getName().equals("getFile") || new File(folder, member.toString()).exists()) ? resource(folder, member) : null;
			case "members":
				String[] names = new File(folder, path.toString()).list();
				IResource[] members = new IResource[names.length];

				for (int i = 0; i < names.length; i++) {
					members[i] = (IResource) resource(folder, path.append(names[i]));
				}

				return members;
			case "getContents":
				File file = new File(folder, path.toString());

				if (!file.isFile()) {
					throw new CoreException(Status.error("Resource " + proxy + " does not exist"));
				}

				return new FileInputStream(file);
			case "equals":
				return args[0] != null && Proxy.isProxyClass(args[0].getClass()) && Proxy.getInvocationHandler(args[0]) instanceof Workspace other
					&& Objects.equals(path, other.path);
			case "hashCode":
				return Objects.hashCode(path);
			case "toString":
				return "/" + path;
			default:
				throw new UnsupportedOperationException(method.getName());
		}
	}
}

package org.eclipse.wst.jsdt.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Exception of the JavaScript model; its status is an error of this plug-in carrying a code, the
 * cause's message and the cause.
 */
public class JavaScriptModelException extends CoreException {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates an exception for the given cause and status code.
	 * 
	 * @param e the cause
	 * @param code the status code
	 */
	public JavaScriptModelException(Throwable e, int code) {
		super(new Status(IStatus.ERROR, "org.eclipse.wst.jsdt.core", code, e.getMessage(), e)); //$NON-NLS-1$
	}
}

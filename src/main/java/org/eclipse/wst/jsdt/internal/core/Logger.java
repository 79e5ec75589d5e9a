package org.eclipse.wst.jsdt.internal.core;

import org.eclipse.core.runtime.Status;

/**
 * Logs the JavaScript model's messages to standard error.
 */
public class Logger {

	/**
	 * Logs a message.
	 * 
	 * @param severity an IStatus severity
	 * @param message the message
	 */
	public static void log(int severity, String message) {
		log(severity, message, null);
	}

	/**
	 * Logs a message with the exception that caused it.
	 * 
	 * @param severity an IStatus severity
	 * @param message the message
	 * @param exception the exception, or null
	 */
	public static void log(int severity, String message, Throwable exception) {
		System.err.println(new Status(severity, "org.eclipse.wst.jsdt.core", message, exception)); //$NON-NLS-1$
	}
}

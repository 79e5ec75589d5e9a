package org.eclipse.wst.jsdt.core;

/**
 * An element of the JavaScript model.
 */
public interface IJavaScriptElement {
}

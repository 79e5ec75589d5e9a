package org.eclipse.wst.jsdt.internal.njsdoc;

import com.nexj.njsdoc.org.mozilla.javascript.CodeLocation;

import java.util.Collection;

import org.eclipse.core.resources.IContainer;
import org.eclipse.wst.jsdt.core.IJavaScriptElement;

/**
 * Element that carries NJSDoc documentation; the paths in getLocations are relative to
 * getBaseResource.
 */
public interface IDocumentedJavaScriptElement extends IJavaScriptElement {

	/**
	 * Get a string that describes the element
	 */
	public String getLabel();
	
	/**
	 * Get HTML documentation for the element
	 */
	public String getDetailHTML();
	
	/**
	 * Get all of the source code location that the element was defined at
	 */
	public Collection<CodeLocation> getLocations();
	
	/**
	 * Get the base resource for which any source locations are relative to
	 */
	public IContainer getBaseResource();

}

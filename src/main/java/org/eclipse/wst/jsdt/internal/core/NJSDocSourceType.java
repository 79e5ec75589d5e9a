/*
 * Presents an NJSDoc binding to the JSDT model as a source type, so documented JavaScript elements
 * can be shown like other types. The element name is taken from the binding, and the label and
 * detail HTML are both rendered by HTMLDocumentationExporter from the binding's slot. Source
 * locations and the base resource are passed straight through from the binding.
 */
package org.eclipse.wst.jsdt.internal.core;

import com.nexj.njsdoc.DocumentedSlot;
import com.nexj.njsdoc.ProblemRequestor;
import com.nexj.njsdoc.SlotValue;
import com.nexj.njsdoc.export.HTMLDocumentationExporter;
import com.nexj.njsdoc.export.Variable;
import com.nexj.njsdoc.org.mozilla.javascript.CodeLocation;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Collection;

import org.eclipse.core.resources.IContainer;
import org.eclipse.wst.jsdt.internal.compiler.lookup.NJSDocBinding;
import org.eclipse.wst.jsdt.internal.njsdoc.IDocumentedJavaScriptElement;

public class NJSDocSourceType extends SourceType implements IDocumentedJavaScriptElement {

	/**
	 * Supplies the slot, locations and base resource behind every method here; it is fixed at
	 * construction.
	 */
	private final NJSDocBinding binding;
	
	public NJSDocSourceType(JavaElement parent, NJSDocBinding binding) {
		// The element name is built from the binding's sourceName character array, so the binding
		// must be non-null before the super call runs.
		super(parent, new String(binding.sourceName));
		this.binding = binding;
	}

	/**
	 * Get the binding that represents the type
	 */
	public NJSDocBinding getBinding() {
		return binding;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.wst.jsdt.internal.njsdoc.IDocumentedJavaScriptElement#getLabel()
	 */
	public String getLabel() {
		DocumentedSlot slot = binding.getSlot();
		SlotValue value = slot.getValue();
		StringWriter sw = new StringWriter();
		BufferedWriter br = new BufferedWriter(sw);
		
		try {
			// A constructor value is titled through its JS class. Any other value type is wrapped
			// as a Variable under this element's name, with problems sent to the null requestor.
			switch (value.getType()) {
    			case CONSTRUCTOR :
    				new HTMLDocumentationExporter(br).writeConstructorTitle(value.getConstructorJSClass());
    				break;
    				
    			default:
    				new HTMLDocumentationExporter(br).writeVariableTitle(new Variable(name, slot, ProblemRequestor.NULL_REQUESTOR));
    				break;
			}
			// BufferedWriter keeps output until it is flushed, so without this the StringWriter
			// could return truncated text.
			br.flush();
		}
		catch (IOException e) {
			// A write failure gives null rather than a partial label.
			return null;
		}
		
		return sw.toString();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.wst.jsdt.internal.njsdoc.IDocumentedJavaScriptElement#getDetailHTML()
	 */
	public String getDetailHTML() {
		DocumentedSlot slot = binding.getSlot();
		SlotValue value = slot.getValue();
		StringWriter sw = new StringWriter();
		BufferedWriter br = new BufferedWriter(sw);
		
		try {
			// Uses the same split as getLabel, but writes the full detail section instead of the
			// title.
			switch (value.getType()) {
    			case CONSTRUCTOR :
    				new HTMLDocumentationExporter(br).writeConstructorDetail(value.getConstructorJSClass());
    				break;
    				
    			default:
    				new HTMLDocumentationExporter(br).writeVariableDetail(new Variable(name, slot, ProblemRequestor.NULL_REQUESTOR));
    				break;
			}
			br.flush();
		}
		catch (IOException e) {
			return null;
		}
		
		return sw.toString();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.wst.jsdt.internal.njsdoc.IDocumentedJavaScriptElement#getLocations()
	 */
	public Collection<CodeLocation> getLocations() {
		// Locations are read from the slot on each call rather than cached here.
		return binding.getSlot().getLocations();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.wst.jsdt.internal.njsdoc.IDocumentedJavaScriptElement#getBaseResource()
	 */
	public IContainer getBaseResource() {
		return binding.getBaseResource();
	}	
}

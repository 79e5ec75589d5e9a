/*
 * Decides by file name which compilation units are acceptable. Built-in units always pass. Any
 * other unit must match a name registered exactly through add, or end with a suffix registered
 * through addUnknownLocationUnit. Callers fill the two sets, and only the acceptable overloads
 * read them.
 */
package org.eclipse.wst.jsdt.internal.compiler.lookup;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.wst.jsdt.internal.compiler.CompilationModeController;
import org.eclipse.wst.jsdt.internal.compiler.ast.CompilationUnitDeclaration;
import org.eclipse.wst.jsdt.internal.compiler.env.ICompilationUnit;

public class PassiveAccess {

	
	private Set acceptableUnits;
	private Set unknownLocationAcceptableUnits;
	
	public PassiveAccess() {
		acceptableUnits=new HashSet();
		unknownLocationAcceptableUnits=new HashSet();
	}
	
	/**
	 * Judges a scope by the declaration it was built from.
	 */
	public boolean acceptable(CompilationUnitScope scope) {
		return acceptable(scope.referenceContext);
	}
	
	public boolean acceptable(CompilationUnitDeclaration declaration) {
		String fileName;
		if(CompilationModeController.isUnitBuiltin(declaration))
			return true;
		fileName=declaration.getFileName()==null?null:new String(declaration.getFileName());
		// A declaration without a file name is rejected, since neither set can match it.
		if(fileName==null)
			return false;
		if(acceptableUnits.contains(fileName))
			return true;
		return containedInUnknownLocationUnits(fileName);
	}
	
	public boolean acceptable(ICompilationUnit unit) {
		String fileName;
		if(CompilationModeController.isUnitBuiltin(unit))
			return true;
		fileName=unit.getFileName()==null?null:new String(unit.getFileName());
		if(fileName==null)
			return false;
		if(acceptableUnits.contains(fileName))
			return true;
		return containedInUnknownLocationUnits(fileName);
	}
	
	/**
	 * Declarations without a name are dropped, so they never become acceptable.
	 */
	public void add(CompilationUnitDeclaration declaration) {
		String fileName;
		fileName=declaration.getFileName()==null?null:new String(declaration.getFileName());
		if(fileName==null)
			return;
		acceptableUnits.add(fileName);
	}
	
	public void addUnknownLocationUnit(String pathEnd) {
		unknownLocationAcceptableUnits.add(pathEnd);
	}
	
	/**
	 * Scans every suffix with a plain endsWith. The suffix lib/util.js accepts /proj/lib/util.js,
	 * and it also accepts /proj/mylib/util.js.
	 */
	private boolean containedInUnknownLocationUnits(String path) {
		Iterator it=unknownLocationAcceptableUnits.iterator();
		while(it.hasNext()) {
			String currentPathEnd=(String) it.next();
			if(path.endsWith(currentPathEnd))
				return true;
		}
		return false;
	}
	
}

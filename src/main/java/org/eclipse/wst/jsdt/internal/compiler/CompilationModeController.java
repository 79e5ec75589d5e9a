/*
 * Keeps one process-wide JavaScript analysis mode (active, passive, basic or turned off) and an
 * auto-switch-forbidden flag, both mirrored in the JavaScriptCore plugin preferences. The mode
 * queries load the stored values lazily, once, through checkPreferences. Every setter changes the
 * in-memory value and then persists both settings together. All access to this shared state goes
 * through synchronized static methods. Static helpers also tell built-in library units apart from
 * user files and build blank replacement text of a given length.
 */
package org.eclipse.wst.jsdt.internal.compiler;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.wst.jsdt.core.JavaScriptCore;
import org.eclipse.wst.jsdt.internal.compiler.ast.CompilationUnitDeclaration;
import org.eclipse.wst.jsdt.internal.compiler.env.ICompilationUnit;
import org.eclipse.wst.jsdt.internal.compiler.lookup.LookupEnvironment;
import org.eclipse.wst.jsdt.internal.core.builder.SourceFile;
import org.eclipse.wst.validation.Validator;
import org.eclipse.wst.validation.internal.ValManager;

public class CompilationModeController {
	
	public static final int MAX_UNITS_ALLOWED = 150;
	public static final int ACTIVE_MODE = 0;
	public static final int PASSIVE_MODE = 1;
	public static final int BASIC_MODE = 2;
	public static final int TURN_OFF_MODE = 3;
	
	/**
	 * Starts as active, but the first query replaces it with the stored preference, or with
	 * passive when nothing is stored.
	 */
	private static int mode = CompilationModeController.ACTIVE_MODE;
	
	/**
	 * Guards the one-time lazy load. Setters leave it unset, so a query after a setter still reads
	 * back the value the setter just stored.
	 */
	private static boolean preferencesChecked= false;
	private static final String JS_CODE_ANALYSIS_MODE = "JS_CODE_ANALYSIS_MODE"; //$NON-NLS-1$
	private static final String MODE_SWITCH_FORBIDDEN = "JS_CODE_ANALYSIS_MODE_SWITCH_FORBIDDEN"; //$NON-NLS-1$
	private static boolean modeSwitchForbidden=false;
	
	public synchronized static boolean isPassiveModeOn() {
		checkPreferences();
		if(mode == PASSIVE_MODE)
			return true;
		return false;
	}
	public synchronized static boolean isBasicOrTurnOffModeOn() {
		checkPreferences();
		if(mode == BASIC_MODE || mode == TURN_OFF_MODE)
			return true;
		return false;
	}
	public synchronized static boolean isBasicModeOn() {
		checkPreferences();
		if(mode == BASIC_MODE)
			return true;
		return false;
	}
	public synchronized static boolean isTurnOffModeOn() {
		checkPreferences();
		if(mode == TURN_OFF_MODE)
			return true;
		return false;
	}
	public synchronized static boolean isActiveModeOn() {
		checkPreferences();
		if(mode == ACTIVE_MODE)
			return true;
		return false;
	}
	/**
	 * Even in passive mode, this returns false while the environment's lastUnitIndex is below 1.
	 */
	public synchronized static boolean isPassiveModeOn(LookupEnvironment environment) {
		checkPreferences();
		if(mode != PASSIVE_MODE)
			return false;
		if(environment.lastUnitIndex < 1)
			return false;
		return true;
	}
	
	public synchronized static void setPassiveModeOn() {
		mode = PASSIVE_MODE;	
		storeInPreferences();
	}
	public synchronized static void setActiveModeOn() {
		mode = ACTIVE_MODE;
		storeInPreferences();
	}
	
	public synchronized static void setBasicModeOn() {
		mode = BASIC_MODE;
		storeInPreferences();
	}
	
	public synchronized static void setTurnOffModeOn() {
		mode = TURN_OFF_MODE;
		storeInPreferences();
		// Besides storing the mode, this turns off both build and manual runs of the pure JS and
		// batch JS validators in the default validator set, and leaves every other validator
		// untouched.
		try {
			Validator[] validators=ValManager.getDefaultValidators();
			for(int i=0; i<validators.length; i++) {
				Validator val=validators[i];
				if("org.eclipse.wst.jsdt.web.core.PureJSValidator".equals(val.getId()) || "org.eclipse.wst.jsdt.web.core.JsBatchValidator".equals(val.getId())) { //$NON-NLS-1$ //$NON-NLS-2$
					val.setBuildValidation(false);
					val.setManualValidation(false);
				}
			}
		} catch (InvocationTargetException e) {
			// A failure while loading the validators is printed and swallowed, so the stored mode
			// change still stands.
			e.printStackTrace();
		}
		
	}

	/**
	 * A unit counts as built-in when its file name contains the text org.eclipse.wst.jsdt.core
	 * anywhere. A null unit or a null name is not built-in. The two overloads below apply the same
	 * test.
	 */
	public static boolean isUnitBuiltin(CompilationUnitDeclaration declaration) {
		String fileName;
		if(declaration==null)
			return false;
		fileName= declaration.getFileName()==null?null:new String(declaration.getFileName());
		if(fileName==null)
			return false;
		if(fileName.contains("org.eclipse.wst.jsdt.core")) //$NON-NLS-1$
			return true;
		return false;
	}
	
	public static boolean isUnitBuiltin(ICompilationUnit declaration) {
		String fileName;
		if(declaration==null)
			return false;
		fileName= declaration.getFileName()==null?null:new String(declaration.getFileName());
		if(fileName==null)
			return false;
		if(fileName.contains("org.eclipse.wst.jsdt.core")) //$NON-NLS-1$
			return true;
		return false;
	}
	public static boolean isUnitBuiltin(org.eclipse.wst.jsdt.internal.core.builder.SourceFile declaration) {
		String fileName;
		if(declaration==null)
			return false;
		fileName= declaration.getFileName()==null?null:new String(declaration.getFileName());
		if(fileName==null)
			return false;
		if(fileName.contains("org.eclipse.wst.jsdt.core")) //$NON-NLS-1$
			return true;
		return false;
	}
	/**
	 * Counts the non-null, non-built-in units among the first size entries. Size is clamped to the
	 * array length, and a zero or negative size yields 0.
	 */
	public static int numberOfNotBuiltins(CompilationUnitDeclaration[] units, int size) {
		if(units==null || units.length==0)
			return 0;
		if(size>units.length)
			size=units.length;
		int counter=0;
		for(int i=0; i<size;i++)
			if(units[i]!=null && isUnitBuiltin(units[i])==false)
				counter++;
		return counter;
	}
	
	public static int numberOfNotBuiltins(org.eclipse.wst.jsdt.internal.core.builder.SourceFile[] units, int size) {
		if(units==null || units.length==0)
			return 0;
		if(size>units.length)
			size=units.length;
		int counter=0;
		for(int i=0; i<size;i++)
			if(units[i]!=null && isUnitBuiltin(units[i])==false)
				counter++;
		return counter;
	}
	
	/**
	 * Returns length spaces, so 3 gives three blanks. A negative length makes the array allocation
	 * throw NegativeArraySizeException.
	 */
	public static char[] getSpaceChars(int length) {
		char[] result=new char[length];
		for(int i=0; i < result.length; i++) {
			result[i]=' ';
		}
		return result;
	}
	
	/**
	 * Blanks out text but keeps its length, so "ab;" becomes three spaces. Null stays null.
	 */
	public static String getSpaceChars(String text) {
		String result;
		if(text==null)
			return null;
		result= new String(getSpaceChars(text.length()));
		return result;
	}
	
	/**
	 * Unlike the mode queries, this reloads from preferences on every call, which also refreshes
	 * the cached mode.
	 */
	public synchronized static boolean modeAutoSwitchForbidden() {
		loadFromPreferences();
		return modeSwitchForbidden;
	}
	
	public synchronized static void setModeAutoSwitchForbidden(boolean value) {
		modeSwitchForbidden=value;
		storeInPreferences();
	}
	
	private static void checkPreferences() {
		if(preferencesChecked==true)
			return;
		loadFromPreferences();
		preferencesChecked=true;
	}
	
	/**
	 * Writes the mode and the flag together, and does nothing if the plugin returns no preference
	 * store.
	 */
	private static void storeInPreferences() {
    	Preferences prefs = org.eclipse.wst.jsdt.core.JavaScriptCore.getPlugin().getPluginPreferences();
    	if(prefs!=null) {
    		prefs.setValue(JS_CODE_ANALYSIS_MODE, mode);
    		prefs.setValue(MODE_SWITCH_FORBIDDEN, modeSwitchForbidden);
    	}
	}
	
    private static void loadFromPreferences() {
    	Preferences prefs = JavaScriptCore.getPlugin().getPluginPreferences();
    	if(prefs!=null) {
        	// Registers passive as the default, so a workspace that never stored a mode starts in
        	// passive mode. The flag has no registered default, so it reads false until it is set.
        	prefs.setDefault(JS_CODE_ANALYSIS_MODE, PASSIVE_MODE);
        	mode=prefs.getInt(JS_CODE_ANALYSIS_MODE);
        	modeSwitchForbidden=prefs.getBoolean(MODE_SWITCH_FORBIDDEN);
    	}
    }
}

/*
 * Caches whether JavaScript validation is on, judged from the global validator preferences.
 * Validation counts as off when either the pure JS or the batch JS validator has build validation
 * disabled. The first check registers a listener that clears the cached flag whenever validator
 * settings change, so the next validationEnabled call scans again.
 */
package org.eclipse.wst.jsdt.internal.compiler.problem;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.validation.Validator;
import org.eclipse.wst.validation.internal.IValChangedListener;
import org.eclipse.wst.validation.internal.ValPrefManagerGlobal;
import org.osgi.service.prefs.BackingStoreException;

public class ValidationModeManager {

	private static boolean preferencesChecked= false;
	private static boolean validationEnabled= true;
	private static boolean listenerInstalled= false;
	
	public synchronized static boolean validationEnabled() {
		checkPreferences();
		return validationEnabled;
	}
	
	private static void checkPreferences() {
		if(preferencesChecked==true)
			return;
		List validators=null;
		// If reading the preferences throws BackingStoreException, the error is ignored and
		// validationEnabled keeps its previous value.
		try {
			validators= ValPrefManagerGlobal.getDefault().getValidators();
			Iterator it= validators.iterator();
			boolean oneOfValidatorsIsDisabled=false;
			while(it.hasNext()) {
				Validator val= (Validator) it.next();
				if("org.eclipse.wst.jsdt.web.core.PureJSValidator".equals(val.getId()) || "org.eclipse.wst.jsdt.web.core.JsBatchValidator".equals(val.getId())) { //$NON-NLS-1$ //$NON-NLS-2$
					if(val.isBuildValidation()==false) {
						oneOfValidatorsIsDisabled=true;
						break;
					}
				}
			}
			validationEnabled= (oneOfValidatorsIsDisabled)?false:true;
			
		} catch (BackingStoreException e) {
		} finally {
			// With no validators configured, validation is treated as enabled.
			if(validators==null || validators.size()==0) {
				preferencesChecked=true;
				validationEnabled= true;
			}
		}
		if(!listenerInstalled)
			try {
				ValPrefManagerGlobal.getDefault().addListener(new IValChangedListener() {
					public void validatorsForProjectChanged(IProject project, boolean configSettingChanged) {
		 				preferencesChecked= false;
					}
				});
			} finally {
				// Marked as installed even if registration throws, so registration is attempted
				// only once.
				listenerInstalled= true;
			}
		
	}
}

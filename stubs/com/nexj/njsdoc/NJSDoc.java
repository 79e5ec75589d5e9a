// Stand-in for the NJSDoc documentation library, which can't be had here: documents what the
// scripts of a run defined.
package com.nexj.njsdoc;

import com.nexj.njsdoc.org.mozilla.javascript.CodeLocation;
import com.nexj.njsdoc.org.mozilla.javascript.ScriptableObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.debug.DebuggableScript;

/**
 * Documents the global names that scripts defined in a scope.
 */
public class NJSDoc {

	/**
	 * Documents each global name that the run defined; the standard objects are left out.
	 * 
	 * @param listener the listener that followed the run's files
	 * @param scope the run's scope
	 * @param end whether the run has ended, closing the listener's last file
	 * @return slots by name
	 */
	public static Map<String,DocumentedSlot> exec(ExecutionListener listener, ScriptableObject scope, boolean end) {
		if (end) {
			listener.startFile(null);
		}

		Map<String,DocumentedSlot> slots = new TreeMap<String,DocumentedSlot>();

		for (Object id : scope.getIds()) {
			if (id instanceof String) {
				String name = (String)id;
				Object value = scope.get(name, scope);
				CodeLocation location = new CodeLocation(listener.getFile(name), 0);
				DebuggableScript debug = (value instanceof NativeFunction) ? ((NativeFunction)value).getDebuggableView() : null;

				if (debug != null) {
					location = new CodeLocation(debug.getSourceName(), Arrays.stream(debug.getLineNumbers()).min().orElse(0));
				}

				List<CodeLocation> locations = Collections.singletonList(location);

				slots.put(name, new DocumentedSlot(document(name, value, debug, locations), locations));
			}
		}

		return slots;
	}

	private static SlotValue document(String name, Object value, DebuggableScript debug, List<CodeLocation> locations) {
		if (value instanceof Function) {
			Object prototype = ((Function)value).get("prototype", (Function)value);

			if (prototype instanceof Scriptable && ((Scriptable)prototype).getIds().length > 0) {
				List<String> params = new ArrayList<String>();
				List<String> members = new ArrayList<String>();

				for (int i = 0; debug != null && i < debug.getParamCount(); i++) {
					params.add(debug.getParamOrVarName(i));
				}

				for (Object id : ((Scriptable)prototype).getIds()) {
					members.add(id.toString());
				}

				return new SlotValue(SlotValue.Type.CONSTRUCTOR, null, new JSClass(name, params, members, locations));
			}

			return new SlotValue(SlotValue.Type.FUNCTION, null, null);
		}

		if (value instanceof Scriptable) {
			return new SlotValue(SlotValue.Type.OBJECT, null, null);
		}

		SlotValue.Type type = (value == null) ? SlotValue.Type.NULL : (value instanceof Undefined) ? SlotValue.Type.UNDEFINED
			: (value instanceof Boolean) ? SlotValue.Type.BOOLEAN : (value instanceof Number) ? SlotValue.Type.NUMBER : SlotValue.Type.STRING;

		return new SlotValue(type, Context.toString(value), null);
	}
}

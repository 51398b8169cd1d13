/*
 * Holds a session name as text: setValue ignores its argument, so only setAsText changes it, and
 * getValue, getAsText and getJavaInitializationString all return that same text.
 */
package bea.jolt.beans;

import java.beans.PropertyEditorSupport;

/**
 * PropertyEditor for JoltSessionBean.
 */
public class SessionEditor extends PropertyEditorSupport {
	private String name = "null";

	public SessionEditor() {}

	public void setValue(Object obj) {
	}

	public Object getValue() {
		return name;
	}

	public String getAsText() {
		return name;
	}

	public void setAsText(String txt) {
		name = txt;
	}

	public String getJavaInitializationString() {
		return name;
	}
}

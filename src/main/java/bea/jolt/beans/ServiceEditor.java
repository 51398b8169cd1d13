/*
 * Edits a service name as a plain string and offers a custom panel listing the service names
 * currently cached by SessionConcentrator.
 */
package bea.jolt.beans;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/**
 * Property editor for service names.
 */

public class ServiceEditor extends PropertyEditorSupport {

	private String service = "";
	public ServiceEditor() {}
	public void setValue(Object obj) {
		service = (String)obj;
		return;
	}
	public Object getValue() {
		return (service == null) ? null : new String(service);
	}
	public String getAsText() {		
		return service;	
	}
	public void setAsText(String text) {
		service = text;
		// Listeners are notified on text edits; setValue stores the value without firing.
		firePropertyChange();
		return;
	}
	public String getJavaInitializationString() {
		// Wraps the name in double quotes to form a Java literal; for example, TOUPPER becomes
		// "TOUPPER".
		return "\""+service+"\"";
	}
	public boolean supportsCustomEditor() {
		return true;
	}	
	public Component getCustomEditor() {
		return new EditorPanel(this, "Services:", SessionConcentrator.getServiceList());
	}	
}

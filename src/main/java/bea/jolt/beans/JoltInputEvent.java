package bea.jolt.beans;

import java.util.EventObject;

/**
 * Carries a value, or an array of values, for one field of a
 * service's input buffer. A String or String[] value is text,
 * converted by the field's type; any other value is in the field's
 * native type. An array sets every occurrence; a single value sets
 * the occurrence given.
 */

public class JoltInputEvent extends EventObject {

	private String fieldName;
	private Object value;
	private int occurrence;

	public JoltInputEvent(Object source, String fieldName, Object value, int occurrence) {
		super(source);
		this.fieldName = fieldName;
		this.value = value;
		this.occurrence = occurrence;
	}

	public String getFieldName() {
		return fieldName;
	}

	public boolean isText() {
		return value instanceof String || value instanceof String[];
	}

	public boolean isVector() {
		return value instanceof Object[];
	}

	public String getTextValue() {
		return (String) value;
	}

	public String[] getTextValues() {
		return (String[]) value;
	}

	public Object getValue() {
		return value;
	}

	public Object[] getValues() {
		return (Object[]) value;
	}

	public int getSingleOccurrence() {
		return occurrence;
	}
}
